/*
 * Body of the network Koin module. It registers DownloaderApi, FileUploader and Retrofit as
 * singletons, each built by its provider lambda. The first two resolve Retrofit from the scope
 * when they are created, so they depend on the third definition but not on the order of
 * declaration.
 */
package app.network;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.module.Module;
import org.koin.core.definition.Options;
import org.koin.core.definition.Kind;
import org.koin.core.definition.BeanDefinition;
import com.daldario.nichi.core.network.DownloaderApi;

import kotlin.jvm.internal.Reflection;

import retrofit2.Retrofit;

public final class ModuleDefinition extends Lambda implements Function1 {
    public static final ModuleDefinition instance = new ModuleDefinition();

    @Override
    public Object invoke(Object receiver) {
        Module module = (Module) receiver;
        Intrinsics.checkParameterIsNotNull(module, "$receiver");
        DownloaderApiProvider downloaderApiProvider = DownloaderApiProvider.instance;
        // Kind.Single is shared by all three definitions, so Koin creates each instance once and
        // hands the same object to every caller.
        Kind kind = Kind.Single;
        BeanDefinition downloaderDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(DownloaderApi.class));
        downloaderDefinition.setDefinition(downloaderApiProvider);
        downloaderDefinition.setKind(kind);
        // Options(false, false) turns off creation at start and overriding of an existing
        // definition for the same type, so nothing is built while the module is declared.
        module.declareDefinition(downloaderDefinition, new Options(false, false));
        UploaderProvider uploaderProvider = UploaderProvider.instance;
        BeanDefinition uploaderDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(FileUploader.class));
        uploaderDefinition.setDefinition(uploaderProvider);
        uploaderDefinition.setKind(kind);
        module.declareDefinition(uploaderDefinition, new Options(false, false));
        RetrofitProvider retrofitProvider = RetrofitProvider.instance;
        BeanDefinition retrofitDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(Retrofit.class));
        retrofitDefinition.setDefinition(retrofitProvider);
        retrofitDefinition.setKind(kind);
        module.declareDefinition(retrofitDefinition, new Options(false, false));
        return Unit.INSTANCE;
    }

    public ModuleDefinition() {
        super(1);
    }
}
