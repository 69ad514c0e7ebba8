/*
 * Draws a brush swatch as stacked filled circles centred in the view: a white disc when selected,
 * a disc in the theme text colour, then a disc in the brush's colour. Each disc is smaller than
 * the one before, so the earlier ones show only as outer rings. Setting _selected redraws the
 * view, but assigning brush does not.
 */
package com.daldario.nichi.editor.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.device.dp
import com.daldario.nichi.mainland.R
import com.daldario.nichi.privilege.model.resource.Brush
import kotlin.math.min

class BrushView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    var brush: Brush? = null

    var _selected: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    private val borderWidth = context.dp(3f)
    private val ringWidth = context.dp(4f)

    private val paint = Paint().apply {
        isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        brush?.run {
            canvas.save()
            canvas.translate(width / 2f, height / 2f)
            // For a 40dp by 30dp view the radius is 15dp, so the text-colour disc is 12dp and the
            // colour disc 11dp, leaving a 3dp white ring and a 1dp text-colour ring.
            val radius = min(width, height) / 2F
            // Draw selected ring
            if (_selected) {
                paint.color = Color.WHITE
                canvas.drawCircle(0f, 0f, radius, paint)
            }
            // Draw stroke
            val strokeRadius = radius - borderWidth
            paint.color = context.getColor(R.color.textColor)
            canvas.drawCircle(0f, 0f, strokeRadius, paint)
            // Draw color ring
            val colorRingRadius = radius - ringWidth
            // Inside run, this is the Brush, so this.brush is the Brush's own colour value;
            // transparent is used when it is null.
            paint.color = this.brush ?: Color.TRANSPARENT
            canvas.drawCircle(0f, 0f, colorRingRadius, paint)

            canvas.restore()
        } ?: super.onDraw(canvas)
    }
}
