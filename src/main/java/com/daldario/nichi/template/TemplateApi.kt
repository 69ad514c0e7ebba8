/*
 * Declares the Retrofit suspend endpoints for mood templates: listing preset, official and the
 * current user's templates, creating a template, and deleting one by id. Each response is
 * deserialized into the model types.
 */
package com.daldario.nichi.template

import com.daldario.nichi.template.model.RespOfficialTemplates
import com.daldario.nichi.template.model.RespUserTemplates
import com.daldario.nichi.template.model.Template
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TemplateApi {
    @GET("/mood/preset-templates")
    suspend fun getPresetTemplates(
    ): List<Template>

    @GET("/mood/official-templates")
    suspend fun getOfficialTemplates(
    ): RespOfficialTemplates

    @POST("/mood/templates")
    suspend fun createTemplate(@Body newTemplate: Template): Template

    /**
     * Paging is a cursor string. A null value leaves the query parameter out of the request.
     */
    @GET("/mood/users/me/templates")
    suspend fun getUserTemplates(@Query("paging") paging: String?): RespUserTemplates

    @DELETE("mood/templates/{id}")
    suspend fun deleteUserTemplate(@Path("id") templateId: Int): ResponseBody
}
