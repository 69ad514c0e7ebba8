/*
 * Template data whose element list can be pruned of blank text elements.
 */
package com.daldario.nichi.network.model

import androidx.annotation.Keep

@Keep
data class Template(
    var id: Int,
    var backgroundId: Int,
    var coverUrl: String,
    var elements: List<Element>,
    val locked: Boolean
) {
    fun filterEmptyTextElements() {
        elements = elements.filterNot {
            // Whitespace-only text also counts as empty; non-text elements are always kept.
            it.type == "text" && it.content.isNullOrBlank()
        }
    }
}
