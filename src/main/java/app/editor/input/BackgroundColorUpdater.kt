/*
 * Animator listener that paints the input container's background with each animated color frame,
 * and does nothing once the fragment has no view.
 */
package app.editor.input

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldario.nichi.editor.text.InputTextFragment
import com.daldario.nichi.mainland.R

class BackgroundColorUpdater(private val fragment: InputTextFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast fails unless the animator yields Int values.
        fragment.view?.findViewById<ConstraintLayout>(R.id.vInputContainer)?.setBackgroundColor(
            animator.animatedValue as Int
        )
    }
}
