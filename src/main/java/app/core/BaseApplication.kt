/*
 * Starts dependency injection in onCreate and offers a lazily computed flag for whether this is
 * the app's main process. Koin gets the application context and the full module list inside
 * super.onCreate, so a subclass can resolve these definitions as soon as its own onCreate
 * continues. The infrastructure modules come first, then the two ModuleLambda modules, then an
 * inline module for the three login view models, each built from one resolved dependency.
 */
package app.core

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import app.campaign.CampaignModule
import app.engine.start.UserModule
import app.network.NetworkModule
import app.privilege.PrivilegeModule
import app.template.di.TemplateModule
import b.a.a.p0.cache.CacheModule
import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.ModuleLambda
import org.koin.androidx.viewmodel.dsl.viewModel
import com.daldario.nichi.settings.login.bind_email.BindEmailViewModel
import com.daldario.nichi.settings.login.change_pass.ChangePassViewModel
import com.daldario.nichi.settings.login.login.LoginViewModel

/**
 * The application base: starts Koin with the app's infrastructure modules (stores, network,
 * repositories), which the subclass's own set-up already uses, and tells whether this process is
 * the app's main one ([initEnabled]); the SDKs' own processes skip the app's set-up.
 */
open class BaseApplication : Application() {

  /**
   * Computed on first read and then cached. It finds the running process whose pid matches this
   * one, and the process is main when that name equals the package name. A missing manager, list
   * or match leaves the name null and gives true, so an unknown process counts as main; a process
   * named after the package plus ":remote" gives false.
   */
  val initEnabled: Boolean by lazy {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val name = manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    name == null || name == packageName
  }

  override fun onCreate() {
    super.onCreate()
    // onCreate does not check initEnabled, so every process of the app starts Koin, including the
    // SDKs' own.
    startKoin {
      androidContext(this@BaseApplication)
      modules(listOf(CacheModule.cacheModule, NetworkModule.module, UserModule.userModule, PrivilegeModule.module,
          TemplateModule.templateModule, CampaignModule.campaignModule,
          // unnamed.ModuleLambda: the singles every request and event needs, and the screens' view models
          module(moduleDeclaration = ModuleLambda.SINGLE_MODULE as Module.() -> Unit),
          module(moduleDeclaration = ModuleLambda.FACTORY_MODULE as Module.() -> Unit),
          // the login screens' view models, which no definition of the tree names
          module {
            viewModel { LoginViewModel(get()) }
            viewModel { BindEmailViewModel(get()) }
            viewModel { ChangePassViewModel(get()) }
          }))
    }
  }
}
