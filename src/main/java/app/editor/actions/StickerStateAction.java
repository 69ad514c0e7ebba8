/*
 * Reacts to the download states of one chosen sticker. Idle opens the pro options screen with
 * sourceType sticker and the sticker's id. A downloading state shows the progress dialog with a
 * percent message. AddSticker starts a coroutine that adds a sticker element to the editor view.
 * AddStickerFunction creates this action for each sticker load and hands it to a
 * DialogStateObserver together with the cancelable dialog.
 */
package app.editor.actions;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.core.ProgressDialog;
import app.core.UiState;
import app.device.DeviceUtilKt;
import app.editor.element2.AddStickerElement;
import app.util.CommonExtensions;

import com.daldario.nichi.editor.main.MainEditorFragment;
import com.daldario.nichi.editor.view.TemplateEditor;
import com.daldario.nichi.mainland.R;
import com.daldario.nichi.privilege.model.resource.Sticker;
import com.daldario.nichi.pro.ProOptionsActivity;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Updates the host fragment and the loading dialog from the sticker download state.
 */
public final class StickerStateAction extends Lambda<Unit> implements Function2<ProgressDialog, UiState, Unit> {

    /**
     * The host fragment.
     */
    public final MainEditorFragment fragment;

    /**
     * The sticker info to handle.
     */
    public final Sticker sticker;

    @Override
    public Unit invoke(ProgressDialog loading, UiState state) {
        // Idle is one shared instance and is matched by equality; Downloading and AddSticker carry
        // data and are matched by type.
        if (Intrinsics.areEqual(state, ResourcePickerViewModel.StickerDownloadState.Idle.instance)) {
            Fragment hostFragment = this.fragment;
            // The id is passed as a string extra, so 12 becomes "12".
            String sourceId = String.valueOf(sticker.getId());
            Intent intent = new Intent(hostFragment.getContext(), ProOptionsActivity.class);
            intent.putExtra("sourceType", "sticker");
            if (sourceId != null) {
                intent.putExtra("sourceId", sourceId);
            }
            DeviceUtilKt.route(hostFragment, intent);
        } else if (state instanceof ResourcePickerViewModel.StickerDownloadState.Downloading) {
            loading.show();
            // Progress is multiplied by 100 before formatting, so 0.25 is formatted from 25.0.
            String message = fragment.getString(R.string.format_downloading_resource, CommonExtensions.formatPercent(((ResourcePickerViewModel.StickerDownloadState.Downloading) state).progress * 100));
            loading.setMessage(message);
        } else if (state instanceof ResourcePickerViewModel.StickerDownloadState.AddSticker) {
            TemplateEditor editor = (TemplateEditor) fragment._$_findCachedViewById(R.id.vEditor);
            // The id comes from the sticker carried by the state, not from the field.
            int stickerId = ((ResourcePickerViewModel.StickerDownloadState.AddSticker) state).sticker.getId();
            // Adding runs in a coroutine started through CommonExtensions.launch on the editor, so
            // it may finish after invoke returns.
            CommonExtensions.launch(editor, EmptyCoroutineContext.INSTANCE, continuation -> new AddStickerElement(editor, stickerId).invoke(continuation));
        }
        return Unit.INSTANCE;
    }

    public StickerStateAction(MainEditorFragment fragment, Sticker sticker) {
        // Arity 2 matches invoke's dialog and state parameters.
        super(2);
        this.fragment = fragment;
        this.sticker = sticker;
    }
}
