// Part of the DeviceUtilKt facade (see DeviceUtilKt.kt): the Flurry SDK's own device helpers,
// moved here unchanged. They call Flurry internals under obfuscated names; the served Flurry
// library does that work, so this part stays out of the build (README).
@file:JvmName("DeviceUtilKt")
@file:JvmMultifileClass

package app.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.text.TextUtils
import b.g.b.a2
import b.g.b.e0
import b.g.b.g1
import b.g.b.u
import b.g.b.u6
import b.g.b.w6
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

/**
 * Gathers memory, application state, network status, orientation and disk figures into one map of
 * decimal strings. The two memory reads sit in separate try blocks, so a failing one leaves out
 * only its own key. The status-file section adds only the keys it actually finds.
 */
fun collectDeviceInfo(): Map<String, String> {
    val result = HashMap<String, String>()

    try {
        // Runtime.maxMemory is in bytes: the heap limit of this VM.
        result["mem.java.max"] = Runtime.getRuntime().maxMemory().toString()
    } catch (e: RuntimeException) {
        g1.a("CrashParameterCollector", "Error retrieving max memory", e)
    }

    try {
        val memInfo = Debug.MemoryInfo()
        // For example, a totalPss of 51200 is stored as 52428800.
        Debug.getMemoryInfo(memInfo)
        // totalPss is reported in kB, so this stores bytes.
        result["mem.pss"] = (1024 * memInfo.totalPss).toString()
    } catch (e: RuntimeException) {
        g1.a("CrashParameterCollector", "Error retrieving pss memory", e)
    }

    val applicationState = u6.a().j.l
    // A null state is reported as the UNKNOWN value.
    result["application.state"] = (if (applicationState == null) w6.UNKNOWN else applicationState.b).f.toString()

    u6.a()
    result["net.status"] = u.k().ordinal.toString()

    result["orientation"] = u6.a().d.l.toString()

    // Matches lines of /proc/<pid>/status such as "VmRSS:   12345 kB"; the values stay in kB,
    // unlike mem.pss.
    val pattern = Pattern.compile("^Vm(RSS|Size|Peak):\\s+(\\d+)\\s+kB$")
    // Reads this process's own status file line by line; for example, "VmPeak:   204800 kB" stores
    // "204800" under mem.virt.max. The pattern is anchored at both ends, so a line with trailing
    // spaces or another unit is skipped.
    val dir = File("/proc/" + android.os.Process.myPid())
    val file = File(dir, "status")
    var fis: FileInputStream? = null
    var br: BufferedReader? = null

    // A missing file or a read error ends the loop early. Keys already stored stay in the map, and
    // the function goes on to the disk figures.
    try {
        fis = FileInputStream(file)
        br = BufferedReader(InputStreamReader(fis))
        var line: String? = br.readLine()
        while (line != null) {
            val m = pattern.matcher(line)
            // Lines that do not match, and keys other than the three listed, are skipped.
            if (m.find()) {
                val key = m.group(1)
                val value = m.group(2)
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    when (key) {
                        "RSS" -> result["mem.rss"] = value
                        "Size" -> result["mem.virt"] = value
                        "Peak" -> result["mem.virt.max"] = value
                    }
                }
            }
            line = br.readLine()
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        a2.d(fis)
        a2.d(br)
    }

    val path = Environment.getDataDirectory()
    val stat = StatFs(path.path)
    // Free space counts only blocks available to the app, not reserved ones.
    val freeSize = stat.availableBlocksLong * stat.blockSizeLong
    result["disk.size.free"] = freeSize.toString()

    // The total multiplies every block, reserved ones included, by the block size in Long
    // arithmetic; 1000000 blocks of 4096 bytes give 4096000000, which would not fit in an Int.
    val path1 = Environment.getDataDirectory()
    val stat1 = StatFs(path1.path)
    val totalSize = stat1.blockCountLong * stat1.blockSizeLong
    result["disk.size.total"] = totalSize.toString()

    return result
}

fun removeFlurryPreference(key: String?) {
    // Unlike the put and get functions, this removes the key as given, without the prefix.
    e0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0).edit().remove(key).apply()
}

