/*
 * Downloads a template's missing resources one after another on the IO dispatcher and streams
 * progress into a channel. Each NestedProgress carries the total count, the one-based index of the
 * current item and that item's progress. The channel is closed after every download flow is
 * consumed.
 */
package app.template.di

import app.config.NestedProgress
import com.daldario.nichi.template.model.Template
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

class FrameLoader(
    private val frameFlow: Channel<NestedProgress>,
    private val frameLoader: TemplateRepository2,
    private val loadScope: CoroutineScope,
    private val template: Template,
) {
    suspend operator fun invoke() {
        val resources = frameLoader.getMissingResources(template, true)
        // With nothing missing, this still sends (0, 1, 0f) before the channel closes.
        frameFlow.send(NestedProgress(resources.size, 1, 0f))
        withContext(Dispatchers.IO) {
            resources.forEachIndexed { index, resource ->
                frameLoader.observeDownloadProgress(this, resource).consumeEach {
                    frameFlow.send(NestedProgress(resources.size, index + 1, it))
                }
            }
        }

        frameFlow.close()
    }
}
