/*
 * Single-button notice shown after an account has been cancelled. It hides the disagree button and
 * shows a fixed message pointing the user to support for moving or refunding membership benefits.
 * Its one button, labelled with the OK string, closes the dialog, logs out of the account
 * repository for the domain from DomainConfig and routes the activity to the logout path.
 */
package app.account.dialog;

import androidx.activity.ComponentActivity;

import com.daldario.nichi.mainland.R;

import app.config.DomainConfig;
import app.device.DeviceUtilKt;
import app.interceptor.Router;
import app.ui.view.ViewExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class LogoutSuccessDialog extends ConsentDialog {
    public final ComponentActivity activity;
    @NotNull
    public final CharSequence message;
    @NotNull
    public final String okText;
    @NotNull
    public final Function0<Unit> okAction;

    public LogoutSuccessDialog(@NotNull ComponentActivity activity) {
        super(activity);
        this.activity = activity;
        message = "注销成功。\n\n您可以联系 support@mail.example 处理会员权益的转移或退款，您的邮箱可以用于绑定新账户。";
        okText = ViewExtensionsKt.getStringById(R.string.button_ok);
        final class ConfirmAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                LogoutSuccessDialog.this.cancel();
                // DomainConfig is looked up from Koin on each press rather than stored, and its
                // bjDomainName is the domain passed to logout.
                DomainConfig config = (DomainConfig) DeviceUtilKt.getKoin().get(Reflection.getOrCreateKotlinClass(DomainConfig.class), null, null);
                DeviceUtilKt.getAccountRepository().logout(config.bjDomainName);
                Router.routeFromActivity(LogoutSuccessDialog.this.activity, "/logout");
                return Unit.INSTANCE;
            }

            public ConfirmAction() {
                super(0);
            }
        }
        okAction = new ConfirmAction();
    }

    @Override
    @NotNull
    public String getAgreeText() {
        return okText;
    }

    @Override
    @NotNull
    public CharSequence getContent() {
        return message;
    }

    @Override
    @NotNull
    public Function0<Unit> getAgreeAction() {
        return okAction;
    }

    @Override
    public boolean isDisagreeShown() {
        return false;
    }
}
