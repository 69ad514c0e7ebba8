/*
 * Loads a static resource that is neither image nor video through a provider chosen by the file's
 * extension. invoke resolves the path against the renderer's base folder and looks up a provider
 * class for the extension in the static ComponentRegistry map. It reuses or instantiates a
 * provider in the renderer's own registry and asks it to build the source. It returns null when no
 * class is registered for the extension, and loadResources reports that as a failed resource.
 */
package app.render.shader;

import app.core2.ComponentRegistry;
import app.gl.hook.FrameBufferProvider;

import java.io.File;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ExternalStaticFactory
extends FunctionReference
implements Function3 {
    public ExternalStaticFactory(FilterRenderer renderer) {
        super(3, renderer);
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        try {
            String path = (String)p1;
            int windowSize = ((Number)p2).intValue();
            boolean isMipmap = (Boolean)p3;
            Intrinsics.checkParameterIsNotNull(path, "p1");
            FilterRenderer renderer = (FilterRenderer) this.receiver;
            String basePath = renderer.entity.getBaseFolder();
            Intrinsics.checkParameterIsNotNull(basePath, "basePath");
            Intrinsics.checkParameterIsNotNull(path, "path");
            // The canonical path, not the relative one, is what the provider receives.
            String canonicalPath = new File(basePath, path).getCanonicalPath();
            Intrinsics.checkExpressionValueIsNotNull(canonicalPath, "File(basePath, path).canonicalPath");
            // The extension comes from the path as given, so "media/clip.xyz" looks up "xyz".
            String extension = kotlin.io.FilesKt.getExtension(new File(path));
            ComponentRegistry registry = renderer.registry;
            Class providerType = ComponentRegistry.componentClasses.get(extension);
            FrameBufferProvider provider;
            if (providerType != null) {
                // Reuses a registered provider of that type, else creates and registers one
                provider = null;
                // The search returns the first registered instance of the class, so one provider
                // of each type is shared by all resources with that extension.
                for (FrameBufferProvider candidate : registry.componentInstances) {
                    if (providerType.isInstance(candidate)) {
                        provider = candidate;
                        break;
                    }
                }
                if (provider == null) {
                    // newInstance needs an accessible no-argument constructor, and any exception
                    // it raises leaves through the catch below.
                    provider = (FrameBufferProvider)providerType.newInstance();
                    registry.componentInstances.add(provider);
                }
            } else {
                provider = null;
            }
            // When the provider itself returns null, the result is null just as with an unknown
            // extension.
            return provider != null ? provider.create(canonicalPath, windowSize, isMipmap) : null;
        } catch (Throwable thrown) {
            // Checked exceptions such as the IOException from getCanonicalPath reach the caller
            // unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public final String getName() {
        return "createExternalStatic";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FilterRenderer.class);
    }

    @Override
    public final String getSignature() {
        return "createExternalStatic(Ljava/lang/String;IZ)Lcom/examplevendor/filterengine/resource/InputBundle;";
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
