/*
 * Animator listener that sets each animated color frame as the text input's color, and skips
 * frames once the fragment's view is gone.
 */
package app.editor.input

import android.animation.ValueAnimator
import android.widget.EditText
import com.daldario.nichi.editor.text.InputTextFragment
import com.daldario.nichi.mainland.R

class TextColorUpdater(private val fragment: InputTextFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        fragment.view?.findViewById<EditText>(R.id.vTextInput)?.setTextColor(
            animator.animatedValue as Int
        )
    }
}
