/*
 * A screen for editing a template's text element: the user types text and picks a font, a brush
 * and an alignment, and Done writes these into the template's element list. onCreate registers
 * observers on the view model's LiveData and starts loading fonts behind a cancelable progress
 * dialog. Each observer updates the list selection, animates colors or re-aligns the input, then
 * refreshes the Done label. onViewCreated wires up the lists and listeners, and onResume focuses
 * the input and starts a state refresh. Done only writes anything when needsRefresh reports a
 * change; either way it navigates up.
 */
package com.daldario.nichi.editor.text

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.StatefulJobObserver
import app.core.ProgressDialog
import app.core.UiState
import app.editor.EditorFragment
import app.editor.element.ElementController
import app.editor.element.TextRenderer
import app.device.tryPost
import app.editor.input.BackgroundColorUpdater
import app.editor.input.BrushAdapter as BrushListAdapter
import app.editor.input.BrushSelectHandler
import app.editor.input.FontAdapter as FontListAdapter
import app.editor.input.FontSelectHandler
import app.editor.input.applyFontTypeface
import app.editor.input.InputTextFragmentArgs
import app.editor.input.InputTextViewModel
import app.editor.input.LoadFontsCoroutine
import app.editor.input.RefreshStateCoroutine
import app.editor.input.TextColorUpdater
import app.ui.view.hideSoftKeyboard
import app.ui.view.showSoftKeyboard
import com.daldario.nichi.CancelableJobDialog
import com.daldario.nichi.mainland.R
import com.daldario.nichi.template.model.Element
import kotlinx.android.synthetic.main.fragment_input_text.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.roundToInt

