package app.network;

import com.daldario.nichi.core.network.DownloaderApi;

import m.q.c.w;

import retrofit2.Retrofit;

/**
 * Registers three singles; each is created once, on first request, and then reused.
 */
public final class ModuleDefinition extends m.q.c.j_2 implements m.q.b.l_2 {
    public static final ModuleDefinition instance = new ModuleDefinition();

    @Override
    public Object invoke(Object receiver) {
        p.a.c.j.a module = (p.a.c.j.a) receiver;
        m.q.c.i.f(module, "$receiver");
        DownloaderApiProvider downloaderApiProvider = DownloaderApiProvider.instance;
        p.a.c.f.b_2 kind = p.a.c.f.b_2.Single;
        p.a.c.f.a downloaderDefinition = new p.a.c.f.a<>(null, null, w.a(DownloaderApi.class));
        downloaderDefinition.b(downloaderApiProvider);
        downloaderDefinition.c(kind);
        // Each definition is added with both option flags false, the same for all three.
        module.a(downloaderDefinition, new p.a.c.f.c(false, false));
        UploaderProvider uploaderProvider = UploaderProvider.instance;
        p.a.c.f.a uploaderDefinition = new p.a.c.f.a<>(null, null, w.a(FileUploader.class));
        uploaderDefinition.b(uploaderProvider);
        uploaderDefinition.c(kind);
        module.a(uploaderDefinition, new p.a.c.f.c(false, false));
        RetrofitProvider retrofitProvider = RetrofitProvider.instance;
        // The API providers resolve Retrofit lazily, so registration order does not matter.
        p.a.c.f.a retrofitDefinition = new p.a.c.f.a<>(null, null, w.a(Retrofit.class));
        retrofitDefinition.b(retrofitProvider);
        retrofitDefinition.c(kind);
        module.a(retrofitDefinition, new p.a.c.f.c(false, false));
        return m.l_2.a;
    }

    public ModuleDefinition() {
        super(1);
    }
}
