/*
 * Koin definition for the privilege repository. It takes the Retrofit instance from the scope,
 * asks it for a PrivilegeApi implementation, and wraps that in a PrivilegeRepositoryImpl.
 */
package app.privilege;

import com.daldario.nichi.privilege.PrivilegeApi;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import retrofit2.Retrofit;

public final class PrivilegeApiDefinition extends Lambda implements Function2 {
    /**
     * A single shared instance, because the definition holds no state.
     */
    public static final PrivilegeApiDefinition instance = new PrivilegeApiDefinition();

    public PrivilegeApiDefinition() {
        // Arity 2 matches Koin's (Scope, DefinitionParameters) definition signature.
        super(2);
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        // The parameters argument is not read; only the Retrofit in the scope matters.
        Object created = ((Retrofit) ((Scope) scope).get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(PrivilegeApi.class);
        PrivilegeApi api = (PrivilegeApi) created;
        return new PrivilegeRepositoryImpl(api);
    }
}
