package com.daldario.calvirel.core.api

import app.calvirel.net.http.ApiClient
import app.gson.GsonProvider
import com.google.gson.Gson
import io.reactivex.Completable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

object CalvirelApi : ICalvirelApi {
    @JvmField
    val gson: Gson = GsonProvider.INSTANCE.createGson()
    private val service: ICalvirelApi = ApiClient.retrofit.value.create(ICalvirelApi::class.java)
    @POST("events")
    override fun postCrumbs(
        @Header("X-Butter-Timestamp") timestamp: String,
        @Header("X-Butter-Trace") trace: String,
        @Body crumbs: RequestBody
    ): Completable {
        // Retrofit reads the annotations on ICalvirelApi, so those repeated on this override are not
        // what the request uses.
        return service.postCrumbs(timestamp, trace, crumbs)
    }
}
