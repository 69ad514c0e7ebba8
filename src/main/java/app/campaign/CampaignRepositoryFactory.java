/*
 * Koin factory lambda that builds the campaign repository. It takes the resolving scope, gets the
 * Retrofit instance registered there, creates the campaign API client from it and wraps that
 * client in the repository implementation. The second argument, the definition parameters, is
 * ignored.
 */
package app.campaign;

import kotlin.jvm.internal.Reflection;
import com.daldario.nichi.campaign.CampaignApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import retrofit2.Retrofit;

public final class CampaignRepositoryFactory extends Lambda implements Function2 {
    public static final CampaignRepositoryFactory INSTANCE = new CampaignRepositoryFactory();

    @Override
    public Object invoke(Object o, Object obj) {
        Scope scope = (Scope) o;
        // Resolves Retrofit from the scope and creates the API from it.
        Object api = ((Retrofit) scope.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(CampaignApi.class);
        return new CampaignRepositoryImpl((CampaignApi) api);
    }

    public CampaignRepositoryFactory() {
        super(2);
    }
}
