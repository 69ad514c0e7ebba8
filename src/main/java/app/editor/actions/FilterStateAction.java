/*
 * Reacts to the download states of one chosen filter. The idle state sends the user to the pro
 * options screen with sourceType filter and the filter's id. A downloading state shows the
 * progress dialog and updates its percent message. The done state sets the downloaded filter on
 * the editor view and selects it in the filter adapter. States that match none of these branches
 * are ignored.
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
import com.daldario.nichi.privilege.model.resource.Filter;
import com.daldario.nichi.pro.ProOptionsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Applies the filter download state to the fragment and the loading dialog.
 */
public final class FilterStateAction extends Lambda<Unit> implements Function2<ProgressDialog, UiState, Unit> {

    /**
     * The host fragment.
     */
    public final MainEditorFragment fragment;

    /**
     * The filter info.
     */
    public final Filter filter;

    @Override
    public Unit invoke(ProgressDialog loading, UiState state) {
        // Idle is compared by equality as a single shared instance; Downloading and Done are
        // matched by type because they carry values.
        if (Intrinsics.areEqual(state, ResourcePickerViewModel.FilterDownloadState.Idle.instance)) {
            Fragment hostFragment = this.fragment;
            // The id is sent as its decimal string, for example 7 becomes "7".
            String sourceId = String.valueOf(filter.getId());
            Intent intent = new Intent(hostFragment.getContext(), ProOptionsActivity.class);
            intent.putExtra("sourceType", "filter");
            if (sourceId != null) {
                intent.putExtra("sourceId", sourceId);
            }
            DeviceUtilKt.route(hostFragment, intent);
        } else if (state instanceof ResourcePickerViewModel.FilterDownloadState.Downloading) {
            loading.show();
            // The progress value is multiplied by 100 first, so 0.5 is formatted from 50.0.
            String message = fragment.getString(R.string.format_downloading_resource, CommonExtensions.formatPercent(((ResourcePickerViewModel.FilterDownloadState.Downloading) state).progress * 100));
            loading.setMessage(message);
        } else if (state instanceof ResourcePickerViewModel.FilterDownloadState.Done) {
            ((TemplateEditor) fragment._$_findCachedViewById(R.id.vEditor)).setFilter(((ResourcePickerViewModel.FilterDownloadState.Done) state).filter.getId());
            // The editor and the adapter both take the filter from the Done state rather than the
            // field.
            fragment.getFilterAdapter().selectResource(((ResourcePickerViewModel.FilterDownloadState.Done) state).filter);
        }
        return Unit.INSTANCE;
    }

    public FilterStateAction(MainEditorFragment fragment, Filter filter2) {
        // Arity 2 matches the dialog and state passed to invoke.
        super(2);
        this.fragment = fragment;
        this.filter = filter2;
    }
}
