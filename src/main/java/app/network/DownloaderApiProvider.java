package app.network;

import com.daldario.nichi.core.network.DownloaderApi;

import m.q.b.p_2;

import retrofit2.Retrofit;

/**
 * Factory for the DownloaderApi single, built from the shared Retrofit instance.
 */
public final class DownloaderApiProvider extends m.q.c.j_2 implements p_2 {
    public static final DownloaderApiProvider instance = new DownloaderApiProvider();

    @Override
    public Object i(Object receiver, Object parameters) {
        // The first argument names the receiver and the second the parameters, used only in
        // null-check messages.
        return (DownloaderApi) ((Retrofit) b.c.a.a.a.l((p.a.c.n.a) receiver, "$receiver", (p.a.c.k.a) parameters, "it",
                Retrofit.class, null, null)).create(DownloaderApi.class);
    }

    public DownloaderApiProvider() {
        super(2);
    }
}
