/*
 * Lazily supplies half the intrinsic width of a drawable resource, read through the global
 * context. StickerGestureHandler uses this value as the touch radius around a selected element's
 * corner handle.
 */
package app.editor.element2;

import android.graphics.drawable.Drawable;

import app.device.DeviceUtilKt;

import com.daldario.nichi.mainland.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** 缩放按钮宽度的一半 */
public final class AdjusterSizeProvider extends Lambda implements Function0 {
  public static final AdjusterSizeProvider INSTANCE = new AdjusterSizeProvider();

  @Override
  public Object invoke() {
    Drawable drawable =
        DeviceUtilKt.getGlobalContext().getDrawable(R.mipmap.element_controler_edit_text);
    if (drawable == null) {
      throw new NullPointerException();
    }
    // Integer division truncates, so an intrinsic width of 45 px gives 22.
    return (Integer) (drawable.getIntrinsicWidth() / 2);
  }

  public AdjusterSizeProvider() {
    super(0);
  }
}
