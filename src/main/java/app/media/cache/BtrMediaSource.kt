/*
 * Renders a filter graph whose shaders, images and videos are read from a package through the
 * preprocessor. Each node's shaders are preprocessed and registered under its id. Images are
 * decoded from package bytes into a texture. Videos are copied once into the cache directory under
 * a hashed name and played from that file.
 */
package app.media.cache

import android.graphics.BitmapFactory
import app.gl.target.BitmapTexture
import app.gl.target.DecoderInput
import app.gl.target.FrameSource
import app.gl.target.MediaPlayerInput
import app.render.graph.RenderGraph
import app.render.shader.FilterRenderer
import app.render.shader.ShaderParams
import app.shader.include.ReadAllBytes
import app.shader.include.ShaderPreprocessor
import app.shader.include.StreamCopier
import app.core2.AppGlobals
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.UUID

class BtrMediaSource(
    entity: RenderGraph,
    pathPackage: String,
    val btrWrapper: ShaderPreprocessor,
    flip: Boolean
) : FilterRenderer(entity, flip) {

  override fun loadNodes() {
    for (node in entity.nodes) {
      val fragmentShader = btrWrapper.preprocess(node.fragment)
      val vertexShader = btrWrapper.preprocess(node.vertex)
      val nodeParams = ShaderParams(fragmentShader, vertexShader, node)
      nodeParams.initUniforms()

      nodesByName[node.id] = nodeParams
      nodes.add(nodeParams)
    }
  }

  override fun createBitmapStatic(path: String, type: Int, flip: Boolean): FrameSource {
    // packageHandle must already be set, or the !! throws; the read result is cast to a byte
    // array.
    val bytes = btrWrapper.withFileHandle(btrWrapper.packageHandle!!, path, ReadAllBytes.instance) as ByteArray
    val source = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    val res = BitmapTexture(true, flip)
    res.uploadBitmap(source)

    return res
  }

  override fun createVideoStatic(path: String, type: Int, flip: Boolean): FrameSource {
    var videoSource: File? = null
    val handle = btrWrapper.packageHandle
    if (handle != null) {
      // hash by btr path and original path
      var hashName = btrWrapper.sourcePath + "#" + path

      // MD5 of the package path plus the entry path gives a stable name, so the same entry in the
      // same package reuses one cache file. BigInteger(1, …) keeps the value positive, and
      // toString(16) drops leading zeros. If hashing throws, a random UUID is used instead, so
      // that file is never reused.
      hashName = try {
        val digest = MessageDigest.getInstance("MD5")
        digest.update(hashName.toByteArray())
        val bigInt = BigInteger(1, digest.digest())
        bigInt.toString(16)
      } catch (e: Exception) {
        UUID.randomUUID().toString()
      }

      val cachedFile = File(AppGlobals.application.cacheDir, "$hashName.mp4")
      // 缓存不存在则从 btr 中读取数据到本地
      if (!cachedFile.exists()) {
        val output = cachedFile.outputStream()
        try {
          output.use {
            btrWrapper.withFileHandle(handle, path, StreamCopier(output))
          }
        } catch (e: Throwable) {
          // Deleting the partial copy keeps a broken file from being taken as cached on the next
          // call.
          cachedFile.delete()
          throw e
        }
      }

      videoSource = cachedFile
    }

    return if (videoMode) MediaPlayerInput(videoSource!!.absolutePath, flip)
    else DecoderInput(videoSource!!.absolutePath, flip)
  }
}
