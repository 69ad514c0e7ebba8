/*
 * View model for up to nine photo slots keyed by element id, each with its own filter settings,
 * that produces filtered preview bitmaps. consumeImportedPhoto takes queued imports and hands them
 * to setPhoto, which stores the media and resets the slot's adjustments and cached bitmap.
 * loadBitmap decodes a slot's photo, renders it through the shared FilterRenderer with the slot's
 * config, and caches the result. setFilter switches the shared filter, resetting every config and
 * the whole cache. A filter must be set before configs can be created. onCleared releases the
 * renderer and empties all state.
 */
package app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.device.DeviceUtilKt;
import app.filter.FilterRenderer;
import app.editor.model.FilterConfig;
import app.picker.MediaPath;
import app.viewmodel.BaseViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.daldario.nichi.privilege.model.resource.Filter;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImportedPhotoManager extends BaseViewModel {
    /**
     * Slot the user picked. consumeImportedPhoto lets this slot take a photo even when nine are
     * already set, then clears it once filled.
     */
    @Nullable
    public String selectedElementId;
    /**
     * Null until setFilter runs; while null, getFilter and therefore getFilterDescription throw.
     */
    public Filter filter;
    /**
     * Photo per element id; its size is the count compared against the nine-photo limit.
     */
    public final HashMap<String, MediaPath> photos = new HashMap<>();
    /**
     * Filter config per element id, created lazily by getFilterDescription and edited in place by
     * setPhoto and setFilter.
     */
    public final HashMap<String, FilterConfig> filterDescriptionMap = new HashMap<>();
    /**
     * Budget of 50,000,000 bytes, since sizeOf counts bytes. For example, a 1000×750 bitmap at 4
     * bytes per pixel takes 3,000,000 bytes, so 16 of those fit before least recently used entries
     * are evicted.
     */
    public final BitmapCache bitmapCache = new BitmapCache(50000000);
    /**
     * Pending imports; consumeImportedPhoto pops from the head and discards the whole deque when
     * it refuses a call.
     */
    public final LinkedBlockingDeque<MediaPath> importQueue = new LinkedBlockingDeque<>();
    /**
     * Created once in the constructor and released in onCleared; every render in loadBitmap goes
     * through it.
     */
    public final FilterRenderer filterRenderer;

    public ImportedPhotoManager() {
        try {
            // the renderer is created on the view model's context, blocking until ready
            filterRenderer = (FilterRenderer) BuildersKt.runBlocking(coroutineContext, new DecoderFactory(null));
        } catch (Throwable undeclared) {
            // Any failure from runBlocking leaves the constructor unwrapped, so no instance is
            // created without a renderer.
            throw rethrow(undeclared);
        }
    }

    @Override
    public void onCleared() {
        try {
            final class ClearCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
                public CoroutineScope scope;

                @Override
                public final Object invoke(Object value, Object continuation) {
                    Continuation completion = (Continuation) continuation;
                    Intrinsics.checkParameterIsNotNull(completion, "completion");
                    ClearCoroutine coroutine = new ClearCoroutine(completion);
                    coroutine.scope = (CoroutineScope) value;
                    Unit unit = Unit.INSTANCE;
                    coroutine.invokeSuspend(unit);
                    return unit;
                }

                @Override
                @Nullable
                public final Object invokeSuspend(@NotNull Object result) {
                    ResultKt.throwOnFailure(result);
                    ImportedPhotoManager.this.filterRenderer.release();
                    return Unit.INSTANCE;
                }

                public ClearCoroutine(Continuation completion) {
                    super(2, completion);
                }

                @Override
                @NotNull
                public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
                    Intrinsics.checkParameterIsNotNull(completion, "completion");
                    ClearCoroutine coroutine = new ClearCoroutine(completion);
                    coroutine.scope = (CoroutineScope) value;
                    return (Continuation<Unit>) (Continuation) coroutine;
                }
            }
            // runBlocking waits until release returns, so the maps, queue and cache below are
            // cleared only after the renderer has been released. ClearCoroutine's invoke runs
            // invokeSuspend directly.
            BuildersKt.runBlocking(coroutineContext, new ClearCoroutine(null));
            photos.clear();
            filterDescriptionMap.clear();
            importQueue.clear();
            // evictAll drops every cached bitmap, so the view model holds none after it is
            // cleared.
            bitmapCache.evictAll();
            selectedElementId = null;
            filter = null;
            super.onCleared();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Nullable
    public final synchronized MediaPath consumeImportedPhoto(@NotNull String elementId) {
        Intrinsics.checkParameterIsNotNull(elementId, "elementId");
        // Gives up when the queue is empty, or when nine photos are set and this is not the
        // selected slot; && binds tighter than ||. Both cases discard every queued import.
        // Example: with nine photos and slot 'a' selected, a call for 'b' returns null and empties
        // the queue, while a call for 'a' takes the head.
        if (getPhotoCount() >= 9 && !Intrinsics.areEqual(elementId, selectedElementId) || importQueue.isEmpty()) {
            importQueue.clear();
            return null;
        }
        // pop takes the head, so imports are consumed in deque order, one per call.
        MediaPath media = importQueue.pop();
        if (media != null) {
            String message = "consume imported photo " + media;
            Object[] args = new Object[0];
            Timber.d(message, args);
            // setPhoto can still decline to store it when nine photos exist and this slot holds
            // none, yet the popped media is returned.
            setPhoto(elementId, media);
            // Clearing the selection ends its exemption from the nine-photo limit once it has
            // received a photo.
            if (Intrinsics.areEqual(selectedElementId, elementId)) {
                selectedElementId = null;
            }
            return media;
        }
        return null;
    }

    @Nullable
    public final synchronized Object loadBitmap(@NotNull String elementId, @NotNull Continuation<? super Bitmap> continuation) {
        // The config is fetched before the coroutine starts, so a missing filter throws
        // IllegalStateException here, before any decoding. The body then runs on coroutineContext
        // via withContext.
        FilterConfig filterDescription = getFilterDescription(elementId);
        final class LoadBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
            public CoroutineScope scope;

            @Override
            public final Object invoke(Object value, Object next) {
                Continuation completion = (Continuation) next;
                Intrinsics.checkParameterIsNotNull(completion, "completion");
                LoadBitmapCoroutine coroutine = new LoadBitmapCoroutine(completion);
                coroutine.scope = (CoroutineScope) value;
                return coroutine.invokeSuspend(Unit.INSTANCE);
            }

            @Override
            @Nullable
            public final Object invokeSuspend(@NotNull Object result) {
                try {
                    ResultKt.throwOnFailure(result);
                    // A cached bitmap is returned at once without decoding or rendering.
                    Bitmap bitmap = (Bitmap) ImportedPhotoManager.this.bitmapCache.get(elementId);
                    if (bitmap == null) {
                        // A slot without a photo skips decoding and falls through to the
                        // placeholder.
                        MediaPath media = ImportedPhotoManager.this.getPhoto(elementId);
                        loaded: {
                            if (media != null) {
                                FilterRenderer renderer = ImportedPhotoManager.this.filterRenderer;
                                long startTime = System.currentTimeMillis();
                                String path = media.path;
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // inJustDecodeBounds reads only the dimensions into outWidth and
                                // outHeight, without allocating pixels.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(path, options);
                                float height = options.outHeight;
                                // Integer.MIN_VALUE keeps the original size; larger images are scaled to fit 1000px
                                int targetWidth = Integer.MIN_VALUE;
                                int targetHeight;
                                // Only when both sides fit in 1000 px is the original size kept.
                                // Otherwise one scale factor keeps the aspect ratio: a 4000×3000
                                // image gets min(0.25, 0.333) = 0.25 and is requested at 1000×750.
                                if (height <= 1000.0F && options.outWidth <= 1000.0F) {
                                    targetHeight = Integer.MIN_VALUE;
                                } else {
                                    float scale = Math.min(1000.0F / options.outWidth, 1000.0F / height);
                                    targetWidth = (int) (options.outWidth * scale);
                                    targetHeight = (int) (options.outHeight * scale);
                                }
                                // get blocks this thread until Glide finishes loading. A load
                                // failure throws, and rethrow passes that on to the caller of
                                // loadBitmap.
                                FutureTarget<Bitmap> request = Glide.with(DeviceUtilKt.getGlobalContext()).asBitmap()
                                        .load(new File(path)).submit(targetWidth, targetHeight);
                                Object decoded = request.get();
                                Bitmap source = (Bitmap) decoded;
                                long endTime = System.currentTimeMillis();
                                Timber.d("decode " + (endTime - startTime));
                                // Renders with the slot's config and the photo's dateAdded; a null
                                // result falls through to the placeholder.
                                bitmap = renderer.render(source, false, filterDescription, media.dateAdded, null, null);
                                if (bitmap != null) {
                                    break loaded;
                                }
                            }
                            // Placeholder path: the shared empty bitmap is rendered at 300×300
                            // with the same config, so a slot with no photo or a failed render
                            // still yields a bitmap.
                            FilterRenderer renderer = ImportedPhotoManager.this.filterRenderer;
                            Bitmap emptyBitmap = FilterRenderer.emptyBitmap;
                            Integer size = 300;
                            bitmap = renderer.render(emptyBitmap, true, filterDescription, 0L, size, size);
                        }
                        // The placeholder is cached too, so the slot keeps it until setPhoto
                        // removes the entry or setFilter or onCleared evicts the cache.
                        ImportedPhotoManager.this.bitmapCache.put(elementId, bitmap);
                    }
                    return bitmap;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            public LoadBitmapCoroutine(Continuation completion) {
                super(2, completion);
            }

            @Override
            @NotNull
            public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
                Intrinsics.checkParameterIsNotNull(completion, "completion");
                LoadBitmapCoroutine coroutine = new LoadBitmapCoroutine(completion);
                coroutine.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) coroutine;
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        return BuildersKt.withContext(coroutineContext, new LoadBitmapCoroutine(null), continuation);
    }

    @NotNull
    public final Filter getFilter() {
        Filter current = filter;
        if (current == null) {
            throw new IllegalStateException("there is no filter");
        }
        return current;
    }

    @NotNull
    public final synchronized FilterConfig getFilterDescription(@NotNull String elementId) {
        Intrinsics.checkParameterIsNotNull(elementId, "elementId");
        FilterConfig filterDescription = filterDescriptionMap.get(elementId);
        if (filterDescription == null) {
            filterDescription = new FilterConfig(getFilter(), null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, null);
            filterDescriptionMap.put(elementId, filterDescription);
        }
        return filterDescription;
    }

    @Nullable
    public final synchronized MediaPath getPhoto(@NotNull String elementId) {
        Intrinsics.checkParameterIsNotNull(elementId, "elementId");
        return photos.get(elementId);
    }

    /**
     * Counts stored slots, which is the number compared against nine in consumeImportedPhoto and
     * setPhoto.
     */
    public final int getPhotoCount() {
        return photos.size();
    }

    public final synchronized boolean hasPhoto(@NotNull String elementId) {
        Intrinsics.checkParameterIsNotNull(elementId, "elementId");
        return photos.containsKey(elementId);
    }

    public final void setFilter(@NotNull Filter value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // An equal filter is a no-op that keeps every config and cached bitmap.
        if (Intrinsics.areEqual(filter, value)) {
            return;
        }
        filter = value;
        // Each existing config is reset to the same defaults a new config gets, with order and
        // intensity cleared, so no slot keeps adjustments made for the previous filter.
        for (FilterConfig filterDescription : filterDescriptionMap.values()) {
            filterDescription.filter = value;
            filterDescription.order = null;
            filterDescription.brightness = 0.0F;
            filterDescription.contrast = 0.0F;
            filterDescription.saturation = 0.0F;
            filterDescription.warmth = 0.0F;
            filterDescription.tint = 0.0F;
            filterDescription.vignette = 0.0F;
            filterDescription.grain = 0.0F;
            filterDescription.sharpen = 1.0F;
            filterDescription.intensity = null;
        }
        // Every cached bitmap was rendered with the old filter, so all are evicted and loadBitmap
        // renders them again.
        bitmapCache.evictAll();
    }

    public final void setPhoto(@NotNull String elementId, @NotNull MediaPath media) {
        Intrinsics.checkParameterIsNotNull(elementId, "elementId");
        Intrinsics.checkParameterIsNotNull(media, "media");
        // Stores the media when the slot already exists or fewer than nine are set. Otherwise the
        // media is dropped, yet the cache entry and adjustments below are still reset. For
        // example, with nine slots filled, a new id is not stored, but a config is created for it.
        if (photos.containsKey(elementId) || getPhotoCount() < 9) {
            photos.put(elementId, media);
            String message = "set photo " + elementId + " = " + media;
            Object[] args = new Object[0];
            Timber.d(message, args);
        }
        // Drops the old rendering so the next loadBitmap decodes the new photo.
        bitmapCache.remove(elementId);
        // Resets only the adjustments; the filter, order and intensity stay, unlike in setFilter.
        FilterConfig filterDescription = getFilterDescription(elementId);
        filterDescription.brightness = 0.0F;
        filterDescription.contrast = 0.0F;
        filterDescription.saturation = 0.0F;
        filterDescription.warmth = 0.0F;
        filterDescription.tint = 0.0F;
        filterDescription.vignette = 0.0F;
        filterDescription.grain = 0.0F;
        filterDescription.sharpen = 1.0F;
    }

    /**
     * Same pass-through as in RetrofitProvider: the original throwable leaves unchanged, and the
     * return type lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
