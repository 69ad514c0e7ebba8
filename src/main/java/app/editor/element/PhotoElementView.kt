/*
 * Shows the photo centre-cropped over a light grey background and sizes itself only from the
 * controller. onMeasure ignores the parent's specs, so a scaled width of 120.6 measures as 121.
 * setPhoto requests a new layout once the bitmap changes, and no bleeding is drawn.
 */
package app.editor.element

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.roundToInt

/** A photo element: shows the imported photo, or a grey box until one is set. */
@SuppressLint("ViewConstructor")
class PhotoElementView(context: Context, override val controller: ElementController) :
    AppCompatImageView(context), ElementView {

    override val view: PhotoElementView
        get() = this
    override val bleeding: Float
        get() = 0F

    init {
        scaleType = ScaleType.CENTER_CROP
        setBackgroundColor(Color.LTGRAY)
    }

    fun setPhoto(bitmap: Bitmap) {
        setImageBitmap(bitmap)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(controller.scaledWidth.roundToInt(), controller.scaledHeight.roundToInt())
    }

    override fun relayout() {
    }
}
