/*
 * Starts the editor screen from its launch intent. A true "picker" extra sends the navigation host
 * straight to the picker destination. Otherwise the intent's template id goes to the
 * activity-scoped editor view model.
 */
package com.daldario.nichi.editor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import app.editor.model.EditorViewModel
import com.daldario.nichi.mainland.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditorActivity : AppCompatActivity() {
    private val picker by lazy { intent.getBooleanExtra("picker", false) }
    /**
     * A missing extra reads as 0.
     */
    private val templateId by lazy { intent.getIntExtra("template_id", 0) }
    private val globalEditorViewModel by viewModel<EditorViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor)
        if (picker) {
            findNavController(R.id.vNavHost).navigate(R.id.action_global_pickerFragment)
        } else {
            globalEditorViewModel.templateId = templateId
        }
    }
}
