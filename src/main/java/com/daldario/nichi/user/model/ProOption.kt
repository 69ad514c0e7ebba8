/*
 * One option returned by UserApi.getProOptions, with its items, prices and payment channels.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

/**
 * style and thumbnailUrl are nullable. The List<Any> fields hold untyped elements.
 */
@Keep
data class ProOption(
    val basePrice: Int,
    val enabled: Boolean,
    val id: Int,
    val items: List<ProItems>,
    val name: String,
    val paymentChannels: List<Any>,
    val price: List<ProPrice>,
    val requiredFeatures: List<Any>,
    val style: String?,
    val tags: List<Any>,
    val thumbnailUrl: String?,
    val type: String
)
