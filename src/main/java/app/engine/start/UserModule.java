package app.engine.start;

import app.support.util.helpers.DialogUtils;

import m.Unit;
import m.q.b.Function1;
import m.q.c.Intrinsics;
import m.q.c.Lambda;
import m.q.c.Reflection;

import org.jetbrains.annotations.NotNull;

import p.a.c.f.BeanDefinition;
import p.a.c.f.Kind;
import p.a.c.f.Options;
import p.a.c.j.Module;
import p.a.c.l.StringQualifier;

import unnamed.UserFlagDefinition;

public final class UserModule {

    @NotNull
    public static final Module userModule;

    static {
        // The module is built once, when the class is first loaded, and shared for the life of the
        // process.
        userModule = k.a.f0.a.c0(false, false, UserModuleDefinition.INSTANCE, 3);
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
            Intrinsics.f(module, "$receiver");
            UserRepositoryDefinition repositoryDefinition = UserRepositoryDefinition.INSTANCE;
            // Single means one repository instance for the whole scope, so login state is shared
            // by everyone who injects it.
            Kind singleKind = Kind.Single;
            BeanDefinition repositoryBean = new BeanDefinition<>(null, null, Reflection.a(UserRepository.class));
            repositoryBean.b(repositoryDefinition);
            repositoryBean.c(singleKind);
            module.a(repositoryBean, new Options(false, false));
            // Both flags are Boolean beans, so the qualifier string is the only thing telling them
            // apart; injection sites must use the same names.
            StringQualifier userValidQualifier = new StringQualifier("isUserValid");
            UserFlagDefinition userValidDefinition = UserFlagDefinition.USER_VALID;
            // Factory means the flag is computed again on every injection rather than cached, so
            // it follows changes in user state.
            Kind factoryKind = Kind.Factory;
            BeanDefinition userValidBean = new BeanDefinition<>(userValidQualifier, null,
                Reflection.a(Boolean.class));
            userValidBean.b(userValidDefinition);
            userValidBean.c(factoryKind);
            DialogUtils.declare(false, false, 1, module, userValidBean);
            StringQualifier proQualifier = new StringQualifier("isPro");
            UserFlagDefinition proDefinition = UserFlagDefinition.PRO;
            BeanDefinition proBean = new BeanDefinition<>(proQualifier, null,
                Reflection.a(Boolean.class));
            proBean.b(proDefinition);
            proBean.c(factoryKind);
            DialogUtils.declare(false, false, 1, module, proBean);
            return Unit.a;
        }
    }
}
