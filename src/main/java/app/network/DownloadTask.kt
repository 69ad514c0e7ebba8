package app.network

import app.device.koin
import com.daldario.nichi.core.network.DownloaderApi
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import timber.log.Timber

class DownloadTask(private val progressFlow: Channel<Float>, private val parentScope: CoroutineScope, private val url: String, private val destination: File) {
    suspend fun download() {
        progressFlow.send(0f)
        val downloaderApi = koin.get<DownloaderApi>()
        val response = downloaderApi.download(url)
        // contentLength is -1 when the server sends no length; progress then stays at 0 and the
        // received size is not checked against it.
        val total = response.contentLength()
        var current = 0L
        var completed = false
        response.byteStream().use { input ->
            FileOutputStream(destination).use { output ->
                try {
                    val buffer = ByteArray(8 * 1024)
                    var count = input.read(buffer)
                    while (count >= 0) {
                        output.write(buffer, 0, count)
                        current += count
                        // For example 4096 of 16384 bytes read gives 0.25.
                        val progress = if (total > 0) current.toFloat() / total else 0f
                        progressFlow.send(progress)
                        Timber.d("downloading $progress")
                        count = input.read(buffer)
                    }
                    output.flush()
                    if (total >= 0 && current != total) {
                        throw IOException("Expected $total bytes but received $current")
                    }
                    completed = true
                } finally {
                    // Deletes the file when an exception or cancellation ended the copy, including
                    // when fewer or more bytes arrived than announced.
                    if (!completed) {
                        // Download failed, remove the file
                        destination.delete()
                    }
                }
            }
        }
        // Closes the channel so collectors stop; reached only after a successful download, since
        // failures propagate out first.
        progressFlow.close()
    }
}
