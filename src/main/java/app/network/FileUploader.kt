/*
 * One suspending method; callers must be coroutines, or pass a Continuation from Java.
 */
package app.network

import java.io.File

/**
 * Suspends until the file is uploaded and yields a string result.
 */
interface FileUploader {
    suspend fun upload(file: File): String
}
