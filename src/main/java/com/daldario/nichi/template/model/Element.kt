/*
 * Holds one positioned, rotated template element (photo, text or sticker) and converts its color
 * between an ARGB Int and a #RRGGBBAA hex string. That string is serialized under the JSON key
 * foreground. The constructor's foreground Int is formatted once. After that, the foreground
 * property reads and writes through the string, so the string is the only stored color. Equality
 * and hashing use id alone.
 */
package com.daldario.nichi.template.model

import android.graphics.Color
import androidx.annotation.Keep
import androidx.core.graphics.alpha
import androidx.core.graphics.blue
import androidx.core.graphics.green
import androidx.core.graphics.red
import com.google.gson.annotations.SerializedName

@Keep
class Element(
    var id: String,
    var resourceId: Int?,
    val type: String?,
    var width: Int,
    var height: Int,
    var centerX: Int,
    var centerY: Int,
    var rotationAngle: Int,
    var alignment: String? = null,
    var content: String? = null,
    foreground: Int? = null,
    var longestLineContent: String? = null,
    var name: String? = null,
    var ownership: String? = null
) {


    @SerializedName("foreground")
    var foregroundString = String.format(
        "#%02X%02X%02X%02X",
        (foreground ?: 0).red,
        (foreground ?: 0).green,
        (foreground ?: 0).blue,
        (foreground ?: 0).alpha
    )

    var foreground: Int
        get() = foregroundString.toColor()
        set(value) {
            foregroundString = value.toColorString()
        }


    /**
     * Color.parseColor reads eight hex digits as AARRGGBB, so the shifts move the trailing alpha
     * byte to the top. For example, "#112233FF" parses to 0x112233FF and is rebuilt as 0xFF112233.
     * A malformed string makes parseColor throw.
     */
    private fun String?.toColor(): Int {
        return if (this != null) {
            val color = Color.parseColor(this)
            val a = color and 0xFF shl 24
            val r = color shr 24 and 0xFF shl 16
            val g = color shr 16 and 0xFF shl 8
            val b = color shr 8 and 0xFF
            a or r or g or b
        } else {
            0
        }
    }

    private fun Int?.toColorString(): String {
        return if (this != null) {
            String.format(
                "#%02X%02X%02X%02X",
                this.red,
                this.green,
                this.blue,
                this.alpha
            )
        } else {
            "#00000000"
        }
    }


    companion object {
        const val TYPE_PHOTO = "photo"
        const val TYPE_TEXT = "text"
        const val TYPE_STICKER = "sticker"
        const val TEXT_ALIGNMENT_LEFT = "left"
        const val TEXT_ALIGNMENT_CENTER = "center"
        const val TEXT_ALIGNMENT_RIGHT = "right"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Element

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
