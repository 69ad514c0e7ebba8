/*
 * Handles the confirm click on the redemption dialog. A non-blank code starts a redemption job on
 * the view model's scope, with a fresh state LiveData that the job reports into. The activity
 * observes that state through a StatefulJobObserver, which pairs each state with a cancellable
 * progress dialog and passes both to a local handler. A blank code shows an error toast instead,
 * and nothing is launched.
 */
package app.redeem;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.core.ProgressDialog;
import app.core.Result;
import app.core.StatefulJobObserver;
import app.core.UiState;
import app.http.ErrorMessagesKt;
import app.http.ToastUtil;
import app.ui.view.ViewExtensionsKt;

import com.daldario.nichi.CancelableJobDialog;
import com.daldario.nichi.mainland.R;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import retrofit2.HttpException;

public final class RedemptionClickListener implements View.OnClickListener {
    public final ProOptionsActivity2 activity;
    public final View dialogView;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View v) {
        View view = dialogView;
        AppCompatEditText code = (AppCompatEditText) view.findViewById(R.id.vRedemptionCode);
        String codeText = String.valueOf(code.getText());
        // Blank covers both empty and whitespace-only text: three spaces fail here and reach the
        // toast at the end. A valid code is passed on untrimmed.
        if (!StringsKt.isBlank(codeText) && codeText.length() != 0) {
            // The view model comes from the activity's lazy holder, so it is shared with the
            // activity rather than created per click.
            RedeemViewModel redemptionVm = (RedeemViewModel) activity.redemptionVm.getValue();
            // A new state holder per click keeps one redemption's states apart from an earlier
            // one's.
            MutableLiveData state = new MutableLiveData<>();
            RedeemMembershipCoroutine holder = new RedeemMembershipCoroutine(state, redemptionVm, codeText);
            // Launching on the view model ties the job to its scope; the job handle goes to the
            // progress dialog below.
            Job job = BuildersKt.launch(redemptionVm, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, holder);
            // Reacts to each redemption state reported by the running job
            final class RedemptionStateHandler extends Lambda implements Function2 {
                @Override
                public Object invoke(Object loadingArg, Object statusArg) {
                    ProgressDialog loading = (ProgressDialog) loadingArg;
                    UiState status = (UiState) statusArg;
                    if (Intrinsics.areEqual(status, Result.Idle.INSTANCE)) {
                        View view = RedemptionClickListener.this.dialogView;
                        AppCompatEditText code = (AppCompatEditText) view.findViewById(R.id.vRedemptionCode);
                        ViewExtensionsKt.hideSoftKeyboard(code);
                        loading.show();
                    } else if (Intrinsics.areEqual(status, Result.Done.INSTANCE)) {
                        View view = RedemptionClickListener.this.dialogView;
                        AppCompatEditText code = (AppCompatEditText) view.findViewById(R.id.vRedemptionCode);
                        ViewExtensionsKt.hideSoftKeyboard(code);
                        RedemptionClickListener.this.dialog.dismiss();
                    } else if (status instanceof Result.Failure) {
                        Throwable error = ((Result.Failure) status).throwable;
                        // A failure that is not an HTTP error becomes null here and is dropped
                        // without a message.
                        HttpException httpException = (HttpException) (!(error instanceof HttpException) ? null : error);
                        if (httpException != null) {
                            ToastUtil.showToast(ErrorMessagesKt.getErrorMessage(httpException));
                        }
                    }
                    return Unit.INSTANCE;
                }

                public RedemptionStateHandler() {
                    super(2);
                }
            }
            RedemptionStateHandler onState = new RedemptionStateHandler();
            CancelableJobDialog progressDialog = new CancelableJobDialog(activity, job);
            // Observing with the activity as lifecycle owner stops delivery once the activity is
            // destroyed.
            state.observe(activity, new StatefulJobObserver<>(onState, progressDialog));
            return;
        }
        ToastUtil.showToast(activity.getString(R.string.error_empty_redemption));
    }

    public RedemptionClickListener(ProOptionsActivity2 proOptionsActivity2, View view, AlertDialog dialog) {
        this.activity = proOptionsActivity2;
        this.dialogView = view;
        this.dialog = dialog;
    }
}
