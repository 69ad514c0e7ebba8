/*
 * Membership record: an id, an optional usage type and name, and a nullable expiry date.
 */
package com.daldario.nichi.network.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class Membership(
    var id: String,
    var usageType: String?,
    var name: String?,
    val expireAt: Date?
)
