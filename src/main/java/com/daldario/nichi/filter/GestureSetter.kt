/*
 * Listens to a view's touches, feeding every event to a ScaleGestureDetector and tracking
 * one-finger drags itself; the detector calls back into onScale. The state lives in public fields
 * that initialize can restore, and it persists between gestures, except offset, which touch-down
 * clears. After every change, apply pushes all five values to listener.
 */
package com.daldario.nichi.filter

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import app.filter.TextureRenderer

/**
 * Pan and zoom on the live preview. The values are fractions of the view size (viewWidth x
 * viewHeight): scroll is the touch point, delta the total pan, offset the pan of the current
 * gesture; scale is the current pinch and baseScale the total zoom. Each change goes to the
 * renderer at once.
 */
class GestureSetter(context: Context) : View.OnTouchListener, ScaleGestureDetector.SimpleOnScaleGestureListener() {
    var listener: TextureRenderer? = null
    var view: View? = null
    var viewWidth = 0
    var viewHeight = 0
    var scrollX = 0f
    var scrollY = 0f
    var deltaX = 0f
    var deltaY = 0f
    var scale = 0f
    var offsetX = 0f
    var offsetY = 0f
    var baseScale = 1f
    /**
     * Built with this as its listener, so the detector's onScale calls land here.
     */
    private val scaleDetector = ScaleGestureDetector(context, this)
    private var lastX = 0f
    private var lastY = 0f

    fun initialize(scrollX: Float, scrollY: Float, deltaX: Float, deltaY: Float, scale: Float,
                   offsetX: Float, offsetY: Float, baseScale: Float) {
        this.scrollX = scrollX
        this.scrollY = scrollY
        this.deltaX = deltaX
        this.deltaY = deltaY
        this.scale = scale
        this.offsetX = offsetX
        this.offsetY = offsetY
        this.baseScale = baseScale
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Without a view size the fractions would divide by zero; returning false leaves the event
        // unconsumed.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return false
        }
        // Fed first so that isInProgress reflects this event before the drag check below.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                offsetX = 0f
                offsetY = 0f
            }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                // For example, a 1000 px wide view and a 250 px move give a dx of 0.25.
                val dx = (event.x - lastX) / viewWidth
                val dy = (event.y - lastY) / viewHeight
                offsetX += dx
                offsetY += dy
                deltaX += dx
                deltaY += dy
            }
        }
        // Updated on every event, touch-down included, so the first move is measured from where
        // the finger landed.
        lastX = event.x
        lastY = event.y
        scrollX = event.x / viewWidth
        scrollY = event.y / viewHeight
        apply()
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // For example, a factor of 1.1 gives a scale of 0.1, and two such steps take baseScale
        // from 1 to 1.21.
        scale = detector.scaleFactor - 1f
        baseScale *= detector.scaleFactor
        apply()
        return true
    }

    private fun apply() {
        // With no renderer the values are still kept; they are only not sent.
        val renderer = listener ?: return
        renderer.setScale(scrollX, scrollY)
        renderer.setTranslation(deltaX, deltaY)
        renderer.setScaleFactor(scale)
        renderer.setPivot(offsetX, offsetY)
        renderer.setOpacity(baseScale)
    }
}
