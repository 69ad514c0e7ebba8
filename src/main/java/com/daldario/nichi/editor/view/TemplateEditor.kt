/*
 * Hosts a template's elements as child views on a canvas 10000 units wide, keeping the Template
 * model and the view tree in step. Public operations launch coroutines on a private single-thread
 * executor, where repository lookups and bitmap decoding happen, and then switch to
 * withIoDispatcher for view changes. onLayout turns each element's unit-based geometry into pixels
 * using width / 10000. syncElementsFromViews reverses that after gestures, writing each view's
 * translation, size, scale and rotation back into its Element. A StickerGestureHandler handles
 * touches, and a SelectionOverlay draws the HUD above the children.
 */
package com.daldario.nichi.editor.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import com.bumptech.glide.Glide
import app.device.renderLog
import app.device.withMainDispatcher as withIoDispatcher
import app.photo.ImportedPhotoManager
import app.editor.actions.ResourcePickerViewModel.ResourceNotFoundException
import app.editor.element2.CoroutineScopeFactory
import app.editor.element2.DraftStoreProvider
import app.editor.element2.EditorExceptionHandler
import app.editor.element2.ExportManagerProvider
import app.editor.element2.RemoveElementView
import app.editor.element2.SelectionOverlay
import app.editor.element2.StickerGestureHandler
import app.editor.element2.TouchSelectionGetter
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.editor.element.ElementController
import app.editor.element.ElementView
import app.editor.element.PhotoElementView as PhotoView
import app.editor.element.StickerView
import app.editor.element.TextElementView
import app.privilege.PrivilegeRepository
import app.template.di.TemplateRepository
import com.daldario.nichi.template.model.Element
import com.daldario.nichi.template.model.Template
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber
import java.util.UUID
import java.util.concurrent.Executors

class TemplateEditor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0), CoroutineScope {

    internal var template: Template? = null
    internal var photoManager: ImportedPhotoManager? = null
    var touchAndSelectionViewModel: StickerGestureHandler? = null
        set(value) {
            field = value
            value?.parent = this
            touchAndSelectionViewModel?.apply {
                flashViewCallback = { hudAlpha ->
                    hudDrawer.alpha = hudAlpha
                    postInvalidateOnAnimation()
                }
            }
        }

    private val executorService = Executors.newSingleThreadExecutor()
    /**
     * Every StickerView receives this job together with executorService, and release cancels it.
     */
    private val job: Job by lazy(CoroutineScopeFactory.INSTANCE as () -> Job)

    /**
     * The dispatcher wraps a single-thread executor, so launched blocks run one at a time, off the
     * calling thread, in the order they resume.
     */
    override val coroutineContext: CoroutineContext =
        executorService.asCoroutineDispatcher() + job + EditorExceptionHandler(CoroutineExceptionHandler, this)

    val templateRepo: TemplateRepository by lazy(ExportManagerProvider.INSTANCE as () -> TemplateRepository)
    val privilegeRepo: PrivilegeRepository by lazy(DraftStoreProvider.INSTANCE as () -> PrivilegeRepository)

    var enableHud = true

    private val hudDrawer = SelectionOverlay(TouchSelectionGetter(this))

    /**
     * Casts every child, so any child that is not an ElementView makes iteration throw.
     */
    val elementViews: Sequence<ElementView>
        get() = children.map { it as ElementView }

    override fun dispatchDraw(canvas: Canvas) {
        // The HUD is drawn after the children so that it appears above every element.
        super.dispatchDraw(canvas)
        if (enableHud) {
            hudDrawer.onDraw(canvas)
        }
    }


    fun setTemplate(t: Template) {
        t.filterEmptyTextElements()
        // The template field is assigned inside the coroutine, so callers still see the old
        // template right after this returns.
        launch {
            template = t
            // A filter is chosen only when none is set. It is the filter of the first photo
            // element, or else the repository's template filter, whose !! throws if that is null.
            // When photoManager is null the lookup still runs, but nothing is applied.
            if (photoManager == null || photoManager?.filter == null) {
                val photoFilterId = t.elements.firstOrNull { it.type == "photo" }?.resourceId
                var currentFilter = photoFilterId?.let {
                    privilegeRepo.getFilter(it)
                }
                Timber.d("currentFilter $currentFilter")
                if (currentFilter == null) {
                    currentFilter = templateRepo.getTemplateFilter()!!
                }
                photoManager?.setFilter(currentFilter)
            }
            setBackground(t.backgroundId)
            // Drops stickers and text elements whose sticker or font the privilege repository
            // cannot resolve. Every other type is kept.
            t.elements = t.elements.filter {
                when (it.type) {
                    "sticker" -> {
                        privilegeRepo.getSticker(it.resourceId) != null
                    }
                    "text" -> {
                        privilegeRepo.getFont(it.resourceId) != null
                    }
                    else -> {
                        true
                    }
                }
            }

            withIoDispatcher {
                // Rebuilds all child views from the filtered model. Blank text elements produce no
                // view, so the model can hold elements that have no view.
                this@TemplateEditor.removeAllViews()
                t.elements.forEach {
                    val view = this@TemplateEditor.createElementView(it)
                    if (view != null) {
                        this@TemplateEditor.addView(view)
                    }
                }
                importPhotos()
                touchAndSelectionViewModel?.refreshSelection()
                this@TemplateEditor.requestLayout()
            }
        }
    }

