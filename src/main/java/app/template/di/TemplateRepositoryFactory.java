/*
 * Koin definition body for the TemplateRepository single. It resolves each dependency by type with
 * no qualifier and ignores the definition parameters. Resolving TemplateApi runs
 * TemplateApiFactory on first use.
 */
package app.template.di;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import android.content.Context;

import app.network.FileUploader;
import app.privilege.PrivilegeRepository;

import com.daldario.nichi.template.TemplateApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Builds the single template repository from the context and three other dependencies, all
 * resolved from the scope.
 */
public final class TemplateRepositoryFactory extends Lambda implements Function2 {
    public static final TemplateRepositoryFactory INSTANCE = new TemplateRepositoryFactory();

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        // Each Koin get throws if no definition for that type is registered, so every dependency
        // must be declared in a loaded module.
        Context context = (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        TemplateApi api = (TemplateApi) scope.get(Reflection.getOrCreateKotlinClass(TemplateApi.class), null, null);
        PrivilegeRepository privilegeRepository = (PrivilegeRepository) scope.get(Reflection.getOrCreateKotlinClass(PrivilegeRepository.class), null, null);
        FileUploader client = (FileUploader) scope.get(Reflection.getOrCreateKotlinClass(FileUploader.class), null, null);
        // The argument order must match the TemplateRepository2 constructor: context, api,
        // privilege repository, uploader.
        return new TemplateRepository2(context, api, privilegeRepository, client);
    }

    public TemplateRepositoryFactory() {
        // Arity 2 matches the (scope, parameters) call.
        super(2);
    }
}
