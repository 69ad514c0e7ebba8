/*
 * Builds a Koin module holding one singleton definition: any request for AgreementStore is
 * answered by running CrossBorderFactory and reusing its result. The module is created in the
 * static initializer, and the definition lambda is applied while it is being built.
 * CrossBorderFactory itself runs only when AgreementStore is first resolved, so Retrofit is not
 * needed until then.
 */
package app.crossborder;

import org.koin.dsl.ModuleKt;
import app.crossborder.storage.AgreementStore;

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

public final class CrossBorderModule {
    @NotNull
    public static final Module crossBorderModule;

    static {
        // The two false flags are createdAtStart and override, so the singleton is built lazily
        // and does not replace an existing definition.
        crossBorderModule = ModuleKt.module(false, false, CrossBorderModuleDefinition.INSTANCE);
    }

    public static final class CrossBorderModuleDefinition extends Lambda implements Function1 {
        public static final CrossBorderModuleDefinition INSTANCE;

        static {
            INSTANCE = new CrossBorderModuleDefinition();
        }

        public CrossBorderModuleDefinition() {
            super(1);
        }

        @Override
        public Object invoke(Object receiver) {
            Module module = (Module) receiver;
            Intrinsics.checkParameterIsNotNull(module, "$receiver");
            CrossBorderFactory crossBorderFactory = CrossBorderFactory.INSTANCE;
            Kind kind = Kind.Single;
            // The bean is keyed only by the AgreementStore type with no qualifier, so callers must
            // ask for AgreementStore rather than the concrete type the factory returns.
            BeanDefinition definition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(AgreementStore.class));
            definition.setDefinition(crossBorderFactory);
            // Kind.Single makes Koin keep the first instance the factory returns and hand it to
            // every later request.
            definition.setKind(kind);
            // These per-definition options repeat the module's flags: no eager creation, no
            // override.
            module.declareDefinition(definition, new Options(false, false));
            return Unit.INSTANCE;
        }
    }

}