    /**
     * Returns null for unknown types and for text with null or blank content. Text views are built
     * with runBlocking, which blocks the calling thread until TextElementView.create finishes.
     */
    fun createElementView(e: Element): View? {
        return when (e.type) {
            "text" -> {
                val controller = ElementController(e)
                if (e.content.isNullOrBlank()) {
                    null
                } else {
                    runBlocking {
                        TextElementView.create(context, controller)
                    }
                }
            }
            "photo" -> {
                val controller = ElementController(e)
                PhotoView(
                    context = context,
                    controller = controller
                )
            }

            "sticker" -> {
                val controller = ElementController(e)
                StickerView(context, controller, executorService, job)
            }
            else -> {
                null
            }
        }
    }

    fun setBackground(backgroundId: Int) {
        // post defers the work until the view is attached and measured, so the width and height
        // passed to Glide are read later rather than now.
        post {
            launch {
                template?.backgroundId = backgroundId
                val background = privilegeRepo.getBackground(backgroundId)

                val requestManager = Glide.with(this@TemplateEditor)
                val file = templateRepo.downloadResource(background)
                // get() blocks the editor's single executor thread until Glide decodes the file,
                // delaying other queued editor work.
                val drawable = requestManager.load(file).submit(width, height).get()
                withIoDispatcher {
                    // This single-argument call resolves to View.setBackground(Drawable) and does
                    // not recurse into this method.
                    setBackground(drawable)
                }
            }
        }
    }

    // Hands pending imported photos to the photo views and adds a new photo element for each remaining one.
    private fun importPhotos() {
        val template = template ?: return
        val photoManager = photoManager ?: return
        val photoViews = elementViews.filterIsInstance<PhotoView>().toList()
        // Consumes any pending photo for the selected photo view. The result is discarded, so it
        // is not applied.
        photoViews.singleOrNull { it.controller.id == photoManager.selectedElementId }?.let {
            photoManager.consumeImportedPhoto(it.controller.id)
        }
        // Photo views that have no stored photo also have their pending import consumed and
        // discarded.
        photoViews.forEach {
            if (photoManager.getPhoto(it.controller.id) == null) {
                photoManager.consumeImportedPhoto(it.controller.id)
            }
        }
        // The remaining unselected photo views take their pending import as their stored photo.
        children.filterIsInstance<PhotoView>()
            .filter { it.controller.id != photoManager.selectedElementId }
            .forEach {
                val photo = photoManager.consumeImportedPhoto(it.controller.id)
                if (photo != null) {
                    photoManager.setPhoto(it.controller.id, photo)
                }
            }
        val options = BitmapFactory.Options()
        // Only the bounds are decoded, to read the image size without allocating pixels.
        options.inJustDecodeBounds = true
        var index = 0
        // Each iteration creates a new photo element. The loop stops as soon as
        // consumeImportedPhoto returns null for a fresh random id.
        while (true) {
            val id = UUID.randomUUID().toString()
            val photo = photoManager.consumeImportedPhoto(id) ?: break
            BitmapFactory.decodeFile(photo.path, options)
            Timber.d("${options.outWidth} ${options.outHeight}")
            Timber.d(photoManager.getFilter().scale.toString())
            val size = photoManager.getFilter().scale.fit(options.outWidth.toFloat(), options.outHeight.toFloat())
            val width = size.first
            val height = size.second
            // Scales the fitted size so its longer side is 5000 units. For example, a fit of (800,
            // 600) gives ratio 6.25 and an element of 5000×3750.
            val ratio = 5000f / max(width, height)
            // Each further import moves right by 200 units and further down. Index 0 gets centre
            // (5000, 8889) from 16*5000/9. Index 1 gets (5200, 9444) from 16*5200/9 + 200.
            val offset = index * 200f
            val center = 5000f + offset
            val element = Element(
                id = id,
                resourceId = photoManager.getFilter().id,
                type = "photo",
                width = (width * ratio).toInt(),
                height = (height * ratio).toInt(),
                centerX = center.roundToInt(),
                centerY = (16 * center / 9 + offset).roundToInt(),
                rotationAngle = 0
            )
            template.elements = template.elements.toMutableList().apply {
                add(element)
            }
            addView(createElementView(element) as PhotoView)
            // Each import becomes the selection in turn, so the last one stays selected.
            touchAndSelectionViewModel?.selectedId = element.id
            renderLog.d("imported photo($id) = $photo")
            index++
        }
        // Bitmaps for all photo views are loaded later on the editor dispatcher, after the views
        // exist.
        launch {
            elementViews.filterIsInstance<PhotoView>().forEach {
                addPhoto(it)
            }
        }
    }

