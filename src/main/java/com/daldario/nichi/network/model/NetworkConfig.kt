/*
 * Holds the user token and a flag saying whether to send it.
 */
package com.daldario.nichi.network.model

import androidx.annotation.Keep

@Keep
data class NetworkConfig(
    var userToken: String,
    var isSendUserToken: Boolean
)
