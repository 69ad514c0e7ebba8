/*
 * Account-cancellation confirmation reached from the cross-border storage notice, built on
 * ConsentDialog's two-button layout. Its agree slot is the back button, which closes this dialog,
 * reports a non-cancel choice and reopens CrossBorderDialog with the same activity and completion
 * callback. Its disagree slot, labelled with the cancel text, closes the dialog, reports a cancel
 * choice and launches the logoff work on the activity's lifecycle scope. The message highlights
 * the account-cancel phrase with a toast-coloured background and white text.
 */
package app.account.dialog;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import androidx.activity.ComponentActivity;

import com.daldario.nichi.mainland.R;

import app.analytics.ClickEventReporter;
import app.device.DeviceUtilKt;
import app.engine.start.UserRepository;
import app.ui.view.ViewExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Ref;

public final class CancelAccountDialog extends ConsentDialog {
    /**
     * The activity and callback are passed on unchanged to whichever dialog or coroutine a button
     * starts.
     */
    public final ComponentActivity activity;
    public final Function0<Unit> onComplete;
    @NotNull
    public final String backText;
    @NotNull
    public final String cancelText;
    @NotNull
    public final Function0<Unit> backAction;
    @NotNull
    public final Function0<Unit> cancelAction;

    public CancelAccountDialog(@NotNull ComponentActivity activity, @NotNull Function0<Unit> onComplete) {
        super(activity);
        this.activity = activity;
        this.onComplete = onComplete;
        backText = ViewExtensionsKt.getStringById(R.string.button_back);
        cancelText = "注销";
        // Agree-slot action: the notice dialog is re-created with the same callback, so agreeing
        // there still reaches onComplete.
        final class BackAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                CancelAccountDialog.this.cancel();
                ClickEventReporter.INSTANCE.reportAccountCancel(false);
                CancelAccountDialog dialog = CancelAccountDialog.this;
                new CrossBorderDialog(dialog.activity, dialog.onComplete).show();
                return Unit.INSTANCE;
            }

            public BackAction() {
                super(0);
            }
        }
        backAction = new BackAction();
        final class CancelAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                CancelAccountDialog.this.cancel();
                ClickEventReporter.INSTANCE.reportAccountCancel(true);
                // The repository is resolved from Koin before the coroutine starts and held in a
                // Ref so the lambda can capture it.
                Ref.ObjectRef<UserRepository> userRepository = new Ref.ObjectRef<>();
                userRepository.element = (UserRepository) DeviceUtilKt.getKoin().get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null);
                // Tied to the activity's lifecycle scope, so the logoff coroutine is cancelled if
                // the activity is destroyed first.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(CancelAccountDialog.this.activity),
                        EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) ->
                                new CrossBorderLogoffLambda(CancelAccountDialog.this, userRepository.element).invoke(continuation));
                return Unit.INSTANCE;
            }

            public CancelAction() {
                super(0);
            }
        }
        cancelAction = new CancelAction();
    }

    @Override
    @NotNull
    public String getAgreeText() {
        return backText;
    }

    @Override
    @NotNull
    public CharSequence getContent() {
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder("注销后，您账户中的素材、模板、会员权益将全部丢失，不可恢复，您确认要 注销此账户 并注册新账户吗？");
        // Highlight the five-character account-cancel phrase inside the message
        int startIndex = StringsKt.indexOf("注销后，您账户中的素材、模板、会员权益将全部丢失，不可恢复，您确认要 注销此账户 并注册新账户吗？",
                "注销此账户", 0, false);
        // The phrase is found at offset 35, after the lead-in and the space, so endIndex is 40 and
        // the spans cover exactly its five characters; the earlier 注销 at offset 0 does not match
        // because its third character differs.
        int endIndex = startIndex + 5;
        contentBuilder.setSpan(new BackgroundColorSpan(DeviceUtilKt.getGlobalContext()
                .getColor(R.color.toastBackground)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return contentBuilder;
    }

    @Override
    @NotNull
    public String getDisagreeText() {
        return cancelText;
    }

    @Override
    @NotNull
    public Function0<Unit> getAgreeAction() {
        return backAction;
    }

    @Override
    @NotNull
    public Function0<Unit> getDisagreeAction() {
        return cancelAction;
    }
}
