/*
 * Koin definition function that builds the UserRepository bean. It resolves Retrofit from the
 * calling scope, creates the UserApi service from it, resolves a PrivilegeRepository from the same
 * scope, and passes both to a new UserAccountRepository. The definition parameters are not read.
 */
package app.engine.start;

import app.privilege.PrivilegeRepository;

import com.daldario.nichi.user.UserApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import retrofit2.Retrofit;

public final class UserRepositoryDefinition extends Lambda implements Function2 {

    public static final UserRepositoryDefinition INSTANCE = new UserRepositoryDefinition();

    public UserRepositoryDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        // Checks the receiver and parameters, then resolves Retrofit from the scope
        Retrofit retrofit = (Retrofit) scope.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null);
        // Retrofit.create builds an implementation of the UserApi interface; the check that
        // follows reports the source expression if the result is null.
        Object service = retrofit.create(UserApi.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "get<Retrofit>().create(UserApi::class.java)");
        UserApi api = (UserApi) service;
        // Resolved by type with no qualifier, so the container must already define a
        // PrivilegeRepository, or this lookup fails.
        PrivilegeRepository privilegeRepository = (PrivilegeRepository) scope
            .get(Reflection.getOrCreateKotlinClass(PrivilegeRepository.class), null, null);
        return new UserAccountRepository(api, privilegeRepository);
    }
}
