/*
 * Carries an idToken, with type defaulting to "googleMood", unlike the email variant.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ReqGoogleLogin(
    val idToken: String,
    val type: String = "googleMood"
)
