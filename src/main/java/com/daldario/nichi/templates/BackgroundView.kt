/*
 * Fills the view with a resource bitmap repeated top to bottom, each copy stretched to the view's
 * full width and kept to its own aspect ratio, then lets ImageView draw its own image on top.
 */
package com.daldario.nichi.templates

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ImageView

import com.daldario.nichi.mainland.R

class BackgroundView(context: Context, attrs: AttributeSet) :
    ImageView(context, attrs) {
    private val tileBitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.index_bg_repeat)
    private val srcRect = Rect(0, 0, tileBitmap.width, tileBitmap.height)
    private val dstRect = Rect()

    override fun onDraw(canvas: Canvas?) {
        // With a 1080 px wide view and a 540×200 tile, the scale is 2 and each row is 400 px high.
        val tileScale = width / tileBitmap.width.toFloat()
        val tileHeight = (tileBitmap.height * tileScale).toInt()
        // A 1000 px tall view gives rows 0..2, three copies, with the last running past the bottom
        // edge; a zero height row skips drawing.
        if (tileHeight > 0) (0..(height / tileHeight)).forEach {
            dstRect.set(0, it * tileHeight, width, (it + 1) * tileHeight)
            canvas?.drawBitmap(tileBitmap, srcRect, dstRect, null)
        }
        super.onDraw(canvas)
    }
}
