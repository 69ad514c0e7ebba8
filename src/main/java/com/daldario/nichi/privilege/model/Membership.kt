/*
 * Data holder for one membership entry, where every field except id may be null.
 */
package com.daldario.nichi.privilege.model

import androidx.annotation.Keep

@Keep
data class Membership(
    val id: String,
    val usageType: String?,
    val name: String?,
    val expireAt: Long?
)
