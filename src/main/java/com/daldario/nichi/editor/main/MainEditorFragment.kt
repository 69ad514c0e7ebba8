/*
 * Runs the main template editor screen. It wires the bottom-bar buttons, three lazily inflated
 * resource panels and the touch handler's gesture callbacks to the editor view, the template photo
 * manager and navigation. ResourcePickerViewModel LiveData feeds the filter, background and
 * sticker adapters, and each panel attaches its adapter when its ViewStub inflates on first tap.
 * Tap, long-press, pinch and drag callbacks branch on element type: they navigate, show one of two
 * popup menus, or delete an element dropped over the delete area. Both popup binders act on the
 * element id stored on them at long press, and saving goes through a storage-permission request
 * whose result is also handled here.
 */
package com.daldario.nichi.editor.main

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.editor.EditorFragment
import app.dialog.MessageDialogListener as ConfirmDialogShowListener
import app.editor.filter.FilterFragmentArgs
import app.editor.input.InputTextFragmentArgs
import app.editor.element2.StickerGestureHandler as TouchAndSelectionViewModel
import com.daldario.nichi.mainland.R
import app.picker.PickerFragmentArgs
import app.http.ToastUtil
import com.daldario.nichi.privilege.model.resource.Sticker
import app.ui.view.animateDismiss
import app.ui.view.animatePopup
import app.ui.view.setGone
import app.ui.view.setVisible
import app.ui.view.togglePopup
import app.device.globalContext as appContext
import app.editor.actions.*
import app.editor.actions.TemplateStateAction as TemplateStateHandler
import app.device.dp
import app.device.grantPermissions as requestPermissions
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.fragment_main_editor.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import kotlin.math.roundToInt

class MainEditorFragment : EditorFragment() {

    override fun getDestinationId(): Int = R.id.mainEditorFragment

    /**
     * Gets the shared editor view model in onCreate before any observer is registered, and its
     * initialize() is run on every onStart.
     */
    val viewModel: ResourcePickerViewModel by viewModel()

    /**
     * onViewCreated hands this to vEditor and installs every gesture callback on it, so the
     * callbacks exist only once the view has been created.
     */
    val touchAndSelectionViewModel: TouchAndSelectionViewModel by viewModel()

    /**
     * Both binders are assigned from coroutines started in onCreateView, and the long-press
     * callback reads them, so they must be set before the first long press.
     */
    lateinit var photoElementPopupWindowBinder: PhotoElementPopupBinder
    lateinit var otherElementPopupWindowBinder: OtherElementPopupBinder

    /**
     * The lifecycle observer added in onCreateView enables this on resume and disables it on
     * pause, so system back opens the exit sheet only while the screen is resumed.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            showExitDialog()
        }
    }

    /**
     * Lazy, so the first LiveData delivery in onCreate can fill the adapter before its
     * RecyclerView exists; the panel attaches it when its stub inflates.
     */
    val filterAdapter: SelectableResourceAdapter by lazy {
        SelectableResourceAdapter(SelectableFilterClick(this))
    }

    val backgroundAdapter: SelectableResourceAdapter by lazy {
        SelectableResourceAdapter(SelectableBackgroundClick(this))
    }

    /**
     * The cast presents AddStickerFunction as the plain (Sticker) -> Unit callback that
     * StickerAdapter takes.
     */
    private val stickerAdapter: StickerAdapter by lazy {
        StickerAdapter(AddStickerFunction(this) as (Sticker) -> Unit)
    }

