/*
 * Handles the template initialisation states. The loading state shows the dialog with a
 * loading-template message. The done state takes any pending template id from the global editor
 * view model, clears it and selects it. It then hands the initialised template to the editor view.
 */
package app.editor.actions;

import app.core.ProgressDialog;
import app.core.UiState;
import app.editor.EditorFragment;

import com.daldario.nichi.editor.main.MainEditorFragment;
import com.daldario.nichi.editor.view.TemplateEditor;
import com.daldario.nichi.mainland.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Applies the template loading state to the loading dialog and the editor.
 */
public final class TemplateStateAction extends Lambda<Unit> implements Function2<ProgressDialog, UiState, Unit> {

    public final MainEditorFragment fragment;

    @Override
    public Unit invoke(ProgressDialog loading, UiState state) {
        // Loading is one shared instance and is compared by equality, while InitializeDone carries
        // the template and is matched by type.
        if (Intrinsics.areEqual(state, ResourcePickerViewModel.TemplateInitState.Loading.instance)) {
            loading.show();
            loading.setProgress(R.string.loading_template);
        } else if (state instanceof ResourcePickerViewModel.TemplateInitState.InitializeDone) {
            EditorFragment baseFragment = fragment;
            String templateId = baseFragment.getGlobalEditorViewModel().pendingTemplateId;
            // Clearing the id before use means it is applied at most once; a later InitializeDone
            // finds null and changes no selection.
            fragment.getGlobalEditorViewModel().pendingTemplateId = null;
            if (templateId != null) {
                // Runs only when an id was pending; with none, the current selection is left as
                // is.
                fragment.getTouchAndSelectionViewModel().setSelectedId(templateId);
                String currentTemplateId = fragment.getGlobalEditorViewModel().pendingTemplateId;
            }
            ((TemplateEditor) fragment._$_findCachedViewById(R.id.vEditor)).setTemplate(((ResourcePickerViewModel.TemplateInitState.InitializeDone) state).template);
        }
        return Unit.INSTANCE;
    }

    public TemplateStateAction(MainEditorFragment fragment) {
        // Arity 2 matches the dialog and state passed to invoke.
        super(2);
        this.fragment = fragment;
    }
}
