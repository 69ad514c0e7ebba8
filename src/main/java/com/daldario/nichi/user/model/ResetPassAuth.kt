/*
 * Holds target and code, with type defaulting to "resetPasswordMood", the same default as
 * ReqSendVerifyCode's context.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ResetPassAuth(
    val target: String,
    val code: String,
    val type: String = "resetPasswordMood"
)
