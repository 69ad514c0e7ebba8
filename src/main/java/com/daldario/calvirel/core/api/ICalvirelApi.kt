/*
 * Retrofit contract that POSTs a raw crumbs body to "events" with timestamp and trace headers, and
 * gives back a Completable instead of a response value.
 */
package com.daldario.calvirel.core.api

import io.reactivex.Completable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ICalvirelApi {
    @POST("events")
    fun postCrumbs(
        @Header("X-Butter-Timestamp") timestamp: String,
        @Header("X-Butter-Trace") trace: String,
        @Body crumbs: RequestBody
    ): Completable
}
