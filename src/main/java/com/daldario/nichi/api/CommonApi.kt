/*
 * Retrofit GET endpoint fetching the home notification, which may be null.
 */
package com.daldario.nichi.api

import app.base.data.model.HomeNotification
import retrofit2.http.GET

interface CommonApi {
    @GET("/mood/notification")
    suspend fun fetchHomeNotification(): HomeNotification?
}
