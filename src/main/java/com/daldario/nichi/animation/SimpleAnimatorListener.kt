package com.daldario.nichi.animation

import android.animation.Animator

/**
 * Animator listener with no-op defaults for repeat and cancel.
 */
interface SimpleAnimatorListener : Animator.AnimatorListener {
    /**
     * Implementers only need to handle start and end.
     */
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }
}
