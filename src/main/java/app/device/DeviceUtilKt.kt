/*
 * Collects shared helpers for the app: Koin lookups for injected objects, Android system-service
 * and account queries, formatting and parsing conversions, a runtime-permission flow and a zip
 * extractor. The Koin-backed properties call koin.get() on every read, so Koin must be started
 * before any of them is first accessed. The permission and unzip helpers are coroutine based, and
 * the permission flow moves between the IO and Main dispatchers through withMainDispatcher.
 */
@file:JvmName("DeviceUtilKt")
@file:JvmMultifileClass

package app.device

import android.accounts.AccountManager
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import b.a.a.p0.cache.ResourceCache
import app.analytics.callback.Callback
import app.engine.start.UserRepository
import app.template.resource.DownloadableResource
import com.daldario.nichi.privilege.model.Membership
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipFile

var isLogEnabled = false

var isTraceEnabled = false

fun DownloadableResource.cacheKey(): String {
    // Joins the resource's type and id into a key, e.g. type "image" and id 42 give "image[42]".
    return "$type[$id]"
}


fun Context.connectivityManager(): ConnectivityManager? {
    return getSystemService(ConnectivityManager::class.java)
}

/**
 * Resolved from Koin on each access rather than stored, so every read returns whatever Koin
 * provides at that moment.
 */
val pageCache: Callback
    get() = koin.get()

fun Membership.expireAtString(): String {
    // expireAt is read as seconds and multiplied by 1000 for Date's milliseconds, then formatted
    // in the default locale and time zone; a null expireAt yields an empty string.
    return this.expireAt?.toLong()?.let { expireAt ->
        Date(expireAt * 1000).let { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it) }
    } ?: ""
}


val koin: Koin
    get() = GlobalContext.get().koin

val accountRepository: ResourceCache
    get() = koin.get()

val globalContext: Context
    get() = koin.get()

val renderLog: Timber.Tree
    get() = Timber.tag("Nichi-Render")

fun View.scalingRect(): RectF {
    // Centres the scaled size on the pivot plus translation and widens it by 15 on every side;
    // e.g. width 100, scaleX 2, pivotX 50 and translationX 0 give left 50-100-15 = -65 and right
    // 50+100+15 = 165.
    return RectF(
        pivotX + translationX - width * scaleX / 2 - 15f,
        pivotY + translationY - height * scaleY / 2 - 15f,
        pivotX + translationX + width * scaleX / 2 + 15f,
        pivotY + translationY + height * scaleY / 2 + 15f
    )
}

fun Fragment.grantPermissions(
    requestCode: Int,
    permissions: Array<String>,
    success: () -> Unit,
    fail: () -> Unit,
    reasonableDialog: suspend (String) -> Boolean
) {
    // With no attached activity nothing can be checked or requested, so fail runs at once and no
    // coroutine is launched.
    this.activity ?: run {
        fail()
        return
    }
    // Permission checks run on IO, and every callback and dialog is switched back to Main; the
    // activity!! calls require the fragment to still be attached when the coroutine runs.
    CoroutineScope(Dispatchers.Main).launch(Dispatchers.IO) {
        val requirePermissions = mutableListOf<String>()
        permissions.forEach {
            if (ActivityCompat.checkSelfPermission(
                    this@grantPermissions.activity!!,
                    it
                ) == PackageManager.PERMISSION_DENIED
            ) {
                requirePermissions += it
            }
        }
        // All permissions are already granted, so success is reported and no request is made.
        if (requirePermissions.isEmpty()) {
            withMainDispatcher { success() }
            return@launch
        }
        // A permission that needs a rationale is kept only if reasonableDialog returns true; the
        // others pass straight through. E.g. denied [CAMERA, MIC] with a rationale for CAMERA and
        // a dialog returning false leaves only [MIC].
        val requestPermissions = requirePermissions
            .filter {
                if (this@grantPermissions.activity!!.shouldShowRequestPermissionRationale(it)) {
                    withMainDispatcher {
                        reasonableDialog(it)
                    }
                } else {
                    true
                }
            }
        // Success is not reported here; the grant result comes back through the fragment's
        // permission-result callback with requestCode. If the dialogs removed every permission,
        // fail runs instead.
        if (requestPermissions.isNotEmpty()) {
            withMainDispatcher {
                this@grantPermissions.requestPermissions(requestPermissions.toTypedArray(), requestCode)
            }
        } else {
            withMainDispatcher {
                fail()
            }
        }
    }
}

fun Membership.isPro(): Boolean = this.usageType == "unlimited"

/**
 * Returns the lowercase hex MD5 of the string's UTF-8 bytes, always 32 characters, or an empty
 * string if MD5 is unavailable.
 */
