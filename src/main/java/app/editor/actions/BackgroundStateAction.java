/*
 * Reacts to the download states of one chosen background. The idle state opens the pro options
 * screen, tagged with sourceType background and the background's id. A downloading state shows the
 * progress dialog with a percent message. The done state applies the downloaded background to the
 * editor view and marks it selected in the background adapter. Any other state falls through and
 * does nothing.
 */
package app.editor.actions;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.core.ProgressDialog;
import app.core.UiState;
import app.device.DeviceUtilKt;
import app.util.CommonExtensions;

import com.daldario.nichi.editor.main.MainEditorFragment;
import com.daldario.nichi.editor.view.TemplateEditor;
import com.daldario.nichi.mainland.R;
import com.daldario.nichi.privilege.model.resource.Background;
import com.daldario.nichi.pro.ProOptionsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Applies the background download state to the fragment and the loading dialog.
 */
public final class BackgroundStateAction extends Lambda<Unit> implements Function2<ProgressDialog, UiState, Unit> {

    public final MainEditorFragment fragment;

    public final Background background;

    @Override
    public Unit invoke(ProgressDialog loading, UiState state) {
        // Idle is a single shared instance, so it is matched by equality; the other states carry
        // data and are matched by type.
        if (Intrinsics.areEqual(state, ResourcePickerViewModel.BackgroundDownloadState.Idle.instance)) {
            Fragment hostFragment = this.fragment;
            // The numeric id travels as a string extra, so id 42 becomes "42".
            String sourceId = String.valueOf(background.getId());
            Intent intent = new Intent(hostFragment.getContext(), ProOptionsActivity.class);
            intent.putExtra("sourceType", "background");
            if (sourceId != null) {
                intent.putExtra("sourceId", sourceId);
            }
            DeviceUtilKt.route(hostFragment, intent);
        } else if (state instanceof ResourcePickerViewModel.BackgroundDownloadState.Downloading) {
            loading.show();
            // Progress is scaled by 100 before formatting, so a progress of 0.375 reaches
            // formatPercent as 37.5.
            String message = fragment.getString(R.string.format_downloading_resource, CommonExtensions.formatPercent(((ResourcePickerViewModel.BackgroundDownloadState.Downloading) state).progress * 100));
            loading.setMessage(message);
        } else if (state instanceof ResourcePickerViewModel.BackgroundDownloadState.Done) {
            ((TemplateEditor) fragment._$_findCachedViewById(R.id.vEditor)).setBackground(((ResourcePickerViewModel.BackgroundDownloadState.Done) state).background.getId());
            // Both the editor and the adapter use the background carried by the Done state, not
            // the field.
            fragment.getBackgroundAdapter().selectResource(((ResourcePickerViewModel.BackgroundDownloadState.Done) state).background);
        }
        return Unit.INSTANCE;
    }

    /**
     * Arity 2 matches invoke's dialog and state parameters.
     */
    public BackgroundStateAction(MainEditorFragment fragment, Background background2) {
        super(2);
        this.fragment = fragment;
        this.background = background2;
    }
}
