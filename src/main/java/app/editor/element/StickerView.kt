/*
 * Shows a sticker element as an image view whose size comes from its ElementController.
 * Construction launches a coroutine on the given executor that looks up the sticker resource,
 * downloads its file, decodes it with Glide and sets the drawable. The passed Job parents that
 * coroutine, and ErrorHandler takes any failure in it.
 */
package app.editor.element

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import app.device.koin
import app.device.renderLog
import app.device.withMainDispatcher as withIoDispatcher
import app.http.ToastUtil
import app.privilege.PrivilegeRepository
import app.template.di.TemplateRepository
import com.bumptech.glide.Glide
import com.daldario.nichi.mainland.R
import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService

@SuppressLint("ViewConstructor")
class StickerView(
    context: Context,
    override val controller: ElementController,
    executorService: ExecutorService,
    job: Job
) : AppCompatImageView(context), CoroutineScope, ElementView {
    /**
     * Cancelling the supplied job cancels a load still in progress.
     */
    override val coroutineContext =
        executorService.asCoroutineDispatcher().plus(job).plus(ErrorHandler(this))

    override val view: StickerView
        get() = this
    override val bleeding: Float
        get() = 0F

    private class ErrorHandler(val view: StickerView) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * This may run on an executor thread, so the toast and the gray background are posted to
         * the view's UI thread.
         */
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            Timber.e("StickerView error:")
            exception.printStackTrace()
            view.post {
                ToastUtil.showToast(view.context.getString(R.string.error_something_went_wrong))
                view.setBackgroundColor(Color.GRAY)
            }
        }
    }

    init {
        // Loading starts during construction, so the controller's element must already carry its
        // resource id.
        launch {
            loadSticker(context)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's measure specs; for example, a scaled size of 99.6 by 50.2 measures
        // as 100 by 50.
        setMeasuredDimension(controller.scaledWidth.roundToInt(), controller.scaledHeight.roundToInt())
    }

    override fun relayout() {
    }

    private suspend fun loadSticker(context: Context) {
        val privilegeRepository: PrivilegeRepository = koin.rootScope.get()
        val templateRepository: TemplateRepository = koin.rootScope.get()
        val resourceId = controller.element.resourceId
        // A missing sticker throws, which ends the coroutine in ErrorHandler.
        val resource = privilegeRepository.getSticker(resourceId) ?: throw Exception("")
        val requestManager = Glide.with(context)
        val file = templateRepository.downloadResource(resource)
        // Blocks the executor thread until Glide delivers the decoded drawable or throws.
        val drawable = requestManager.load(file).submit().get()
        // Setting the drawable goes through withIoDispatcher, which is imported as an alias of
        // app.device.withMainDispatcher.
        withIoDispatcher {
            setImageDrawable(drawable)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        renderLog.d("touch..." + event)
        return super.onTouchEvent(event)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
