/*
 * Renders one frame at a time on the GL thread. Each frame it copies transform, date and opacity
 * values from a GradientRenderer into the current Filter2 graph, stamps the graph with a clock
 * taken from wall time or from a frame counter, and draws into one of two lazily created ring
 * buffers or into a screen target. Adjustment properties pass through dynamic proxies to the
 * optional CompositeFilter and FilterPipeline. setPinSource swaps the graph and restarts the frame
 * clock. release frees every program, buffer and bitmap the class holds, then runs the caller's
 * callback.
 */
package app.core.action

import android.graphics.Bitmap
import app.core2.AppGlobals
import app.image.layout.GradientStop
import app.image.layout.ImageFillMode
import app.filter.adjust.api.AdjustExtras
import app.filter.adjust.api.AdjustParams
import app.filter.adjust.api.CompositeFilter
import app.filter.adjust.api.FilterPipeline
import app.filter.adjust.api.ShaderProgram
import app.render.proxy.ProxyInvocationHandler
import app.image.render.GradientRenderer
import app.image.render.GradientSink
import app.image.render.ImageSourceRegistry
import app.image.render.Pin0Renderer
import app.image.render.PinSink
import app.filter.engine.api.Filter2
import app.media.ImageSource
import app.gl.shader.ShaderProgramKt.bindUniforms
import app.gl.shader.ShaderProgramKt.deleteProgram
import app.video.source.VideoSource
import app.gl.target.RenderTarget
import app.gl.target.SizeSpec
import app.gl.target.FrameSource
import app.gl.target.RingFrameBuffer
import app.gl.target.ScreenTarget
import app.gl.target.Target2
import com.daldario.filterengine.GlThread
import java.lang.reflect.Proxy
import java.util.Calendar

/**
 * Most setters only write into settings, and they reach the graph on the next render, which copies
 * every value across each frame.
 */
