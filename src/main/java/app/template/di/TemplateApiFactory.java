package app.template.di;

import com.daldario.nichi.template.TemplateApi;

import m.q.b.p_2;
import m.q.c.j_2;

import retrofit2.Retrofit;

/**
 * Creates the template API from the Retrofit instance passed as a definition parameter.
 */
public final class TemplateApiFactory extends j_2 implements p_2 {
    public static final TemplateApiFactory INSTANCE = new TemplateApiFactory();

    @Override
    public Object i(Object receiver, Object parameters) {
        // Retrofit builds the implementation from the interface's annotations, so every method on
        // the API must be a valid Retrofit endpoint.
        return (TemplateApi) ((Retrofit) b.c.a.a.a.l((p.a.c.n.a) receiver, "$receiver", (p.a.c.k.a) parameters, "it", Retrofit.class,
                null, null)).create(TemplateApi.class);
    }

    public TemplateApiFactory() {
        super(2);
    }
}
