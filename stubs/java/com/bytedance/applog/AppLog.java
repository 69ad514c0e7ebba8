// Stand-in for ByteDance AppLog (com.bytedance.applog), which is not served here: written from the
// app's calls (App.kt, AppLogReporter), not from the vendor's code. It only keeps what it is given
// in static fields and sends nothing anywhere.
package com.bytedance.applog;

import android.content.Context;

public final class AppLog {
    public static volatile boolean enableLog;
    public static volatile Context context;
    public static volatile InitConfig initConfig;
    public static volatile String userUniqueID;

    private AppLog() {}

    public static void setEnableLog(boolean enable) { enableLog = enable; }

    public static void init(Context ctx, InitConfig config) {
        context = ctx;
        initConfig = config;
    }

    public static void setUserUniqueID(String id) { userUniqueID = id; }
}
