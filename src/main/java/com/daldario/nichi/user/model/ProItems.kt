/*
 * One entry in ProOption.items, giving its term and whether it is a trial.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ProItems(
    val id: Int,
    val term: Long,
    val trial: Boolean,
    val type: String
)
