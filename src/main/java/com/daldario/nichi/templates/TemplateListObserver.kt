package com.daldario.nichi.templates

import androidx.lifecycle.Observer
import com.daldario.nichi.template.model.Template

/**
 * owner must be a TemplateListFragment. Any other type throws ClassCastException on the first
 * change, and an unknown index is ignored.
 */
class TemplateListObserver(private val index: Int, private val owner: Any) : Observer<List<Template>> {

  override fun onChanged(value: List<Template>) {
    when (index) {
      0 -> {
        (owner as TemplateListFragment).apply {
          listController.setTemplates(value, true)
        }
      }

      1 -> {
        (owner as TemplateListFragment).apply {
          listController.setTemplates(value, false)
        }
      }

      // Appends the next page after the shown rows and then clears isLoading so another load-more
      // can start.
      2 -> {
        (owner as TemplateListFragment).apply {
          listController.adapter.addItems(value)
          listController.adapter.isLoading = false
        }
      }
    }
  }
}
