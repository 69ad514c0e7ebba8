/*
 * Order charge record holding data and id strings and a nullable paymentChannel.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class OrderCharge(
    val data: String,
    val id: String,
    val paymentChannel: String?
)
