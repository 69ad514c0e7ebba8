/*
 * Declares a Retrofit GET on a fixed path whose response is parsed into RespSTSToken.
 */
package com.daldario.nichi.network

import com.daldario.nichi.network.model.RespSTSToken
import retrofit2.Call
import retrofit2.http.GET

interface UploaderApi {
    @GET("/storage/oss/sts-token")
    fun getSTSToken(): Call<RespSTSToken>
}
