/*
 * A shader filter that splits colour channels: red, green and blue are each sampled at a different
 * refracted coordinate, and they spread further apart as shift grows. The vertex shader passes
 * coordinates through unchanged.
 */
package app.filter.adjust.api;

import app.gl.shader.FloatUniform;
import app.gl.shader.ShaderProgramKt;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class RgbShiftFilter extends ShaderFilter {
    private final static String VERTEX_SHADER = "\n" +
            "attribute highp vec4 position;\n" +
            "attribute highp vec4 inputTextureCoordinate;\n" +
            "\n" +
            "varying highp vec4 textureCoordinate;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "\n" +
            "    textureCoordinate = inputTextureCoordinate;\n" +
            "}\n" +
            "        ";

    /**
     * refract bends each coordinate through a plane with a separate index per channel. shift 0
     * gives 0.999 for all three channels, so they coincide; shift 1 gives 0.999, 0.985 and 0.97.
     * Coordinates are mapped to -1..1, refracted, divided by z and mapped back to 0..1. Alpha is
     * fixed at 1.0.
     */
    private final static String FRAGMENT_SHADER = "\n" +
            "uniform sampler2D source;\n" +
            "uniform lowp float shift;\n" +
            "varying highp vec4 textureCoordinate;\n" +
            "\n" +
            "lowp vec4 getSampler(highp vec2 textureCoordinate){\n" +
            "    return texture2D(source, textureCoordinate.xy);\n" +
            "}\n" +
            "\n" +
            "highp vec4 rgbShift(highp vec2 uv, highp float strength) {\n" +
            "    highp vec3 refractiveIndex = vec3(0.999, 0.985 + (1. - strength) * 0.014,\n" +
            "                                      0.97 + (1. - strength) * 0.029);\n" +
            "    highp vec2 normalizedTexCoord = vec2(2.0, 2.0) * uv - vec2(1.0, 1.0);\n" +
            "    highp vec3 texVec = vec3(normalizedTexCoord, 1.0);\n" +
            "    highp vec3 normalVec = vec3(0.0, 0.0, -1.0);\n" +
            "    highp vec3 redRefractionVec = refract(texVec, normalVec, refractiveIndex.r);\n" +
            "    highp vec3 greenRefractionVec = refract(texVec, normalVec, refractiveIndex.g);\n" +
            "    highp vec3 blueRefractionVec = refract(texVec, normalVec, refractiveIndex.b);\n" +
            "    highp vec2 redTexCoord =\n" +
            "        ((redRefractionVec / redRefractionVec.z).xy + vec2(1.0, 1.0)) /\n" +
            "        vec2(2.0, 2.0);\n" +
            "    highp vec2 greenTexCoord =\n" +
            "        ((greenRefractionVec / greenRefractionVec.z).xy + vec2(1.0, 1.0)) /\n" +
            "        vec2(2.0, 2.0);\n" +
            "    highp vec2 blueTexCoord =\n" +
            "        ((blueRefractionVec / blueRefractionVec.z).xy + vec2(1.0, 1.0)) /\n" +
            "        vec2(2.0, 2.0);\n" +
            "\n" +
            "    return vec4(getSampler(redTexCoord).r,\n" +
            "                getSampler(greenTexCoord).g,\n" +
            "                getSampler(blueTexCoord).b, 1.0);\n" +
            "}\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 srcColor = rgbShift(textureCoordinate.xy, shift);\n" +
            "    gl_FragColor = srcColor;\n" +
            "}\n" +
            "        ";

    /**
     * Starts at 0 and uses PercentScaler as its easing, which maps 50 to 0.5.
     */
    @NotNull
    public final FloatUniform shift = new FloatUniform("shift", 0.0F, PercentScaler.INSTANCE);

    public RgbShiftFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        ShaderProgramKt.bindUniforms(this, Reflection.getOrCreateKotlinClass(RgbShiftFilter.class));
    }

    /**
     * True while shift is unchanged, the same test FilterPipeline.isShiftSkipped uses to skip this
     * pass.
     */
    @Override
    public boolean isAdjusted() {
        return !shift.isChanged();
    }
}
