/*
 * Error response carrying a message and a separate message meant for users.
 */
package com.daldario.nichi.core.model

import androidx.annotation.Keep

@Keep
data class RespError(

    val message: String,

    val userMessage: String
)
