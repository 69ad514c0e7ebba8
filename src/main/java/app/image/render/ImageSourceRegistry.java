/*
 * Holds an ordered list of two RenderNode handlers, built once in the static initializer, and
 * picks a filter for an image source by asking them in turn. The first accepts UriImageSource
 * values and produces a LookupFilter, reusing the previous filter when it already is one; its
 * parseSource accepts URIs whose text ends in .png. The second accepts ShaderAsset values and
 * always builds a new FilterRenderer, while its parseSource delegates to ShaderLoader.
 * createFilter returns the first non-null result, so list order decides which handler wins.
 */
package app.image.render;

import android.net.Uri;

import app.filter.engine.api.Filter2;
import app.media.ImageSource;
import app.gl.hook.RenderNode;
import app.render.shader.FilterRenderer;
import app.render.shader.ShaderAsset;
import app.render.shader.ShaderLoader;
import app.filter.lookup.LookupFilter;
import app.filter.lookup.UriImageSource;
import app.gl.shader.ShaderProgramKt;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageSourceRegistry {
    /**
     * Stays null; everything here is used through static members.
     */
    public static final ImageSourceRegistry INSTANCE = null;
    public static final List<RenderNode> sourceHandlers;

    static {
        ArrayList<RenderNode> handlers = new ArrayList<>();
        // Sources ending in .png are used as lookup tables
        final class PngLookupHandler implements RenderNode {
            @Override
            @Nullable
            public Filter2 createFilter(@NotNull ImageSource gd, @Nullable Filter2 ge, boolean reuse) {
                UriImageSource src = (gd instanceof UriImageSource) ? (UriImageSource)gd : null;
                Filter2 nge = null;
                if (src != null) {
                    // An existing LookupFilter just reloads its table from the new URI; any other
                    // previous filter is released and replaced.
                    if (ge instanceof LookupFilter) {
                        ((LookupFilter) ge).loadLookup(src.uri);
                    } else {
                        if (ge != null) {
                            ge.release();
                        }
                        LookupFilter lookupFilter = new LookupFilter();
                        ge = lookupFilter;
                        // A new filter has its uniforms bound once, guarded by attached, before
                        // the table is loaded.
                        if (!lookupFilter.attached) {
                            ShaderProgramKt.bindUniforms(lookupFilter, Reflection.getOrCreateKotlinClass(LookupFilter.class));
                            lookupFilter.attached = true;
                        }
                        lookupFilter.loadLookup(src.uri);
                    }
                    nge = ge;
                }
                return nge;
            }

            @Override
            @Nullable
            public ImageSource parseSource(@Nullable Uri uri) {
                String uriString = uri.toString();
                String extension;
                if (uriString != null) {
                    String lowerCase = uriString.toLowerCase();
                    // Lower-cases first and falls back to the whole string when there is no dot,
                    // so "a/b.PNG" yields "png" while "file" yields "file".
                    extension = StringsKt.substringAfterLast(lowerCase, ".", lowerCase);
                } else {
                    extension = null;
                }
                return Intrinsics.areEqual(extension, "png") ? new UriImageSource(uri) : null;
            }
        }
        handlers.add(new PngLookupHandler());
        final class ShaderFileHandler implements RenderNode {
            @Override
            @Nullable
            public Filter2 createFilter(@NotNull ImageSource gd, @Nullable Filter2 ge, boolean reuse) {
                ShaderAsset src = (gd instanceof ShaderAsset) ? (ShaderAsset)gd : null;
                FilterRenderer renderer = null;
                if (src != null) {
                    // The previous filter is always released here, whatever its type, and reuse is
                    // only passed on to the new renderer.
                    if (ge != null) {
                        ge.release();
                    }
                    renderer = new FilterRenderer(src.shaderEntity, reuse);
                    renderer.loadResources();
                }
                return renderer;
            }

            @Override
            @Nullable
            public ImageSource parseSource(@Nullable Uri uri) throws FileNotFoundException {
                return ShaderLoader.INSTANCE.load(uri);
            }
        }
        handlers.add(new ShaderFileHandler());

        sourceHandlers = handlers;
    }

    /**
     * The filter of the first handler that takes the source, else null.
     */
    @Nullable
    public static Filter2 createFilter(@NotNull ImageSource source, @Nullable Filter2 previous, boolean reuse) {
        for (RenderNode handler : sourceHandlers) {
            // The same previous filter goes to each handler; those that decline return null
            // without releasing it, so only the accepting handler disposes of it.
            Filter2 filter = handler.createFilter(source, previous, reuse);
            if (filter != null) {
                return filter;
            }
        }
        return null;
    }
}
