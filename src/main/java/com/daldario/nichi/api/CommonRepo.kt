/*
 * Forwards notification fetches to a Retrofit proxy created from Koin's Retrofit.
 */
package com.daldario.nichi.api

import app.base.data.model.HomeNotification
import org.koin.core.context.GlobalContext
import retrofit2.Retrofit
import retrofit2.http.GET

/**
 * Koin must hold a Retrofit binding before first access, because object initialization resolves
 * it.
 */
object CommonRepo : CommonApi {

    // Retrofit-backed implementation resolved from the global Koin container
    private val api: CommonApi = GlobalContext.get().koin.get<Retrofit>().create(CommonApi::class.java)

    @GET("/mood/notification")
    override suspend fun fetchHomeNotification(): HomeNotification? {
        return api.fetchHomeNotification()
    }

}
