/*
 * Brush resource holding an optional colour string. Helpers parse that string into an ARGB int and
 * choose a backdrop colour that contrasts with it.
 */
package com.daldario.nichi.privilege.model.resource

import android.graphics.Color
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Brush(
    override val id: Int,
    override val name: String,
    override val ownership: String?,
    override val usageType: String?,
    @SerializedName("brush")
    val brushString: String? = null
) : Resource {
    override val type: String
        get() = "Brush"

    companion object {
        /**
         * The same colour as defaultBrush's string, as a packed ARGB int.
         */
        const val default = 0xFF222222.toInt()
        @JvmField
        val defaultBrush = Brush(-1, "", "free", "unlimited", "#FF222222")
    }

    val brush: Int?
        get() {
            // A null string gives null, and Color.parseColor throws IllegalArgumentException on a
            // malformed one.
            return brushString?.let { Color.parseColor(it) }
        }

    // Picks a dark or light background depending on the brush colour's luminance
    val background: Int
        get() {
            // With no colour, white is assumed: 255 per channel gives v = 255, so the backdrop is
            // black.
            val brush = brush ?: Color.WHITE
            val r = Color.red(brush)
            val g = Color.green(brush)
            val b = Color.blue(brush)

            // Weighted luma from 0 to 255, for example the default 0x222222 gives 34, which is
            // below 200 and so picks the light backdrop.
            val v = r * 0.2126 + g * 0.7152 + b * 0.0722
            return if (v > 200) {
                Color.BLACK
            } else {
                0xFFF5F4F2.toInt()
            }
        }
}
