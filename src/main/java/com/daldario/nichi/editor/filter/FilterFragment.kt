/*
 * Hosts a filter editing screen for one template photo. It decodes the photo off the main thread,
 * shows it in a TextureRenderer preview, and restores that preview from the stored filter
 * description. onViewCreated launches on a single-thread executor, blocks there on Glide for a
 * bitmap, then wires the seek bar and queues render-thread actions inside withIoDispatcher. The
 * seek bar drives the renderer's rotation, and touches on the live window flow through
 * GestureSetter into the renderer. Confirm copies the seek bar, gesture values and seed back into
 * fd; close discards them. onDestroy stops the render thread, then the executor, then the job.
 */
package com.daldario.nichi.editor.filter

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.bumptech.glide.Glide
import app.filter.adjust.holder.AdjustHolder
import app.filter.adjust.holder.FilterSession
import app.filter.adjust.holder.QuitLooperTask
import app.filter.adjust.holder.RemoveLocalThenRun
import app.filter.adjust.holder.SetLevelAction
import app.filter.adjust.holder.SetStepAction
import app.gl.target.SizeSpec
import app.gl.target.BitmapTexture
import app.editor.EditorFragment
import app.device.globalContext
import app.device.withMainDispatcher as withIoDispatcher
import app.editor.filter.FilterFragmentArgs
import app.filter.AdvanceRef1
import app.filter.AdvanceRef2
import app.filter.AdvanceRef3
import app.filter.ClearAction
import app.filter.DetachAction
import app.filter.FilterProgram
import com.daldario.nichi.filter.GestureSetter
import app.filter.PostBlockAction
import app.filter.TextureRenderer
import app.filter.ViewportAction
import com.daldario.nichi.mainland.R
import com.daldario.nichi.privilege.model.resource.Filter
import app.template.di.TemplateRepository
import timber.log.Timber
import java.io.File
import java.util.Random
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.fragment_filter.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.getKoin

class FilterFragment : EditorFragment(), CoroutineScope {
    /**
     * Every coroutine this scope launches runs on this one thread, so the blocking Glide get in
     * onViewCreated stays off the UI thread.
     */
    private val executorService = Executors.newSingleThreadExecutor()

    /**
     * Rebuilt on each read, but every dispatcher wraps the same executor and the job is the one
     * lazy instance, so cancelling it in onDestroy cancels all launched children.
     */
    override val coroutineContext: CoroutineContext
        get() = executorService.asCoroutineDispatcher() +
            job +
            LoggingExceptionHandler(CoroutineExceptionHandler)

