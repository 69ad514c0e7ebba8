/*
 * Credentials returned by the sts-token endpoint: key id, key secret and security token.
 */
package com.daldario.nichi.core.network.model

import androidx.annotation.Keep

@Keep
data class RespStsToken(
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String
)