class InputTextFragment : EditorFragment() {
    /**
     * Kept so that a newer brush can cancel a running transition before starting the next one from
     * the color shown at that moment.
     */
    private var textColorAnimator: ValueAnimator? = null
    private var backgroundAnimator: ValueAnimator? = null
    private val fontAdapter by lazy {
        FontListAdapter(FontSelectHandler(this))
    }
    private val brushAdapter by lazy {
        BrushListAdapter(BrushSelectHandler(this))
    }
    private val args by lazy {
        // Throws if the fragment was created without an arguments bundle.
        InputTextFragmentArgs.fromBundle(arguments!!)
    }
    /**
     * The editor-wide view model is attached on first access, so globalEditorViewModel must be
     * ready by then.
     */
    val vm by lazy {
        getViewModel(InputTextViewModel::class).apply {
            globalEditorViewModel = this@InputTextFragment.globalEditorViewModel
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("onCreate")
        // The fragment is the lifecycle owner, so LiveData delivers values only while it is
        // started, which is after onViewCreated has made the views these observers touch.
        vm.templateItems.observe(this, Observer {
            fontAdapter.fonts = it
            fontAdapter.notifyDataSetChanged()
        })
        vm.brushesLive.observe(this, Observer {
            brushAdapter.brushes = it
            brushAdapter.notifyDataSetChanged()
        })
        vm.fontLive.observe(this, Observer { font ->
            val selectedIndex = fontAdapter.fonts.indexOfFirst { it.selected }
            // The old selection is cleared first so only one font row stays marked, and only the
            // two changed rows are rebound.
            if (selectedIndex >= 0) {
                fontAdapter.fonts[selectedIndex].selected = false
                fontAdapter.notifyItemChanged(selectedIndex)
            }

            val newIndex = fontAdapter.fonts.indexOfFirst { it.resource.id == font.id }
            fontAdapter.fonts[newIndex].selected = true
            fontAdapter.notifyItemChanged(newIndex)
            // runBlocking waits for the typeface to be applied before the Done label is refreshed.
            runBlocking { applyFontTypeface(font) }
            updateDoneButton()
        })

        vm.textLive.observe(this, Observer { text ->
            Timber.tag("vm.editedText")
            // Replacing the text fires the input's onTextChanged, which also refreshes the Done
            // label.
            vTextInput.setText(SpannableStringBuilder(text))
        })

        // Only "left" and "right" are matched; any other value, null included, shows as centered.
        // The alignment button's cycle reads back the textAlignment values set here.
        vm.alignmentLive.observe(this, Observer { alignment ->
            when (alignment) {
                "left" -> {
                    vAlignment.setImageDrawable(ContextCompat.getDrawable(context!!, R.mipmap.btn_align_left))
                    vTextInput.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    vTextInput.gravity = Gravity.START or Gravity.TOP
                }
                "right" -> {
                    vAlignment.setImageDrawable(ContextCompat.getDrawable(context!!, R.mipmap.btn_align_right))
                    vTextInput.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                    vTextInput.gravity = Gravity.END or Gravity.TOP
                }
                else -> {
                    vAlignment.setImageDrawable(ContextCompat.getDrawable(context!!, R.mipmap.btn_align_center))
                    vTextInput.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    vTextInput.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                }
            }
            updateDoneButton()
        })

        vm.brushLive.observe(this, Observer { brush ->
            textColorAnimator?.cancel()
            // The animation starts from the input's current color, so an interrupted transition
            // goes on from where it stopped; a null brush color animates to white.
            val textColor = vTextInput.textColors.defaultColor
            val textColorAnimator = ValueAnimator.ofArgb(
                textColor,
                brush.brush ?: Color.WHITE
            ).setDuration(200)
            textColorAnimator.addUpdateListener(TextColorUpdater(this))
            textColorAnimator.start()
            this.textColorAnimator = textColorAnimator

            backgroundAnimator?.cancel()
            // Falls back to a fixed dark gray when the container's background isn't a
            // ColorDrawable.
            val backgroundColor =
                (vInputContainer.background as? ColorDrawable)?.color
                    ?: Color.argb(255, 34, 34, 34)
            val backgroundAnimator = ValueAnimator.ofArgb(
                backgroundColor,
                brush.background
            ).setDuration(200)
            backgroundAnimator.addUpdateListener(
                BackgroundColorUpdater(
                    this
                )
            )
            backgroundAnimator.start()
            this.backgroundAnimator = backgroundAnimator

            // oldIndex must be read before selectedBrushId is overwritten; if the same brush is
            // chosen again, both indexes name one row.
            val oldIndex = brushAdapter.brushes.indexOfFirst { it.id == brushAdapter.selectedBrushId }
            val newIndex = brushAdapter.brushes.indexOfFirst { it.id == brush.id }
            brushAdapter.selectedBrushId = brush.id
            if (oldIndex >= 0) {
                brushAdapter.notifyItemChanged(oldIndex)
            }
            brushAdapter.notifyItemChanged(newIndex)
            updateDoneButton()
        })
        // A local copy so the coroutine captures a single view model instance.
        val vm = vm
        val elementId = args.textElementId
        val fontsState = MutableLiveData<UiState>()
        val job = vm.launch { LoadFontsCoroutine(fontsState, vm, elementId).run() }
        // DownloadingFont shows the dialog with a whole-number percentage, for example progress
        // 0.374 gives 37.
        val onState: (ProgressDialog, UiState) -> Unit = { progress, state ->
            when (state) {
                is InputTextViewModel.FontDownloadState.DownloadingFont -> {
                    progress.show()
                    progress.setMessage(
                        getString(
                            R.string.format_downloading_resource,
                            ((state.progress * 100).roundToInt())
                        )
                    )
                }
            }
        }
        // The progress dialog is only shown while the fragment is attached to a context
        val context = context ?: return
        // The dialog is tied to the loading job so that closing it can cancel the download.
        val dialog = CancelableJobDialog(context, job)
        fontsState.observe(this, StatefulJobObserver<UiState>(onState, dialog))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_input_text, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The view reference may be null here, so both calls are null-safe; focus is requested
        // before the keyboard is shown.
        vTextInput?.apply {
            requestFocus()
        }
        vTextInput?.apply {
            showSoftKeyboard()
        }
        // Runs again on every resume.
        vm.launch { RefreshStateCoroutine(vm).run() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vFontList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        vFontList.adapter = fontAdapter
        vBrushList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        vBrushList.adapter = brushAdapter
        vTextInput
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Every edit refreshes the Save/Cancel label.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null) {
                        updateDoneButton()
                    }
                }
            })
        vDone.setOnClickListener {
            it.hideSoftKeyboard()
            val content = vTextInput.text.toString()
            val editedText = content
            // When nothing changed, nothing is written and the screen just closes.
            if (vm.needsRefresh(editedText)) {
                // singleOrNull returns null when no element, or more than one, has the cached id,
                // and in that case a new element is built.
                val elements = vm.template.elements.filter { it.id == vm.cachedName }
                var element = elements.singleOrNull()
                if (element == null) {
                    val font =
                        vm.fontLive.value ?: throw IllegalStateException("Selected font is null")
                    // The new element gets a random UUID, the current font, alignment, text and
                    // brush color, with a value scaled by line count and half of defaultSize's
                    // width and height.
                    element = Element(
                        UUID.randomUUID().toString(),
                        font.id,
                        "text",
                        0,
                        editedText.lines().size * 700,
                        (vm.defaultSize.width / 2F).roundToInt(),
                        (vm.defaultSize.height / 2F).roundToInt(),
                        0,
                        vm.alignmentLive.value,
                        editedText,
                        vm.brushLive.value?.brush,
                        null,
                        font.name,
                        font.ownership
                    )
                    // The new element's id is also handed to the editor-wide view model as
                    // outputPath.
                    vm.template.elements += element
                    vm.globalEditorViewModel.outputPath = element.id
                }
                // Derives a per-line size from the stored height and the stored content's line
                // count n, as height·4/(5n−1), for example 1400·4/9 ≈ 622.2 for two lines. Null
                // content makes the divisor −1.
                val height =
                    (element.height * 4F / ((element.content?.lines()?.size?.times(5F)
                        ?: 0F) - 1))
                // Rebuilds a total from the new line count: one line size per line plus a quarter
                // of it between lines. With the same count, 622.2/4 + 622.2·2 gives 1400 back;
                // with three new lines it gives about 2178. This value is stored as
                // element.height.
                val width =
                    (height.div(4).times(editedText.lines().size - 1) + height.times(
                        editedText.lines().size
                    ))
                val font = vm.fontLive.value ?: throw IllegalStateException("Selected font is null")
                element.resourceId = font.id
                element.content = editedText
                // lines() always yields at least one entry, so an empty text gives an empty
                // longest line.
                element.longestLineContent = editedText.lines().maxByOrNull { it.length }
                element.alignment = vm.alignmentLive.value ?: "center"
                // Without a brush color the text falls back to the same dark gray used as the
                // default background.
                element.foreground = vm.brushLive.value?.brush ?: Color.argb(255, 34, 34, 34)
                element.height = width.roundToInt()
                // The box is as wide as the longest line, measured in the element's font at its
                // line size, so the whole text fits in it.
                element.width = ceil(TextRenderer(ElementController(element))
                    .apply { paint.typeface = vTextInput.typeface }
                    .measure(element.longestLineContent)).toInt()
            }
            // Runs whether or not anything was saved.
            navigateUp()
        }
        vAlignment.setOnClickListener {
            // Cycles center -> right -> left -> center
            val alignment =
                when (vTextInput.textAlignment) {
                    // Maps the alignment currently shown to the next one; the view changes only
                    // when alignmentLive's observer applies it.
                    View.TEXT_ALIGNMENT_CENTER -> "right"
                    View.TEXT_ALIGNMENT_VIEW_START -> "center"
                    // Throws if the input's textAlignment was set to a value other than the three
                    // the alignment observer uses.
                    View.TEXT_ALIGNMENT_VIEW_END -> "left"
                    else -> throw IllegalStateException("invalid alignment")
                }
            vm.alignmentLive.tryPost(alignment)
        }
    }

    /**
     * Called after every text change and every font, brush and alignment update, so the label
     * always matches whether Done would save.
     */
    private fun updateDoneButton() {
        if (vm.needsRefresh(vTextInput.text.toString())) {
            vDone.text = getString(R.string.button_save)
        } else {
            vDone.text = getString(R.string.button_cancel)
        }
    }
}
