/*
 * Animator listener tied to one WebErrorView. It changes that view's visibility when its animation
 * ends and does nothing in the other callbacks apart from the parameter checks.
 */
package app.webview;

import android.animation.Animator;

import com.daldario.nichi.web.widiget.WebErrorView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HideAnimatorListener implements Animator.AnimatorListener {
    public final WebErrorView errorView;

    public HideAnimatorListener(WebErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onAnimationCancel(@NotNull Animator animator) {
        Intrinsics.checkParameterIsNotNull(animator, "animation");
    }

    @Override
    public void onAnimationEnd(@Nullable Animator animator) {
        // A cancelled Animator also calls onAnimationEnd, so the visibility change still happens
        // when the animation is cut short.
        this.errorView.setVisibility(8);
    }

    @Override
    public void onAnimationRepeat(@NotNull Animator animator) {
        Intrinsics.checkParameterIsNotNull(animator, "animation");
    }

    @Override
    public void onAnimationStart(@NotNull Animator animator) {
        Intrinsics.checkParameterIsNotNull(animator, "animation");
    }
}