internal class FilterProcessor(
    @JvmField val renderSurface: RenderTarget?,
    private val layerResources: CompositeFilter?,
    @JvmField val inputSource: FilterPipeline?,
    @JvmField val sizeSpec: SizeSpec,
    @JvmField val settings: GradientRenderer,
    private val frameRate: Float,
) : ShaderProgram, PinSink, AdjustParams, AdjustExtras, GradientSink {

    /**
     * When this is null, render passes a null factory to graph.draw. Otherwise the factory is
     * first wrapped by wrapFactoryWithResultTracking.
     */
    @JvmField var layerFactory: ((String, Int) -> FrameSource)? = null

    // Adjuster calls are routed through proxies backed by the optional filters
    private val primaryAdjuster: AdjustParams = run {
        if (!AdjustParams::class.java.isInterface) {
            throw IllegalArgumentException("Only interface can be wrapped.")
        }
        // Proxy.newProxyInstance accepts only interfaces, which the check above enforces. Every
        // AdjustParams call is handed to a ProxyInvocationHandler that holds layerResources, which
        // may be null.
        Proxy.newProxyInstance(
            AdjustParams::class.java.classLoader,
            arrayOf<Class<*>>(AdjustParams::class.java),
            ProxyInvocationHandler(layerResources),
        ) as AdjustParams
    }
    private val secondaryAdjuster: AdjustExtras = run {
        if (!AdjustExtras::class.java.isInterface) {
            throw IllegalArgumentException("Only interface can be wrapped.")
        }
        Proxy.newProxyInstance(
            AdjustExtras::class.java.classLoader,
            arrayOf<Class<*>>(AdjustExtras::class.java),
            ProxyInvocationHandler(inputSource),
        ) as AdjustExtras
    }

    /**
     * The thread is captured at construction, so checkGlThread fails in debug mode unless later
     * calls come from the constructing thread.
     */
    private val glThread: Thread = Thread.currentThread()
    /**
     * bindUniforms runs once per renderer, guarded by the attached flag. setPinSource repeats the
     * same pattern when it falls back to a new Pin0Renderer.
     */
    private var graph: Filter2 = Pin0Renderer().also { renderer ->
        if (!renderer.attached) {
            bindUniforms(renderer, Pin0Renderer::class)
            renderer.attached = true
        }
    }
    /**
     * Slot 0 is the draw target when input is ready, and slot 1 when a reload or force is needed.
     * adjustedOutput alternates between the two slots.
     */
    private val outputs: Array<RingFrameBuffer?> = arrayOfNulls(2)

    private val releasables = mutableListOf<VideoSource>()
    private var speed = 0f
    /**
     * This counter is incremented once per render and reset by setPinSource. With a frame rate
     * set, it alone determines the frame timestamp.
     */
    private var frameIndex = 0L
    @JvmField var currentLayer: FrameSource? = null
    private var lastOutput: RingFrameBuffer? = null
    private var startTimeMillis = 0L
    /**
     * A single-element list holding layerResources, which may be null. The fold in
     * wrapFactoryWithResultTracking skips a null element.
     */
    private val activeEffects = listOf(layerResources)

    init {
        sizeSpec.listeners.add(SizeSyncAction(this))
    }

    @GlThread
    override fun setPinOpacity(opacity: Float) {
        checkGlThread()
        // The value is stored as speed, not as settings.opacity, and is sent through
        // graph.setSpeed on the next render.
        speed = opacity
    }

    @GlThread
    fun render(force: Boolean) {
        checkGlThread()
        currentLayer = null

        // Chosen before drawing but invoked after draw to set lastOutput. Input ready with no
        // reload or force gives adjustedOutput, and with either gives passThroughOutput. Input not
        // ready with reload or force gives blankOutput, otherwise defaultOutput, which yields
        // null.
        val outputResolver = when {
            isInputReady() -> if (needsReload() || force) passThroughOutput else adjustedOutput
            else -> if (needsReload() || force) blankOutput else defaultOutput
        }

        // The screen fallback is sized from sizeSpec.width and height, while the ring buffers use
        // outputWidth and outputHeight.
        val target: Target2 = when {
            isInputReady() -> getOutput(0)
            needsReload() || force -> getOutput(1)
            else -> ScreenTarget(sizeSpec.width, sizeSpec.height)
        }

        // f1 is the same object as graph, so these setters and the graph calls below all configure
        // one filter.
        val f1 = graph
        f1.setTexture(settings.texture.texture)
        f1.setMatrix(settings.sourceMatrix)
        f1.setInverseMatrix(settings.inverseMatrix)
        f1.setRotation(settings.rotation)
        f1.setScale(settings.scaleX, settings.scaleY)
        f1.setDate(settings.year, settings.month, settings.day, settings.weekday)
        f1.setClock(settings.hour, settings.minute, settings.second, settings.millisecond)
        f1.setTranslation(settings.translationX, settings.translationY)
        f1.setScaleFactor(settings.scaleFactor)
        f1.setPivot(settings.pivotX, settings.pivotY)
        f1.setOpacity(settings.opacity)

        graph.setSize(sizeSpec.outputWidth, sizeSpec.outputHeight)
        graph.setSpeed(speed)

        // Wall clock when no frame rate is set, otherwise time derived from the frame index
        val clock = calendar.apply {
            // Any frame rate below 0.001, including zero or negative, counts as unset. Example: at
            // 30 fps, frameIndex 45 gives 45 × 33.33 ≈ 1500 ms after startTimeMillis, which is 0
            // until setPinSource first runs.
            val now = if (frameRate < 0.001) {
                System.currentTimeMillis()
            } else {
                startTimeMillis + (frameIndex * (1000f / frameRate)).toInt()
            }
            timeInMillis = now
        }

        val year = clock.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January is 0.
        val month = clock.get(Calendar.MONTH)
        val day = clock.get(Calendar.DAY_OF_MONTH)
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives a range of 0 to 6 with Sunday as 0.
        val weekday = clock.get(Calendar.DAY_OF_WEEK) - 1
        graph.setCalendarDate(year, month, day, weekday)

        val hour = clock.get(Calendar.HOUR_OF_DAY)
        val minute = clock.get(Calendar.MINUTE)
        val second = clock.get(Calendar.SECOND)
        val millis = clock.get(Calendar.MILLISECOND)
        graph.setCalendarTime(hour, minute, second, millis)

        f1.setTimeSeconds(clock.timeInMillis / 1000.0f)
        // Example: 1500 ms after startTimeMillis gives an elapsed value of 1.5 seconds.
        graph.setElapsed((clock.timeInMillis - startTimeMillis) / 1000f)
        graph.setFrameIndex(frameIndex)

        // The increment comes after the values are sent, so the first frame after setPinSource
        // uses index 0 and an elapsed time of 0 when a frame rate is set.
        frameIndex++

        val factory = when {
            else -> layerFactory?.let { originalFactory ->
                wrapFactoryWithResultTracking(originalFactory)
            }
        }

        graph.draw(factory, target)
        // This is assigned after draw, because adjustedOutput reads the previous frame's
        // lastOutput to pick the opposite slot.
        lastOutput = outputResolver(force)
    }

    /**
     * Folds over activeEffects, wrapping the factory in a ResultProvider for each non-null source
     * that is not ready. Ready or null entries leave the factory unchanged, so with one element
     * there is at most one wrapper.
     */
    private fun wrapFactoryWithResultTracking(
        originalFactory: (String, Int) -> FrameSource,
    ): ((String, Int) -> FrameSource?) {
        val wrappedFactory = originalFactory
        return activeEffects.fold(wrappedFactory) { factory, videoSource ->
            if (videoSource != null && !videoSource.isReady()) {
                ResultProvider(videoSource, factory) as (String, Int) -> FrameSource
            } else {
                factory
            }
        }
    }

    private fun checkGlThread() {
        // The check runs only when AppGlobals.debugMode is set; otherwise calls from any thread
        // pass.
        if (AppGlobals.debugMode && glThread != Thread.currentThread()) {
            throw IllegalStateException("Not running in gl thread")
        }
    }

    /**
     * A null inputSource is never ready. Otherwise the input counts as ready unless pass-through,
     * missing overlay and skipped shift all hold together.
     */
    private fun isInputReady(): Boolean {
        val filter = inputSource ?: return false
        return !(filter.isPassThrough()
                && filter.isOverlayMissing()
                && filter.isShiftSkipped())
    }

    /**
     * A reload is needed only when the aspect ratio changed and a render surface exists.
     */
    private fun needsReload(): Boolean = sizeSpec.isAspectRatioChanged && renderSurface != null

    /**
     * Creates the buffer on first use and resizes it to the output size on every call. The index
     * must be 0 or 1.
     */
    fun getOutput(index: Int): RingFrameBuffer {
        return outputs[index]?.also { buffer ->
            buffer.resize(sizeSpec.outputWidth, sizeSpec.outputHeight)
        } ?: run {
            val buffer = RingFrameBuffer()
            buffer.resize(sizeSpec.outputWidth, sizeSpec.outputHeight)
            outputs[index] = buffer
            return buffer
        }
    }

    @GlThread
    fun release(onReleased: (() -> Unit)?) {
        checkGlThread()
        renderSurface?.release()
        graph.release()

        layerResources?.let { resources ->
            deleteProgram(resources.tintFilter)
            deleteProgram(resources.toneFilter)
            resources.tempBuffer?.release()
            resources.outputBuffer.release()
        }

        inputSource?.let { source ->
            deleteProgram(source.blurFilter)
            deleteProgram(source.colorFilter)
            deleteProgram(source.shiftFilter)
            deleteProgram(source.watermarkFilter)
            source.state.temp?.release()
            source.overlayTexture?.release()
        }

        outputs.forEach { it?.release() }

        val texture = settings.texture
        // The texture's bitmap is recycled here only when it is not one of the held bitmaps
        val currentBitmap = texture.texture.bitmap
        if (currentBitmap !== texture.pixelBitmap && currentBitmap !== texture.fillBitmap && currentBitmap != null) {
            currentBitmap.recycle()
        }
        texture.texture.release()
        // tileBitmap and fillBitmap are optional, while pixelBitmap is always recycled.
        texture.tileBitmap?.recycle()
        texture.pixelBitmap.recycle()
        texture.fillBitmap?.recycle()

        releasables.forEach { it.release() }

        onReleased?.invoke()
    }

    /**
     * This and the following transform setters take effect on the next render, not immediately.
     */
    override fun setTranslation(x: Float, y: Float) {
        settings.translationX = x
        settings.translationY = y
    }

    override fun setRotation(rotation: Float) {
        settings.rotation = rotation
    }

    fun setSize(width: Int, height: Int) {
        sizeSpec.height = height
        sizeSpec.width = width
        // update runs after both width and height are assigned, so it sees the new pair together.
        sizeSpec.update()
    }

    override fun setScale(x: Float, y: Float) {
        settings.scaleX = x
        settings.scaleY = y
    }

    override fun setOpacity(opacity: Float) {
        settings.opacity = opacity
    }

    override fun setPivot(x: Float, y: Float) {
        settings.pivotX = x
        settings.pivotY = y
    }

    override fun setScaleFactor(scaleFactor: Float) {
        settings.scaleFactor = scaleFactor
    }

    /**
     * With a source, the registry builds a filter from the current graph and a flag that is true
     * when no frame rate is set. If it returns null, or the source is null, the current graph is
     * kept if it is already a Pin0Renderer. Otherwise that graph is released and a fresh
     * Pin0Renderer is created.
     */
    override fun setPinSource(source: ImageSource?, speed: Float) {
        source?.let { imageSource ->
            graph = ImageSourceRegistry.createFilter(imageSource, graph, frameRate < 0.001f)
                ?: graph.let { currentFilter ->
                    currentFilter as? Pin0Renderer ?: currentFilter.release().run {
                        Pin0Renderer().also { renderer ->
                            if (!renderer.attached) {
                                bindUniforms(renderer, Pin0Renderer::class)
                                renderer.attached = true
                            }
                        }
                    }
                }
        } ?: run {
            val currentFilter = graph
            graph = currentFilter as? Pin0Renderer ?: currentFilter.release().run {
                Pin0Renderer().also { renderer ->
                    if (!renderer.attached) {
                        bindUniforms(renderer, Pin0Renderer::class)
                        renderer.attached = true
                    }
                }
            }
        }

        this.speed = speed
        // Resetting both the frame counter and the start time makes elapsed time restart at 0 for
        // the new source.
        frameIndex = 0
        startTimeMillis = System.currentTimeMillis()
    }

    override fun setSolidColor(color: Int) {
        settings.texture.mode = 0
        settings.texture.pixelColor = color
        // refresh is called only after both the mode and the colour are written.
        settings.texture.refresh()
    }

    /**
     * Each adjustment property reads and writes through a proxy. primaryAdjuster is backed by
     * layerResources and secondaryAdjuster by inputSource.
     */
    override var highlights: Float by primaryAdjuster::highlights
    override var contrast: Float by secondaryAdjuster::contrast
    override var fade: Float by primaryAdjuster::fade
    override var mask: Bitmap? by secondaryAdjuster::mask
    override var warmth: Float by secondaryAdjuster::warmth
    override var blur: Float by primaryAdjuster::blur
    override var isInverted: Boolean by secondaryAdjuster::isInverted
    override var sharpen: Float by primaryAdjuster::sharpen
    override var brightness: Float by secondaryAdjuster::brightness
    override var exposure: Float by primaryAdjuster::exposure
    override var saturation: Float by secondaryAdjuster::saturation
    override var tint: Float by primaryAdjuster::tint
    override var vibrance: Float by primaryAdjuster::vibrance
    override var clarity: Float by primaryAdjuster::clarity
    override var shadows: Float by primaryAdjuster::shadows
    override var vignette: Float by primaryAdjuster::vignette

    override fun setMatrix(mat: FloatArray) {
        settings.setMatrix(mat)
    }

    override fun setTime(time: Long) {
        settings.setTime(time)
    }

    override fun setGradients(gradients: List<GradientStop>) {
        settings.setGradients(gradients)
    }

    override var grain: Float by primaryAdjuster::grain
    override var hue: Float by secondaryAdjuster::hue

    override fun setBitmap(bitmap: Bitmap, mode: ImageFillMode) {
        settings.setBitmap(bitmap, mode)
    }

    /**
     * One Calendar is reused for every frame, so render must stay on a single thread.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private val passThroughOutput: (Boolean) -> RingFrameBuffer? = { layerResources?.outputBuffer }
    /**
     * When the pipeline's temp buffer is the layer output: with no last output and input not ready
     * it gives slot 1; with input not ready it gives the slot opposite the last one; with no
     * reload or force it gives the temp buffer; otherwise it gives the layer output. Otherwise it
     * gives slot 1 unless temp is slot 1, in which case it gives slot 0, when the last output was
     * slot 1 or input is ready; in all remaining cases it gives slot 0.
     */
    private val adjustedOutput: (Boolean) -> RingFrameBuffer? = { force ->
        if (inputSource?.state?.temp == layerResources?.outputBuffer) {
            if (lastOutput == null && !isInputReady()) {
                outputs[1]
            } else if (!isInputReady()) {
                outputs[if (lastOutput === outputs[1]) 0 else 1]
            } else if (!needsReload() && !force) {
                inputSource?.state?.temp
            } else {
                layerResources?.outputBuffer
            }
        } else {
            if (lastOutput == outputs[1] || isInputReady()) {
                if (inputSource?.state?.temp != outputs[1]) {
                    outputs[1]
                } else {
                    outputs[0]
                }
            } else {
                outputs[0]
            }
        }
    }
    /**
     * This is slot 1, which render has already created through getOutput(1) in the same not-ready,
     * forced case.
     */
    private val blankOutput: (Boolean) -> RingFrameBuffer? = { outputs[1] }
    /**
     * After drawing to a fresh screen target, no ring buffer is recorded as the last output.
     */
    private val defaultOutput: (Boolean) -> RingFrameBuffer? = { null }
}
