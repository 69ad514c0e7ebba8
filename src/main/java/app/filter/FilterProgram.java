/*
 * Draws a texture to the default framebuffer with a pass-through shader, sampling it through the
 * texture's own transform. prepare passes the program and its Kotlin class to bindUniforms. draw
 * binds the texture on unit 0, uploads its matrix and draws a four-vertex strip. release deletes
 * the program.
 */
package app.filter;

import android.opengl.GLES20;

import app.gl.shader.FloatAttribute;
import app.gl.shader.Matrix4Uniform;
import app.gl.shader.ShaderProgramKt;
import app.gl.shader.ShaderSource;
import app.gl.shader.TextureUniform;
import app.gl.target.RenderTarget;
import app.gl.target.Texture;
import app.render.gl.Geometry;
import app.render.gl.GlScreen;

import kotlin.jvm.internal.Reflection;

/**
 * The live preview's screen target: draws the filtered frame centred in the surface, fitted to it
 * with the photo's aspect ratio kept.
 */
public final class FilterProgram implements RenderTarget, ShaderSource {
    public final FloatAttribute position = new FloatAttribute("position", 0, 0, 6);
    public final TextureUniform frame = new TextureUniform("frame");
    public final Matrix4Uniform frameTransform = new Matrix4Uniform("frameTransform");

    public FilterProgram() {
        position.writeValues(Geometry.QUAD_VERTICES);
    }

    @Override
    public void prepare() {
        ShaderProgramKt.bindUniforms(this, Reflection.getOrCreateKotlinClass(FilterProgram.class));
    }

    @Override
    public void draw(Texture texture, int contentWidth, int contentHeight, int width, int height, int rotation) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The full-surface viewport comes first so the clear also covers the bars outside the
        // fitted area.
        GLES20.glViewport(0, 0, width, height);
        GlScreen.clear(0f, 0f, 0f, 0f);
        // The smaller ratio fits the whole frame. A 4000x3000 frame on a 1080x1920 surface gives
        // scale 0.27, a 1080x810 viewport and a vertical offset of (1920-810)/2 = 555.
        float scale = Math.min((float) width / contentWidth, (float) height / contentHeight);
        int drawWidth = Math.round(contentWidth * scale);
        int drawHeight = Math.round(contentHeight * scale);
        GLES20.glViewport((width - drawWidth) / 2, (height - drawHeight) / 2, drawWidth, drawHeight);
        ShaderProgramKt.useProgram(this);
        frame.bindSampler(0, texture);
        frameTransform.uploadMatrix(texture.getTransform());
        position.enableAttribute();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position.location);
    }

    @Override
    public void release() {
        ShaderProgramKt.deleteProgram(this);
    }

    @Override
    public String getVertexSource() {
        // position.xy * 0.5 + 0.5 maps clip coordinates from -1..1 to texture coordinates 0..1
        // before the texture's transform is applied.
        return "attribute vec4 position;\n"
            + "uniform mat4 frameTransform;\n"
            + "varying vec2 uv;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    uv = (frameTransform * vec4(position.xy * 0.5 + 0.5, 0.0, 1.0)).xy;\n"
            + "}\n";
    }

    @Override
    public String getFragmentSource() {
        return "precision mediump float;\n"
            + "varying vec2 uv;\n"
            + "uniform sampler2D frame;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(frame, uv);\n"
            + "}\n";
    }
}
