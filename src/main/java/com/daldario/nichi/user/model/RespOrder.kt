/*
 * Holds one order response: its charge, line items, price, status, and the allowed payment
 * channels.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class RespOrder(
    val charge: OrderCharge,
    val id: String,
    val items: List<OrderItem>,
    val meta: String,
    val paymentChannels: List<String>,
    val price: Int,
    val status: String,
    val uid: String
)
