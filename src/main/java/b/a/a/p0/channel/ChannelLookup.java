/*
 * Computes the channel name from the channel block embedded in the installed APK, read with
 * Walle's ChannelReader. It fetches the Context from Koin's root scope and takes the APK path from
 * the application info. It then parses the raw block as a JSON object and splits the "channel"
 * entry from the other entries. Only that entry is returned, or null when a step finds nothing or
 * fails.
 */
package b.a.a.p0.channel;

import timber.log.Timber;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import app.device.DeviceUtilKt;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import org.json.JSONException;
import org.json.JSONObject;

import org.koin.core.scope.Scope;

public final class ChannelLookup extends Lambda implements Function0 {
    public static final ChannelLookup instance = new ChannelLookup();

    @Override
    public Object invoke() {
        Scope scope = DeviceUtilKt.getKoin().getRootScope();
        KClass contextClass = Reflection.getOrCreateKotlinClass(Context.class);
        // Requires Koin to be started with a Context declared in the root scope.
        Context context = (Context) scope.get(contextClass, null, null);
        String apkPath = null;

        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                apkPath = applicationInfo.sourceDir;
            }
        } catch (Throwable e) {
            // Any failure reading the application info leaves apkPath null, which skips the APK
            // read below.
            apkPath = null;
        }

        ChannelInfo channelInfo = null;
        if (!TextUtils.isEmpty(apkPath)) {
            File apkFilePath = new File(apkPath);
            HashMap<String, String> extraInfo = null;
            try {
                // A null raw block leaves extraInfo null, so no ChannelInfo is built and the
                // result is null.
                String comment = ChannelReader.getRaw(apkFilePath);
                if (comment != null) {
                    JSONObject json = new JSONObject(comment);
                    Iterator<?> keys = json.keys();
                    extraInfo = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        // A non-JSON block or any value getString rejects throws JSONException,
                        // which discards the whole map rather than keeping the entries read so
                        // far.
                        extraInfo.put(key, json.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                extraInfo = null;
            }
            if (extraInfo != null) {
                // Example: a block {"channel":"store","x":"1"} gives channel "store" with extras
                // {x=1}; a block without "channel" gives a ChannelInfo whose channel is null.
                String channel = extraInfo.get("channel");
                extraInfo.remove("channel");
                channelInfo = new ChannelInfo(channel, extraInfo);
            }
        }

        String channel = null;
        if (channelInfo != null) {
            channel = channelInfo.getChannel();
        }

        Timber.d("channel is " + channel);
        return channel;
    }

    public ChannelLookup() {
        super(0);
    }
}
