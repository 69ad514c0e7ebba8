/*
 * Scales the element's stored sizes by scale on every read, so changing scale changes every
 * derived value without touching the element; a width of 5000 at scale 0.108 reads as 540 pixels.
 */
package app.editor.element

import com.daldario.nichi.template.model.Element

/**
 * One template element measured on the canvas: the element keeps its size and place in a space
 * 10000 units wide, [scale] is the canvas pixels per unit, and the angle is stored as radians
 * times 36000.
 */
class ElementController(val element: Element) {
    val id: String
        get() = element.id

    var scale = 1f

    val scaledWidth: Float
        get() = element.width * scale

    val scaledHeight: Float
        get() = element.height * scale

    val scaledCenterX: Float
        get() = element.centerX * scale

    val scaledCenterY: Float
        get() = element.centerY * scale

    /**
     * A rotationAngle of 56549 gives 56549 / 36000 = 1.5708 radians, about 90 degrees.
     */
    val rotationDegrees: Float
        get() = Math.toDegrees(element.rotationAngle / 36000.0).toFloat()

    /** A text element's lines share its height. */
    val scaledFontSize: Float
        get() = scaledHeight / (element.content?.lines()?.size ?: 1).coerceAtLeast(1)
}
