/*
 * Combines a ResetPassAuth and a ReqBindEmail; both are required and non-null.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ReqResetPass(
    val authentication: ResetPassAuth,
    val bindingInfo: ReqBindEmail
)
