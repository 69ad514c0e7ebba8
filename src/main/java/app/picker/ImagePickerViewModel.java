/*
 * Holds the state of an image picker: the full list of device images and their folders, which
 * LoadImagesTask fills, plus LiveData streams for the shown images, the folder list, the count of
 * selected images and user messages. selectFolder marks one folder as selected and republishes
 * that folder's images. ToggleImageSelectionTask flips one image's selected flag, checks it
 * against maxSelectCount and recounts. The images and folders lists are shared, mutable and
 * reached directly by those tasks, so filtering or toggling only has something to work on after a
 * load has filled them. Nested types model an image, a folder and a two-case download state.
 */
package app.picker;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.config.NestedProgress;
import app.core.UiState;
import app.device.DeviceUtilKt;
import app.template.di.TemplateRepository;
import app.viewmodel.BaseViewModel;

import kotlinx.coroutines.CoroutineScope;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImagePickerViewModel extends BaseViewModel {

    /**
     * Declared as LiveData but built as MutableLiveData in the constructor; values reach it
     * through tryPost, here the limit message from ToggleImageSelectionTask.
     */
    @NotNull
    public final LiveData<String> message;

    /**
     * Number of images whose selected flag is set. It is reset to 0 after each load, recounted
     * over images after each toggle, and compared to maxSelectCount before a new selection.
     */
    @NotNull
    public final LiveData<Integer> importedCount;

    /**
     * The images of the currently selected folder. ToggleImageSelectionTask looks up its target in
     * this list, and the list holds the same ImageItem objects as images.
     */
    @NotNull
    public final LiveData<List<ImageItem>> imagesLive;

    @NotNull
    public final LiveData<List<Folder>> foldersLive;

    /**
     * Upper limit on selected images, 9 unless changed. It is checked only when an unselected
     * image is about to be selected.
     */
    public int maxSelectCount;

    public final Context appContext;

    /**
     * Every image from the last load, newest first; filtering and selection counting both read
     * this list.
     */
    public final ArrayList<ImageItem> images;

    /**
     * Folders from the last load, with the "*ALL" entry at index 0; selectFolder changes their
     * selected flags in place.
     */
    public final ArrayList<Folder> folders;

    public final TemplateRepository templateRepo;

    public ImagePickerViewModel(@NotNull Context appContext, @NotNull TemplateRepository templateRepo) {
        super();
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        Intrinsics.checkParameterIsNotNull(templateRepo, "templateRepo");
        this.appContext = appContext;
        this.templateRepo = templateRepo;
        this.maxSelectCount = 9;
        this.message = new MutableLiveData<>();
        this.importedCount = new MutableLiveData<>();
        this.imagesLive = new MutableLiveData<>();
        this.foldersLive = new MutableLiveData<>();
        this.images = new ArrayList<>();
        this.folders = new ArrayList<>();
    }

    /**
     * Runs the filtering as a coroutine launched with the view model itself as the scope, so this
     * call returns before anything is published.
     */
    public final void selectFolder(@NotNull String folderId) {
        Intrinsics.checkParameterIsNotNull(folderId, "folderId");

        // Marks the chosen folder as selected and publishes the images it contains ("*ALL" shows every image).
        final class FilterImagesTask extends SuspendLambda implements Function2<Object, Object, Object> {
            public CoroutineScope scope;

            public FilterImagesTask(Continuation continuation) {
                super(2, continuation);
            }

            /**
             * Coroutine plumbing: create builds a fresh task bound to the given completion and
             * scope, and invoke creates one and runs its body at once.
             */
            @Override
            @NotNull
            public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
                Intrinsics.checkParameterIsNotNull(completion, "completion");
                FilterImagesTask handler = new FilterImagesTask(completion);
                handler.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) handler;
            }

            @Override
            public final Object invoke(Object value, Object completion) {
                return ((FilterImagesTask) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            @Nullable
            public final Object invokeSuspend(@NotNull Object result) {
                ResultKt.throwOnFailure(result);
                // After this loop exactly the folders whose id equals folderId are selected; an
                // unknown id leaves every folder unselected.
                for (Folder folder : ImagePickerViewModel.this.folders) {
                    folder.selected = Intrinsics.areEqual(folder.id, folderId);
                }
                DeviceUtilKt.tryPost(ImagePickerViewModel.this.foldersLive, ImagePickerViewModel.this.folders);
                LiveData<List<ImageItem>> target = ImagePickerViewModel.this.imagesLive;
                ArrayList filtered;
                // For "*ALL" the published list is the images list object itself, not a copy. Any
                // other id gets a new list holding the same ImageItem objects in newest-first
                // order. Example: images in folders A, B, A with folderId A yield the first and
                // third items.
                if (Intrinsics.areEqual(folderId, "*ALL")) {
                    filtered = ImagePickerViewModel.this.images;
                } else {
                    Iterable source = ImagePickerViewModel.this.images;
                    filtered = new ArrayList();
                    for (Object item : source) {
                        Object imageItem = item;
                        if (Boolean.valueOf(Intrinsics.areEqual(((ImageItem) imageItem).folderId, folderId))) {
                            filtered.add(imageItem);
                        }
                    }
                }
                DeviceUtilKt.tryPost(target, filtered);
                return Unit.INSTANCE;
            }
        }
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FilterImagesTask(null));
    }

    /**
     * A UiState with exactly two cases: DoneState carries a template id and DownloadingState a
     * NestedProgress. Both compare and hash by that single value.
     */
    public abstract static class DownloadState implements UiState {

        public static final class DoneState extends DownloadState {
            public final int templateId;

            public DoneState(int templateId) {
                super(null);
                this.templateId = templateId;
            }

            @Override
            public boolean equals(@Nullable Object other) {
                if (this != other) {
                    if (other instanceof DoneState) {
                        DoneState doneState = (DoneState) other;
                        if (this.templateId == doneState.templateId) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                // The id itself is the hash, so two Done(7) values are equal and both hash to 7.
                return this.templateId;
            }

            @Override
            @NotNull
            public String toString() {
                return "Done(templateId=" + this.templateId + ")";
            }
        }

        public static final class DownloadingState extends DownloadState {
            @NotNull
            public final NestedProgress progress;

            public DownloadingState(@NotNull NestedProgress nestedProgress) {
                super(null);
                Intrinsics.checkParameterIsNotNull(nestedProgress, "progress");
                this.progress = nestedProgress;
            }

            @Override
            public boolean equals(@Nullable Object other) {
                if (this != other) {
                    if (other instanceof DownloadingState) {
                        DownloadingState downloadingState = (DownloadingState) other;
                        if (Intrinsics.areEqual(this.progress, downloadingState.progress)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                NestedProgress nestedProgress = this.progress;
                return nestedProgress != null ? nestedProgress.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                return "Downloading(progress=" + this.progress + ")";
            }
        }

        public DownloadState(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    /**
     * An image row: path and date come from MediaPath, plus the bucket id and media id. selected
     * is its only mutable field and is what toggling flips.
     */
    public static final class ImageItem extends MediaPath {

        public boolean selected;

        @NotNull
        public final String folderId;
        public final int imageId;

        public ImageItem(@NotNull String folderId, int imageId, @NotNull String path, long dateAdded) {
            super(path, dateAdded);
            Intrinsics.checkParameterIsNotNull(folderId, "folderId");
            Intrinsics.checkParameterIsNotNull(path, "path");
            this.folderId = folderId;
            this.imageId = imageId;
        }
    }

    public static final class Folder {
        @NotNull
        public final String id;
        @NotNull
        public final String name;
        public boolean selected;

        // Bit 4 of mask means "selected" was not given and defaults to false.
        public Folder(@NotNull String id, @NotNull String name, boolean selected, int mask) {
            // The test is on mask value 4, so a call with mask 4, as LoadImagesTask makes, yields
            // an unselected folder whatever the boolean says; mask values without that bit keep
            // the given flag.
            selected = (mask & 4) != 0 ? false : selected;
            Intrinsics.checkParameterIsNotNull(id, "id");
            Intrinsics.checkParameterIsNotNull(name, "name");
            this.id = id;
            this.name = name;
            this.selected = selected;
        }

        public Folder(@NotNull String id, @NotNull String name, boolean selected) {
            Intrinsics.checkParameterIsNotNull(id, "id");
            Intrinsics.checkParameterIsNotNull(name, "name");
            this.id = id;
            this.name = name;
            this.selected = selected;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof Folder) {
                    Folder folder = (Folder) other;
                    // Equality includes selected, so the same folder compares unequal before and
                    // after selectFolder changes its flag.
                    if (Intrinsics.areEqual(this.id, folder.id) && Intrinsics.areEqual(this.name, folder.name) && this.selected == folder.selected) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.id;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.name;
            if (str2 != null) {
                i = str2.hashCode();
            }
            // Combines as ((id hash * 31) + name hash) * 31 + (1 if selected, else 0). For
            // example, hashes 1 and 2 with selected true give (31 + 2) * 31 + 1 = 1024.
            int result = (hashCode + i) * 31;
            boolean temp = this.selected;
            if (temp) {
                temp = true;
            }
            return result + (temp ? 1 : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "Folder(id=" + this.id + ", name=" + this.name + ", selected=" + this.selected + ")";
        }
    }
}
