/*
 * Flips the selected flag of one image, found by media id, while keeping the number of selected
 * images within the view model's maxSelectCount. It reads the current count from importedCount and
 * refuses a new selection at the limit by posting a formatted message. Otherwise it toggles the
 * matching item in the shown list, republishes that list and recounts selections over the full
 * images list. The recount sees the toggle because the shown list holds the same ImageItem objects
 * as images. The image must appear exactly once in both lists, or the body throws.
 */
package app.picker;

import androidx.lifecycle.LiveData;

import app.device.DeviceUtilKt;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ToggleImageSelectionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public CoroutineScope scope;
    public final ImagePickerViewModel viewModel;
    public final int imageId;

    public ToggleImageSelectionTask(ImagePickerViewModel viewModel, int imageId, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.imageId = imageId;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
        Intrinsics.checkParameterIsNotNull(completion, "completion");
        ToggleImageSelectionTask task = new ToggleImageSelectionTask(this.viewModel, this.imageId, completion);
        task.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) task;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ToggleImageSelectionTask) (Object) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        ResultKt.throwOnFailure(result);
        // A count that was never posted counts as 0.
        Integer num = this.viewModel.importedCount.getValue();
        int selectedCount = 0;
        if (num == null) {
            num = new Integer(0);
        }
        Intrinsics.checkExpressionValueIsNotNull(num, "imported.value ?: 0");
        int intValue = num.intValue();
        Iterator<ImagePickerViewModel.ImageItem> it = this.viewModel.images.iterator();
        boolean found = false;
        ImagePickerViewModel.ImageItem imageItem = null;
        // Single-match search: no match throws NoSuchElementException and a second match throws
        // IllegalArgumentException.
        while (it.hasNext()) {
            ImagePickerViewModel.ImageItem next = it.next();
            if (Boolean.valueOf(next.imageId == this.imageId).booleanValue()) {
                if (found) {
                    throw new IllegalArgumentException("Collection contains more than one matching element.");
                }
                found = true;
                imageItem = next;
            }
        }
        if (!found) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        // Only a new selection is limited, and deselecting always proceeds. Example: with
        // maxSelectCount 9 and a count of 9, selecting another image posts the message and changes
        // nothing, while deselecting a selected one goes on and the count becomes 8.
        if (!imageItem.selected) {
            int maxSelectCount = this.viewModel.maxSelectCount;
            if (intValue >= maxSelectCount) {
                LiveData<String> liveData = this.viewModel.message;
                String string = this.viewModel.appContext.getString(com.daldario.nichi.mainland.R.string.format_max_pick_x_photos, new Integer(maxSelectCount));
                Intrinsics.checkExpressionValueIsNotNull(string, "appContext.getString(\n  \u2026ted\n                    )");
                DeviceUtilKt.tryPost(liveData, string);
                return Unit.INSTANCE;
            }
        }
        List<ImagePickerViewModel.ImageItem> list = this.viewModel.imagesLive.getValue();
        // With no list published yet, nothing is toggled.
        if (list == null) {
            return Unit.INSTANCE;
        }
        Intrinsics.checkExpressionValueIsNotNull(list, "images.value ?: return@launch");
        boolean z = false;
        ImagePickerViewModel.ImageItem shownItem = null;
        // The toggle target is looked up in the shown list, not in images, under the same
        // exactly-one-match rule. An image absent from the current folder view throws here.
        for (ImagePickerViewModel.ImageItem next2 : list) {
            if (Boolean.valueOf(next2.imageId == this.imageId).booleanValue()) {
                if (z) {
                    throw new IllegalArgumentException("Collection contains more than one matching element.");
                }
                z = true;
                shownItem = next2;
            }
        }
        if (!z) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        shownItem.selected ^= true;
        // The same list object is posted again after one of its items changed in place.
        DeviceUtilKt.tryPost(this.viewModel.imagesLive, list);
        LiveData<Integer> liveData2 = this.viewModel.importedCount;
        ArrayList<ImagePickerViewModel.ImageItem> arrayList = this.viewModel.images;
        if (!(arrayList instanceof Collection) || !arrayList.isEmpty()) {
            Iterator<ImagePickerViewModel.ImageItem> it3 = arrayList.iterator();
            while (it3.hasNext()) {
                // Counts selected items across all images, not only the shown ones. The negative
                // check stops the count from overflowing int.
                if (Boolean.valueOf(it3.next().selected).booleanValue() && ++selectedCount < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        DeviceUtilKt.tryPost(liveData2, new Integer(selectedCount));
        return Unit.INSTANCE;
    }
}
