/*
 * Retrofit endpoints that fetch upload credentials and the list of storage buckets.
 */
package com.daldario.nichi.core.network

import com.daldario.nichi.core.network.model.RespOssBucket
import com.daldario.nichi.core.network.model.RespStsToken
import retrofit2.http.GET

interface UploaderApi {

    /**
     * A leading slash resolves against the host root of the base URL.
     */
    @GET("/storage/oss/sts-token")
    suspend fun getStsToken(): RespStsToken

    @GET("/mood/buckets")
    suspend fun getOssBucket(): List<RespOssBucket>
}
