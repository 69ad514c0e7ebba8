/*
 * Fills the resource picker for the current template in two passes. The first pass fetches the
 * template if it is not cached, publishes the cached backgrounds, filters and stickers, and
 * signals InitializeDone. The second pass loads privileges and, if present, replaces those lists
 * and publishes them again.
 */
package app.editor.actions

import androidx.lifecycle.MutableLiveData
import app.device.tryPost

internal class TemplateLoadJob(private val channel: MutableLiveData<ResourcePickerViewModel.TemplateInitState>, private val viewModel: ResourcePickerViewModel) {

    suspend fun run() {

        // 获取模板
        if (viewModel.globalEditorViewModel.template == null) {
            channel.value = ResourcePickerViewModel.TemplateInitState.Loading.instance
            // templateId must be non-null here, or !! throws.
            viewModel.globalEditorViewModel.template = viewModel.templateRepository.getTemplate(viewModel.globalEditorViewModel.templateId!!)
        }

        // 检查模板
        val template = viewModel.globalEditorViewModel.template ?: return
        // 渲染背景
        val selectableBackgrounds = viewModel.globalEditorViewModel.backgrounds.map { SelectableResource(it, it.id == template.backgroundId) }
        // A background is marked selected when its id equals backgroundId; ids 1, 2, 3 with
        // backgroundId 2 give false, true, false.
        viewModel.backgrounds.tryPost(selectableBackgrounds)

        // 渲染滤镜
        viewModel.refreshFilters()

        // 渲染贴纸
        viewModel.stickers.tryPost(viewModel.globalEditorViewModel.stickers)

        // 发布模板
        channel.value = ResourcePickerViewModel.TemplateInitState.InitializeDone(template)
        // 加载会员状态
        val privilege = viewModel.privilegeRepository.loadPrivileges()

        // 更新TAB数据
        viewModel.globalEditorViewModel.apply {
            val currentTemplate = this.template
            // Re-read after the loadPrivileges suspension; a null template or null privileges
            // leaves the first-pass lists showing.
            if (currentTemplate != null && privilege != null) {
                // Clearing first makes the privilege entries replace the earlier lists instead of
                // appending duplicates.
                backgrounds.clear()
                filters.clear()
                stickers.clear()

                backgrounds.addAll(privilege.backgrounds)
                filters.addAll(privilege.filters)
                stickers.addAll(privilege.stickers)

                // 渲染背景
                val localBackgrounds = backgrounds.map { SelectableResource(it, it.id == currentTemplate.backgroundId) }
                viewModel.backgrounds.tryPost(localBackgrounds)

                // 渲染滤镜
                viewModel.refreshFilters()

                // 渲染贴纸
                viewModel.stickers.tryPost(stickers)
            }
        }
    }
}
