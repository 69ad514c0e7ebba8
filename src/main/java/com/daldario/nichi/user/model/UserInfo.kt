/*
 * Mutable holder for a user's uid and token; email may be null.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class UserInfo(
    var uid: String,
    var token: String,
    var email: String?
)