    /**
     * Taken from the application context on first use, which is the first drag that enters the
     * delete area.
     */
    private val vibrator: Vibrator by lazy {
        appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        Timber.d("onCreate")
        viewModel.globalEditorViewModel = globalEditorViewModel
        // These observers use the fragment's lifecycle, not the view's, so the adapters keep the
        // latest lists across view recreation and a panel shows them as soon as its stub inflates.
        viewModel.backgrounds.observe(this, Observer { backgrounds ->
            backgroundAdapter.items = backgrounds
        })
        viewModel.filters.observe(this, Observer { filters ->
            filterAdapter.items = filters
        })
        viewModel.stickers.observe(this, Observer { stickers ->
            stickerAdapter.items = stickers
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.d("onCreateView")
        // On the main dispatcher (not the immediate one) launch posts its block, so both binders
        // are built just after this method returns rather than inline; each PopupWindow is
        // focusable and wraps its content.
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope.launch {
            otherElementPopupWindowBinder = OtherElementPopupBinder(
                PopupWindow(
                    inflater.inflate(
                        R.layout.popup_menu_other_element, null, false
                    ), ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, true
                )
            )
        }

        coroutineScope.launch {
            photoElementPopupWindowBinder = PhotoElementPopupBinder(
                PopupWindow(
                    inflater.inflate(
                        R.layout.popup_menu_photo_element, null, false
                    ), ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, true
                )
            )
        }

        // Ties the back callback's enabled state to resume and pause, so a paused editor never
        // consumes system back.
        this.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            @Keep
            fun onResume(source: LifecycleOwner) {
                Timber.d("onResume")
                backPressedCallback.isEnabled = true
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            @Keep
            fun onPause(source: LifecycleOwner) {
                Timber.d("onPause")
                backPressedCallback.isEnabled = false
            }
        })

        // The popups are inflated with no parent, while the screen layout gets the container only
        // for layout params (attachToRoot is false).
        return inflater.inflate(R.layout.fragment_main_editor, container, false)
    }

    override fun onDestroyView() {
        // The editor and ad view are released before super tears down the view hierarchy.
        vEditor?.release()
        vNichiAdView.release()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // request code used when asking for storage access before saving
        if (requestCode == 152) {
            // Only the first result is read because the save flow asks for exactly one permission;
            // an empty result array, which Android returns when the request is interrupted, is
            // treated as refusal.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Runs the save in lifecycleScope so the work is bound to this fragment's
                // lifecycle.
                lifecycleScope.launch {
                    SaveTemplateFunction(this@MainEditorFragment).invoke()
                }
            } else {
                ToastUtil.showToast(getString(R.string.error_save_template_failure))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("initialize()")
        // Template initialization restarts on every start, and its states go to
        // TemplateStateHandler through observeWithDialog.
        viewModel.initialize().observeWithDialog(this, TemplateStateHandler(this))

        vNichiAdView.load()
    }

    override fun onStop() {
        // Drops cached photo bitmaps whenever the screen stops, so memory is not held while it is
        // hidden.
        templatePhotoManager.bitmapCache.evictAll()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before any touch reaches the editor, because the callbacks below live on this
        // handler.
        vEditor.touchAndSelectionViewModel = touchAndSelectionViewModel

        vBack.setOnClickListener {
            showExitDialog()
        }

        // Opening one panel first dismisses the other two, so at most one panel is open at a time.
        vSticky.setOnClickListener {
            vFilterPopupPanel?.animateDismiss()
            vBackgroundPopupPanel?.animateDismiss()

            // A ViewStub leaves the hierarchy once inflated, so a null lookup means the panel
            // already exists and is just toggled; the toggle callback shows this panel's hover
            // marker only when it reports true and hides all markers otherwise.
            if (view.findViewById<ViewStub>(R.id.vStickerStub) == null) {
                vStickerPopupPanel?.togglePopup {
                    if (it) {
                        setVisible(vStickerHover)
                        setGone(vFilterHover, vBackgroundHover)
                    } else {
                        setGone(vFilterHover, vBackgroundHover, vStickerHover)
                    }
                }
            } else {
                setVisible(vStickerHover)
                setGone(vFilterHover, vBackgroundHover)
                view.findViewById<ViewStub>(R.id.vStickerStub).also {
                    // The listener must be set before inflate() because it attaches the
                    // five-column grid layout and the sticker adapter to the freshly inflated
                    // list.
                    it.setOnInflateListener { _, _ ->
                        vStickerList.layoutManager = GridLayoutManager(context, 5)
                        vStickerList.adapter = stickerAdapter
                    }
                }.inflate()
            }
        }

        vBackground.setOnClickListener {
            vFilterPopupPanel?.animateDismiss()
            vStickerPopupPanel?.animateDismiss()

            // Same stub-or-toggle logic as the sticker button, but the inflated list is a
            // horizontal row using the background adapter.
            if (view.findViewById<ViewStub>(R.id.vBackgroundStub) == null) {
                vBackgroundPopupPanel?.togglePopup {
                    if (it) {
                        setVisible(vBackgroundHover)
                        setGone(vFilterHover, vStickerHover)
                    } else {
                        setGone(vFilterHover, vBackgroundHover, vStickerHover)
                    }
                }
            } else {
                setVisible(vBackgroundHover)
                setGone(vFilterHover, vStickerHover)
                view.findViewById<ViewStub>(R.id.vBackgroundStub).also {
                    it.setOnInflateListener { _, _ ->
                        vBackgroundList.layoutManager =
                            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        vBackgroundList.adapter = backgroundAdapter
                    }
                }.inflate()
            }
        }

        vFilter.setOnClickListener {
            vStickerPopupPanel?.animateDismiss()
            vBackgroundPopupPanel?.animateDismiss()

            // Same stub-or-toggle logic again, with a horizontal row bound to the filter adapter.
            if (view.findViewById<ViewStub>(R.id.vFilterStub) == null) {
                vFilterPopupPanel?.togglePopup {
                    if (it) {
                        setVisible(vFilterHover)
                        setGone(vBackgroundHover, vStickerHover)
                    } else {
                        setGone(vFilterHover, vBackgroundHover, vStickerHover)
                    }
                }
            } else {
                setVisible(vFilterHover)
                setGone(vBackgroundHover, vStickerHover)
                view.findViewById<ViewStub>(R.id.vFilterStub).also {
                    it.setOnInflateListener { _, _ ->
                        vFilterList.layoutManager =
                            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        vFilterList.adapter = filterAdapter
                    }
                }.inflate()
            }
        }

        vAlbum.setOnClickListener {
            val photoCount = templatePhotoManager.getPhotoCount()
            // Caps a template at nine photos and asks the picker only for the remaining room; for
            // example, 3 photos gives setMaxImport(6), and 9 shows the limit toast without
            // navigating.
            if (photoCount >= 9) {
                ToastUtil.showToast(getString(R.string.tips_max_photos))
                return@setOnClickListener
            }
            navigate(
                R.id.action_global_pickerFragment,
                PickerFragmentArgs.Builder().setMaxImport(9 - photoCount).build().toBundle()
            )
        }

        vText.setOnClickListener {
            // A null text element id asks the input screen for a new text element, whereas a tap
            // on an existing text element passes its id.
            navigate(
                R.id.action_mainEditorFragment_to_inputTextFragment,
                InputTextFragmentArgs.Builder().setTextElementId(null).build().toBundle()
            )
        }

        vSave.setOnClickListener {
            // Request code 152 matches the check in onRequestPermissionsResult; the save, failure
            // and rationale objects are cast to the plain function types grantPermissions accepts.
            requestPermissions(
                152,
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                SaveTemplateFunction(this) as () -> Unit,
                SaveFailureFunction(this) as () -> Unit,
                WriteStoragePermissionRationale(this) as suspend (String) -> Boolean
            )
        }

        touchAndSelectionViewModel.onLongPressCallback = { elementId, x, y ->
            val template = globalEditorViewModel.template
            if (template != null) {

                // singleOrNull yields null both when no element has this id and when several share
                // it, so either case shows the error toast.
                val element = template.elements.singleOrNull { it.id == elementId }
                if (element == null) {
                    ToastUtil.showToast(getString(R.string.error_something_went_wrong))
                } else {
                    Timber.d("on long click...")
                    // Only photo, text and sticker elements get a menu; any other type is ignored.
                    when (element.type) {
                        "photo" -> {
                            val binder = photoElementPopupWindowBinder

                            binder.selectedElementId = elementId
                            // Copy is hidden once the template holds nine or more photo elements,
                            // keeping duplicates within the nine-photo cap used by the album
                            // button.
                            val hideCopyButton =
                                template.elements.filter { it.type == "photo" }.size >= 9
                            binder.copy.visibility =
                                if (hideCopyButton) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            // Edit opens the filter screen, so it appears only for a photo element
                            // that already holds a photo.
                            binder.edit.visibility =
                                if (templatePhotoManager.hasPhoto(elementId)) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            // The x offset centres the popup on the press point; for example x =
                            // 300 and a content width of 200 give an offset of 200.
                            binder.popupWindow.showAsDropDown(
                                vEditor,
                                (x - binder.popupWindow.contentView.width / 2f).roundToInt(), y.roundToInt(),
                                Gravity.TOP
                            )
                        }
                        "text", "sticker" -> {
                            val binder = otherElementPopupWindowBinder
                            binder.selectedElementId = elementId
                            binder.popupWindow.showAsDropDown(
                                vEditor,
                                (x - binder.popupWindow.contentView.width / 2f).roundToInt(),
                                y.roundToInt(),
                                Gravity.TOP
                            )
                        }
                    }
                }
            } else {
                ToastUtil.showToast(getString(R.string.error_something_went_wrong))
            }
        }

        // Lets the touch handler ask whether a photo element already holds a photo before treating
        // a touch as a tap.
        touchAndSelectionViewModel.tapFilter = { elementId ->
            templatePhotoManager.hasPhoto(elementId)
        }

        touchAndSelectionViewModel.onTapCallback = { elementId ->
            val template = globalEditorViewModel.template
            if (template != null) {
                val element = template.elements.singleOrNull { it.id == elementId }
                if (element == null) {
                    ToastUtil.showToast(getString(R.string.error_something_went_wrong))
                } else {
                    when (element.type) {
                        "photo" -> {
                            // An empty photo slot is marked as the target on the photo manager
                            // before the picker opens, so the picked photo goes into this element.
                            if (!templatePhotoManager.hasPhoto(elementId)) {
                                // no photo yet: pick one for this element
                                templatePhotoManager.selectedElementId = elementId
                                // Allows as many photos as there are empty photo elements; for
                                // example, 5 photo elements with 2 photos placed gives
                                // setMaxImport(3).
                                navigate(
                                    R.id.action_global_pickerFragment,
                                    PickerFragmentArgs.Builder()
                                        .setMaxImport(
                                            (vEditor?.getPhotoElementCount() ?: 0) - templatePhotoManager.getPhotoCount()
                                        )
                                        .build().toBundle()
                                )
                            } else {
                                navigate(
                                    R.id.action_mainEditorFragment_to_filterFragment,
                                    FilterFragmentArgs.Builder().setElementId(elementId).build().toBundle()
                                )
                            }
                        }
                        "text" -> {
                            navigate(
                                R.id.action_mainEditorFragment_to_inputTextFragment,
                                InputTextFragmentArgs.Builder().setTextElementId(elementId).build().toBundle()
                            )
                        }
                        "sticker" -> {
                            // tapping a sticker opens nothing
                        }
                    }
                }
            } else {
                ToastUtil.showToast(getString(R.string.error_something_went_wrong))
            }
        }

        // A pinch closes every panel and hover marker and brings the bottom bar back.
        touchAndSelectionViewModel.onPinchStartCallback = {
            setGone(vFilterHover, vBackgroundHover, vStickerHover)
            vFilterPopupPanel?.animateDismiss()
            vBackgroundPopupPanel?.animateDismiss()
            vStickerPopupPanel?.animateDismiss()
            vBottomBarPanel.animatePopup()
        }

        // Dragging closes every panel and hides the bottom bar; onDragEndCallback shows the bar
        // again.
        touchAndSelectionViewModel.onDragStartCallback = {
            setGone(vFilterHover, vBackgroundHover, vStickerHover)
            vFilterPopupPanel?.animateDismiss()
            vBackgroundPopupPanel?.animateDismiss()
            vStickerPopupPanel?.animateDismiss()
            vBottomBarPanel.animateDismiss()
        }

        // Written as an object rather than a lambda so it can keep dragOver between successive
        // move events of a drag.
        touchAndSelectionViewModel.onDragCallback = object : (String, Float, Float) -> Unit {
            // whether the previous move was already over the delete area
            var dragOver = false

            override fun invoke(elementId: String, x: Float, y: Float) {
                val isOver = isOverDeleteArea(y)
                // A selected element over the delete area is dimmed to 0.7 alpha, and returns to
                // full alpha when it leaves.
                touchAndSelectionViewModel.findSelectedItem()?.view?.alpha = if (isOver) 0.7f else 1f
                // Vibrates only on entering the area: over-states false, true, true give one
                // pulse, and leaving then re-entering gives another.
                if (!dragOver && isOver) {
                    vibrator.vibrate(5)
                }
                dragOver = isOver
            }
        }

        touchAndSelectionViewModel.onDragEndCallback = { elementId, _, y ->
            vBottomBarPanel.animatePopup()
            if (isOverDeleteArea(y)) {
                // A drop over the delete area removes the element; any other drop only restores
                // the alpha the drag may have lowered.
                vEditor.removeElement(elementId)
            } else {
                touchAndSelectionViewModel.findSelectedItem()?.view?.alpha = 1f
            }
        }

        // The editor reads photos through the same manager the tap, long-press and popup logic
        // query.
        vEditor.setPhotoManager(templatePhotoManager)
        vNichiAdView.also {
            it.sourceType = "ad:editor"
        }
        // The ad view is loaded here after its source type is set, and loaded again on each
        // onStart.
        vNichiAdView.load()
    }

    /**
     * True when [y] lies at or below the vertical middle of the delete area.
     */
    private fun isOverDeleteArea(y: Float): Boolean {
        // Integer division halves the height; for example, top 1000 and height 201 give a
        // threshold of 1100.
        return y >= vDeleteArea.top + vDeleteArea.height / 2
    }

    private fun showExitDialog() {
        // Needs an attached fragment, because the bottom sheet is built on this fragment's
        // context.
        val context = context!!
        val block = ActivityFinisherAction(this)
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.bottom_sheet_dialog_common)
        // The common sheet layout gets its message and confirm action from the show listener, and
        // ActivityFinisherAction runs on confirm.
        dialog.setOnShowListener(ConfirmDialogShowListener(R.string.tips_exit_editor, block))
        dialog.show()
    }

    /**
     * Holds the photo-element menu; the long-press callback stores the target id and sets copy and
     * edit visibility before showing it.
     */
    inner class PhotoElementPopupBinder(val popupWindow: PopupWindow) {
        var selectedElementId: String? = null

        val contentView: View = popupWindow.contentView

        val copy by lazy {
            contentView.findViewById<View>(R.id.vCopy)
        }

        val edit by lazy {
            contentView.findViewById<View>(R.id.vEdit)
        }

        val moveToTop by lazy {
            contentView.findViewById<View>(R.id.vMoveToTop)
        }

        val moveToBottom by lazy {
            contentView.findViewById<View>(R.id.vMoveToBottom)
        }

        val replace by lazy {
            contentView.findViewById<View>(R.id.vReplace)
        }

        init {
            // overlapAnchor lets the menu sit over the editor it is anchored to, at the pressed
            // point.
            popupWindow.overlapAnchor = true
            popupWindow.contentView.let {
                // The popup layout's root must be a LinearLayout, otherwise this cast throws.
                it as LinearLayout
                it.dividerPadding = context!!.dp(6f).roundToInt()
            }

            // Every action does nothing while no element id has been stored, and dismisses the
            // menu once it acts.
            copy.setOnClickListener {
                selectedElementId?.also { id ->
                    vEditor.duplicateElement(id)
                    popupWindow.dismiss()
                }
            }

            // Edit dismisses before navigating, so the menu does not stay above the filter screen.
            edit.setOnClickListener {
                selectedElementId?.also { id ->
                    popupWindow.dismiss()
                    navigate(
                        R.id.action_mainEditorFragment_to_filterFragment,
                        FilterFragmentArgs.Builder().setElementId(id).build().toBundle()
                    )
                }
            }

            moveToBottom.setOnClickListener {
                selectedElementId?.also { id ->
                    vEditor.sendElementToBack(id)
                    popupWindow.dismiss()
                }
            }

            moveToTop.setOnClickListener {
                selectedElementId?.also { id ->
                    vEditor.bringElementToFront(id)
                    popupWindow.dismiss()
                }
            }

            replace.setOnClickListener {
                selectedElementId?.also { id ->
                    templatePhotoManager.selectedElementId = id
                    navigate(
                        R.id.action_global_pickerFragment,
                        PickerFragmentArgs.Builder().setMaxImport(1).build().toBundle()
                    )
                    popupWindow.dismiss()
                }
            }

        }
    }

    /**
     * Menu for text and sticker elements: copy and reordering only, acting on the id the
     * long-press callback stores before showing it.
     */
    inner class OtherElementPopupBinder(val popupWindow: PopupWindow) {
        var selectedElementId: String? = null

        val contentView: View = popupWindow.contentView

        val copy by lazy {
            contentView.findViewById<View>(R.id.vCopy)
        }

        val moveToTop by lazy {
            contentView.findViewById<View>(R.id.vMoveToTop)
        }

        val moveToBottom by lazy {
            contentView.findViewById<View>(R.id.vMoveToBottom)
        }

        init {
            popupWindow.overlapAnchor = true
            popupWindow.contentView.let {
                it as LinearLayout
                // Uses the application context for the dp conversion, so this binder needs no
                // attached fragment context.
                it.dividerPadding = appContext.dp(6f).roundToInt()
            }

            copy.setOnClickListener {
                selectedElementId?.also { id ->
                    vEditor.duplicateElement(id)
                    popupWindow.dismiss()
                }
            }

            moveToTop.setOnClickListener {
                selectedElementId?.also { id ->
                    vEditor.bringElementToFront(id)
                    popupWindow.dismiss()
                }
            }

            moveToBottom.setOnClickListener {
                selectedElementId?.also { id ->
                    vEditor.sendElementToBack(id)
                    popupWindow.dismiss()
                }
            }
        }
    }
}
