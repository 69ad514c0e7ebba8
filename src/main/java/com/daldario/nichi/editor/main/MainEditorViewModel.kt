/*
 * Holds the editor screen's background, filter and sticker lists as read-only LiveData and starts
 * coroutines that apply an action, background, filter or sticker. Each apply method creates its
 * own MutableLiveData for state and launches a coroutine that runs blockWithArgs with the matching
 * block constructor. It returns both in an ApplyTask, so the caller can observe that single
 * operation. editorModel is lateinit and must be assigned before refreshFilters runs, or reading
 * it throws.
 */
package com.daldario.nichi.editor.main

import a.b.a.x
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.common.core.ApplyTask
import app.common.core.ViewState
import app.common.core.base.BaseViewModel
import app.common.core.editor.main.ApplyActionBlock
import app.common.core.editor.main.ApplyBackgroundBlock
import app.common.core.editor.main.ApplyFilterBlock
import app.common.core.editor.main.ApplyStickerBlock
import app.common.core.editor.main.SelectItem
import app.common.core.editor.state.EditorModel
import com.daldario.nichi.editor.Action
import com.daldario.nichi.network.model.Template
import com.daldario.nichi.network.model.resource.Background
import com.daldario.nichi.network.model.resource.Filter
import com.daldario.nichi.network.model.resource.Sticker
import com.daldario.nichi.template.TemplateRepo
import com.daldario.nichi.user.UserRepo
import kotlinx.coroutines.launch

class MainEditorViewModel(val templateRepo: TemplateRepo, val userRepo: UserRepo) : BaseViewModel() {
    /**
     * These are created as MutableLiveData so this class can update them, while callers only see
     * LiveData.
     */
    val backgrounds: LiveData<List<SelectItem>> = MutableLiveData()
    val filters: LiveData<List<SelectItem>> = MutableLiveData()
    val stickers: LiveData<List<Sticker>> = MutableLiveData()

    lateinit var editorModel: EditorModel

    fun refreshFilters() {
        // With no template, the method returns without updating filters.
        val template = editorModel.template ?: return
        // 尚未选中滤镜时, 默认选中照片元素所用的滤镜
        if (editorModel.selectedFilter == null) {
            val filterId = template.elements
                .firstOrNull { e -> e.type == "photo" }
                ?.resourceId
            editorModel.selectedFilter = filterId?.let { id ->
                editorModel.filters.firstOrNull { f -> f.id == id }
            }
        }

        // Only the item whose id equals the selected filter's id is flagged; with no selection,
        // every item is unflagged.
        x.a(filters, editorModel.filters.map { f ->
            SelectItem(f, f.id == editorModel.selectedFilter?.id)
        })
    }

    /**
     * Initializing carries no data; InitializeDone carries the Template.
     */
    sealed class InitializeState : ViewState {
        object Initializing : InitializeState()
        data class InitializeDone(val template: Template) : InitializeState()
    }

    /**
     * The downloading states carry a Float progress value; Done holds the finished resource.
     */
    sealed class BackgroundState : ViewState {
        object IdleBackground : BackgroundState()
        data class DownloadingBackground(val progress: Float) : BackgroundState()
        data class Done(val background: Background) : BackgroundState()
    }

    sealed class FilterState : ViewState {
        object IdleFilter : FilterState()
        data class DownloadingFilter(val progress: Float) : FilterState()
        data class Done(val filter: Filter) : FilterState()
    }

    sealed class StickerState : ViewState {
        object IdleSticker : StickerState()
        data class DownloadingSticker(val progress: Float) : StickerState()
        data class AddSticker(val sticker: Sticker) : StickerState()
    }

    /**
     * Each call gets a fresh state holder, so parallel applies never share progress.
     */
    fun applyAction(action: Action): ApplyTask<InitializeState> {
        val state = MutableLiveData<InitializeState>()
        return ApplyTask(state, launch {
            blockWithArgs(state, action, ::ApplyActionBlock)
        })
    }

    fun applyBackground(background: Background): ApplyTask<BackgroundState> {
        val state = MutableLiveData<BackgroundState>()
        return ApplyTask(state, launch {
            blockWithArgs(state, background, ::ApplyBackgroundBlock)
        })
    }

    fun applyFilter(filter: Filter): ApplyTask<FilterState> {
        val state = MutableLiveData<FilterState>()
        return ApplyTask(state, launch {
            blockWithArgs(state, filter, ::ApplyFilterBlock)
        })
    }

    fun applySticker(sticker: Sticker): ApplyTask<StickerState> {
        val state = MutableLiveData<StickerState>()
        return ApplyTask(state, launch {
            blockWithArgs(state, sticker, ::ApplyStickerBlock)
        })
    }

    /**
     * A single shared instance whose stack trace is recorded when the object is first created, not
     * where it is thrown.
     */
    object MaxPhotosError : Exception()
}
