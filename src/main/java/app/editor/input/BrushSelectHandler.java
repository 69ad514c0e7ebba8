package app.editor.input;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.core.DialogStateObserver;

import com.daldario.nichi.CancelableJobDialog;
import com.daldario.nichi.editor.text.InputTextFragment;
import com.daldario.nichi.privilege.model.resource.Brush;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Job;

/**
 * Click handler for a brush; starts a check job and ties its state to a cancelable dialog.
 */
public final class BrushSelectHandler extends Lambda implements Function1 {
    public final InputTextFragmentHolder owner;

    @Override
    public Object invoke(Object o) {
        Brush brush = (Brush) o;
        InputTextFragment fragment = owner.this$0;
        InputTextViewModel viewModel = fragment.getVm();
        // A fresh LiveData per click, so states from an earlier click never reach this observer.
        MutableLiveData state = new MutableLiveData<>();
        Job job = k.a.f0.a.S(viewModel, null, 0, new BrushCheckJob(state, null, viewModel, brush), 3, null);
        BrushStateHandler onState = new BrushStateHandler(fragment, brush);
        Context context = fragment.getContext();
        // Without a context no dialog is made and no observer attached, though the job is already
        // running.
        if (context != null) {
            CancelableJobDialog dialog = b.c.a.a.a.b(context, "fragment.context ?: return", context, job);
            // Observing with the fragment as owner stops updates once its view lifecycle ends.
            state.observe(fragment, new DialogStateObserver<>(onState, dialog));
        }
        return Unit.INSTANCE;
    }

    public BrushSelectHandler(InputTextFragmentHolder owner) {
        super(1);
        this.owner = owner;
    }
}
