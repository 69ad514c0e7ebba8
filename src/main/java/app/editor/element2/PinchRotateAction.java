/*
 * Applies one two-finger step to an element, scaling and rotating it by comparing the pointers'
 * current positions with those in the owner's previous stored event. handlePinch fills the owner's
 * firstCoords and secondCoords from the current event and then invokes this action on a copy of
 * that earlier event.
 */
package app.editor.element2;

import android.view.MotionEvent;
import android.view.View;

import app.editor.element.ElementView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PinchRotateAction extends Lambda implements Function1 {
  public final StickerGestureHandler owner;
  public final int pointerId1;
  public final int pointerId2;
  public final float currentDistance;
  public final ElementView item;

  @Override
  public Object invoke(Object value) {
      MotionEvent event = (MotionEvent) value;

    // The earlier event needs two pointers too; otherwise the step changes nothing.
    if (event.getPointerCount() == 2) {
      // The ids of the current event's two pointers find the same fingers in this earlier event.
      event.getPointerCoords(event.findPointerIndex(pointerId1), owner.startFirstCoords);
      event.getPointerCoords(event.findPointerIndex(pointerId2), owner.startSecondCoords);

      float previousDistance = owner.pointerDistance(owner.startFirstCoords, owner.startSecondCoords);
      // Ratio of the current distance, given to the constructor, over this earlier event's; a
      // value below 1 means shrinking.
      float scaleFactor = currentDistance / previousDistance;

      // The difference between the earlier finger-to-finger direction and the current one.
      // Subtracting it below adds the current angle minus the earlier angle to the view's
      // rotation.
      float rotationOffset =
      owner.angleBetween(
      owner.startSecondCoords.x, owner.startSecondCoords.y,
              owner.startFirstCoords.x, owner.startFirstCoords.y, owner.secondCoords.x,
              owner.secondCoords.y, owner.firstCoords.x, owner.firstCoords.y);

      View view = item.getView();
      view.setRotation(view.getRotation() - rotationOffset);
      // Growing is always applied. Shrinking is skipped when the result would fall below minSize,
      // which is checked against the unscaled layout width. For example, with width 150, scaleX
      // 0.5 and factor 0.9, the result is 67.5; if minSize were 75 px, that step would be skipped
      // while the rotation above still applies.
      if (!(scaleFactor < 1)
              || item.getView().getScaleX() * scaleFactor * item.getView().getWidth()
                      >= owner.minSize) {
        View view2 = item.getView();
        view2.setScaleY(view2.getScaleY() * scaleFactor);
        View view3 = item.getView();
        view3.setScaleX(view3.getScaleX() * scaleFactor);
      }
    }
    return Unit.INSTANCE;
  }

  public PinchRotateAction(
      StickerGestureHandler owner, int pointerId1, int pointerId2, float currentDistance, ElementView item) {
    super(1);
    this.owner = owner;
      this.pointerId1 = pointerId1;
      this.pointerId2 = pointerId2;
      this.currentDistance = currentDistance;
      this.item = item;
  }
}
