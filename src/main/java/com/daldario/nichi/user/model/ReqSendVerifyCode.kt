/*
 * Wraps an EmailVerifyCodeTarget, with context defaulting to "resetPasswordMood".
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ReqSendVerifyCode(
    val target: EmailVerifyCodeTarget,
    val context: String = "resetPasswordMood"
)
