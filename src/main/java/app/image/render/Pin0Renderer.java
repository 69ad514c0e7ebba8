/*
 * Draws a foreground texture, called pin0, over a background texture in one full-screen pass.
 * setTexture supplies the background and setMatrix the transform applied to screen coordinates
 * before pin0 is sampled; the other interface setters are ignored. draw takes texture 0 of the
 * frame source returned for ("", 1), binds the output, clears it, binds both textures and their
 * transforms, and draws a four-vertex triangle strip. The fragment shader blends pin0 over the
 * background by pin0's alpha, with anything sampled outside pin0's unit square made fully
 * transparent.
 */
package app.image.render;

import android.opengl.GLES20;

import app.render.gl.Geometry;
import app.render.gl.GlScreen;
import app.render.gl.GlShaders;
import app.filter.engine.api.Filter2;
import app.gl.shader.FloatAttribute;
import app.gl.shader.Matrix4Uniform;
import app.gl.shader.ShaderProgramKt;
import app.gl.shader.ShaderSource;
import app.gl.shader.TextureUniform;
import app.gl.target.FrameSource;
import app.gl.target.Target2;
import app.gl.target.Texture;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Pin0Renderer implements Filter2, ShaderSource {
    public final FloatAttribute positionBuffer;
    public final TextureUniform pin0Texture;
    public final Matrix4Uniform pin0Transform;
    public final TextureUniform backgroundTexture;
    public final Matrix4Uniform backgroundTransform;
    public final Matrix4Uniform sourceImageTransform;
    /**
     * Cleared by release along with the deleted program.
     */
    public boolean attached;
    /**
     * Set by setTexture; may be null, in which case the background transform is not uploaded.
     */
    public Texture background;

    public Pin0Renderer() {
        float[] initialValue = Geometry.QUAD_VERTICES;
        FloatAttribute position = new FloatAttribute("position", 0, 0, 6);
        // Vertex positions are written once here and reused for every draw.
        position.writeValues(initialValue);
        this.positionBuffer = position;
        this.pin0Texture = new TextureUniform("pin0");
        this.pin0Transform = new Matrix4Uniform("pin0Transform");
        this.backgroundTexture = new TextureUniform("background");
        this.backgroundTransform = new Matrix4Uniform("backgroundTransform");
        this.sourceImageTransform = new Matrix4Uniform("sourceImageTransform");

    }

    @Override
    public void setTranslation(float tx, float ty) {

    }

    @Override
    public void setRotation(float rz) {

    }

    @Override
    public void setScale(float sx, float sy) {

    }

    @Override
    public void setOpacity(float opacity) {

    }

    @Override
    public void setPivot(float x, float y) {

    }

    @Override
    public void setScaleFactor(float scale) {

    }

    @Override
    public void release() {
        ShaderProgramKt.deleteProgram(this);
        attached = false;
    }

    @Override
    public void setSpeed(float saturation) {
    }

    @Override
    public void setTimeSeconds(float brightness) {
    }

    @Override
    public void setMatrix(@NotNull float[] mat) {
        // Hands the matrix to sourceImageTransform; draw uploads it through uploadIfSet.
        sourceImageTransform.setMatrix(mat);
    }

    @Override
    public void setDate(int left, int top, int right, int bottom) {

    }

    @Override
    public void setInverseMatrix(@NotNull float[] mat) {

    }

    @Override
    public void setFrameIndex(long time) {

    }

    @Override
    public void setClock(int x, int y, int width, int height) {

    }

    @Override
    public void setCalendarDate(int x, int y, int width, int height) {

    }

    @Override
    public void setSize(int width, int height) {

    }

    @Override
    public void setElapsed(float blurAmount) {

    }

    @Override
    public void setCalendarTime(int x, int y, int width, int height) {

    }

    @Override
    public void setTexture(@NotNull Texture texture) {
        background = texture;
    }

    @Override
    public void draw(@Nullable Function2<? super String, ? super Integer, ? extends FrameSource> sources, @NotNull Target2 finalOutput) {
        Texture foregroundTexture;
        // Without sources, a frame source or its texture 0, nothing is drawn and finalOutput is
        // never begun.
        if (sources != null) {
            FrameSource frameSource = sources.invoke("", 1);
            if (frameSource != null && (foregroundTexture = frameSource.get(0)) != null) {
                finalOutput.begin();
                // Clearing follows begin so it applies to finalOutput.
                GlScreen.clearWithColor(0xff0000ff);
                ShaderProgramKt.useProgram(this);

                // The background uses texture unit 30 and pin0 unit 1, so the two samplers never
                // share a unit.
                this.backgroundTexture.bindSampler(30, this.background);

                // With no background texture this uniform keeps whatever the program last
                // received.
                float[] backgroundMatrix = background != null ? background.getTransform() : null;
                if (backgroundMatrix != null) {
                    backgroundTransform.uploadMatrix(backgroundMatrix);
                }

                sourceImageTransform.uploadIfSet();

                pin0Texture.bindSampler(1, foregroundTexture);
                // pin0Transform is taken from the foreground texture itself on each draw.
                pin0Transform.uploadMatrix(foregroundTexture.getTransform());

                positionBuffer.enableAttribute();

                // Four triangle-strip vertices form one quad.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

                finalOutput.end();
                // The attribute is disabled after end, then GL errors are checked.
                GLES20.glDisableVertexAttribArray(positionBuffer.location);
                GlShaders.INSTANCE.checkError("finish drawing", "EmptyGraph");
            }
        }
    }

    @NotNull
    @Override
    public String getVertexSource() {
            // Passes each position through unchanged and copies it to screenCoordinate, so the
            // fragment shader works in clip-space coordinates.
            return "\n" +
                    "attribute vec4 position;\n" +
                    "varying vec4 screenCoordinate;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    screenCoordinate = position;\n" +
                    "    gl_Position = position;\n" +
                    "}";
    }

    @NotNull
    @Override
    public String getFragmentSource() {
        // insideBox is 1 only when both components lie in [0,1): at pos (1.2, 0.5) step gives s.x
        // = 1 - 1 = 0, so the pin0 color becomes zero in every channel and mix returns the
        // background unchanged; inside the box, mix weights pin0 by its alpha.
        return "\n" +
                "lowp float insideBox(highp vec2 v, highp vec2 bottomLeft, highp vec2 topRight)\n" +
                "{\n" +
                "    lowp vec2 s = step(bottomLeft, v) - step(topRight, v);\n" +
                "    return s.x * s.y;\n" +
                "}\n" +
                "\n" +
                "uniform highp mat4 pin0Transform;\n" +
                "uniform sampler2D pin0;\n" +
                "\n" +
                "lowp vec4 getPin0(highp vec4 textureCoordinate)\n" +
                "{\n" +
                "    highp vec2 pos = (pin0Transform * textureCoordinate).xy;\n" +
                "    lowp vec4 color = texture2D(pin0, pos);\n" +
                "    lowp float alpha = insideBox(pos, vec2(0.), vec2(1.));\n" +
                "\n" +
                "    color.a = min(color.a, alpha);\n" +
                "    color.r = min(color.r, alpha);\n" +
                "    color.g = min(color.g, alpha);\n" +
                "    color.b = min(color.b, alpha);\n" +
                "    return color;\n" +
                "}\n" +
                "\n" +
                "uniform highp mat4 backgroundTransform;\n" +
                "uniform sampler2D background;\n" +
                "\n" +
                "lowp vec4 getBackground(highp vec4 screenCoordinate)\n" +
                "{\n" +
                "    return texture2D(background, (backgroundTransform * screenCoordinate).xy);\n" +
                "}\n" +
                "\n" +
                "varying highp vec4 screenCoordinate;\n" +
                "uniform highp mat4 sourceImageTransform;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    lowp vec4 backgroundColor = getBackground(screenCoordinate);\n" +
                "    lowp vec4 result = getPin0(sourceImageTransform * screenCoordinate);\n" +
                "\n" +
                "    gl_FragColor = mix(backgroundColor, result,result.a);\n" +
                "}";
    }
}
