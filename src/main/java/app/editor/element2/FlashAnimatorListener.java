/*
 * Restores the flash value to 1 through the owner's flashViewCallback once the selection flash
 * animation stops, whether it ends normally or is cancelled.
 */
package app.editor.element2;

import android.animation.Animator;

import org.jetbrains.annotations.Nullable;

public final class FlashAnimatorListener implements Animator.AnimatorListener {
  public FlashAnimatorListener(StickerGestureHandler owner) {
      this.owner = owner;
  }

  public final StickerGestureHandler owner;

  @Override
  public void onAnimationRepeat(@Nullable Animator animation) {

  }

  @Override
  public void onAnimationEnd(@Nullable Animator animation) {
    owner.getFlashViewCallback().invoke(1f);
  }

  @Override
  public void onAnimationCancel(@Nullable Animator animation) {
    // findItemAt cancels a running flash before starting a new one, so the flash also resets to 1
    // here.
    owner.getFlashViewCallback().invoke(1f);
  }

  @Override
  public void onAnimationStart(@Nullable Animator animation) {

  }
}
