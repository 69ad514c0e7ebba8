/*
 * Callback that takes an integer result and finishes the fragment's host activity only when the
 * value is 0; any other value leaves the activity running.
 */
package app.editor.actions;

import android.app.Activity;

import com.daldario.nichi.editor.main.MainEditorFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Finishes the host activity when the given value is zero.
 */
public final class ActivityFinisherAction extends Lambda<Unit> implements Function1<Integer, Unit> {

    public final MainEditorFragment fragment;

    public ActivityFinisherAction(MainEditorFragment editorFragment) {
        // Arity 1 matches the single Integer parameter of invoke.
        super(1);
        this.fragment = editorFragment;
    }

    @Override
    public Unit invoke(Integer value) {
        if (((Number) value).intValue() == 0) {
            Activity activity = fragment.getActivity();
            // getActivity returns null once the fragment is detached, and then nothing is
            // finished.
            if (activity != null) {
                activity.finish();
            }
        }
        return Unit.INSTANCE;
    }
}
