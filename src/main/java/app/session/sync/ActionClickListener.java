/*
 * Turns taps on the settings screen into actions, choosing the action from an integer code fixed
 * when the listener is built. SettingsFragment.onViewCreated builds one listener per clickable
 * view with codes 0 to 5 and passes itself as the target. Every branch casts the target to
 * SettingsFragment. The branches navigate up, route a /shop intent, open the privacy page in
 * WebActivity, or open the store page for the app's package.
 */
package app.session.sync;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.device.DeviceUtilKt;

import com.daldario.nichi.mainland.R;
import com.daldario.nichi.web.WebActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; any value outside 0 to 5 reaches the default branch and throws
     * NullPointerException on the tap.
     */
    public final int $ACTION;
    /**
     * Held as Object but cast to SettingsFragment in every branch, so any other type fails with
     * ClassCastException only when the view is clicked.
     */
    public final Object target;

    public ActionClickListener(int i, Object obj) {
        this.$ACTION = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$ACTION) {
            case 0:
                ((SettingsFragment) this.target).navigateUp();
                return;
            // Codes 1 to 3 act the same: email, expiry and upgrade taps all open
            // the Pro options (the /shop route) with sourceType "setting".
            case 1:
                Fragment fragment = (SettingsFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "fragment");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("/shop"));
                intent.putExtra("sourceType", "setting");
                DeviceUtilKt.route(fragment, intent);
                return;
            case 2:
                Fragment fragment2 = (SettingsFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment2, "fragment");
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("/shop"));
                intent2.putExtra("sourceType", "setting");
                DeviceUtilKt.route(fragment2, intent2);
                return;
            case 3:
                Fragment fragment3 = (SettingsFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment3, "fragment");
                Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("/shop"));
                intent3.putExtra("sourceType", "setting");
                DeviceUtilKt.route(fragment3, intent3);
                return;
            case 4:
                WebActivity.Companion companion = WebActivity.Companion;
                Context context = ((SettingsFragment) this.target).getContext();
                // getContext() is null while the fragment is detached; that case falls through to
                // throwNpe below instead of opening the page.
                if (context != null) {
                    Intrinsics.checkNotNullExpressionValue(context, "context!!");
                    String privacyUrl = ((SettingsFragment) this.target).getString(R.string.privacy_url);
                    Intrinsics.checkNotNullExpressionValue(privacyUrl, "getString(R.string.privacy_url)");
                    companion.openWeb(context, privacyUrl);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            case 5:
                try {
                    Intent intent4 = new Intent("android.intent.action.VIEW");
                    StringBuilder sb = new StringBuilder();
                    sb.append("market://details?id=");
                    Context context2 = ((SettingsFragment) this.target).getContext();
                    if (context2 != null) {
                        Intrinsics.checkNotNullExpressionValue(context2, "context!!");
                        sb.append(context2.getPackageName());
                        intent4.setData(Uri.parse(sb.toString()));
                        DeviceUtilKt.route((SettingsFragment) this.target, intent4);
                        return;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                } catch (ActivityNotFoundException unused) {
                    return;
                }
            default:
                // throw null raises NullPointerException, so an unknown code crashes on click
                // rather than being ignored.
                throw null;
        }
    }
}
