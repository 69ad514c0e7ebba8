/*
 * Koin definition lambda for DownloaderApi. It resolves the Retrofit singleton from the receiving
 * scope and has it create the interface implementation, so downloads share that client, its
 * interceptors and its base URL. The parameters argument is not used.
 */
package app.network;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import com.daldario.nichi.core.network.DownloaderApi;

import kotlin.jvm.functions.Function2;

import retrofit2.Retrofit;

public final class DownloaderApiProvider extends Lambda implements Function2 {
    public static final DownloaderApiProvider instance = new DownloaderApiProvider();

    @Override
    public Object invoke(Object receiver, Object parameters) {
        return (DownloaderApi) ((Retrofit) ((Scope) receiver).get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(DownloaderApi.class);
    }

    public DownloaderApiProvider() {
        // Arity 2 matches the scope and parameters pair that Koin passes to invoke.
        super(2);
    }
}
