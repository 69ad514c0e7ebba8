/*
 * Cross-border data notice: it explains that the account's data is kept on a server in Hong Kong
 * and offers cancelling the account for a mainland one instead. The text is fixed, and the button
 * labels are the base agree and disagree strings. Both buttons route to CrossBorderAction, which
 * uses the activity, callback and agreement store held here.
 */
package app.account.dialog;

import androidx.activity.ComponentActivity;

import app.analytics.ClickEventReporter;
import app.crossborder.storage.AgreementStore;
import app.device.DeviceUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class CrossBorderDialog extends ConsentDialog {
    public final ComponentActivity activity;
    public final Function0<Unit> onComplete;
    public final AgreementStore consentStore;
    @NotNull
    public final Function0<Unit> agreeAction;
    @NotNull
    public final Function0<Unit> disagreeAction;

    public CrossBorderDialog(@NotNull ComponentActivity activity, @NotNull Function0<Unit> onComplete) {
        super(activity);
        this.activity = activity;
        this.onComplete = onComplete;
        // Resolved from Koin once at construction; the agree action writes the consent through it.
        consentStore = (AgreementStore) DeviceUtilKt.getKoin().get(Reflection.getOrCreateKotlinClass(AgreementStore.class), null, null);
        agreeAction = new CrossBorderAction(0, this);
        disagreeAction = new CrossBorderAction(1, this);
    }

    @Override
    @NotNull
    public Function0<Unit> getAgreeAction() {
        return agreeAction;
    }

    @Override
    @NotNull
    public Function0<Unit> getDisagreeAction() {
        return disagreeAction;
    }

    @Override
    public void show() {
        super.show();
        // Logged on every show, including reopenings from the cancel dialog.
        ClickEventReporter.INSTANCE.logEvent("弹出数据跨境提醒");
    }

    @Override
    public CharSequence getContent() {
        return "为了保障用户体验，您此账户下的数据将被存储在位于中国香港的服务器，我们会严格遵守相关法律法规要求，保护您的数据安全；\n\n如您不同意我们的存储方案，可以选择注销此账户并注册新账户，您新账户下的数据将被存储在中华人民共和国境内。";
    }
}
