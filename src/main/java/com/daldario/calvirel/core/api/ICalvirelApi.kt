package com.daldario.calvirel.core.api

import k.a.b_2
import n.a0
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Posts one batch of crumbs, with timestamp and trace headers, to the events endpoint.
 */
interface ICalvirelApi {
    @POST("events")
    fun postCrumbs(
        @Header("X-Butter-Timestamp") timestamp: String,
        @Header("X-Butter-Trace") trace: String,
        @Body crumbs: a0
    ): b_2
}