fun String.md5(): String {
    try {
        val instance: MessageDigest = MessageDigest.getInstance("MD5")//获取md5加密对象
        val digest: ByteArray =
            instance.digest(this.toByteArray())//对字符串加密，返回字节数组
        val sb = StringBuilder()
        for (b in digest) {
            val i: Int = b.toInt() and 0xff//获取低八位有效值
            var hexString = Integer.toHexString(i)//将整数转化为16进制
            if (hexString.length < 2) {
                hexString = "0$hexString"//如果是一位的话，补0
            }
            sb.append(hexString)
        }
        return sb.toString()

    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    return ""
}

fun Bitmap.saveAsFile(file: File, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG) {
    compress(format, 100, FileOutputStream(file))
}

/**
 * Posts only when the object is really a MutableLiveData; any other LiveData ignores the value.
 * postValue may be called from any thread.
 */
fun <T> LiveData<T>.tryPost(value: T) {
    (this as? MutableLiveData<T>)?.postValue(value)
}

/**
 * Extracts every entry under unzipFolder and returns that folder. Directories count toward the
 * total but do not advance progress, so 3 files and 1 directory report 0.25, 0.5 and 0.75.
 */
suspend fun ZipFile.unzip2(unzipFolder: File, progress: SendChannel<Float>? = null): File {
    unzipFolder.mkdir()
    entries().let {
        var nowProgress = 0
        val count = size()
        while (it.hasMoreElements()) {
            val zipEntry = it.nextElement()
            val nowFile = File(unzipFolder, zipEntry.name)
            val canonicalPath = nowFile.canonicalPath
            val unzipPath = unzipFolder.canonicalPath//这个unzipFolder就是你解压的路径
            // Each entry must resolve to the folder itself or somewhere under it, so a name like
            // "../x" aborts the extraction. The appended separator stops a sibling such as "out2"
            // from passing the prefix test for "out".
            if (canonicalPath != unzipPath && !canonicalPath.startsWith(unzipPath + File.separator)) {
                throw SecurityException("There's Traversal Vulnerability")
            }
            if (zipEntry.isDirectory) {
                Timber.d("unzip(D): $nowFile")
                nowFile.mkdirs()
            } else {
                Timber.d("unzip(F): $nowFile")
                val baos = ByteArrayOutputStream()
                val incoming = ByteArray(1024)
                var size: Int = 0
                val inputStream = getInputStream(zipEntry)
                nowFile.parentFile.mkdirs()
                nowFile.createNewFile()
                val fos = FileOutputStream(nowFile)
                // Copies in 1024-byte chunks; baos holds one chunk at a time and is reset after
                // each write.
                while (inputStream.read(incoming, 0, 1024).also { size = it } != -1) {
                    baos.write(incoming, 0, size)
                    fos.write(baos.toByteArray())
                    baos.reset()
                }
                fos.close()
                inputStream.close()
                nowProgress++

                progress?.send(nowProgress.toFloat() / count)
            }
        }
    }
    // Closing the channel tells the receiver that no more progress values will arrive.
    progress?.close()
    return unzipFolder
}

/**
 * Runs block on the Main dispatcher and returns its result to the caller's own context.
 */
suspend fun <R> withMainDispatcher(block: suspend CoroutineScope.() -> R): R {
    return withContext(Dispatchers.Main, block)
}

/**
 * Null or non-numeric input falls back to default, e.g. "12a" gives default and "42" gives 42.
 */
fun String?.parseLongOrDefault(default: Long): Long {
    var value = default
    try {
        value = java.lang.Long.parseLong(this)
    } catch (e: NumberFormatException) {
        e.printStackTrace()
    }
    return value
}

fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val outInfo: ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
    am.getMemoryInfo(outInfo)
    return outInfo
}

/**
 * Returns the name of the first account of the given type, or null when context is null or no such
 * account exists.
 */
fun getAccountName(context: Context?, type: String?): String? {
    if (context == null || AccountManager.get(context) == null) {
        return null
    }

    val accounts = AccountManager.get(context).getAccountsByType(type)
    if (accounts != null && accounts.size > 0) {
        return accounts[0].name
    }
    return null
}

/**
 * %02x prints each byte as two unsigned lowercase hex digits, e.g. -1 becomes "ff"; any throwable
 * during formatting yields null.
 */
fun ByteArray?.bytesToHex(): String? {
    if (this == null) {
        return null
    }
    return try {
        val builder = StringBuilder()
        for (`val` in this) {
            builder.append(String.format("%02x", `val`))
        }
        builder.toString()
    } catch (t: Throwable) {
        null
    }
}

/**
 * A null map yields an empty JSONObject.
 */
fun Map<String, String>?.toJson(): JSONObject {
    return JSONObject().also {
        this?.forEach { (t, u) ->
            it.put(t, u)
        }
    }
}

/**
 * A null value leaves any existing entry for key unchanged.
 */
fun <K, V> putIfNotNull(map: MutableMap<K, V>, key: K, value: V?) {
    if (value != null) {
        map[key] = value
    }
}

// Only the first two values are checked.
fun allNonNull(vararg values: Any?): Boolean {
    for (index in 0 until 2) {
        if (values[index] == null) {
            return false
        }
    }
    return true
}

// Only the first four values are checked.
fun allNonEmpty(vararg values: String?): Boolean {
    for (index in 0 until 4) {
        if (TextUtils.isEmpty(values[index])) {
            return false
        }
    }
    return true
}

fun isIpAddress(text: String): Boolean {
    return Regex("\\b(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b")
        .matches(text)
}

fun getWifiBssid(context: Context): String? {
    // A missing WifiManager, missing connection info or any exception while reading it all give
    // null.
    val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager? ?: return null
    try {
        val connectionInfo = wifiManager.connectionInfo
        if (connectionInfo != null) {
            return connectionInfo.bssid
        }
    } catch (e: Exception) {
    }
    return null
}

/**
 * A null or empty path, or one with nothing on disk, gives false.
 */
fun fileExists(path: String?): Boolean {
    if (TextUtils.isEmpty(path)) {
        return false
    }
    if (!File(path).exists()) {
        return false
    }
    return true
}

/**
 * Scales dp by the display density, e.g. 8dp at density 2.0 gives 16 pixels.
 */
fun Context.dp(value: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