    /**
     * Created on first use; once onDestroy cancels it, any coroutine launched from this scope is
     * cancelled at once.
     */
    private val job by lazy { Job() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filter, container, false)
    }

    /**
     * Throws if the fragment was created without arguments; elementId, and through it media and
     * fd, depend on this.
     */
    private val args by lazy {
        arguments?.let { FilterFragmentArgs.fromBundle(it) }
            ?: throw IllegalStateException("missing arguments")
    }

    private val elementId by lazy {
        args.getElementId()
    }

    val templateRepo by lazy {
        getKoin().get<TemplateRepository>()
    }

    private val media by lazy {
        // Throws NullPointerException through !! when no photo is stored for elementId.
        templatePhotoManager.getPhoto(elementId)!!
    }

    /**
     * onViewCreated reads this description to restore the preview, and the confirm listener writes
     * the edited values back into it.
     */
    val fd by lazy {
        templatePhotoManager.getFilterDescription(elementId)
    }

    /**
     * Stays null until the preview setup assigns the seed in use.
     */
    private var savedValue: Float? = null

    @Suppress("SameParameterValue")
    private class ActionClickListener(private val kind: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            if (kind != 0) {
                if (kind != 1) {
                    throw NullPointerException()
                }
                val fragment = this.owner as FilterFragment
                val config = fragment.fd
                val setter = fragment.gestureSetter
                val valueSeekbar = fragment.vFilterSeekBar
                // The same fields are read back in onViewCreated to restore the preview, so the
                // two lists must stay in step.
                // FilterConfig keeps them in the order of GestureSetter.initialize: order is the
                // strength, brightness..sharpen the gesture values, intensity the seed.
                config.order = valueSeekbar.progress
                config.saturation = setter.deltaX
                config.warmth = setter.deltaY
                config.tint = setter.scale
                config.vignette = setter.offsetX
                config.grain = setter.offsetY
                config.sharpen = setter.baseScale
                config.brightness = setter.scrollX
                config.contrast = setter.scrollY
                // savedValue is still null if confirm is tapped before the preview setup ran, so
                // intensity is stored as null and the next open draws a fresh seed.
                config.intensity = fragment.savedValue

                val photoManager = fragment.templatePhotoManager
                val id = fragment.elementId
                // Drops this element's cached bitmap after its description changed, holding the
                // photo manager's monitor while the map is touched.
                synchronized(photoManager) {
                    photoManager.bitmapCache.remove(id)
                }
                fragment.navigateUp()
                return
            }
            // kind 0: leave without touching fd, so all edits are discarded.
            val fragment = this.owner as FilterFragment
            fragment.navigateUp()
        }
    }

    /**
     * Acts as surface texture listener and gesture listener, and owns the render thread that
     * onDestroy stops.
     */
    private val player = TextureRenderer(
        FilterProgram(), AdjustHolder(), FilterSession(), SizeSpec(), true, false, null
    )

    /**
     * Released on the render thread in onDestroy through DetachAction.
     */
    val stateHolder = BitmapTexture(false, false)

    /**
     * First read in onViewCreated, while context is non-null; a read after detach would throw
     * through !!.
     */
    val gestureSetter by lazy {
        GestureSetter(this.context!!)
    }

    override fun onDestroy() {
        // Release the texture on the render thread, then stop its looper
        val value = DetachAction(player) { stateHolder.release() }
        val value2 = RemoveLocalThenRun(value)
        val ht = player.handlerThread
        // Drops every queued message first, so viewport, bitmap and filter actions still pending
        // from onViewCreated do not run; only the quit task follows.
        ht.handler.removeCallbacksAndMessages(null)
        ht.handler.post(QuitLooperTask(value2))

        // shutdown lets a running task finish but accepts no new ones; cancelling the job then
        // cancels the launched coroutine at its next suspension point.
        executorService.shutdown()
        job.cancel()

        super.onDestroy()
    }

    fun getFilter(): Filter {
        return fd.filter
    }

    /**
     * Returns the saved strength, or the filter's defaultValue when order is null.
     */
    fun getCurrentValue(): Int {
        val progress = fd.order
        return progress ?: getFilter().defaultValue
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val optionsMode = false
        vClose.setOnClickListener(ActionClickListener(0, this@FilterFragment))

        vLiveWindow.isOpaque = optionsMode
        // player is notified of the live window's surface texture events, which it needs before it
        // can draw there.
        vLiveWindow.surfaceTextureListener = player

        // Touches on the live window go to gestureSetter, which reports them to player.
        gestureSetter.listener = player
        vLiveWindow.setOnTouchListener(this.gestureSetter)
        this.gestureSetter.view = vLiveWindow

        vConfirm.setOnClickListener(ActionClickListener(1, this@FilterFragment))

        // Runs on the executor thread taken from coroutineContext.
        launch {
            // Read only the bounds first so large photos are loaded at most 1000px per side
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(media.path, opts)

            // Int.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so photos within the limit load at
            // full size.
            var ovrW = Int.MIN_VALUE
            var ovrH = Int.MIN_VALUE
            val sizeThreshold = 1000f
            // Example: 4000x3000 gives ratio min(0.25, 0.333) = 0.25 and a 1000x750 request;
            // 1200x500 gives 0.833 and 1000x416; 800x600 gives 0 and keeps the original size.
            val ratio = if (opts.outHeight <= sizeThreshold && opts.outWidth <= sizeThreshold) {
                0f
            } else {
                Math.min(sizeThreshold / opts.outWidth, sizeThreshold / opts.outHeight)
            }

            if (ratio > 0) {
                ovrW = (opts.outWidth * ratio).toInt()
                ovrH = (opts.outHeight * ratio).toInt()
            }

            val future = Glide.with(globalContext)
                .asBitmap().load(File(media.path))
                .submit(ovrW, ovrH)
            // Blocks the executor thread until Glide delivers the bitmap; a failed load throws
            // here and reaches LoggingExceptionHandler.
            val origin = future.get()

            // View wiring happens inside this block, whose withIoDispatcher name is imported from
            // withMainDispatcher.
            withIoDispatcher {
                vFilterSeekBar.setOnSeekBarChangeListener(
                    object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                            vFilterValue
                                .setText(getString(R.string.format_filter_progress, progress))
                            // Progress drives the preview live, but it is written to fd.order only
                            // on confirm.
                            player.setRotation(progress.toFloat())
                        }

                        override fun onStartTrackingTouch(bar: SeekBar?) {}

                        override fun onStopTrackingTouch(bar: SeekBar?) {}
                    }
                )
                vLiveWindow.post {
                    // The filter's scale fits the bitmap size to a width and height, which serve
                    // as both the renderer viewport and the gesture bounds.
                    val (first, second) = getFilter().scale
                        .fit(origin.width.toFloat(), origin.height.toFloat())
                    player.viewport.width = first
                    player.viewport.height = second
                    player.viewport.update()
                    // Queued in this order on the render thread: set the viewport, clear and
                    // upload the bitmap, then run FilterCallback.
                    player.runOnRenderThread(ViewportAction(player, first, second))
                    player.runOnRenderThread(
                        ClearAction(
                            player,
                            ApplyBitmapAction(this@FilterFragment, origin)
                        )
                    )
                    player.runOnRenderThread(
                        PostBlockAction(
                            player,
                            FilterCallback(this@FilterFragment)
                        )
                    )
                    player.overlay.setSolidColor(Color.TRANSPARENT)
                    val description = fd
                    val seed = description.intensity
                    // This holds the seed in use, stored or freshly drawn, and is written back
                    // on confirm.
                    savedValue = seed
                    // nextFloat gives a value in [0, 1); a new seed goes through SetStepAction, a
                    // stored one through SetLevelAction.
                    if (seed == null) {
                        val random = Random().nextFloat()
                        savedValue = random
                        player.overlay.seed = random
                        player.overlay.dispatch(SetStepAction(player.overlay, random))
                    } else {
                        player.overlay.seed = seed
                        player.overlay.dispatch(SetLevelAction(player.overlay, seed))
                    }
                    // runBlocking runs FilterLoadCoroutine to completion on this thread before
                    // loadSource receives its result.
                    player.overlay.loadSource(runBlocking(block = FilterLoadCoroutine(this@FilterFragment)))
                    // Stored values go to the renderer here and to gestureSetter just below, so
                    // later gestures start from them.
                    player.overlay.setScale(description.brightness, description.contrast)
                    player.overlay.setTranslation(description.saturation, description.warmth)
                    player.setScaleFactor(description.tint)
                    player.overlay.setPivot(description.vignette, description.grain)
                    player.setOpacity(description.sharpen)
                    gestureSetter.viewWidth = first
                    gestureSetter.viewHeight = second
                    gestureSetter.initialize(
                        description.brightness,
                        description.contrast,
                        description.saturation,
                        description.warmth,
                        description.tint,
                        description.vignette,
                        description.grain,
                        description.sharpen
                    )
                    player.setTime(media.dateAdded * 1000)
                    // Rotation, seek bar position and label all come from getCurrentValue, so a
                    // filter with no stored strength opens at its defaultValue.
                    player.setRotation(getCurrentValue().toFloat())
                    vFilterSeekBar.progress = getCurrentValue()
                    vFilterValue
                        .setText(getString(R.string.format_filter_progress, getCurrentValue()))
                    player.overlay.pendingAction = AdvanceRef1(player) as () -> Unit
                    player.adjustments.renderAction = AdvanceRef2(player) as () -> Unit
                    for (listener in player.listeners) {
                        listener.setCallback(AdvanceRef3(player) as () -> Unit)
                    }
                    // Called last, once every value and callback is in place.
                    player.advance()
                }
            }
        }
    }

    /**
     * Registered under CoroutineExceptionHandler's key, so this scope's uncaught coroutine
     * failures are only logged and printed here instead of reaching the thread's uncaught
     * exception handler.
     */
    private class LoggingExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber.i("editor error:")
            exception.printStackTrace()
        }
    }
}
