/*
 * Turns touches on a parent view group of element views into element edits and callbacks, acting
 * as the listener of a gesture detector that is built on first use. Taps, double taps and long
 * presses hit-test the elements' rotated bounds to select one. A one-finger scroll drags the
 * selection, and two fingers pinch-scale and rotate it through DragAction and PinchRotateAction. A
 * scroll that begins on the selection's corner handle scales and rotates the element around its
 * center instead. The selection is held only as an id and is looked up among the parent's children
 * each time. dispatchTouch must see every event, and parent and flashViewCallback must be set
 * before the first one.
 */
package app.editor.element2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.device.DeviceUtilKt;
import app.editor.element.ElementController;
import app.editor.element.ElementView;
import app.editor.element.PhotoElementView;
import app.editor.element.TextElementView;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewGroupKt;
import androidx.lifecycle.ViewModel;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;
import kotlin.sequences.FilteringSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import timber.log.Timber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StickerGestureHandler extends ViewModel
    implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
  /**
   * The running selection flash, cancelled when a new one starts.
   */
  public Animator animator;
  @NotNull public ViewGroup parent;
  @NotNull public Function1<? super Float, Unit> flashViewCallback;
  /**
   * Changed through setSelectedId so the parent redraws.
   */
  @Nullable public String selectedId;
  @Nullable public Function3<? super String, ? super Float, ? super Float, Unit> onLongPressCallback;
  @Nullable public Function1<? super String, Unit> onTapCallback;
  @Nullable public Function1<? super String, Unit> onDragStartCallback;
  @Nullable public Function3<? super String, ? super Float, ? super Float, Unit> onPinchCallback;
  @Nullable public Function3<? super String, ? super Float, ? super Float, Unit> onDragCallback;
  @Nullable public Function1<? super String, Unit> onPinchStartCallback;
  /**
   * On a single tap, a photo element gets onTapCallback only when this returns false for its id;
   * with no filter set, the callback never fires for photos.
   */
  @Nullable public Function1<? super String, Boolean> tapFilter;
  /** Fired when the finger lifts after dragging an element, with the raw lift point. */
  @Nullable public Function3<? super String, ? super Float, ? super Float, Unit> onDragEndCallback;
  /**
   * A copy owned by this handler of the last pointer-down or move event, recycled when it is
   * replaced; it serves as the previous event for each pinch step.
   */
  public MotionEvent startMotionEvent;
  /**
   * startRotation and startScale are set only when a touch lands on the corner handle. While they
   * are non-null, onScroll scales and rotates instead of dragging, and dispatchTouch clears them
   * on lift.
   */
  public Float startRotation;
  public Float startScale;
  public final Rect parentRect = new Rect();
  /**
   * Both flags are toggled with compareAndSet so each start and end callback fires once per
   * gesture.
   */
  public AtomicBoolean isDragging = new AtomicBoolean(false);
  public AtomicBoolean isPinching = new AtomicBoolean(false);
  /**
   * Four scratch buffers are reused on every pinch step and shared with PinchRotateAction: the
   * first two hold the current event and the last two the previous one.
   */
  public final MotionEvent.PointerCoords firstCoords = new MotionEvent.PointerCoords();
  public final MotionEvent.PointerCoords secondCoords = new MotionEvent.PointerCoords();
  public final MotionEvent.PointerCoords startFirstCoords = new MotionEvent.PointerCoords();
  public final MotionEvent.PointerCoords startSecondCoords = new MotionEvent.PointerCoords();
  public final Lazy adjusterHalfSize = LazyKt.lazy(AdjusterSizeProvider.INSTANCE);
  public final Lazy gestureDetectorCompat;
  /**
   * The lower bound, in pixels, for an element's scaled width while it shrinks.
   */
  public float minSize;
  /**
   * matrix and point are reused by mapPoint on every call.
   */
  public final Matrix matrix;
  public final float[] point;

  public StickerGestureHandler() {
    // Builds the gesture detector on first use, from the parent's context
    final class GestureDetectorFactory extends Lambda implements Function0 {
      @Override
      public Object invoke() {
        ViewGroup parentView = StickerGestureHandler.this.parent;
        Context context = parentView.getContext();
        StickerGestureHandler handler = StickerGestureHandler.this;
        return new GestureDetectorCompat(context, handler);
      }

      public GestureDetectorFactory() {
        super(0);
      }
    }
    // Lazy because parent is assigned after construction; it must be set before the first
    // dispatchTouch.
    gestureDetectorCompat = LazyKt.lazy(new GestureDetectorFactory());
    minSize = DeviceUtilKt.dp(DeviceUtilKt.getGlobalContext(), 25.0F);
    matrix = new Matrix();
    point = new float[] {0.0F, 0.0F};
  }

  /**
   * Pairs the current two-finger event with the stored previous one and applies the difference to
   * item.
   */
  public static final void handlePinch(StickerGestureHandler handler, MotionEvent event, ElementView item) {
    if (event.getPointerCount() == 2) {
      int pointerId1 = event.getPointerId(0);
      int pointerId2 = event.getPointerId(1);
      // Coordinates are read by pointer index 0 and 1; the ids are passed on to identify the
      // pointers.
      event.getPointerCoords(0, handler.firstCoords);
      event.getPointerCoords(1, handler.secondCoords);
      float currentDistance = handler.pointerDistance(handler.firstCoords, handler.secondCoords);
      MotionEvent previousEvent = handler.startMotionEvent;
      // Before any pointer-down or move has been stored, there is nothing to compare with and the
      // step is skipped.
      if (previousEvent != null) {
        PinchRotateAction action =
            new PinchRotateAction(handler, pointerId1, pointerId2, currentDistance, item);
        // The action reads a copy so the stored event stays untouched; the copy is recycled right
        // after.
        MotionEvent copy = MotionEvent.obtain(previousEvent);
        action.invoke(copy);
        copy.recycle();
      }
    }
  }

  /**
   * Returns the direction of vector a−c minus the direction of vector b−d, in degrees normalized
   * to [-180, 180]. For example, a−c pointing along +x (0°) and b−d pointing along +y (90°) give
   * -90.
   */
  public final float angleBetween(
      float ax, float ay, float cx, float cy, float bx, float by, float dx, float dy) {
    float angle =
        (float) Math.toDegrees((float) Math.atan2(ay - cy, ax - cx) - (float) Math.atan2(by - dy, bx - dx))
            % 360;
    // The raw difference lies in (-360, 360). For example, 170 − (−170) = 340 becomes -20 below,
    // and -340 becomes 20 here.
    if (angle < -180.0F) {
      angle += 360.0F;
    }
    return angle > 180.0F ? angle - 360.0F : angle;
  }

  /**
   * Euclidean distance between two pointer positions.
   */
  public final float pointerDistance(MotionEvent.PointerCoords from, MotionEvent.PointerCoords other) {
    double distanceX = other.x - from.x;
    double exponent = 2;
    return (float)
        Math.sqrt((float) Math.pow(distanceX, exponent) + (float) Math.pow(other.y - from.y, exponent));
  }

  /**
   * Euclidean distance between two points given as floats.
   */
  public final float pointDistance(float x1, float y1, float x2, float y2) {
    float distanceX = x1 - x2;
    float distanceY = y1 - y2;
    return (float) Math.sqrt(distanceY * distanceY + distanceX * distanceX);
  }

  /**
   * Hit-tests the elements at (x, y), chooses one, makes it the selection and flashes it if the
   * selection changed. With next true, repeated taps cycle through overlapping elements. For
   * example, if A, B and C all contain the point and C is selected, the result is B, then A, then
   * C again. With next false, a selection under the point stays selected.
   */
  public final ElementView findItemAt(final float x, final float y, boolean next) {
    long time = System.currentTimeMillis();
    ElementView selectedItem = findSelectedItem();
    Sequence<ElementView> items = findItems();
    // Keeps the items whose rotated and scaled bounds contain the point
    final class ContainsPointPredicate extends Lambda implements Function1 {
      @Override
      public Object invoke(Object value) {
        ElementView item = (ElementView) value;
        View view = item.getView();
        Rect bounds = StickerGestureHandler.this.parentRect;
        Region region = new Region();
        float[] corners = new float[8];
        for (int index = 0; index < 8; index++) {
          corners[index] = 0.0F;
        }
        Path path = new Path();
        Matrix transform = new Matrix();
        // Corner order is left-top, left-bottom, right-bottom, right-top, forming a closed quad.
        corners[0] = view.getLeft();
        corners[1] = view.getTop();
        corners[2] = view.getLeft();
        corners[3] = view.getBottom();
        corners[4] = view.getRight();
        corners[5] = view.getBottom();
        corners[6] = view.getRight();
        corners[7] = view.getTop();
        // The layout corners are rotated and scaled about the view's pivot, then shifted by its
        // translation.
        transform.postRotate(view.getRotation(), view.getPivotX(), view.getPivotY());
        transform.postScale(view.getScaleX(), view.getScaleY(), view.getPivotX(), view.getPivotY());
        transform.postTranslate(view.getTranslationX(), view.getTranslationY());
        transform.mapPoints(corners);
        path.reset();
        path.moveTo(corners[0], corners[1]);
        path.lineTo(corners[2], corners[3]);
        path.lineTo(corners[4], corners[5]);
        path.lineTo(corners[6], corners[7]);
        path.lineTo(corners[0], corners[1]);
        path.close();
        region.setPath(path, new Region(bounds));
        // The touch point is rounded to the nearest pixel for the region test.
        return region.contains(MathKt.roundToInt(x), MathKt.roundToInt(y));
      }

      public ContainsPointPredicate() {
        super(1);
      }
    }
    ContainsPointPredicate predicate = new ContainsPointPredicate();
    FilteringSequence targets = new FilteringSequence(items, true, predicate);
    Iterator iterator = targets.iterator();
    // Finds the current selection's position among the hits, or -1 if it is not under the point.
    int selectIndex = 0;
    while (true) {
      if (!iterator.hasNext()) {
        selectIndex = -1;
        break;
      }
      Object target = iterator.next();
      // Guards the index against int overflow.
      if (selectIndex < 0) {
        CollectionsKt.throwIndexOverflow();
        throw null;
      }
      if (Intrinsics.areEqual(selectedItem, target)) {
        break;
      }
      selectIndex++;
    }
    ElementView result;
    // If the selection is not under the point, the first hit in child order wins, or null when
    // nothing is hit.
    if (selectIndex < 0) {
      result = (ElementView) SequencesKt.firstOrNull(targets);
    } else if (!next) {
      result = selectedItem;
    } else if (selectIndex == 0) {
      // If the selection is the first hit, the cycle wraps to the last hit.
      result = (ElementView) SequencesKt.lastOrNull(targets);
    } else {
      // With the selection already under the point, pick from the items before it
      result = (ElementView) CollectionsKt.last(SequencesKt.toList(targets).subList(0, selectIndex));
    }
    String id = null;
    if (result != null) {
      ElementController controller = result.getController();
      if (controller != null) {
        id = controller.getId();
      }
    }
    // The selection is replaced even by null when the point hits nothing.
    setSelectedId(id);
    // The flash runs from -1 to 1 over 500 ms, and only when the selection changes; cancelling the
    // previous flash makes its listener report 1 first.
    if (!Intrinsics.areEqual(result, selectedItem)) {
      Animator previous = animator;
      if (previous != null) {
        previous.cancel();
      }
      ValueAnimator flashAnimator = ValueAnimator.ofFloat(-1.0F, 1.0F);
      flashAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      flashAnimator.setDuration(500L);
      flashAnimator.addUpdateListener(new AnimationValueListener(this));
      flashAnimator.addListener(new FlashAnimatorListener(this));
      flashAnimator.start();
      animator = flashAnimator;
    }
    // Logs the elapsed hit-test time in milliseconds.
    Timber.d(new StringBuilder().append("time = ").append(System.currentTimeMillis() - time).toString());
    return result;
  }

  /**
   * Returns a lazy sequence of the parent's children that are element views. It is re-evaluated on
   * each iteration, so findItemAt's several passes over the filtered hits re-run the hit test each
   * time.
   */
  public final Sequence<ElementView> findItems() {
    ViewGroup parentView = parent;
    return SequencesKt.mapNotNull(ViewGroupKt.getChildren(parentView), ViewItemFilter.INSTANCE);
  }

  @NotNull
  public final Function1<Float, Unit> getFlashViewCallback() {
    // The field is returned as is, so it must be assigned before a flash ends.
    return (Function1<Float, Unit>) flashViewCallback;
  }

  /**
   * Returns the element whose id equals selectedId, or null when no element or more than one
   * element matches. A null selectedId matches only elements whose id is also null.
   */
  @Nullable
  public final ElementView findSelectedItem() {
    FilteringSequence items = (FilteringSequence) findItems();
    Iterator iterator = items.iterator();
    boolean found = false;
    Object match = null;
    while (iterator.hasNext()) {
      Object item = iterator.next();
      if (!Intrinsics.areEqual(((ElementView) item).getController().getId(), selectedId)) {
        continue;
      }
      // More than one match counts as no selection
      if (found) {
        return null;
      }
      found = true;
      match = item;
    }
    return found ? (ElementView) match : null;
  }

  /**
   * Clears the selection when selectedId no longer matches exactly one element, then redraws the
   * parent.
   */
  public final void refreshSelection() {
    String id = selectedId;
    FilteringSequence items = (FilteringSequence) findItems();
    Iterator iterator = items.iterator();
    boolean found = false;
    Object match = null;
    while (iterator.hasNext()) {
      Object item = iterator.next();
      if (!Intrinsics.areEqual(((ElementView) item).getController().getId(), id)) {
        continue;
      }
      // A second match counts as no match, so a duplicated id clears the selection.
      if (found) {
        match = null;
        break;
      }
      match = item;
      found = true;
    }
    if (match == null) {
      setSelectedId(null);
    }
    ViewGroup parentView = parent;
    parentView.invalidate();
  }

  /**
   * Rotates (mx, my) by rotation degrees around (px, py). For example, (10, 0) rotated by 90
   * around (0, 0) gives (0, 10). The shared matrix and array are overwritten on each call, so the
   * values are boxed into the Pair before returning.
   */
  public final Pair<Float, Float> mapPoint(float mx, float my, float rotation, float px, float py) {
    matrix.reset();
    matrix.preRotate(rotation, px, py);
    float[] values = point;
    values[0] = mx;
    values[1] = my;
    matrix.mapPoints(values);
    Float mappedX = point[0];
    Float mappedY = point[1];
    return new Pair<>(mappedX, mappedY);
  }

  /**
   * Every change redraws the parent, including one that sets the same id again.
   */
  public final void setSelectedId(@Nullable String id) {
    selectedId = id;
    ViewGroup parentView = parent;
    parentView.invalidate();
  }

  /**
   * Feeds the canvas's touch events to the gesture detector. The event of each move is kept as
   * the reference of the next pinch step; lifting the finger ends a drag and a pinch.
   */
  public final boolean dispatchTouch(@Nullable MotionEvent event) {
    if (event == null) {
      return false;
    }
    boolean handled = ((GestureDetectorCompat) gestureDetectorCompat.getValue()).onTouchEvent(event);
    int action = event.getActionMasked();
    // Pointer-down is stored too, so the first two-finger move already has a previous event to
    // compare with.
    if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE) {
      if (startMotionEvent != null) {
        // obtain makes a new event each time, so the old copy is recycled before it is dropped.
        startMotionEvent.recycle();
      }
      startMotionEvent = MotionEvent.obtain(event);
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      ElementView item = findSelectedItem();
      // The drag flag is cleared even when no element is selected or no end callback is set; in
      // that case no callback fires.
      if (isDragging.compareAndSet(true, false) && item != null && onDragEndCallback != null) {
        onDragEndCallback.invoke(item.getController().getId(), event.getRawX(), event.getRawY());
      }
      isPinching.set(false);
      startRotation = null;
      startScale = null;
    }
    return handled;
  }

  @Override
  public boolean onDoubleTap(@Nullable MotionEvent e) {
    if (e != null) {
      ElementView item = findItemAt(e.getX(), e.getY(), false);
      if (item != null) {
        Function1<? super String, Unit> callback = onTapCallback;
        if (callback != null) {
          Unit unit = callback.invoke(item.getController().getId());
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onDown(@Nullable MotionEvent e) {
    if (e != null) {
      ElementView item = findSelectedItem();
      if (item != null) {
        View view = item.getView();
        if (view != null) {
          RectF rect = DeviceUtilKt.scalingRect(view);
          Pair<Float, Float> corner =
              mapPoint(rect.right, rect.bottom, view.getRotation(), rect.centerX(), rect.centerY());
          float distance =
              pointDistance(
                  ((Number) corner.getFirst()).floatValue(),
                  ((Number) corner.getSecond()).floatValue(),
                  e.getX(),
                  e.getY());
          // The distance is compared with the integer half-size. For example, a half-size of 22
          // and a distance of 20 count as a handle hit.
          if (distance <= ((Number) adjusterHalfSize.getValue()).intValue()) {
            startRotation = view.getRotation();
            startScale = view.getScaleX();
          }
        }
      }
    }
    return true;
  }

  @Override
  public void onLongPress(@Nullable MotionEvent e) {
    if (e != null) {
      ElementView clicked = findItemAt(e.getX(), e.getY(), false);
      if (clicked != null) {
        Function3<? super String, ? super Float, ? super Float, Unit> callback = onLongPressCallback;
        if (callback != null) {
          Unit unit = callback.invoke(clicked.getController().getId(), e.getX(), e.getY());
        }
      }
    }
  }

  @Override
  public boolean onScroll(
      @Nullable MotionEvent e1, @Nullable MotionEvent e2, float distanceX, float distanceY) {
    Float rotation = startRotation;
    boolean handled = false;
    if (rotation != null) {
      if (e1 != null && e2 != null) {
        float rotationValue = rotation;
        Float scaleStart = startScale;
        if (scaleStart != null) {
          float scaleValue = scaleStart;
          ElementView item = findSelectedItem();
          if (item != null) {
            View selectedItem = item.getView();
            if (selectedItem != null) {
              RectF rect = DeviceUtilKt.scalingRect(selectedItem);
              float centerX = rect.centerX();
              float centerY = rect.centerY();
              float startDistance = pointDistance(centerX, centerY, e1.getX(), e1.getY());
              float currentDistance = pointDistance(centerX, centerY, e2.getX(), e2.getY());
              // Scale is relative to the gesture start, not to the previous step. For example, a
              // start distance of 100, a current distance of 150 and a start scale of 1.2 give
              // 1.8.
              float scale = currentDistance / startDistance * scaleValue;
              // Shrinking below minSize is skipped, but the rotation below is still applied.
              if (!(currentDistance < startDistance) || selectedItem.getWidth() * scale >= minSize) {
                selectedItem.setScaleX(scale);
                selectedItem.setScaleY(scale);
              }
              // Adds the angle from the center→e1 direction to the center→e2 direction onto the
              // rotation at the gesture start.
              selectedItem.setRotation(
                  rotationValue
                      + angleBetween(
                          centerX, centerY, e2.getX(), e2.getY(), centerX, centerY, e1.getX(), e1.getY()));
              // Handle mode with no selected view falls through and returns false.
              return true;
            }
          }
        }
      }
    } else if (e2 != null) {
      ElementView selectedItem = findSelectedItem();
      if (selectedItem == null) {
        // Selecting here makes findSelectedItem return this element on later steps, so it is
        // looked up once per drag.
        selectedItem = findItemAt(e2.getX(), e2.getY(), true);
      }
      if (selectedItem != null) {
        DragAction action = new DragAction(this, selectedItem, distanceX, distanceY);
        MotionEvent copy = MotionEvent.obtain(e2);
        Object result = action.invoke(copy);
        copy.recycle();
        handled = (Boolean) result;
      }
    }
    return handled;
  }

  @Override
  public boolean onSingleTapConfirmed(@Nullable MotionEvent e) {
    boolean selectedResult = false;
    if (e != null) {
      ElementView selectedItem = findSelectedItem();
      if (selectedItem != null) {
        View view = selectedItem.getView();
        // 选中的item不为空, 并且当前的点击坐标位于选中item的边界拉伸区域中
        if (selectedItem.getView() instanceof PhotoElementView
            || selectedItem.getView() instanceof TextElementView) {
          RectF rect = DeviceUtilKt.scalingRect(view);
          Pair<Float, Float> corner =
              mapPoint(rect.left, rect.top, view.getRotation(), rect.centerX(), rect.centerY());
          float distance =
              pointDistance(
                  ((Number) corner.getFirst()).floatValue(),
                  ((Number) corner.getSecond()).floatValue(),
                  e.getX(),
                  e.getY());
          if (distance <= ((Number) adjusterHalfSize.getValue()).intValue()) {
            Function1<? super String, Unit> callback = onTapCallback;
            if (callback != null) {
              Unit unit = callback.invoke(selectedItem.getController().getId());
            }
            selectedResult = true;
          }
        }
      }
      if (selectedResult) {
        return true;
      }
      // 没有点击到邻近选中状态元素的情况下, 触发其他元素点击事件
      ElementView tapped = findItemAt(e.getX(), e.getY(), true);
      View tappedView;
      if (tapped != null) {
        tappedView = tapped.getView();
      } else {
        tappedView = null;
      }
      PhotoElementView photoView =
          tappedView instanceof PhotoElementView ? (PhotoElementView) tappedView : null;
      if (photoView != null) {
        Function1<? super String, Boolean> filter = tapFilter;
        if (filter != null && !filter.invoke(photoView.getController().getId()).booleanValue()) {
          Function1<? super String, Unit> callback = onTapCallback;
          if (callback != null) {
            Unit unit = callback.invoke(photoView.getController().getId());
          }
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean onDoubleTapEvent(@Nullable MotionEvent e) {
    return true;
  }

  @Override
  public boolean onFling(
      @Nullable MotionEvent e1, @Nullable MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  @Override
  public void onShowPress(@Nullable MotionEvent e) {}

  @Override
  public boolean onSingleTapUp(@Nullable MotionEvent e) {
    return false;
  }
}
