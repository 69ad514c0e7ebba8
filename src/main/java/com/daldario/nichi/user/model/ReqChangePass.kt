/*
 * Nests a ReqBindEmail under bindingInfo beside a ChangePassAuth.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ReqChangePass(
    val authentication: ChangePassAuth,
    val bindingInfo: ReqBindEmail
)
