/*
 * Credential set returned by UploaderApi: key id, secret, security token and expiry time.
 */
package com.daldario.nichi.network.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class RespSTSToken(
    val accessKeyId: String,
    val accessKeySecret: String,
    val expiration: Date,
    val securityToken: String
)
