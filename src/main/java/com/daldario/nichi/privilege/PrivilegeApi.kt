/*
 * Retrofit endpoint that fetches every privilege list in one suspending GET request.
 */
package com.daldario.nichi.privilege

import com.daldario.nichi.privilege.model.RespPrivileges
import retrofit2.http.GET

interface PrivilegeApi {

    @GET("/mood/privileges")
    suspend fun getPrivileges(): RespPrivileges
}