/**
 * Writes through apply, so the getFlurry readers see the value at once while it reaches disk
 * later. A key of "count" is stored as "com.flurry.sdk.count", and a null key as
 * "com.flurry.sdk.null".
 */
fun putFlurryInt(key: String?, value: Int) {
    val editor = e0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0).edit()
    // Every key written here is prefixed the same way, so reads must go through the matching
    // getFlurry functions to find it.
    editor.putInt(String.format(Locale.US, "com.flurry.sdk.%s", key), value)
    editor.apply()
}

fun putFlurryLong(key: String?, value: Long) {
    val editor = e0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0).edit()
    editor.putLong(String.format(Locale.US, "com.flurry.sdk.%s", key), value)
    editor.apply()
}

/**
 * Does nothing for a null runnable. Otherwise it starts the thread at once, passing the runnable
 * through b.f.a.e and giving the same name to the thread.
 */
fun startNamedThread(name: String?, runnable: Runnable?) {
    if (runnable == null) {
        return
    }
    var threadName = name
    if (TextUtils.isEmpty(threadName)) {
        // An empty or null name gets a fixed default so the thread is always named.
        threadName = "TrackerDr"
    }
    Thread(b.f.a.e(runnable, threadName), threadName).start()
}

fun putFlurryString(key: String?, value: String?) {
    val editor = e0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0).edit()
    editor.putString(String.format(Locale.US, "com.flurry.sdk.%s", key), value)
    editor.apply()
}

/**
 * An existing directory returns true without being touched; mkdirs creates any missing parents as
 * well.
 */
fun ensureStreamingDir(): Boolean {
    val dir = File(getStreamingDir())
    if (!dir.exists()) {
        // Returns false only when the directory was missing and could not be created.
        return dir.mkdirs()
    }
    return true
}

/**
 * Uses the same prefix as putFlurryInt, so callers pass the key unprefixed. The default comes back
 * when the key is absent, and a value stored under another type makes SharedPreferences throw
 * ClassCastException.
 */
fun getFlurryInt(key: String?, default: Int): Int {
    return e0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0)
        .getInt(String.format(Locale.US, "com.flurry.sdk.%s", key), default)
}

fun getFlurryLong(key: String?, default: Long): Long {
    return e0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0)
        .getLong(String.format(Locale.US, "com.flurry.sdk.%s", key), default)
}

/**
 * Only builds the path of fCompleted inside the streaming directory. Nothing is created, so
 * ensureStreamingDir has to succeed before anything is written there.
 */
fun getCompletedPath(): String {
    return getStreamingDir() + File.separator + "fCompleted"
}

fun getFlurryString(key: String?, default: String?): String? {
    return e0.a.getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0)
        .getString(String.format(Locale.US, "com.flurry.sdk.%s", key), default)
}

/**
 * Looks only at the active network. Type 1 gives "wifi", and type 0 is refined by the telephony
 * network type: 13 gives "4g", while 0 or any unlisted code gives "mobile".
 */
fun getNetworkTypeName(context: Context): String? {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var typeName: String? = null
    // Without network state permission this reports the error and returns null instead of
    // throwing.
    val activeNetworkInfo: NetworkInfo? = try {
        connectivityManager.activeNetworkInfo
    } catch (e: SecurityException) {
        b.f.b.f.f.b(e)
        null
    }
    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
        val type = activeNetworkInfo.type
        if (1 == type) {
            typeName = "wifi"
        } else if (type == 0) {
            // Mobile network subtypes are grouped by generation; codes not listed fall back to
            // "mobile".
            typeName = when ((context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType) {
                1, 2, 4, 7, 11, 16 -> "2g"
                3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> "3g"
                13, 18, 19 -> "4g"
                else -> "mobile"
            }
        }
    }
    // Null when there is no usable network or it is neither wifi nor mobile.
    return typeName
}

/**
 * Sibling of getCompletedPath in the same directory, named fInProgress.
 */
fun getInProgressPath(): String {
    return getStreamingDir() + File.separator + "fInProgress"
}

/**
 * Rebuilt from filesDir on every call. The leading dot makes .fstreaming a hidden directory name,
 * and nothing here checks that it exists.
 */
fun getStreamingDir(): String {
    val filesDir = e0.a.filesDir
    return filesDir.toString() + File.separator + ".fstreaming"
}
