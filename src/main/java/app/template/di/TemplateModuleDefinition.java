/*
 * Fills a Koin module with two single definitions. TemplateRepository is built by
 * TemplateRepositoryFactory and TemplateApi by TemplateApiFactory. The repository factory itself
 * resolves TemplateApi, so both must live in the same loaded module.
 */
package app.template.di;

import kotlin.Unit;
import org.koin.core.module.Module;
import org.koin.core.definition.Options;
import org.koin.core.definition.Kind;
import org.koin.core.definition.BeanDefinition;
import com.daldario.nichi.template.TemplateApi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class TemplateModuleDefinition extends Lambda implements Function1 {
    public static final TemplateModuleDefinition INSTANCE = new TemplateModuleDefinition();

    @Override
    public Object invoke(Object receiver) {
        Module module = (Module) receiver;
        // template repository
        TemplateRepositoryFactory repositoryFactory = TemplateRepositoryFactory.INSTANCE;
        // The same Single kind is reused for both definitions, so Koin keeps one cached instance
        // of each.
        Kind kind = Kind.Single;
        // With no qualifier and no scope name, lookups by type alone find this definition.
        BeanDefinition repositoryDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(TemplateRepository.class));
        repositoryDefinition.setDefinition(repositoryFactory);
        repositoryDefinition.setKind(kind);
        // Options(false, false) leaves the definition lazy and does not allow it to override an
        // existing one.
        module.declareDefinition(repositoryDefinition, new Options(false, false));
        // template api
        TemplateApiFactory apiFactory = TemplateApiFactory.INSTANCE;
        BeanDefinition apiDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(TemplateApi.class));
        apiDefinition.setDefinition(apiFactory);
        apiDefinition.setKind(kind);
        module.declareDefinition(apiDefinition, new Options(false, false));
        // Returns Unit as the result of the module lambda.
        return Unit.INSTANCE;
    }

    public TemplateModuleDefinition() {
        super(1);
    }
}
