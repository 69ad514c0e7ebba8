/*
 * Draws the decoration for the editor's current selection onto a canvas: a dashed rectangle turned
 * with the element, plus icons at two of its corners. A caller-supplied getter provides the
 * selected element on every draw, so the overlay keeps no selection state of its own. The paint
 * and icons are built once in the constructor from a lazily fetched global context, and the alpha
 * field fades all of them together.
 */
package app.editor.element2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.RectF;
import android.view.View;

import app.device.DeviceUtilKt;
import app.editor.element.ElementView;
import app.editor.element.PhotoElementView;
import app.editor.element.TextElementView;

import com.daldario.nichi.mainland.R;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public final class SelectionOverlay {

  // Metadata of the lazily resolved "context" property.
  public static final KProperty[] DELEGATED_PROPERTIES;

  /**
   * Dash and gap lengths in pixels for the DashPathEffect, so the outline alternates 15 drawn
   * pixels with 15 blank ones.
   */
  private static final float DASH_WIDTH = 15f;

  private static final float GAP_WIDTH = 15f;

  @NotNull
  public final Function0<ElementView> selectionGetter;

  /**
   * This resolves on the first getContext call, which the constructor makes while it builds the
   * paint and icons.
   */
  public final Lazy context$delegate = kotlin.LazyKt.lazy(ContextInitializer.INSTANCE);

  public final Paint dashPaint;

  public final Drawable filterIcon;

  public final Drawable textIcon;

  public final Drawable scaleIcon;

  public float scale;
  /** Opacity of the outline and icons, 0 to 1; the selection flash animates it. */
  public float alpha = 1f;

  static {
    PropertyReference1Impl contextProperty = new PropertyReference1Impl(
        Reflection.getOrCreateKotlinClass(SelectionOverlay.class), "context",
        "getContext()Landroid/content/Context;");
    DELEGATED_PROPERTIES = new KProperty[]{Reflection.property1(contextProperty)};
  }

  public SelectionOverlay(@NotNull Function0<? extends ElementView> selectionGetter) {
    this.selectionGetter = (Function0<ElementView>) selectionGetter;
    Paint paint = new Paint();
    paint.setColor(getContext().getColor(R.color.editSelectionLineColor));
    paint.setStyle(Paint.Style.STROKE);
    paint.setAntiAlias(true);
    // Two dp are converted to pixels using the context, so the line keeps the same physical
    // thickness across screen densities.
    paint.setStrokeWidth(DeviceUtilKt.dp(getContext(), 2));
    // A phase of 0 starts the pattern with a dash at the start of the path.
    paint.setPathEffect(new DashPathEffect(new float[]{DASH_WIDTH, GAP_WIDTH}, 0f));
    this.dashPaint = paint;
    Drawable icon = getContext().getDrawable(R.mipmap.element_controler_edit_filter);
    // A missing drawable throws a NullPointerException here, so construction fails instead of
    // storing a null icon.
    if (icon == null) {
      Intrinsics.throwNpe();
      throw null;
    }

    this.filterIcon = icon;
    icon = getContext().getDrawable(R.mipmap.element_controler_edit_text);
    if (icon == null) {
      Intrinsics.throwNpe();
      throw null;
    }

    this.textIcon = icon;
    icon = getContext().getDrawable(R.mipmap.element_controler_edit_scale);
    if (icon == null) {
      Intrinsics.throwNpe();
      throw null;
    }

    this.scaleIcon = icon;
    this.scale = 1f;
  }

  public final Context getContext() {
    return (Context) context$delegate.getValue();
  }

  /**
   * Draws the selected element's dashed outline, turned with the element, with the scaling icon
   * at its bottom-right corner and the filter (photo) or text (text) icon at its top-left one.
   */
  public final void onDraw(@NotNull Canvas canvas) {
    ElementView selected = selectionGetter.invoke();
    // With no selection, nothing is drawn.
    if (selected == null) {
      return;
    }
    View view = selected.getView();
    RectF rect = DeviceUtilKt.scalingRect(view);
    // Alpha is clamped to the range 0 to 1 and then scaled to 0 to 255. For example, 0.5 gives
    // round(127.5) = 128, and 1.4 clamps to 255.
    int opacity = Math.round(255 * Math.max(0f, Math.min(1f, alpha)));
    dashPaint.setAlpha(opacity);
    // The rotation is confined between save and restore, so the icons are later placed in the
    // unrotated canvas using mapped points.
    canvas.save();
    canvas.rotate(view.getRotation(), rect.centerX(), rect.centerY());
    canvas.drawRect(rect, dashPaint);
    canvas.restore();
    // The top-left and bottom-right corners are stored as two x,y pairs. The matrix rotates them
    // about the rectangle's center by the view's rotation, so the icons follow the turned outline.
    float[] corners = {rect.left, rect.top, rect.right, rect.bottom};
    android.graphics.Matrix matrix = new android.graphics.Matrix();
    matrix.setRotate(view.getRotation(), rect.centerX(), rect.centerY());
    matrix.mapPoints(corners);
    scaleIcon.setAlpha(opacity);
    drawIcon(scaleIcon, canvas, view.getRotation(), corners[2], corners[3]);
    // Photo views get the filter icon and text views get the text icon; any other element gets no
    // top-left icon.
    Drawable editIcon = view instanceof PhotoElementView ? filterIcon : view instanceof TextElementView ? textIcon : null;
    if (editIcon != null) {
      editIcon.setAlpha(opacity);
      drawIcon(editIcon, canvas, view.getRotation(), corners[0], corners[1]);
    }
  }

  // Draws the drawable centered at (tx, ty), rotated by the given degrees.
  public final void drawIcon(@NotNull Drawable drawable, Canvas canvas, float rotation, float tx,
      float ty) {
    // Translating before rotating makes the icon turn about its own center at the target point.
    canvas.save();
    canvas.translate(tx, ty);
    canvas.rotate(rotation);
    // The bounds are centered on the origin. Integer division truncates, so an odd width such as
    // 45 gives bounds from -22 to 22, which is 44 pixels.
    drawable
        .setBounds(
            -drawable.getIntrinsicWidth() / 2, -drawable.getIntrinsicHeight() / 2,
            drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
    drawable.draw(canvas);
    canvas.restore();
  }

  // Supplies the global context for the lazy context property.
  public static final class ContextInitializer extends Lambda implements Function0 {

    public static final SelectionOverlay.ContextInitializer INSTANCE = new SelectionOverlay.ContextInitializer();

    @Override
    public Object invoke() {
      // The lazy property calls this only once and caches the result.
      return DeviceUtilKt.getGlobalContext();
    }

    public ContextInitializer() {
      super(0);
    }
  }
}
