package com.daldario.nichi.cache.model

import androidx.annotation.Keep

/**
 * 缓存的远程资源
 */
@Keep
data class CachedRemoteResFile(val url: String, val localPath: String)
