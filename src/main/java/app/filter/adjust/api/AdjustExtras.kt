/*
 * Declares mutable color and tone settings, an inversion flag and an optional mask bitmap for
 * image adjustment.
 */
package app.filter.adjust.api

import android.graphics.Bitmap

interface AdjustExtras {
    var warmth: Float

    var brightness: Float

    var contrast: Float

    var saturation: Float

    var isInverted: Boolean

    var hue: Float

    var mask: Bitmap?
}
