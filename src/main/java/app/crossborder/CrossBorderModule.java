package app.crossborder;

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
        crossBorderModule = k.a.f0.a.c0(false, false, CrossBorderModuleDefinition.INSTANCE, 3);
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
            Intrinsics.f(module, "$receiver");
            CrossBorderFactory crossBorderFactory = CrossBorderFactory.INSTANCE;
            Kind kind = Kind.Single;
            BeanDefinition definition = new BeanDefinition<>(null, null, Reflection.a(AgreementStore.class));
            definition.b(crossBorderFactory);
            definition.c(kind);
            module.a(definition, new Options(false, false));
            return Unit.a;
        }
    }

}
