/*
 * Checks engine rules that need no GL context, under Robolectric with a bare Application. Each
 * test builds its own inputs: a graph folder in a temp directory, recording
 * java.lang.reflect.Proxy targets for the adjustment and session interfaces, and a fresh SizeSpec.
 * The adjustment and session tests follow a deferred path. Values are stored first and reach the
 * target only when queued callbacks run or a replay method is called, so the assertions check both
 * what was stored and when it was written.
 */
package com.daldario.nichi.filter

import android.net.Uri
import app.config.AspectRatio
import app.filter.adjust.api.ShaderProgram
import app.filter.adjust.holder.AdjustHolder
import app.filter.adjust.holder.FilterSession
import app.gl.target.SizeSpec
import app.image.render.GradientSink
import app.render.gl.GlShaders
import app.render.shader.ShaderAsset
import app.render.shader.ShaderLoader
import java.io.File
import java.lang.reflect.Proxy
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The render engine's own rules that need no GL context: graphs, adjustment values, sizes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FilterEngineTest {

    @Test
    fun graphFilesParseWithTheirFolderAndIncludes() {
        val dir = Files.createTempDirectory("graph").toFile()
        File(dir, "lib").mkdirs()
        File(dir, "lib/noise.glsl").writeText("float noise() { return 0.5; }")
        File(dir, "main.frag").writeText("#include \"lib/noise.glsl\"\nvoid main() {}")
        val graph = File(dir, "shader.json")
        graph.writeText(
            """{"type":"filter","nodes":[{"id":"n1","fragment":"main.frag","vertex":"main.vert"}],
               "workflow":[{"node":"n1","inputs":[{"resource":"input","pin":"pin0"}]}],
               "defaultUniform":{"totalGestureScale":2.5,"cursorPosition":[0.25,0.75]}}"""
        )

        // Values under defaultUniform become asset fields: totalGestureScale is 2.5 and the second
        // cursor coordinate is 0.75. currentGestureScale is absent from the JSON, so it stays
        // null.
        val asset = ShaderLoader.INSTANCE.load(Uri.fromFile(graph)) as ShaderAsset
        assertEquals(dir.absolutePath, asset.shaderEntity.baseFolder)
        assertEquals("main.frag", asset.shaderEntity.nodes[0].fragment)
        assertEquals("input", asset.shaderEntity.workflow[0].inputs[0].resource)
        assertEquals(2.5f, asset.totalGestureScale)
        assertEquals(0.75f, asset.cursorPosition!![1])
        assertNull(asset.currentGestureScale)

        // An include is replaced by the file it names, resolved against the including file.
        val shader = GlShaders.INSTANCE.loadShader(dir.absolutePath, "main.frag")!!
        // The loaded source starts with a version define. The include line is replaced by the
        // noise function, followed by the rest of main.frag. A fragment file that does not exist
        // gives null rather than an exception.
        assertTrue(shader.startsWith("#define ANDROID_VERSION "))
        assertTrue(shader.contains("float noise() { return 0.5; }\nvoid main() {}"))
        assertNull(GlShaders.INSTANCE.loadShader(dir.absolutePath, "missing.frag"))

        // A broken or missing graph gives no source.
        graph.writeText("{\"nodes\": [")
        assertNull(ShaderLoader.INSTANCE.load(Uri.fromFile(graph)))
        assertNull(ShaderLoader.INSTANCE.load(Uri.fromFile(File(dir, "none.json"))))
    }

    @Test
    fun adjustmentValuesReachTheTargetOnlyThroughTheListener() {
        val written = mutableMapOf<String, Any?>()
        // The proxy records the first argument of every call under the method's name. It returns
        // 0f or false for primitive Float and Boolean return types, because a null handler result
        // for a primitive return type makes the proxy throw a NullPointerException.
        val target = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ShaderProgram::class.java)) { _, method, args ->
            written[method.name] = args?.get(0)
            if (method.returnType == java.lang.Float.TYPE) 0f else if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as ShaderProgram
        val queued = mutableListOf<() -> Unit>()
        val holder = AdjustHolder()
        holder.target = target
        // The listener only queues each write, so nothing reaches the target until the queued
        // lambdas are run.
        holder.changeListener = { queued += it }

        holder.brightness = 0.4f
        holder.isInverted = true
        assertEquals(0.4f, holder.brightness)
        // Getters return the stored value at once, while the target is still untouched.
        assertTrue(written.isEmpty())
        queued.forEach { it() }
        assertEquals(0.4f, written["setBrightness"])
        assertEquals(true, written["setInverted"])

        // A copy keeps the values but notifies nobody.
        val copy = holder.clone()
        copy.contrast = 0.9f
        // The queue still holds only the two lambdas from brightness and inversion: the copy's
        // contrast change queued nothing, and the copy has no target.
        assertEquals(2, queued.size)
        assertNull(copy.target)

        // applyToTarget replays every stored value at once.
        written.clear()
        holder.applyToTarget()
        assertEquals(0.4f, written["setBrightness"])
        // Hue was never set, yet it is written too, with its default of 0.
        assertEquals(0f, written["setHue"])
    }

    @Test
    fun sessionSettingsGoToTheirOwnSinkMethods() {
        val calls = mutableListOf<String>()
        val sink = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GradientSink::class.java)) { _, method, args ->
            calls += method.name + args.orEmpty().joinToString(",", "(", ")")
            null
        } as GradientSink
        // The scheduler runs each posted task inline, so a forwarded call is visible as soon as
        // the setter returns.
        val session = FilterSession()
        session.scheduler = { it() }

        session.setRotation(60f)
        session.setScaleFactor(1.5f)
        session.setOpacity(0.5f)
        session.setTranslation(1f, 2f)
        assertTrue(calls.isEmpty())

        session.listener = null
        session.setSolidColor(7)
        // The listener combines both sink interfaces. It forwards GradientSink calls to the
        // recording proxy and ignores the two pin methods, so only GradientSink calls appear in
        // calls.
        session.listener = object : app.image.render.PinSink, GradientSink by sink {
            override fun setPinOpacity(amount: Float) {}
            override fun setPinSource(source: app.media.ImageSource?, pinOpacity: Float) {}
        }
        session.setTime(42L)
        // Once a listener is set, a setter forwards at once, while the earlier values stay unsent
        // until the replay.
        assertEquals(listOf("setTime(42)"), calls)

        // The replay sends each stored value once, in a fixed order.
        calls.clear()
        session.applyToListener()
        assertEquals(
            listOf("setRotation(60.0)", "setSolidColor(7)", "setTime(42)", "setTranslation(1.0,2.0)",
                "setScaleFactor(1.5)", "setOpacity(0.5)"),
            calls
        )
    }

    @Test
    fun sizesFitThePhotoIntoTheSurface() {
        val spec = SizeSpec()
        var changes = 0
        spec.listeners.add { changes++; Unit }
        spec.width = 1080
        spec.height = 1920
        spec.update()
        // Without a photo size the output is the surface.
        assertEquals(1080, spec.outputWidth)
        assertFalse(spec.isAspectRatioChanged)

        spec.x = 1000
        spec.y = 750
        // A 1000x750 photo in the 1080x1920 surface: the texture takes the photo's width, the
        // output takes its height, and the screen keeps the surface height. The ratio now differs
        // from the surface's. The listener has run once for update and once for apply, so the
        // count is 2.
        spec.apply()
        assertEquals(1000, spec.textureWidth)
        assertEquals(750, spec.outputHeight)
        assertEquals(1920, spec.screenHeight)
        assertTrue(spec.isAspectRatioChanged)
        assertEquals(2, changes)

        // A filter's scale fits the photo: "auto" takes the nearest fixed ratio, "any" keeps it.
        assertEquals(Pair(933, 700), AspectRatio.AUTO.fit(1000f, 700f))
        assertEquals(Pair(1000, 563), AspectRatio.SIXTEEN_X_NINE.fit(1000f, 700f))
        assertEquals(Pair(394, 700), AspectRatio.NINE_TO_SIXTEEN.fit(1000f, 700f))
        assertEquals(Pair(1000, 700), AspectRatio.ANY.fit(1000.6f, 700.2f))
    }
}