    fun getPhotoElementCount(): Int {
        return template?.elements?.count { it.type == "photo" } ?: 0
    }

    fun duplicateElement(elementId: String) {
        launch {
            val template = template ?: return@launch
            // Quietly does nothing when the id has no view, no model element, or photoManager is
            // null.
            elementViews.singleOrNull { it.controller.id == elementId } ?: return@launch
            val toCopy = template.elements.singleOrNull { it.id == elementId } ?: return@launch
            val photoManager = photoManager ?: return@launch
            // Copying a photo throws ResourceNotFoundException.instance once the manager already
            // holds nine or more photos.
            if (toCopy.type == "photo" && photoManager.getPhotoCount() >= 9) {
                throw ResourceNotFoundException.instance
            }
            // The copy is offset by 200 units on both axes from the source. All other fields come
            // from the source element except id, which is new.
            val copy = Element(
                id = UUID.randomUUID().toString(),
                resourceId = toCopy.resourceId,
                type = toCopy.type,
                width = toCopy.width,
                height = toCopy.height,
                centerX = toCopy.centerX + 200f.roundToInt(),
                centerY = toCopy.centerY + 200f.roundToInt(),
                rotationAngle = toCopy.rotationAngle,
                alignment = toCopy.alignment,
                content = toCopy.content,
                foreground = toCopy.foreground,
                longestLineContent = toCopy.longestLineContent,
                name = toCopy.name,
                ownership = toCopy.ownership
            )
            template.elements = template.elements.toMutableList().apply {
                add(copy)
            }
            photoManager.apply {
                getPhoto(elementId)?.let {
                    setPhoto(copy.id, it)
                }
                // The filter description is copied while holding a lock on photoManager, so the
                // copy can be edited separately from the source.
                synchronized(this) {
                    val config = getFilterDescription(elementId)
                    filterDescriptionMap[copy.id] = config.copy()
                }
            }
            withIoDispatcher {
                val newView = createElementView(copy)
                if (newView != null) {
                    addView(newView)
                }
                if (newView is PhotoView) {
                    addPhoto(newView)
                }
                touchAndSelectionViewModel?.selectedId = copy.id
            }
        }
    }

    fun setFilter(f: Int) {
        launch {
            // Throws if the repository has no filter for this id. Otherwise every photo element is
            // updated to the new id and its bitmap is reloaded.
            val filter = privilegeRepo.getFilter(f)!!
            photoManager?.setFilter(filter)
            children.filterIsInstance<PhotoView>().forEach {
                it.controller.element.resourceId = f
                addPhoto(it)
            }
        }
    }

    fun setPhotoManager(photoManager: ImportedPhotoManager) {
        launch {
            // The field is set on the editor dispatcher, not on the caller's thread, so it is not
            // yet visible when this returns.
            this@TemplateEditor.photoManager = photoManager
        }
    }

    suspend fun addPhoto(photoView: PhotoView) {
        val photoManager = photoManager ?: return
        // loadBitmap receives the continuation. It either returns the bitmap directly, or suspends
        // and resumes this coroutine later.
        val bitmap = suspendCoroutineUninterceptedOrReturn<Bitmap> { photoManager.loadBitmap(photoView.controller.id, it) }
        // Keeps the element's width and sets its height from the bitmap's aspect ratio. For
        // example, scaledWidth 540 with a 270×360 bitmap gives 720 px. At scale 0.108 that becomes
        // 6667 units.
        val scaledHeight = photoView.controller.scaledWidth / bitmap.width * bitmap.height
        photoView.controller.let {
            it.element.height = (scaledHeight / it.scale).roundToInt()
        }
        withIoDispatcher {
            photoView.setPhoto(bitmap)
        }
    }

    fun removeElement(elementId: String) {
        launch { RemoveElementView(this@TemplateEditor, elementId)() }
    }

