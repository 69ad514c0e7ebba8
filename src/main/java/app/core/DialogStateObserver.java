package app.core;

import androidx.lifecycle.Observer;

import com.daldario.nichi.CancelableJobDialog;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

/**
 * LiveData observer that logs each state, then passes it to the callback together with the dialog
 * it was built with.
 */
public final class DialogStateObserver<T> implements Observer {
    public final Function2 callback;
    public final CancelableJobDialog dialog;

    public DialogStateObserver(Function2 function2, CancelableJobDialog cancelableJobDialog) {
        this.callback = function2;
        this.dialog = cancelableJobDialog;
    }

    @Override
    public void onChanged(Object o) {
        UiState state = (UiState) o;
        Timber.d("onDataChanged: " + state);
        Function2 function2 = this.callback;
        CancelableJobDialog cancelableJobDialog = this.dialog;
        // LiveData may emit null; this throws on null before the callback can see it.
        Intrinsics.checkExpressionValueIsNotNull(state, "it");
        function2.invoke(cancelableJobDialog, state);
    }
}
