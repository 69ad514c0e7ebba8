/*
 * Renders one input texture through a 3D colour table stored as a 2D image and blends the result
 * with the original by the strength. setRotation sets the strength and loadLookup uploads the
 * table. draw samples the first texture of the frame source that the sources function returns and
 * renders into the output between begin and end. Every other Filter2 setter is ignored.
 */
package app.filter.lookup;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;

import app.filter.engine.api.Filter2;
import app.gl.shader.FloatAttribute;
import app.gl.shader.FloatUniform;
import app.gl.shader.Matrix4Uniform;
import app.gl.shader.ShaderProgramKt;
import app.gl.shader.ShaderSource;
import app.gl.shader.TextureUniform;
import app.gl.target.BitmapTexture;
import app.gl.target.FrameSource;
import app.gl.target.Target2;
import app.gl.target.Texture;
import app.render.gl.Geometry;
import app.render.gl.GlScreen;

import kotlin.jvm.functions.Function2;

/**
 * A colour lookup-table filter: the 512x512 PNG holds 8x8 tiles of 64x64, one tile per blue
 * level; the strength mixes the looked-up colour over the original.
 */
public final class LookupFilter implements Filter2, ShaderSource {
    public boolean attached;
    public final FloatAttribute positionBuffer = new FloatAttribute("position", 0, 0, 6);
    public final TextureUniform sourceTexture = new TextureUniform("source");
    public final Matrix4Uniform sourceTransform = new Matrix4Uniform("sourceTransform");
    public final TextureUniform lookupTexture = new TextureUniform("lookup");
    public final FloatUniform strength = new FloatUniform("strength", 1f, null);
    public final BitmapTexture lookup = new BitmapTexture(true, false);

    public LookupFilter() {
        positionBuffer.writeValues(Geometry.QUAD_VERTICES);
    }

    /**
     * The uri's path is read as a file path. The image has to hold the 512x512 tile layout the
     * fragment shader assumes.
     */
    public void loadLookup(Uri uri) {
        lookup.uploadBitmap(BitmapFactory.decodeFile(uri.getPath()));
    }

    @Override
    public void draw(Function2<? super String, ? super Integer, ? extends FrameSource> sources, Target2 output) {
        // With no sources, no frame or no first texture, draw returns before output.begin and
        // leaves the output untouched.
        FrameSource frame = sources != null ? sources.invoke("", 1) : null;
        Texture input = frame != null ? frame.get(0) : null;
        if (input == null) {
            return;
        }
        output.begin();
        GlScreen.clearWithColor(0xff000000);
        ShaderProgramKt.useProgram(this);
        // The input and the table go to texture units 1 and 2, so both can be sampled in one pass.
        sourceTexture.bindSampler(1, input);
        sourceTransform.uploadMatrix(input.getTransform());
        lookupTexture.bindSampler(2, lookup);
        strength.apply();
        positionBuffer.enableAttribute();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        output.end();
        GLES20.glDisableVertexAttribArray(positionBuffer.location);
    }

    /**
     * Frees both the program and the table texture.
     */
    @Override
    public void release() {
        ShaderProgramKt.deleteProgram(this);
        lookup.release();
        attached = false;
    }

    /**
     * A seek bar at 75 sets a strength of 0.75. A value of 0 leaves the photo unchanged, and 100
     * shows only the looked-up colour with the original alpha.
     */
    @Override
    public void setRotation(float strength) {
        // The strength arrives as the seek bar's 0..100.
        this.strength.setValue(strength / 100f);
    }

    /**
     * The input comes from the sources passed to draw, so this setter and the rest below have
     * nothing to store.
     */
    @Override
    public void setTexture(Texture texture) {
    }

    @Override
    public void setMatrix(float[] matrix) {
    }

    @Override
    public void setInverseMatrix(float[] matrix) {
    }

    @Override
    public void setScale(float x, float y) {
    }

    @Override
    public void setDate(int year, int month, int day, int weekday) {
    }

    @Override
    public void setClock(int hour, int minute, int second, int millisecond) {
    }

    @Override
    public void setTranslation(float x, float y) {
    }

    @Override
    public void setScaleFactor(float scale) {
    }

    @Override
    public void setPivot(float x, float y) {
    }

    @Override
    public void setOpacity(float scale) {
    }

    @Override
    public void setSize(int width, int height) {
    }

    @Override
    public void setSpeed(float seed) {
    }

    @Override
    public void setCalendarDate(int year, int month, int day, int weekday) {
    }

    @Override
    public void setCalendarTime(int hour, int minute, int second, int millisecond) {
    }

    @Override
    public void setTimeSeconds(float seconds) {
    }

    @Override
    public void setElapsed(float seconds) {
    }

    @Override
    public void setFrameIndex(long index) {
    }

    @Override
    public String getVertexSource() {
        return "attribute vec4 position;\n"
            + "uniform mat4 sourceTransform;\n"
            + "varying vec2 uv;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    uv = (sourceTransform * vec4(position.xy * 0.5 + 0.5, 0.0, 1.0)).xy;\n"
            + "}\n";
    }

    @Override
    public String getFragmentSource() {
        // Blue picks two neighbouring tiles, red and green pick the texel inside them, and the two
        // samples are mixed by blue's fraction. Blue 0.5 gives 31.5: tile 31 sits at column 7, row
        // 3 and tile 32 at column 0, row 4, each 0.125 of the texture wide, and they mix half and
        // half. The half-texel offset and the 63/512 span put red and green 0 and 1 on the centres
        // of a tile's first and last texels.
        return "precision mediump float;\n"
            + "varying vec2 uv;\n"
            + "uniform sampler2D source;\n"
            + "uniform sampler2D lookup;\n"
            + "uniform float strength;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(source, uv);\n"
            + "    float blue = color.b * 63.0;\n"
            + "    vec2 tile1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n"
            + "    vec2 tile2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n"
            + "    vec2 inTile = 0.5 / 512.0 + (63.0 / 512.0) * color.rg;\n"
            + "    vec4 c1 = texture2D(lookup, tile1 * 0.125 + inTile);\n"
            + "    vec4 c2 = texture2D(lookup, tile2 * 0.125 + inTile);\n"
            + "    vec4 looked = mix(c1, c2, fract(blue));\n"
            + "    gl_FragColor = mix(color, vec4(looked.rgb, color.a), strength);\n"
            + "}\n";
    }
}
