/*
 * Describes a template: its background id, cover image URL, elements, lock flag, and ownership and
 * usage-type strings matching the constants below.
 */
package com.daldario.nichi.template.model

import androidx.annotation.Keep

@Keep
data class Template(
    var id: Int,
    var backgroundId: Int,
    var coverUrl: String,
    var elements:List<Element>,
    val locked: Boolean,
    val ownership: String?,
    val usageType: String?
) {
    /**
     * Replaces elements with a new list that drops text elements whose content is null or blank.
     * Every other type is kept.
     */
    fun filterEmptyTextElements() {
        elements = elements.filter { it.type != Element.TYPE_TEXT || !it.content.isNullOrBlank() }
    }

    companion object {
        const val OWNERSHIP_FREE = "free"
        const val OWNERSHIP_MEMBERSHIP = "membership"
        const val OWNERSHIP_PROMOTION = "promotion"

        const val USAGE_TYPE_VIEW = "view"
        const val USAGE_TYPE_UNLIMITED = "unlimited"
    }
}
