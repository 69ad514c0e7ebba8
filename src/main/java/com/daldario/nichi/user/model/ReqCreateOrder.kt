/*
 * Groups OrderItem entries with a payment channel; callers may omit meta.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ReqCreateOrder(
    val items: List<OrderItem>,
    val paymentChannel: String,
    val meta: String = ""
)
