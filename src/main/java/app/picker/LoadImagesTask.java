/*
 * Loads every image in the external MediaStore into the view model's shared images list, newest
 * first, and builds the folder list from each image's bucket. After the cursor is read it puts a
 * selected "*ALL" folder in front, resets the selected count to 0 and calls selectFolder("*ALL"),
 * so the whole list becomes the current view. It runs as a coroutine body over state owned by
 * ImagePickerViewModel, so running it again discards all earlier items and their selected flags.
 */
package app.picker;

import android.database.Cursor;
import android.provider.MediaStore;

import app.device.DeviceUtilKt;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoadImagesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The scope this run was created with, set by create.
     */
    public CoroutineScope scope;
    public final ImagePickerViewModel viewModel;

    public LoadImagesTask(ImagePickerViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        LoadImagesTask loadImagesTask = new LoadImagesTask(this.viewModel, completion);
        loadImagesTask.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) loadImagesTask;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((LoadImagesTask) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        ResultKt.throwOnFailure(result);
        // Both lists are cleared first, so a reload starts empty and does not duplicate rows.
        this.viewModel.images.clear();
        this.viewModel.folders.clear();
        // The projection order fixes the column indexes read below: 0 id, 1 path, 2 bucket name, 3
        // bucket id, 4 date added. Sorting by date_added DESC puts the newest image first.
        Cursor cursor = this.viewModel.appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "bucket_display_name", "bucket_id", "date_added"}, null, null, "date_added DESC");
        // A null cursor skips the loop, leaving no images and only the "*ALL" folder.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int imageId = cursor.getInt(0);
                    String imagePath = cursor.getString(1);
                    String folderName = cursor.getString(2);
                    String folderId = cursor.getString(3);
                    long dateAdded = cursor.getLong(4);
                    ArrayList<ImagePickerViewModel.ImageItem> images = this.viewModel.images;
                    Intrinsics.checkExpressionValueIsNotNull(folderId, "folderId");
                    Intrinsics.checkExpressionValueIsNotNull(imagePath, "imagePath");
                    images.add(new ImagePickerViewModel.ImageItem(folderId, imageId, imagePath, dateAdded));
                    ArrayList<ImagePickerViewModel.Folder> folders = this.viewModel.folders;
                    // A folder is added only the first time one of its images is seen.
                    boolean isNewFolder = true;
                    // Linear search over the folders seen so far. For example, rows in buckets A,
                    // B, A add folders A and B once each, in first-seen order.
                    if (!(folders instanceof Collection) || !folders.isEmpty()) {
                        Iterator<ImagePickerViewModel.Folder> it = folders.iterator();
                        while (it.hasNext()) {
                            if (Boolean.valueOf(Intrinsics.areEqual(it.next().id, folderId)).booleanValue()) {
                                isNewFolder = false;
                                break;
                            }
                        }
                    }
                    if (isNewFolder) {
                        // A missing bucket name becomes an empty string, since Folder rejects a
                        // null name.
                        if (folderName == null) {
                            folderName = "";
                        }
                        this.viewModel.folders.add(new ImagePickerViewModel.Folder(folderId, folderName, false, 4));
                    }
                }
            } catch (Throwable th) {
                // On failure the cursor is closed with the failure as cause and the error is
                // rethrown; on success it is closed after the loop.
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(cursor, th);
                }
            }
            CloseableKt.closeFinally(cursor, null);
        }
        // Inserted at index 0 after the loop, so it lists first and never takes part in the
        // per-row folder check.
        this.viewModel.folders.add(0, new ImagePickerViewModel.Folder("*ALL", "All", true));
        DeviceUtilKt.tryPost(this.viewModel.importedCount, new Integer(0));
        // selectFolder launches its own coroutine, so the lists are published after this body
        // returns.
        this.viewModel.selectFolder("*ALL");
        return Unit.INSTANCE;
    }
}
