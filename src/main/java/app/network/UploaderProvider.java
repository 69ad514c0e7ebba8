package app.network;

import android.content.Context;

import com.daldario.nichi.core.network.UploaderApi;

import m.q.b.p_2;
import m.q.c.w;

import retrofit2.Retrofit;

/**
 * Factory for the FileUploader single: an OssUploader built from a Context and an UploaderApi.
 */
public final class UploaderProvider extends m.q.c.j_2 implements p_2 {
    public static final UploaderProvider instance = new UploaderProvider();

    @Override
    public Object i(Object receiver, Object parameters) {
        p.a.c.n.a scope = (p.a.c.n.a) receiver;
        Context context = (Context) b.c.a.a.a.l(scope, "$receiver", (p.a.c.k.a) parameters, "it", Context.class, null, null);
        // Both services come from the same shared Retrofit, so they see the same base URL and
        // interceptors.
        UploaderApi api = ((Retrofit) scope.b(w.a(Retrofit.class), null, null)).create(UploaderApi.class);
        return new OssUploader(context, api);
    }

    public UploaderProvider() {
        super(2);
    }
}
