package app.network

import android.content.Context
import app.net.model.a
import app.net.model.c
import b.b.a.a.a.f.f.g
import b.b.a.a.a.i.h_2
import com.daldario.nichi.core.network.UploaderApi
import com.daldario.nichi.core.network.model.RespOssBucket
import java.io.File
import java.util.UUID

/**
 * Uploads a file to the "image" bucket under a random UUID name that keeps the file's extension,
 * and returns field f of the upload result.
 */
class OssUploader(val appContext: Context, val api: UploaderApi) : FileUploader {
    class OssUploadTask(bucketName: String, objectKey: String, uploadFilePath: String) :
        h_2<OssUploadTask>(bucketName, objectKey, uploadFilePath)

    private val cache = UploaderConfig()

    override suspend fun upload(file: File): String {
        val key = "${UUID.randomUUID()}.${file.extension}"

        /**
         * A successful bucket fetch refreshes the cache; on any failure the cached list is used,
         * then defaultOssBuckets.
         */
        val buckets = try {
            api.getOssBucket().also { cache.config["oss_bucket"] = it }
        } catch (e: Throwable) {
            r.a.a.b(e)
            // fall back to the cached bucket list when the request fails
            cache.config["oss_bucket"] as List<RespOssBucket>? ?: defaultOssBuckets
        }
        /**
         * first throws NoSuchElementException if no bucket has type "image".
         */
        val imageBucket = buckets.first { it.type == "image" }

        /**
         * A fresh STS token is requested on every upload; a failure here propagates to the caller.
         */
        val stsToken = api.getStsToken()
        val token = g(
            stsToken.accessKeyId,
            stsToken.accessKeySecret,
            stsToken.securityToken
        )
        val config = a().apply {
            // 5 * 60 * 1000 = 300000, five minutes if the unit is milliseconds.
            this.c = 5 * 60 * 1000
            this.b = 5 * 60 * 1000
            this.a = 5
            this.d = 2
        }
        /**
         * A new client is built for each upload from the chosen bucket's endpoint.
         */
        val client = c(appContext, imageBucket.endpoint, token, config)

        return client.a(
            OssUploadTask(
                bucketName = imageBucket.name,
                objectKey = key,
                uploadFilePath = file.path
            )
        ).f
    }
}
