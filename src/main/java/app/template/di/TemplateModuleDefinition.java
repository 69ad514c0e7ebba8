package app.template.di;

import com.daldario.nichi.template.TemplateApi;

import m.q.b.l_2;
import m.q.c.j_2;
import m.q.c.w;

/**
 * Registers the repository and API definitions on the module it receives.
 */
public final class TemplateModuleDefinition extends j_2 implements l_2 {
    public static final TemplateModuleDefinition INSTANCE = new TemplateModuleDefinition();

    @Override
    public Object invoke(Object receiver) {
        p.a.c.j.a module = (p.a.c.j.a) receiver;
        // template repository
        TemplateRepositoryFactory repositoryFactory = TemplateRepositoryFactory.INSTANCE;
        // Both definitions share this kind, so each resolves to one shared instance.
        p.a.c.f.b_2 kind = p.a.c.f.b_2.Single;
        p.a.c.f.a repositoryDefinition = new p.a.c.f.a<>(null, null, w.a(TemplateRepository.class));
        repositoryDefinition.b(repositoryFactory);
        repositoryDefinition.c(kind);
        // Each definition is added to the module only after its factory and kind are set.
        module.a(repositoryDefinition, new p.a.c.f.c(false, false));
        // template api
        TemplateApiFactory apiFactory = TemplateApiFactory.INSTANCE;
        p.a.c.f.a apiDefinition = new p.a.c.f.a<>(null, null, w.a(TemplateApi.class));
        apiDefinition.b(apiFactory);
        apiDefinition.c(kind);
        module.a(apiDefinition, new p.a.c.f.c(false, false));
        return m.l_2.a;
    }

    public TemplateModuleDefinition() {
        super(1);
    }
}
