/*
 * Reacts to states from a font download. On DownloadState.Idle it hides the keyboard and routes
 * the fragment to the shop with the font as the source. On Downloading it shows the progress
 * dialog passed as the first argument, with a percentage message. Other states change nothing, and
 * the dialog is left as it is.
 */
package app.editor.input;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.AppCompatEditText;

import app.device.DeviceUtilKt;
import app.core.ProgressDialog;
import app.core.UiState;
import app.ui.view.ViewExtensionsKt;

import com.daldario.nichi.editor.text.InputTextFragment;
import com.daldario.nichi.privilege.model.resource.Font;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

public final class FontStateHandler extends Lambda implements Function2 {
    public final InputTextFragment fragment;
    public final Font font;

    @Override
    public Object invoke(Object o, Object o1) {
        // The dialog that shows download progress; it is only touched in the Downloading branch.
        ProgressDialog loading = (ProgressDialog) o;
        UiState state = (UiState) o1;
        if (Intrinsics.areEqual(state, InputTextViewModel.DownloadState.Idle.INSTANCE)) {
            InputTextFragment fragment = this.fragment;
            // The font id as text, sent as the sourceId extra so the shop knows which font led
            // there.
            String sourceId = String.valueOf(font.getId());
            AppCompatEditText text = (AppCompatEditText) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vTextInput);
            // The keyboard is closed before navigating to the shop.
            ViewExtensionsKt.hideSoftKeyboard(text);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("/shop"));
            intent.putExtra("sourceType", "font");
            if (sourceId != null) {
                intent.putExtra("sourceId", sourceId);
            }
            DeviceUtilKt.route(fragment, intent);
        } else if (state instanceof InputTextViewModel.DownloadState.Downloading) {
            // show runs on each Downloading state, before the message is updated.
            loading.show();
            // Progress is scaled to percent and then rounded; e.g. 0.456 gives 45.6, which rounds
            // to 46 and fills the format string.
            String message = this.fragment.getString(com.daldario.nichi.mainland.R.string.format_downloading_resource,
                    MathKt.roundToInt(((InputTextViewModel.DownloadState.Downloading) state).getProgress() * 100));
            loading.setMessage(message);
        }
        return Unit.INSTANCE;
    }

    public FontStateHandler(InputTextFragment fragment, Font font) {
        super(2);
        this.fragment = fragment;
        this.font = font;
    }
}
