/*
 * Declares the Retrofit endpoints for accounts, login, passwords, products, orders and redemption.
 * A Retrofit-built implementation turns each suspend method into one HTTP request, with any @Body
 * object serialized as the request body. Methods that return Any hand the caller an untyped
 * response body.
 */
package com.daldario.nichi.user

import com.daldario.nichi.user.model.ProOption
import com.daldario.nichi.user.model.ReqBindEmail
import com.daldario.nichi.user.model.ReqChangePass
import com.daldario.nichi.user.model.ReqCreateAnonymousUserIdentification
import com.daldario.nichi.user.model.ReqCreateOrder
import com.daldario.nichi.user.model.ReqEmailLogin
import com.daldario.nichi.user.model.ReqGoogleLogin
import com.daldario.nichi.user.model.ReqGoogleSubscription
import com.daldario.nichi.user.model.ReqRefreshToken
import com.daldario.nichi.user.model.ReqResetPass
import com.daldario.nichi.user.model.ReqSendVerifyCode
import com.daldario.nichi.user.model.RespAnonymousUserIdentification
import com.daldario.nichi.user.model.RespOrder
import com.daldario.nichi.user.model.RespRefreshToken

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface UserApi {
    @POST(value = "/mood/users/me")
    suspend fun initUser(): Any

    /**
     * Uses the same method and path as emailLogin and googleLogin. The three differ only in the
     * body type, and all yield RespRefreshToken.
     */
    @POST("/accounts/me/token")
    suspend fun refreshUserToken(@Body req: ReqRefreshToken): RespRefreshToken

    @POST("/accounts/")
    suspend fun createIdForNewAnonymousUser(@Body req: ReqCreateAnonymousUserIdentification): RespAnonymousUserIdentification

    @POST("/accounts/me/token")
    suspend fun emailLogin(@Body req: ReqEmailLogin): RespRefreshToken

    @POST("/accounts/me/token")
    suspend fun googleLogin(@Body req: ReqGoogleLogin): RespRefreshToken

    @POST("/accounts/me/binding")
    suspend fun bindEmail(@Body req: ReqBindEmail): Any

    /**
     * Targets the token path with PATCH, while the logins POST to it.
     */
    @PATCH("/accounts/me/token")
    suspend fun sendVerifyCode(@Body req: ReqSendVerifyCode): Any

    /**
     * resetPassword and changePassword PATCH the same path and differ only in the body type.
     */
    @PATCH("/accounts/accounts/me/binding")
    suspend fun resetPassword(@Body req: ReqResetPass): Any

    @PATCH("/accounts/accounts/me/binding")
    suspend fun changePassword(@Body req: ReqChangePass): Any

    /**
     * The query string fixes which product ids are fetched, so callers pass nothing.
     */
    @GET("/mood/products?ids=12&ids=11")
    suspend fun getProOptions(): List<ProOption>

    @POST("/mood/orders")
    suspend fun createOrder(@Body req: ReqCreateOrder): RespOrder

    @POST("/mood/events/launch")
    suspend fun reportCoolLaunch(): Any

    /**
     * Declares no return value, so no response body is handed back.
     */
    @DELETE(value = "/accounts/me")
    suspend fun logoff()

    @POST(value = "/mood/google/subscription")
    suspend fun postGoogleSubscription(@Body subscription: ReqGoogleSubscription): Any

    /**
     * The code fills the {code} path segment, which Retrofit URL-encodes by default.
     */
    @POST(value = "/mood/redemption/{code}")
    suspend fun redemption(@Path("code") code: String): Any
}
