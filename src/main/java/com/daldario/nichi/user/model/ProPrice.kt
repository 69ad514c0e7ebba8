/*
 * Holds one purchasable price option, with raw and localized amounts, optional remarks, expiry and
 * style, and reports whether it is discounted.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ProPrice(
    val attributes: List<Int>,
    val enable: Boolean,
    val expireAt: Long?,
    val localizedOriginalPrice: String,
    val localizedPrice: String,
    val localizedUnit: String,
    val originalPrice: Int,
    val ownershipType: String,
    val payment: String,
    val price: Int,
    val priceRemark: Remark?,
    val productId: Int,
    val remark: Remark?,
    val style: String?
) {
    /**
     * True only when price is strictly below originalPrice; equal amounts give false.
     */
    fun getDiscount(): Boolean {
        return price < originalPrice
    }
}
