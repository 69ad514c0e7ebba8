/*
 * Order entry carrying a payment string. Its meta defaults to empty.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class OrderItem(
    val payment: String,
    val meta: String = ""
)
