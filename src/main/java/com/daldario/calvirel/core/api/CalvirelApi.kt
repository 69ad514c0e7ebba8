package com.daldario.calvirel.core.api

import app.calvirel.net.http.ApiClient
import app.gson.GsonProvider
import b.h.c.k_2
import k.a.b_2
import n.a0
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

object CalvirelApi : ICalvirelApi {
    private val client: k_2 = GsonProvider.createGson()
    private val service: ICalvirelApi = ApiClient.retrofit.create(ICalvirelApi::class.java)
    @POST("events")
    override fun postCrumbs(
        @Header("X-Butter-Timestamp") timestamp: String,
        @Header("X-Butter-Trace") trace: String,
        @Body crumbs: a0
    ): b_2 {
        // Retrofit reads the annotations on ICalvirelApi, so those repeated on this override are not
        // what the request uses.
        return service.postCrumbs(timestamp, trace, crumbs)
    }
}
