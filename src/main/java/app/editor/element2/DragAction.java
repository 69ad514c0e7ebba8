/*
 * Handles one scroll step on an element for StickerGestureHandler, which creates it with the
 * scroll distances from the gesture detector. With one pointer it fires the drag callbacks. With
 * two pointers it switches the owner from dragging to pinching and fires the pinch callbacks. It
 * then applies a pinch step through handlePinch and moves the view by the scroll distance. The
 * owner's isDragging and isPinching flags are shared state, so each start callback fires once per
 * gesture.
 */
package app.editor.element2;

import android.view.MotionEvent;
import android.view.View;

import app.editor.element.ElementView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;

public final class DragAction extends Lambda implements Function1 {
  public final StickerGestureHandler owner;
  public final ElementView item;
  public final float deltaX;
  public final float deltaY;

  @Override
  public Object invoke(Object value) {
      MotionEvent event = (MotionEvent) value;

      int pointerCount = event.getPointerCount();
      // Three or more pointers fire no callbacks but still go through the pinch and move steps
      // below.
      if (pointerCount != 1) {
          if (pointerCount == 2) {
              // Only the transition out of dragging reports onPinchCallback, with the raw point of
              // this event. Later two-finger steps skip it because the flag is already false.
              if (owner.isDragging.compareAndSet(true, false)) {
                  Function3<? super String, ? super Float, ? super Float, Unit> onPinchCallback = owner.onPinchCallback;
                  if (onPinchCallback != null) {
                      Unit unit = (Unit) onPinchCallback.invoke(item.getController().getId(), event.getRawX(), event.getRawY());
                  }
              }
              // isPinching is reset only in dispatchTouch on lift or cancel, so
              // onPinchStartCallback fires once per touch sequence.
              if (owner.isPinching.compareAndSet(false, true)) {
                  Function1<? super String, Unit> onPinchStartCallback = owner.onPinchStartCallback;
                  if (onPinchStartCallback != null) {
                      Unit unit2 = (Unit) onPinchStartCallback.invoke(item.getController().getId());
                  }
              }
          }
      } else {
          if (owner.isDragging.compareAndSet(false, true)) {
              Function1<? super String, Unit> onDragStartCallback = owner.onDragStartCallback;
              if (onDragStartCallback != null) {
                  Unit unit3 = (Unit) onDragStartCallback.invoke(item.getController().getId());
              }
          }

          // onDragCallback fires on every one-finger step, unlike the start callback above.
          Function3<? super String, ? super Float, ? super Float, Unit> onDragCallback = owner.onDragCallback;
          if (onDragCallback != null) {
              Unit unit4 = (Unit) onDragCallback.invoke(item.getController().getId(), event.getRawX(), event.getRawY());
          }
      }

    // A failure while pinching is logged and swallowed so the translation below still happens.
    try {
        StickerGestureHandler.handlePinch(owner, event, item);
    } catch (Throwable e) {
        Timber.e(e);
    }

    View view = item.getView();
    // Scroll distances are the previous position minus the current one. A finger moving 10 px left
    // gives deltaX 10, so the translation drops by 10 and the view follows the finger.
    view.setTranslationX(view.getTranslationX() - deltaX);
    View view2 = item.getView();
    view2.setTranslationY(view2.getTranslationY() - deltaY);

    return Boolean.TRUE;
  }

  public DragAction(StickerGestureHandler owner, ElementView item, float deltaX, float deltaY) {
    super(1);
      this.owner = owner;
      this.item = item;
      this.deltaX = deltaX;
      this.deltaY = deltaY;
  }
}
