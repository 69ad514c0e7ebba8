/*
 * Shows short custom toasts from any thread, posting to the main looper when called from
 * elsewhere. It keeps at most one of its toasts on screen by cancelling the previous one before
 * showing the next.
 */
package app.http;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.device.DeviceUtilKt;

import com.daldario.nichi.mainland.R;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class ToastUtil {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ToastUtil INSTANCE = new ToastUtil();

    /**
     * Holds the last toast shown; it is read and replaced only inside show, which showToast always
     * runs on the main thread.
     */
    public static Toast currentToast;

    private ToastUtil() {
    }

    @JvmStatic
    public static final void showToast(@Nullable String text) {
        // Null or empty text shows nothing.
        if (!(text == null || ((CharSequence) text).length() == 0)) {
            // 17 equals Gravity.CENTER, and the duration 0 passed below equals Toast.LENGTH_SHORT.
            Integer gravity = 17;
            Intrinsics.checkNotNullParameter(text, "text");
            if (!Intrinsics.areEqual(Looper.getMainLooper(), Looper.myLooper())) {
                mainHandler.post(new ToastShowTask(text, gravity, 0));
            } else {
                INSTANCE.show(text, gravity, 0);
            }
        }
    }

    public final void show(String text, Integer gravity, int duration) {
        View inflate = LayoutInflater.from(DeviceUtilKt.getGlobalContext()).inflate(R.layout.view_toast, null);
        TextView textView = (TextView) inflate.findViewById(R.id.toast_text);
        Intrinsics.checkNotNullExpressionValue(textView, "txt");
        textView.setText(text);
        Resources resources = DeviceUtilKt.getGlobalContext().getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "globalContext.resources");
        // Caps the text width at three quarters of the screen, e.g. a screen 1080 pixels wide
        // gives 810.
        textView.setMaxWidth((resources.getDisplayMetrics().widthPixels * 3) / 4);

        if (currentToast != null) {
            currentToast.cancel();
        }
        Toast toast = new Toast(DeviceUtilKt.getGlobalContext());
        toast.setView(inflate);
        toast.setDuration(duration);
        int it = (int) DeviceUtilKt.getGlobalContext().getResources().getDimension(R.dimen.toast_y_offset);

        if (gravity != null) {
            // A null gravity keeps the system's default position and ignores the y offset.
            toast.setGravity(gravity, 0, it);
        }
        toast.setMargin(0f, 0.1f);
        toast.show();
        currentToast = toast;
    }
}
