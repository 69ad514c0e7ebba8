/*
 * Carries an email and md5 value, with type defaulting to "emailMood".
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ReqEmailLogin(
    val email: String,
    val md5: String,
    val type: String = "emailMood"
)
