package app.editor.input

import android.util.SizeF
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.UiState
import app.editor.actions.SelectableResource
import app.editor.model.EditorViewModel
import app.engine.start.UserRepository
import app.privilege.PrivilegeRepository
import app.template.di.TemplateRepository
import app.viewmodel.BaseViewModel
import com.daldario.nichi.privilege.model.resource.Brush
import com.daldario.nichi.privilege.model.resource.Font
import com.daldario.nichi.template.model.Template

class InputTextViewModel(
    val templateRepo: TemplateRepository,
    private val privilegeRepo: PrivilegeRepository,
    val userRepo: UserRepository
) : BaseViewModel() {
    /**
     * Fixed default size; the height is 16/9 of the width, so 10000 wide gives 17777.777 tall.
     */
    val defaultSize = SizeF(10000f, 17777.777f)

    val templateItems: LiveData<List<SelectableResource>> = MutableLiveData()

    val brushesLive: LiveData<List<Brush>> = MutableLiveData()
    val fontLive: LiveData<Font> = MutableLiveData()
    val textLive: LiveData<String> = MutableLiveData()
    val alignmentLive: LiveData<String> = MutableLiveData()
    val brushLive: LiveData<Brush> = MutableLiveData()

    lateinit var globalEditorViewModel: EditorViewModel
    val template: Template by lazy {
        // Must not be read before globalEditorViewModel is set, since the lateinit access throws;
        // a null template throws here, and once read the value stays cached.
        globalEditorViewModel.template ?: throw IllegalStateException("Template is not loaded")
    }

    var selectedBrush: Brush? = null
    var lastText: String? = null
    var lastFontId: Int? = null
    var cachedName: String? = null

    /**
     * Once some text has been handled, any change of text, font id, alignment or brush counts;
     * before that, only non-empty text does.
     */
    fun needsRefresh(text: String): Boolean {
        val alignment = alignmentLive.value

        val brush = brushLive.value?.brush

        if (lastText != null) {
            // This compares the private alignment field with the live value, not the local with
            // itself.
            if (lastText != text || lastFontId != fontLive.value?.id || this.alignment != alignment || selectedBrush?.brush != brush) return true
        }

        return lastText == null && text.isNotEmpty()
    }

    sealed class FontDownloadState : UiState {
        data class DownloadingFont(val progress: Float) : FontDownloadState()
    }

    sealed class DownloadState : UiState {
        object Idle : DownloadState()
        data class Downloading(val progress: Float) : DownloadState()
    }

    internal var fonts: List<Font>? = null
    internal var brushes: List<Brush>? = null

    suspend fun loadFontsAndBrushes() {
        fonts = privilegeRepo.getFonts()
        brushes = privilegeRepo.getBrushes()
    }

    // Sets the current value again so that observers receive it once more
    private fun <T> repost(data: LiveData<T>) {
        // A null value is never re-posted, so observers see nothing until a first value exists.
        val value = data.value ?: return
        if (data is MutableLiveData) {
            data.value = value
        }
    }

    internal var alignment: String = "center"

    /**
     * Throws until loadFontsAndBrushes has completed.
     */
    private val fontList get() = fonts!!
    private val brushList get() = brushes!!

    fun getFonts() = fontList
    fun getBrushes() = brushList
    fun <T> postCurrentValue(data: LiveData<T>) = repost(data)
}
