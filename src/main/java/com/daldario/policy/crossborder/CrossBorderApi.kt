/*
 * A Retrofit suspend call that POSTs to an absolute path and returns host info that may be null.
 */
package com.daldario.policy.crossborder

import com.daldario.policy.crossborder.model.HostInfo
import retrofit2.http.POST

interface CrossBorderApi {
    @POST("/mood/suggestHost")
    suspend fun getHostInfo(): HostInfo?
}