    /**
     * Moves the element to the end of the model list and its view to the last child slot, so it
     * draws on top and the model and view order stay in step.
     */
    fun bringElementToFront(elementId: String) {
        launch {
            template?.let {
                val elements = it.elements.toMutableList()
                val toFront = elements
                    .singleOrNull { e -> e.id == elementId } ?: return@let
                elements.remove(toFront)
                elements.add(toFront)
                it.elements = elements
                val view = elementViews
                    .single { e -> e.controller.id == elementId } as View
                withIoDispatcher {
                    this@TemplateEditor.removeView(view)
                    this@TemplateEditor.addView(view)
                }
            }
        }
    }

    fun sendElementToBack(elementId: String) {
        launch {
            template?.let {
                val elements = it.elements.toMutableList()
                val toBack = elements
                    .singleOrNull { e -> e.id == elementId } ?: return@let
                elements.remove(toBack)
                // Index 0 is drawn first, so the element ends up beneath all the others in both
                // the model and the views.
                elements.add(0, toBack)
                it.elements = elements
                val view = elementViews
                    .single { e -> e.controller.id == elementId } as View
                withIoDispatcher {
                    this@TemplateEditor.removeView(view)
                    this@TemplateEditor.addView(view, 0)
                }
            }
        }
    }

    /**
     * After this call, launched work no longer runs, including work for StickerViews that share
     * this executor and job.
     */
    fun release() {
        executorService.shutdown()
        job.cancel()
    }


    /**
     * Reverses onLayout. Bleeding is removed, gesture scale is folded into the size, and the
     * result is divided by the pixels-per-unit scale. For example, a 560 px view with bleeding 10,
     * scaleX 1.5 and scale 0.108 gives width 7500. With the pivot at the view centre, pivot plus
     * translation equals the scaled centre.
     */
    fun syncElementsFromViews() {
        children.filterIsInstance<ElementView>()
            .forEach {
                it.controller.element.width =
                    ((it.view.width - it.bleeding * 2) * it.view.scaleX / it.controller.scale).roundToInt()
                it.controller.element.height =
                    ((it.view.height - it.bleeding * 2) * it.view.scaleY / it.controller.scale).roundToInt()
                it.controller.element.centerX =
                    ((it.view.pivotX + it.view.translationX) / it.controller.scale).roundToInt()
                it.controller.element.centerY =
                    ((it.view.pivotY + it.view.translationY) / it.controller.scale).roundToInt()
                // Stored in the template's angle unit: radians scaled by 36000.
                it.controller.element.rotationAngle =
                    (Math.toRadians(it.view.rotation.toDouble()) * 36000f).roundToInt()
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        requestLayout()
    }

    override fun onDetachedFromWindow() {
        // Saves the views' geometry into the model before detaching.
        syncElementsFromViews()
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return false
        }
        return if (ev.actionMasked == MotionEvent.ACTION_MOVE) {
            // Intercepting every move sends drags to onTouchEvent and the gesture handler instead
            // of to the child views.
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val enableInteraction =
            touchAndSelectionViewModel?.dispatchTouch(event) ?: false
        // When a gesture ends, the transformed views are written back into the elements.
        if (event?.actionMasked == MotionEvent.ACTION_UP) {
            syncElementsFromViews()
        }
        return enableInteraction
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Pixels per template unit. For example, a width of 1080 gives 0.108. A zero scale is
        // never stored, so the divisions in syncElementsFromViews stay valid before measurement.
        val scale = (right - left) / 10000f
        children.map { it as ElementView }
            .forEach { view ->
                view.controller.apply {
                    if (scale != 0f && this.scale != scale) {
                        this.scale = scale
                    }
                }
                view.relayout()
                view.view.apply {
                    // Each child is laid out at the origin, sized to its scaled element plus
                    // bleeding on both sides. It is then placed by translation so that its centre
                    // lands on the scaled centre.
                    layout(
                        0,
                        0,
                        (view.controller.scaledWidth + view.bleeding * 2).roundToInt(),
                        (view.controller.scaledHeight + view.bleeding * 2).roundToInt()
                    )
                    translationX = view.controller.scaledCenterX - view.controller.scaledWidth * 0.5f - view.bleeding
                    translationY = view.controller.scaledCenterY - view.controller.scaledHeight * 0.5f - view.bleeding
                    rotation = view.controller.rotationDegrees
                    // Resets gesture scaling, since syncElementsFromViews has already folded it
                    // into the element's width and height.
                    scaleX = 1f
                    scaleY = 1f
                }
            }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Timber.d("onSizeChanged $w, $h, <- $oldw, $oldh")
        touchAndSelectionViewModel?.apply {
            parentRect.set(0, 0, w, h)
        }
        // Marks this view for relayout, so onLayout runs again with the new width and recomputes
        // the scale.
        forceLayout()
    }
}
