/*
 * Passes each animation frame's value, made non-negative with abs, to the handler's
 * flashViewCallback.
 */
package app.editor.element2

import android.animation.ValueAnimator
import kotlin.math.abs

class AnimationValueListener(private val viewModel: StickerGestureHandler) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast requires a float-valued animator and throws otherwise.
        viewModel.flashViewCallback.invoke(abs(animation.animatedValue as Float))
    }
}
