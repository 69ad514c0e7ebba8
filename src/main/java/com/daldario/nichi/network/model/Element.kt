/*
 * Describes one placed item by type, size, center point and rotation, with optional text,
 * alignment and foreground color fields. Equality and hashing are written out by hand over all
 * twelve properties, so two elements with equal values compare equal and hash alike.
 */
package com.daldario.nichi.network.model

import androidx.annotation.Keep
import com.daldario.nichi.core.moshi.ColorQualifier

@Keep
data class Element(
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
    @ColorQualifier var foreground: Int? = null,
    var longestLineContent: String? = null
) {
    // Equality requires the exact same class, not just an Element instance
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail, since the class check above already matched.
        other as Element

        if (id != other.id) return false
        if (resourceId != other.resourceId) return false
        if (type != other.type) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (centerX != other.centerX) return false
        if (centerY != other.centerY) return false
        if (rotationAngle != other.rotationAngle) return false
        if (alignment != other.alignment) return false
        if (content != other.content) return false
        if (foreground != other.foreground) return false
        if (longestLineContent != other.longestLineContent) return false

        return true
    }

    override fun hashCode(): Int {
        // id is non-null, so its hash seeds the usual multiply-by-31 chain.
        var result = id.hashCode()
        // Nullable Ints add their own value or 0, so a null resourceId and a resourceId of 0 give
        // the same hash while equals still tells them apart.
        result = 31 * result + (resourceId ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + centerX
        result = 31 * result + centerY
        result = 31 * result + rotationAngle
        result = 31 * result + (alignment?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (foreground ?: 0)
        result = 31 * result + (longestLineContent?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Known values for type, which itself stays nullable.
         */
        const val TYPE_PHOTO = "photo"
        const val TYPE_STICKER = "sticker"
        const val TYPE_TEXT = "text"

        /**
         * Known values for alignment, which defaults to null.
         */
        const val TEXT_ALIGNMENT_LEFT = "left"
        const val TEXT_ALIGNMENT_CENTER = "center"
        const val TEXT_ALIGNMENT_RIGHT = "right"
    }
}
