/*
 * Reacts to states from a brush check. When the state equals DownloadState.Idle, it hides the
 * keyboard of the text input and routes the fragment to the shop with the brush as the source. Any
 * other state is ignored. The state is the second argument; the first is not read.
 */
package app.editor.input;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.AppCompatEditText;

import app.device.DeviceUtilKt;
import app.core.UiState;
import app.ui.view.ViewExtensionsKt;

import com.daldario.nichi.editor.text.InputTextFragment;
import com.daldario.nichi.privilege.model.resource.Brush;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BrushStateHandler extends Lambda implements Function2 {
    public final InputTextFragment fragment;
    public final Brush brush;

    @Override
    public Object invoke(Object o, Object o1) {
        UiState state = (UiState) o1;
        if (Intrinsics.areEqual(state, InputTextViewModel.DownloadState.Idle.INSTANCE)) {
            InputTextFragment fragment = this.fragment;
            // The brush id as text, e.g. 42 becomes "42", sent as the sourceId extra.
            String sourceId = String.valueOf(brush.getId());
            AppCompatEditText text = (AppCompatEditText) fragment._$_findCachedViewById(com.daldario.nichi.mainland.R.id.vTextInput);
            // The keyboard is closed before leaving, so it does not stay open over the next
            // screen.
            ViewExtensionsKt.hideSoftKeyboard(text);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("/shop"));
            // The extras tell the shop which resource led there: the type brush plus its id.
            intent.putExtra("sourceType", "brush");
            if (sourceId != null) {
                intent.putExtra("sourceId", sourceId);
            }
            DeviceUtilKt.route(fragment, intent);
        }
        return Unit.INSTANCE;
    }

    public BrushStateHandler(InputTextFragment fragment, Brush brush) {
        // Arity 2 matches Function2.
        super(2);
        this.fragment = fragment;
        this.brush = brush;
    }
}
