/*
 * Drives the save screen's inline dialog from EditorState values, which the saveBitmap job
 * reports. Pending shows the saving text and the loading bar and hides the title and both answer
 * buttons. Confirmed shows the success text, hides the bar and brings the title and buttons back.
 * The state is the second argument, and any other state leaves the views unchanged.
 */
package app.editor.save;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import app.core.UiState;
import app.ui.view.ViewExtensionsKt;

import com.daldario.nichi.editor.save.SaveFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveDialogHandler extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final SaveFragment fragment;

    @Override
    public Unit invoke(Object o, Object o1) {
        UiState state = (UiState) o1;
        // Compared with areEqual against the singleton, so only the Pending instance matches.
        if (Intrinsics.areEqual(state, TemplateEditorViewModel.EditorState.Pending.INSTANCE)) {
            TextView view = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vSaveProgressText);
            view.setText(fragment.getString(com.daldario.nichi.mainland.R.string.tips_saving_template));
            ((ContentLoadingProgressBar) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vLoadingProgressBar)).show();
            // The title and both buttons are switched together, so they are always in the same
            // visibility state.
            View[] views = new View[3];
            views[0] = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vFakeDialogTitle);
            views[1] = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vYes);
            views[2] = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vNo);
            ViewExtensionsKt.setInvisible(views);
        } else if (Intrinsics.areEqual(state, TemplateEditorViewModel.EditorState.Confirmed.INSTANCE)) {
            TextView view = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vSaveProgressText);
            view.setText(fragment.getString(com.daldario.nichi.mainland.R.string.tips_save_template_success));
            ((ContentLoadingProgressBar) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vLoadingProgressBar)).hide();
            View[] views = new View[3];
            views[0] = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vFakeDialogTitle);
            views[1] = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vYes);
            views[2] = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vNo);
            // Brings back the title and buttons that Pending hid.
            ViewExtensionsKt.setVisible(views);
        }
        return Unit.INSTANCE;
    }

    public SaveDialogHandler(SaveFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}
