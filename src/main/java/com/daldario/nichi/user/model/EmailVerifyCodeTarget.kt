/*
 * Destination for a verification code: a mail address whose type defaults to mail.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class EmailVerifyCodeTarget(
    val mail: String,
    val type: String = "mail"
)
