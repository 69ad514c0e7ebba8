/*
 * LiveData observer that logs every UiState it receives at debug level. It passes the state, with
 * the CancelableJobDialog fixed at construction, to the callback, and StatefulJob registers one
 * per observe call.
 */
package app.core;

import androidx.lifecycle.Observer;

import com.daldario.nichi.CancelableJobDialog;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;


public final class StatefulJobObserver<T> implements Observer {
    public final Function2 callback;
    public final CancelableJobDialog dialog;

    public StatefulJobObserver(Function2 function2, CancelableJobDialog cancelableJobDialog) {
        this.callback = function2;
        this.dialog = cancelableJobDialog;
    }

    @Override
    public void onChanged(Object o) {
        UiState state = (UiState) o;
        Timber.d("onDataChanged: " + state);
        Function2 function2 = this.callback;
        CancelableJobDialog cancelableJobDialog = this.dialog;
        // A null emission throws here, so the callback is only called with a non-null state.
        Intrinsics.checkExpressionValueIsNotNull(state, "it");
        function2.invoke(cancelableJobDialog, state);
    }
}
