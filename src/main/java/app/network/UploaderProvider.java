/*
 * Koin definition for FileUploader. It resolves the Android Context and the shared Retrofit from
 * the scope, creates UploaderApi from that Retrofit, and wraps both in an OssUploader. Uploads
 * therefore use the same client, interceptors and base URL as DownloaderApi. The parameters
 * argument is not used.
 */
package app.network;

import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import android.content.Context;

import com.daldario.nichi.core.network.UploaderApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import retrofit2.Retrofit;

public final class UploaderProvider extends Lambda implements Function2 {
    public static final UploaderProvider instance = new UploaderProvider();

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        Context context = (Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null);
        UploaderApi api = ((Retrofit) scope.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(UploaderApi.class);
        return new OssUploader(context, api);
    }

    public UploaderProvider() {
        super(2);
    }
}
