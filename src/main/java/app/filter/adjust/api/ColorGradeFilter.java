/*
 * Builds a one-pass colour grade. The fragment shader samples the source through the transform
 * matrix and then applies gamma, contrast, saturation, fade and noise in that order, each driven
 * by a float uniform. The five uniform fields pass raw inputs through ColorGradeParamMapping
 * before the values reach the shader. ShaderFilter.draw uploads those values, binds the source
 * texture and draws the quad. isAdjusted lets draw skip the pass while all five report no change.
 */
package app.filter.adjust.api;

import app.gl.shader.FloatUniform;
import app.gl.shader.ShaderProgramKt;

import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class ColorGradeFilter extends ShaderFilter {
    /**
     * The fragment shader raises rgb to the gamma power and then stretches it around 0.5 by
     * contrast. It then mixes from the pixel's luminance grey toward its colour by saturation, so
     * saturation 0 gives greyscale, 1 leaves colour alone and values above 1 extrapolate. Example:
     * a channel of 0.25 with gamma 0.6 becomes about 0.435, and contrast 1.25 then gives (0.435 -
     * 0.5) * 1.25 + 0.5 ≈ 0.419.
     */
    public ColorGradeFilter() {
        // Fade maps each channel through a cubic in 0..255 space and mixes toward the result by
        // the fade weight. An input of 0 comes out as 63 and 255 as about 224, so full fade lifts
        // blacks and dims whites. Noise adds rand * 0.4 - 0.2, a value in [-0.2, 0.2), times the
        // noise weight. The seed includes uv * noise, so the grain pattern changes with its
        // strength.
        super(
                //language=GLSL
                "\n" +
                        "attribute highp vec4 position;\n" +
                        "attribute highp vec4 inputTextureCoordinate;\n" +
                        "\n" +
                        "varying highp vec4 textureCoordinate;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = position;\n" +
                        "\n" +
                        "    textureCoordinate = inputTextureCoordinate;\n" +
                        "}\n",
                //language=GLSL
                "\n" +
                        "varying highp vec4 textureCoordinate;\n" +
                        "\n" +
                        "uniform highp mat4 transform;\n" +
                        "uniform sampler2D source;\n" +
                        "\n" +
                        "lowp vec4 getSampler(highp vec4 textureCoordinate){\n" +
                        "    return texture2D(source, (transform * textureCoordinate).xy);\n" +
                        "}\n" +
                        "\n" +
                        "uniform lowp float contrast;\n" +
                        "uniform lowp float gamma;\n" +
                        "uniform lowp float saturation;\n" +
                        "uniform lowp float fade;\n" +
                        "uniform lowp float lookupIntensity;\n" +
                        "uniform lowp float noise;\n" +
                        "\n" +
                        "// Values from \"Graphics Shaders: Theory and Practice\" by Bailey and Cunningham\"\n" +
                        "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
                        "\n" +
                        "highp float rand(highp vec2 n) {\n" +
                        "    return fract(sin(dot(n.xy, vec2(12.9898, 78.233))) * 43758.5453);\n" +
                        "}\n" +
                        "\n" +
                        "void main() {\n" +
                        "    lowp vec4 textureColor = getSampler(textureCoordinate);\n" +
                        "    lowp vec4 result = textureColor;\n" +
                        "\n" +
                        "    // gamma\n" +
                        "    result = vec4(pow(result.rgb, vec3(gamma)), result.a);\n" +
                        "\n" +
                        "    // contrast\n" +
                        "    result = vec4(((result.rgb - vec3(0.5)) * contrast + vec3(0.5)), result.a);\n" +
                        "\n" +
                        "    // saturation\n" +
                        "    lowp float luminance = dot(result.rgb, luminanceWeighting);\n" +
                        "    lowp vec3 greyScaleColor = vec3(luminance);\n" +
                        "\n" +
                        "    result = vec4(mix(greyScaleColor, result.rgb, saturation), result.a);\n" +
                        "\n" +
                        "    // fade\n" +
                        "    highp float inRed = result.r * 255.0;\n" +
                        "    highp float inGreen = result.g * 255.0;\n" +
                        "    highp float inBlue = result.b * 255.0;\n" +
                        "    highp float outRed = 63.0 + inRed * (-0.176624 + inRed * (0.00777 + inRed * (-0.00001804)));\n" +
                        "    highp float outGreen = 63.0 + inGreen * (-0.176624 + inGreen * (0.00777 + inGreen * (-0.00001804)));\n" +
                        "    highp float outBlue = 63.0 + inBlue * (-0.176624 + inBlue * (0.00777 + inBlue * (-0.00001804)));\n" +
                        "    lowp vec3 outColor = vec3(outRed / 255.0, outGreen / 255.0, outBlue / 255.0);\n" +
                        "\n" +
                        "    result = mix(result, vec4(outColor, result.a), fade);\n" +
                        "\n" +
                        "    // noise\n" +
                        "    highp vec2 uv = textureCoordinate.xy * 0.5 + 0.5;\n" +
                        "    result.rgb += vec3((rand(vec2(rand(uv.xy), uv.xy * noise)) * 0.2) * 2.0 - 0.2) * noise;\n" +
                        "\n" +
                        "    gl_FragColor = result;\n" +
                        "}\n"
        );

        // Runs after super() and after the field initializers below, so the five uniform fields
        // already hold their objects when this subclass is bound.
        ShaderProgramKt.bindUniforms(this, Reflection.getOrCreateKotlinClass(ColorGradeFilter.class));
    }

    /**
     * The name string is the GLSL uniform the value feeds, and the mapping turns the raw input
     * into the shader value: contrast 50 becomes 1 + 0.5 * 50 / 100 = 1.25, and gamma 50 becomes
     * 0.5 * -0.8 + 1 = 0.6.
     */
    @NotNull
    public final FloatUniform contrast = new FloatUniform("contrast", 0f, ColorGradeParamMapping.CONTRAST);
    @NotNull
    public final FloatUniform saturation = new FloatUniform("saturation", 0f, ColorGradeParamMapping.SATURATION);
    @NotNull
    public final FloatUniform gamma = new FloatUniform("gamma", 0f, ColorGradeParamMapping.GAMMA);
    @NotNull
    public final FloatUniform fade = new FloatUniform("fade", 0f, ColorGradeParamMapping.FADE);
    @NotNull
    public final FloatUniform noise = new FloatUniform("noise", 0f, ColorGradeParamMapping.NOISE);

    /**
     * Returns true only while none of the five uniforms reports a change; draw treats that as
     * nothing to render and returns false.
     */
    @Override
    public boolean isAdjusted() {
        return !contrast.isChanged() &&
               !saturation.isChanged() &&
               !gamma.isChanged() &&
               !fade.isChanged() &&
               !noise.isChanged();
    }
}
