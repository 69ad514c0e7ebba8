// Stand-in for ByteDance AppLog's InitConfig (com.bytedance.applog), which is not served here:
// written from the app's calls (App.kt), not from the vendor's code. A plain holder of the values
// it is given.
package com.bytedance.applog;

public class InitConfig {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) { this.uriConfig = uriConfig; }

    public void setEnablePlay(boolean enablePlay) { this.enablePlay = enablePlay; }
}
