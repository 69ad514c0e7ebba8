/*
 * Handles a tap on a brush. It launches checkBrush in the text-input view model's coroutine scope,
 * and that check reports into a fresh LiveData. That LiveData is wired to a BrushStateHandler
 * through a StatefulJobObserver, together with a dialog that can cancel the job. The observer is
 * bound to the fragment's lifecycle.
 */
package app.editor.input;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.core.StatefulJobObserver;

import com.daldario.nichi.CancelableJobDialog;
import com.daldario.nichi.editor.text.InputTextFragment;
import com.daldario.nichi.privilege.model.resource.Brush;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlin.coroutines.EmptyCoroutineContext;

public final class BrushSelectHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    public final InputTextFragment owner;

    @Override
    public Unit invoke(Object o) {
        Brush brush = (Brush) o;
        InputTextFragment fragment = owner;
        InputTextViewModel viewModel = fragment.getVm();
        // A new LiveData per tap, so states from an earlier brush check never reach this tap's
        // handler.
        MutableLiveData state = new MutableLiveData<>();
        // The job starts at once, before the observer is attached. LiveData keeps its latest
        // value, so a state set in between is still delivered once observing begins.
        Job job = BuildersKt.launch(viewModel, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> BrushCheckCoroutineKt.checkBrush(viewModel, state, brush, continuation));
        BrushStateHandler onState = new BrushStateHandler(fragment, brush);
        Context context = fragment.getContext();
        // When the fragment has no context, no dialog or observer is set up, and the launched job
        // runs with nobody watching its states.
        if (context != null) {
            CancelableJobDialog dialog = new CancelableJobDialog(context, job);
            state.observe(fragment, new StatefulJobObserver<>(onState, dialog));
        }
        return Unit.INSTANCE;
    }

    public BrushSelectHandler(InputTextFragment owner) {
        // Arity 1 matches Function1.
        super(1);
        this.owner = owner;
    }
}
