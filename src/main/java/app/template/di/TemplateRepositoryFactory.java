package app.template.di;

import android.content.Context;

import app.network.FileUploader;
import app.privilege.PrivilegeRepository;

import com.daldario.nichi.template.TemplateApi;

import m.q.b.p_2;
import m.q.c.j_2;
import m.q.c.w;

/**
 * Builds the single template repository from the context passed as a parameter and three
 * dependencies resolved from the scope.
 */
public final class TemplateRepositoryFactory extends j_2 implements p_2 {
    public static final TemplateRepositoryFactory INSTANCE = new TemplateRepositoryFactory();

    @Override
    public Object i(Object receiver, Object parameters) {
        p.a.c.n.a scope = (p.a.c.n.a) receiver;
        // The context comes from the definition parameters, not from the scope, so callers must
        // supply it when resolving.
        Context context = (Context) b.c.a.a.a.l(scope, "$receiver", (p.a.c.k.a) parameters, "it", Context.class, null, null);
        TemplateApi api = (TemplateApi) scope.b(w.a(TemplateApi.class), null, null);
        PrivilegeRepository privilegeRepository = (PrivilegeRepository) scope.b(w.a(PrivilegeRepository.class), null, null);
        FileUploader client = (FileUploader) scope.b(w.a(FileUploader.class), null, null);
        return new TemplateRepositoryImpl(context, api, privilegeRepository, client);
    }

    public TemplateRepositoryFactory() {
        super(2);
    }
}
