/*
 * Pairs a remote URL with the local path of its stored copy.
 */
package com.daldario.nichi.core.cache.model

import androidx.annotation.Keep

@Keep
data class CachedRemoteResFile(
    // 远程连接
    val url: String,

    // 本地存储路径
    val localPath: String
)
