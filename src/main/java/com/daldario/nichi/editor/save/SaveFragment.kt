package com.daldario.nichi.editor.save

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import app.editor.EditorFragment
import app.device.koin
import app.editor.TemplatePhotoManager
import app.editor.save.SaveDialogHandler
import app.editor.save.SaveFinishedHandler
import app.editor.save.TemplateEditorViewModel as SaveViewModel
import app.http.ToastUtil
import app.template.jobs.TemplateListFilter as TemplateIndexModel
import app.ui.view.setVisible
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.daldario.nichi.ad.NichiAdTemplateView
import com.daldario.nichi.mainland.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class SaveFragment : EditorFragment() {
    override val destinationId: Int = R.id.saveFragment
    private val vm: SaveViewModel by viewModel()
    val indexModel: TemplateIndexModel by lazy { koin.get<TemplateIndexModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm.globalEditorViewModel = globalEditorViewModel
        // Falls back to false when the fragment is detached or the extra is absent, matching the
        // default EditorActivity uses.
        vm.isSaving = activity?.intent?.getBooleanExtra("picker", false) ?: false
        val photoManager: TemplatePhotoManager = globalTemplatePhotoManager

        // Launch the job and show a cancelable dialog while it runs
        vm.saveBitmap(photoManager).observeWithDialog(this, SaveDialogHandler(this))

        // Registered in onCreate but touches requireView(), so an error delivered before
        // onCreateView or after onDestroyView throws.
        vm.errorLiveData.observe(this, Observer{ error ->
            when(error.second) {
                is ClientException, is ServiceException -> {
                    requireView().findViewById<AppCompatTextView>(R.id.vSaveProgressText).text = getString(R.string.tips_upload_fail_and_retry)
                    // vYes becomes visible here; its click runs renderTemplate, which acts as the
                    // retry.
                    setVisible(requireView().findViewById<AppCompatTextView>(R.id.vYes))
                }
                else -> ToastUtil.showToast(error.first)
            }
            // Runs for every error type so the spinner never keeps spinning after a failure.
            requireView().findViewById<ContentLoadingProgressBar>(R.id.vLoadingProgressBar).hide()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_save, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatTextView>(R.id.vYes).setOnClickListener {
            vm.renderTemplate().observeWithDialog(this, SaveFinishedHandler(this))
        }
        requireView().findViewById<AppCompatTextView>(R.id.vNo).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<AppCompatImageView>(R.id.vBack).setOnClickListener {
            navigateUp()
        }

        // Shows the bitmap the editor already produced rather than waiting for the save job.
        requireView().findViewById<AppCompatImageView>(R.id.vTemplatePreview).setImageBitmap(globalEditorViewModel.previewBitmap)

        requireView().findViewById<NichiAdTemplateView>(R.id.vNichiAdTemplateView).loadAdTemplate()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<NichiAdTemplateView>(R.id.vNichiAdTemplateView).onResume()
    }

    override fun onDestroyView() {
        // The ad view is released before super so the view hierarchy, and requireView(), is still
        // available.
        requireView().findViewById<NichiAdTemplateView>(R.id.vNichiAdTemplateView).onDestroy()
        super.onDestroyView()
    }
}
