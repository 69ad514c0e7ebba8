package app.core

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import app.campaign.CampaignModule
import app.config.AnalyticsParams
import app.config.DomainConfig
import app.engine.start.UserModule
import app.network.NetworkModule
import app.privilege.PrivilegeModule
import app.template.di.TemplateModule
import b.a.a.p0.cache.CacheModule
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import app.template.jobs.TemplateListFilter
import app.template.jobs.TemplateViewModel
import app.picker.ImagePickerViewModel
import app.editor.input.InputTextViewModel
import app.editor.save.TemplateEditorViewModel
import app.editor.actions.ResourcePickerViewModel
import app.editor.element2.StickerGestureHandler
import app.editor.model.EditorViewModel
import app.photo.ImportedPhotoManager
import app.redeem.PurchaseViewModel
import app.redeem.RedeemViewModel

/**
 * The application base: starts Koin with the app's infrastructure modules (stores, network,
 * repositories), which the subclass's own set-up already uses, and tells whether this process is
 * the app's main one ([initEnabled]); the SDKs' own processes skip the app's set-up.
 */
open class BaseApplication : Application() {

  val initEnabled: Boolean by lazy {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val name = manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    name == null || name == packageName
  }

  override fun onCreate() {
    super.onCreate()
    startKoin {
      androidContext(this@BaseApplication)
      modules(listOf(CacheModule.cacheModule, NetworkModule.module, UserModule.userModule, PrivilegeModule.module,
          TemplateModule.templateModule, CampaignModule.campaignModule,
          // unnamed.ModuleLambda's singles; that file joins the build with the editor's view models
          module {
            single { EndpointFactory.INSTANCE.invoke(this, it) as DomainConfig }
            single { ThemeFactory.INSTANCE.invoke(this, it) as AnalyticsParams }
            single { BillingFactory.INSTANCE.invoke(this, it) as TemplateListFilter }
            viewModel { ResourceStoreFactory.INSTANCE.invoke(this, it) as TemplateViewModel }
            viewModel { ContextBridgeFactory.INSTANCE.invoke(this, it) as ImagePickerViewModel }
            viewModel { ComposeFactory.INSTANCE.invoke(this, it) as InputTextViewModel }
            viewModel { ContextServiceFactory.INSTANCE.invoke(this, it) as TemplateEditorViewModel }
            viewModel { CacheFactory.INSTANCE.invoke(this, it) as ResourcePickerViewModel }
            viewModel { QueryFactory.INSTANCE.invoke(this, it) as ImportedPhotoManager }
            viewModel { ChannelFactory.INSTANCE.invoke(this, it) as EditorViewModel }
            viewModel { ProfileFactory.INSTANCE.invoke(this, it) as StickerGestureHandler }
            viewModel { ContextViewFactory.INSTANCE.invoke(this, it) as PurchaseViewModel }
            viewModel { StoreFactory.INSTANCE.invoke(this, it) as RedeemViewModel }
          }))
    }
  }
}
