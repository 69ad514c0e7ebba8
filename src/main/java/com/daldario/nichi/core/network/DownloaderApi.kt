/*
 * Retrofit call that fetches a full URL; @Streaming leaves the body unbuffered, so the caller
 * reads it.
 */
package com.daldario.nichi.core.network

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloaderApi {

    @GET
    @Streaming
    suspend fun download(@Url url: String): ResponseBody
}
