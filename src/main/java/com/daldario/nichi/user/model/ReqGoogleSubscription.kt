/*
 * Pairs a productId and token, both nullable, with no defaults.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ReqGoogleSubscription(
    val productId: String?,
    val token: String?
)
