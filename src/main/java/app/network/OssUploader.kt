/*
 * Uploads a local file to an object-storage bucket. It first fetches the bucket list from the API
 * and caches it, then picks the bucket of type "image". It then requests temporary STS
 * credentials, builds a client for that bucket's endpoint and puts the file there. Each call
 * builds a new client and asks for a fresh token, and the cached bucket list is the only state
 * carried between calls.
 */
package app.network

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import timber.log.Timber
import com.daldario.nichi.core.network.UploaderApi
import com.daldario.nichi.core.network.model.RespOssBucket
import java.io.File
import java.util.UUID

/**
 * Uploads a file to the "image" bucket under a random UUID name that keeps the file's extension,
 * and returns the ETag of the upload result.
 */
class OssUploader(val appContext: Context, val api: UploaderApi) : FileUploader {
    /**
     * Adds no behaviour of its own; it passes bucket, key and path straight to PutObjectRequest.
     */
    class OssUploadTask(bucketName: String, objectKey: String, uploadFilePath: String) :
        PutObjectRequest(bucketName, objectKey, uploadFilePath)

    private val cache = UploaderConfig()

    override suspend fun upload(file: File): String {
        /**
         * For "dir/photo.jpg" the key becomes "<uuid>.jpg"; a file with no extension gets a key
         * ending in a bare dot.
         */
        val key = "${UUID.randomUUID()}.${file.extension}"

        val buckets = try {
            // A successful fetch overwrites the cached list, so a later fallback sees the most
            // recent good response.
            api.getOssBucket().also { cache.config.write("oss_bucket", it) }
        } catch (e: Throwable) {
            // The failure is logged and not rethrown; if the cache yields null, the built-in
            // OssBuckets.buckets list is used.
            Timber.e(e)
            // fall back to the cached bucket list when the request fails
            cache.config.read<List<RespOssBucket>>("oss_bucket") ?: OssBuckets.buckets
        }
        /**
         * Throws NoSuchElementException, out of upload, when no bucket has type "image".
         */
        val imageBucket = buckets.first { it.type == "image" }

        /**
         * The token request has no fallback, so its failure ends the upload.
         */
        val stsToken = api.getStsToken()
        val token = OSSStsTokenCredentialProvider(
            stsToken.accessKeyId,
            stsToken.accessKeySecret,
            stsToken.securityToken
        )
        val config = ClientConfiguration().apply {
            // 5 * 60 * 1000 = 300000 ms, five minutes each for connecting and for socket reads.
            connectionTimeout = 5 * 60 * 1000
            socketTimeout = 5 * 60 * 1000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
        }
        val client = OSSClient(appContext, imageBucket.endpoint, token, config)

        return client.putObject(
            OssUploadTask(
                bucketName = imageBucket.name,
                objectKey = key,
                uploadFilePath = file.path
            )
        ).eTag
    }
}
