package app.redeem;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.core.ProgressDialog;
import app.core.Result;
import app.core.StateObserver;
import app.core.UiState;
import app.http.ErrorMessagesKt;
import app.http.ToastUtil;
import app.ui.view.ViewExtensionsKt;

import com.daldario.nichi.CancelableJobDialog;
import com.daldario.nichi.mainland.R;

import h.a.f1;

import j.m.t;

import m.q.b.p_2;

import retrofit2.HttpException;

public final class RedemptionClickListener implements View.OnClickListener {
    public final ProOptionsActivity2 activity;
    public final View dialogView;
    public final j.b.c.c dialog;

    @Override
    public final void onClick(View v) {
        View view = dialogView;
        AppCompatEditText code = (AppCompatEditText) view.findViewById(R.id.vRedemptionCode);
        String codeText = String.valueOf(code.getText());
        if (!m.w.h_2.h(codeText) && codeText.length() != 0) {
            RedeemViewModel redemptionVm = (RedeemViewModel) activity.redemptionVm.getValue();
            t state = new t<>();
            RedeemMembershipCoroutine holder = new RedeemMembershipCoroutine(state, null, redemptionVm, codeText);
            f1 job = k.a.f0.a.S(redemptionVm, null, 0, holder, 3, null);
            // Reacts to each redemption state reported by the running job
            final class RedemptionStateHandler extends m.q.c.j_2 implements p_2 {
                @Override
                public Object i(Object loadingArg, Object statusArg) {
                    ProgressDialog loading = (ProgressDialog) loadingArg;
                    UiState status = (UiState) statusArg;
                    if (m.q.c.i.a(status, Result.Loading.INSTANCE)) {
                        View view = RedemptionClickListener.this.dialogView;
                        AppCompatEditText code = (AppCompatEditText) view.findViewById(R.id.vRedemptionCode);
                        ViewExtensionsKt.hideSoftKeyboard(code);
                        loading.show();
                    } else if (m.q.c.i.a(status, Result.Success.INSTANCE)) {
                        View view = RedemptionClickListener.this.dialogView;
                        AppCompatEditText code = (AppCompatEditText) view.findViewById(R.id.vRedemptionCode);
                        ViewExtensionsKt.hideSoftKeyboard(code);
                        RedemptionClickListener.this.dialog.dismiss();
                    } else if (status instanceof Result.Failure) {
                        Throwable error = ((Result.Failure) status).error;
                        HttpException httpException = (HttpException) (!(error instanceof HttpException) ? null : error);
                        if (httpException != null) {
                            ToastUtil.showToast(ErrorMessagesKt.getErrorMessage(httpException));
                        }
                    }
                    return m.l_2.a;
                }

                public RedemptionStateHandler() {
                    super(2);
                }
            }
            RedemptionStateHandler onState = new RedemptionStateHandler();
            CancelableJobDialog progressDialog = new CancelableJobDialog(activity, job);
            state.f(activity, new StateObserver<>(onState, progressDialog));
            return;
        }
        ToastUtil.showToast(activity.getString(R.string.error_empty_redemption));
    }

    public RedemptionClickListener(ProOptionsActivity2 proOptionsActivity2, View view, j.b.c.c dialog) {
        this.activity = proOptionsActivity2;
        this.dialogView = view;
        this.dialog = dialog;
    }
}
