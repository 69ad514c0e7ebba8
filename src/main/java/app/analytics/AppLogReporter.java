/*
 * Forwards Callback events to the AppLog SDK. onMessage sets the AppLog user unique ID to the
 * given uid, onReady reports a purchase through GameReportHelper, and onClose logs a debug line
 * and reports an email registration.
 */
package app.analytics;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;

import app.analytics.callback.Callback;

import timber.log.Timber;

import org.jetbrains.annotations.NotNull;
import timber.log.Timber;

/**
 * 上报服务提供商是字节跳动AppLog.
 */
public final class AppLogReporter implements Callback {
    public static final AppLogReporter INSTANCE = new AppLogReporter();

    @Override
    public void onMessage(@NotNull String uid) {
        AppLog.setUserUniqueID(uid);
    }

    @Override
    public void onReady() {
        // The arguments are fixed, including success true, so each call reports an identical
        // purchase.
        GameReportHelper.onEventPurchase("", "", "", 1, "", "", true, 1);
    }

    @Override
    public void onClose() {
        Timber.d("mainland logRegister");
        GameReportHelper.onEventRegister("email", true);
    }
}
