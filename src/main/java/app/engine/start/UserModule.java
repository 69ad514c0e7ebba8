/*
 * Builds the Koin module for user features once, in the static initialiser. The definition block
 * declares three beans: a single UserRepository built by UserRepositoryDefinition, and two Boolean
 * factories told apart by the string qualifiers isUserValid and isPro. Both flags share the type
 * Boolean, so a lookup must pass the matching qualifier to get one.
 */
package app.engine.start;

import org.koin.dsl.ModuleKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;
import org.koin.core.qualifier.StringQualifier;

import unnamed.DefinitionLambda;

public final class UserModule {

    @NotNull
    public static final Module userModule;

    static {
        // With both flags false, nothing in the module is created at start and its definitions do
        // not override existing ones.
        userModule = ModuleKt.module(false, false, UserModuleDefinition.INSTANCE);
    }

    public static final class UserModuleDefinition
        extends Lambda implements Function1 {

        public static final UserModuleDefinition INSTANCE = new UserModuleDefinition();

        public UserModuleDefinition() {
            super(1);
        }


        // Registers the user repository singleton and the boolean user flag factories
        @Override
        public Object invoke(Object value) {
            Module module = (Module) value;
            // The receiver is the module under construction, so every declareDefinition below adds
            // to that same module.
            Intrinsics.checkParameterIsNotNull(module, "$receiver");
            UserRepositoryDefinition repositoryDefinition = UserRepositoryDefinition.INSTANCE;
            Kind singleKind = Kind.Single;
            // No qualifier is given, so this bean is resolved by its UserRepository type alone;
            // Kind.Single makes Koin keep one instance and reuse it.
            BeanDefinition repositoryBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(UserRepository.class));
            repositoryBean.setDefinition(repositoryDefinition);
            repositoryBean.setKind(singleKind);
            module.declareDefinition(repositoryBean, new Options(false, false));
            StringQualifier userValidQualifier = new StringQualifier("isUserValid");
            DefinitionLambda userValidDefinition = DefinitionLambda.SINGLE_DEFINITION;
            // With the Factory kind, Koin runs the definition again on every lookup, so each read
            // of a flag yields a newly computed value rather than a cached one.
            Kind factoryKind = Kind.Factory;
            BeanDefinition userValidBean = new BeanDefinition<>(userValidQualifier, null,
                Reflection.getOrCreateKotlinClass(Boolean.class));
            userValidBean.setDefinition(userValidDefinition);
            userValidBean.setKind(factoryKind);
            module.declareDefinition(userValidBean, new Options(false, false));
            StringQualifier proQualifier = new StringQualifier("isPro");
            DefinitionLambda proDefinition = DefinitionLambda.FACTORY_DEFINITION;
            BeanDefinition proBean = new BeanDefinition<>(proQualifier, null,
                Reflection.getOrCreateKotlinClass(Boolean.class));
            proBean.setDefinition(proDefinition);
            proBean.setKind(factoryKind);
            // Each bean gets its own Options with eager creation and override both off.
            module.declareDefinition(proBean, new Options(false, false));
            return Unit.INSTANCE;
        }
    }
}
