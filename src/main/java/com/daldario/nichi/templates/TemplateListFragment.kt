package com.daldario.nichi.templates

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.analytics.SimpleEventTracker
import app.device.grantPermissions
import app.device.route
import app.editor.NavFragment
import com.daldario.nichi.dialog.DialogUtils
import com.daldario.nichi.editor.EditorActivity
import com.daldario.nichi.mainland.R
import com.daldario.nichi.settings.SettingsActivity
import com.daldario.nichi.template.model.Template
import app.template.jobs.TemplateListController
import app.template.jobs.TemplateListFilter
import app.template.jobs.TemplateOpenAction
import app.template.jobs.TemplateRemovalAction
import app.template.jobs.TemplateViewModel
import app.template.jobs.TemplateViewModel.LoadState
import app.template.jobs.WriteStoragePermissionDeniedHandler
import app.template.jobs.WriteStoragePermissionRationale
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator
import kotlinx.android.synthetic.main.fragment_template_list.*
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * Template list screen. The list controller's callbacks drive the view model, and index.source
 * records which tab (MINE or NICHI) was last chosen so onStart can reselect it.
 */
class TemplateListFragment : NavFragment() {

  val vm by viewModel<TemplateViewModel>()
  private val index by lazy { getKoin().get<TemplateListFilter>() }
  val listController = TemplateListController()

  override fun getDestinationId(): Int = R.id.templateListFragment

  /**
   * Callbacks are wired in init, before any view exists, so they must only reach views or context
   * when they fire.
   */
  init {
    listController.apply {
      onTemplateRemove = { templateId ->
        DialogUtils.show(context!!, R.string.tips_delete_template, TemplateRemovalAction(this@TemplateListFragment, templateId))
      }

      // The template is stored in vm.selectedTemplate so it can still be opened from
      // onRequestPermissionsResult if the permission result comes back through the fragment rather
      // than the success lambda.
      onTemplateAction = { t, isFirst ->
        vm.selectedTemplate = t
        if (isFirst) {
          SimpleEventTracker.INSTANCE.logEvent("点击官方模板", "模板id" to t.id.toString())
        }
        grantPermissions(
            0, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            TemplateOpenAction(this@TemplateListFragment, t),
            @Suppress("UNCHECKED_CAST")
            (WriteStoragePermissionDeniedHandler(this@TemplateListFragment) as () -> Unit),
            @Suppress("UNCHECKED_CAST")
            (WriteStoragePermissionRationale(this@TemplateListFragment) as suspend (String) -> Boolean)
        )
      }

      onRetryCallback = {
        route(Intent(context, EditorActivity::class.java).apply {
          putExtra("picker", true)
        })
      }

      onLoadStartCallback = {
        index.source = TemplateListFilter.TemplateSource.MINE
        vm.loadFlag()
      }

      onLoadEndCallback = {
        index.source = TemplateListFilter.TemplateSource.NICHI
        vm.loadList()
      }

      onLoadMoreCallback = {
        vm.loadHeader()
      }
    }
  }

  fun openTemplate(template: Template) {
    // The same observer handles every launch state, so the loading dialog is shown on LaunchEmpty
    // and then only updated by LaunchDownloading.
    vm.launchOpen(template).observe(activity as AppCompatActivity) { loading, state ->
      when (state) {
        is LoadState.Idle -> {
          // 打开付费弹窗
          route(Intent(Intent.ACTION_VIEW, Uri.parse("/shop")).apply {
            putExtra("sourceType", "template")
            putExtra("sourceId", "${template.id}")
          })
        }

        is LoadState.Empty -> {
          loading.show()
          loading.setProgress(R.string.tips_start_downloading_template_resources)
        }

        is LoadState.Downloading -> {
          // subProgress is a fraction, so 0.456 becomes 46 in the message.
          val progress = getString(
              R.string.format_downloading_template_resource,
              state.progress.index,
              state.progress.total,
              (state.progress.subProgress * 100).roundToInt()
          )
          loading.setMessage(progress)
        }

        is LoadState.Done -> {
          route(Intent(context, EditorActivity::class.java).apply {
            putExtra("template_id", state.templateId)
          })
        }
      }
    }
  }

  /**
   * A null flag (not yet loaded) is treated as not pro, so the badge stays visible.
   */
  fun updateProBadge(pro: Boolean?) {
    if (pro == true) {
      vPro.visibility = View.GONE
    } else {
      vPro.visibility = View.VISIBLE
      vPro.setOnClickListener {
        route(Intent(Intent.ACTION_VIEW, Uri.parse("/shop")).apply {
          putExtra("sourceType", "template_list")
        })
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Timber.d("onCreate")
    // The index passed to each observer picks its branch in TemplateListObserver: 0 for officialTemplates,
    // 1 for userTemplates, 2 for the next page in templates.
    vm.officialTemplates.observe(this, TemplateListObserver(0, this))
    vm.userTemplates.observe(this, TemplateListObserver(1, this))
    vm.templates.observe(this, TemplateListObserver(2, this))
    vm.proFlag.observe(this, Observer { updateProBadge(it) })
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_template_list, container, false)
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    when (requestCode) {
      0 -> {
        // Opening proceeds if any requested permission was granted. Clearing selectedTemplate
        // afterwards stops a later result from reopening the same template.
        if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
          vm.selectedTemplate?.apply {
            openTemplate(this)
            vm.selectedTemplate = null
          }
        } else {
          WriteStoragePermissionDeniedHandler(this)()
        }
      }
    }
  }

  override fun onStart() {
    super.onStart()
    Timber.d("onStart")
    // Restores the tab chosen by the load callbacks before reloading all lists.
    when (index.source) {
      TemplateListFilter.TemplateSource.NICHI -> listController.selectNichi()
      TemplateListFilter.TemplateSource.MINE -> listController.selectMine()
    }
    vm.reloadAll()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Applies the current pro flag straight away, since the observer registered in onCreate only
    // updates it when the value changes.
    updateProBadge(vm.proFlagValue)

    listController.setupRecyclerView(vTemplateList)

    vTemplateList.itemAnimator = SlideInUpAnimator(OvershootInterpolator())

    vSettings.setOnClickListener {
      route(Intent(context, SettingsActivity::class.java))
    }
  }
}
