package app.editor.save;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;

import app.core.UiState;
import app.template.jobs.TemplateListFilter;
import app.ui.view.ViewExtensionsKt;

import com.daldario.nichi.editor.save.SaveFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Observer callback for save progress; only the second argument, the state, is read, and states
 * other than Saving and Saved are ignored.
 */
public final class SaveFinishedHandler extends Lambda implements Function2 {
    public final SaveFragment fragment;

    @Override
    public Object invoke(Object o, Object o1) {
        UiState state = (UiState) o1;
        // Singletons are compared by equality, so a new Saving instance would still match.
        if (Intrinsics.areEqual(state, TemplateEditorViewModel.SaveState.Saving.INSTANCE)) {
            TextView view = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vSaveProgressText);
            view.setText(fragment.getString(com.daldario.nichi.mainland.R.string.tips_saving_template));
            ((ContentLoadingProgressBar) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vLoadingProgressBar)).show();
            View[] views = new View[3];
            views[0] = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vFakeDialogTitle);
            views[1] = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vYes);
            views[2] = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vNo);
            // Hides the dialog title and both buttons so the user cannot answer while the save
            // runs.
            ViewExtensionsKt.setInvisible(views);
        } else if (Intrinsics.areEqual(state, TemplateEditorViewModel.SaveState.Saved.INSTANCE)) {
            TextView view = (AppCompatTextView) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vSaveProgressText);
            view.setText(fragment.getString(com.daldario.nichi.mainland.R.string.tips_save_template_success));
            ((ContentLoadingProgressBar) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vLoadingProgressBar)).hide();
            // Forces the template list source to MINE before closing, so the list shows the user's
            // own templates next.
            fragment.getIndexModel().setSource(TemplateListFilter.TemplateSource.MINE);
            Activity activity = fragment.getActivity();
            // The fragment may already be detached, in which case there is no activity to finish.
            if (activity != null) {
                activity.finish();
            }
        }
        return Unit.INSTANCE;
    }

    public SaveFinishedHandler(SaveFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}
