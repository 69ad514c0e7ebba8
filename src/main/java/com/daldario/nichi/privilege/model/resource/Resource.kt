/*
 * Declares the fields shared by resources, plus constant values for ownership and usageType.
 */
package com.daldario.nichi.privilege.model.resource

import androidx.annotation.Keep

@Keep
interface Resource {
    val id: Int
    val name: String
    /**
     * Each implementation shown returns a fixed label, such as Filter or Font.
     */
    val type: String
    val ownership: String?
    val usageType: String?

    companion object {
        const val OWNERSHIP_FREE = "free"
        const val OWNERSHIP_MEMBERSHIP = "membership"
        const val OWNERSHIP_PROMOTION = "promotion"
        const val USAGE_TYPE_UNLIMITED = "unlimited"
        const val USAGE_TYPE_VIEW = "view"
    }
}
