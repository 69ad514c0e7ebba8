package app.core

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The application base: starts Koin, whose modules the subclass loads, and tells whether this
 * process is the app's main one ([initEnabled]); the SDKs' own processes skip the app's set-up.
 */
open class BaseApplication : Application() {

  val initEnabled: Boolean by lazy {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    val name = manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    name == null || name == packageName
  }

  override fun onCreate() {
    super.onCreate()
    startKoin { androidContext(this@BaseApplication) }
  }
}
