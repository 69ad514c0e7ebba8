/*
 * Runs sharpening, white balance, highlight and shadow recovery, and a vignette in one fragment
 * pass. The vertex shader precomputes the sharpen weights and four neighbour coordinates, each one
 * texel away. It works out the offsets from texel sizes that prepareDraw sets from the input
 * texture just before the uniforms are uploaded. Each adjustable uniform takes its raw input
 * through a ToneParamMapping, and isAdjusted lets draw skip the pass while none of them has
 * changed.
 */
package app.filter.adjust.api;

import app.gl.shader.FloatUniform;
import app.gl.shader.ShaderProgramKt;
import app.gl.target.Texture;

import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

/**
 * The neighbour offsets are added before getSampler applies the transform matrix. The sharpen
 * kernel weights the centre by 1 + 4s and each neighbour by s, and these sum to 1, so flat areas
 * keep their colour and sharpness 0 leaves the image unchanged. Input 100 maps to s = 0.5, which
 * gives a centre weight of 3 and 0.5 per neighbour.
 */
public final class ToneFilter extends ShaderFilter {
    /**
     * White balance converts to YIQ, shifts the third component by tint * 0.05226 clamped to
     * ±0.5226, and converts back. It then mixes toward an overlay blend with a fixed warm colour
     * by the temperature weight, extrapolating away from it when the weight is negative. Tint
     * input 100 maps to 0.5, a shift of about 0.026.
     */
    public ToneFilter() {
        // Highlights and shadows each rescale rgb by new luminance over old, keeping channel
        // ratios, with luminance weighted 0.3 per channel. At input 0 both are neutral: highlights
        // maps to 1, the exponents become 1 and 2, and the term reduces to 0.8 * (1 - lum)², which
        // the clamp to [-1, 0] makes 0. Shadows input 100 maps to 1, so lum 0.25 gains pow(0.25,
        // 0.5) - 0.76 * 0.25 - 0.25 = 0.06. The vignette darkens from a quad-position distance of
        // 0.35 out to 6 - 4 * vignette.
        super(
                //language=GLSL
                "\n" +
                        "attribute highp vec4 position;\n" +
                        "attribute highp vec4 inputTextureCoordinate;\n" +
                        "\n" +
                        "uniform lowp float imageWidthFactor;\n" +
                        "uniform lowp float imageHeightFactor;\n" +
                        "uniform lowp float sharpness;\n" +
                        "\n" +
                        "varying highp vec2 positionV;\n" +
                        "varying highp vec4 textureCoordinate;\n" +
                        "varying highp vec4 leftTextureCoordinate;\n" +
                        "varying highp vec4 rightTextureCoordinate;\n" +
                        "varying highp vec4 topTextureCoordinate;\n" +
                        "varying highp vec4 bottomTextureCoordinate;\n" +
                        "\n" +
                        "varying highp float centerMultiplier;\n" +
                        "varying highp float edgeMultiplier;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "\n" +
                        "    textureCoordinate = inputTextureCoordinate;\n" +
                        "    positionV = position.xy;\n" +
                        "\n" +
                        "    mediump vec2 widthStep = vec2(imageWidthFactor, 0.0);\n" +
                        "    mediump vec2 heightStep = vec2(0.0, imageHeightFactor);\n" +
                        "\n" +
                        "    leftTextureCoordinate = inputTextureCoordinate - vec4(widthStep,0.,0.);\n" +
                        "    rightTextureCoordinate = inputTextureCoordinate + vec4(widthStep,0.,0.);\n" +
                        "    topTextureCoordinate = inputTextureCoordinate + vec4(heightStep,0.,0.);\n" +
                        "    bottomTextureCoordinate = inputTextureCoordinate - vec4(heightStep,0.,0.);\n" +
                        "\n" +
                        "    centerMultiplier = 1.0 + 4.0 * sharpness;\n" +
                        "    edgeMultiplier = sharpness;\n" +
                        "}\n" +
                        "        ",
                //language=GLSL
                "\n" +
                        "precision highp float;\n" +
                        "\n" +
                        "const lowp vec3 warmFilter = vec3(0.93, 0.54, 0.0);\n" +
                        "uniform lowp vec2 vignetteCenter;\n" +
                        "const lowp vec3 vignetteColor = vec3(0, 0, 0);\n" +
                        "const lowp float vignetteStart = 0.35;\n" +
                        "\n" +
                        "const mediump mat3 RGBtoYIQ = mat3(0.299, 0.587, 0.114, 0.596, -0.274, -0.322, 0.212, -0.523, 0.311);\n" +
                        "const mediump mat3 YIQtoRGB = mat3(1.0, 0.956, 0.621, 1.0, -0.272, -0.647, 1.0, -1.105, 1.702);\n" +
                        "const mediump vec3 luminanceWeighting = vec3(0.3, 0.3, 0.3);\n" +
                        "\n" +
                        "varying highp vec2 positionV;\n" +
                        "varying highp vec4 textureCoordinate;\n" +
                        "varying highp vec4 leftTextureCoordinate;\n" +
                        "varying highp vec4 rightTextureCoordinate;\n" +
                        "varying highp vec4 topTextureCoordinate;\n" +
                        "varying highp vec4 bottomTextureCoordinate;\n" +
                        "\n" +
                        "varying highp float centerMultiplier;\n" +
                        "varying highp float edgeMultiplier;\n" +
                        "\n" +
                        "uniform highp mat4 transform;\n" +
                        "uniform highp sampler2D source;\n" +
                        "\n" +
                        "lowp vec4 getSampler(vec4 textureCoordinate){\n" +
                        "    return texture2D(source, (transform * textureCoordinate).xy);\n" +
                        "}\n" +
                        "\n" +
                        "uniform lowp float temperature;\n" +
                        "uniform lowp float tint;\n" +
                        "\n" +
                        "uniform lowp float shadows;\n" +
                        "uniform lowp float highlights;\n" +
                        "\n" +
                        "uniform lowp float vignette;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    mediump vec3 centralColor = getSampler(textureCoordinate).rgb;\n" +
                        "\n" +
                        "    mediump vec3 leftColor = getSampler(leftTextureCoordinate).rgb;\n" +
                        "    mediump vec3 rightColor = getSampler(rightTextureCoordinate).rgb;\n" +
                        "    mediump vec3 topColor = getSampler(topTextureCoordinate).rgb;\n" +
                        "    mediump vec3 bottomColor = getSampler(bottomTextureCoordinate).rgb;\n" +
                        "\n" +
                        "    // sharpen\n" +
                        "    vec4 result = vec4(\n" +
                        "        (centralColor * centerMultiplier -\n" +
                        "            (leftColor * edgeMultiplier +\n" +
                        "            rightColor * edgeMultiplier +\n" +
                        "            topColor * edgeMultiplier +\n" +
                        "            bottomColor * edgeMultiplier)),\n" +
                        "        getSampler(bottomTextureCoordinate).w);\n" +
                        "\n" +
                        "    // white balance\n" +
                        "    mediump vec3 yiq = RGBtoYIQ * result.rgb;\n" +
                        "    yiq.b = clamp(yiq.b + tint*0.5226*0.1, -0.5226, 0.5226);\n" +
                        "    lowp vec3 rgb = YIQtoRGB * yiq;\n" +
                        "\n" +
                        "    lowp vec3 processed = vec3(\n" +
                        "    (rgb.r < 0.5 ? (2.0 * rgb.r * warmFilter.r) : (1.0 - 2.0 * (1.0 - rgb.r) * (1.0 - warmFilter.r))), //adjusting temperature\n" +
                        "    (rgb.g < 0.5 ? (2.0 * rgb.g * warmFilter.g) : (1.0 - 2.0 * (1.0 - rgb.g) * (1.0 - warmFilter.g))),\n" +
                        "    (rgb.b < 0.5 ? (2.0 * rgb.b * warmFilter.b) : (1.0 - 2.0 * (1.0 - rgb.b) * (1.0 - warmFilter.b))));\n" +
                        "    result = vec4(mix(rgb, processed, temperature), result.a);\n" +
                        "\n" +
                        "    // highlights\n" +
                        "    mediump float lum1 = dot(result.rgb, luminanceWeighting);\n" +
                        "    mediump float shadow1 = clamp((lum1 + (-0.76)*pow(lum1, 2.0)) - lum1, 0.0, 1.0);\n" +
                        "    mediump float highlight1 = clamp(\n" +
                        "        (1.0 - (pow(1.0-lum1, 1.0/(2.0-highlights)) + (-0.8)*pow(1.0-lum1, 2.0/(2.0-highlights)))) - lum1, -1.0, 0.0);\n" +
                        "\n" +
                        "    lowp vec3 mixed1 = (lum1 + shadow1 + highlight1 ) * (result.rgb / lum1);\n" +
                        "\n" +
                        "    result = vec4(mixed1.rgb, result.a);\n" +
                        "\n" +
                        "    // shadows\n" +
                        "    mediump float lum2 = dot(result.rgb, luminanceWeighting);\n" +
                        "    mediump float shadow2 = clamp(\n" +
                        "        (pow(lum2, 1.0/(shadows+1.0)) + (-0.76)*pow(lum2, 2.0/(shadows+1.0))) - lum2, 0.0, 1.0);\n" +
                        "    mediump float highlight2 = clamp((1.0 - (1.0-lum2 + (-0.8)*pow(1.0-lum2, 2.0))) - lum2, -1.0, 0.0);\n" +
                        "\n" +
                        "    lowp vec3 mixed2 = (lum2 + shadow2 + highlight2) * (result.rgb / lum2);\n" +
                        "\n" +
                        "    result = vec4(mixed2.rgb, result.a);\n" +
                        "\n" +
                        "    // vignette\n" +
                        "    if (vignette > 0.0) {\n" +
                        "        lowp float vignetteEnd = 6.0 - 4.0 * vignette;\n" +
                        "        lowp float d = 0.0;\n" +
                        "        d = length(positionV);\n" +
                        "        lowp float percent = smoothstep(vignetteStart, vignetteEnd, d);\n" +
                        "        result = vec4(mix(result.rgb, vignetteColor, percent), result.a);\n" +
                        "    }\n" +
                        "\n" +
                        "    gl_FragColor = result;\n" +
                        "}\n" +
                        "        "
        );

        // Placed last so the uniform field initializers have already run when this class is bound.
        ShaderProgramKt.bindUniforms(this, Reflection.getOrCreateKotlinClass(ToneFilter.class));
    }

    @NotNull
    public final FloatUniform sharpness = new FloatUniform("sharpness", 0f, ToneParamMapping.HALF);
    @NotNull
    public final FloatUniform temperature = new FloatUniform("temperature", 0f, ToneParamMapping.TEMPERATURE);
    @NotNull
    public final FloatUniform tint = new FloatUniform("tint", 0f, ToneParamMapping.TINT);
    /**
     * The inverted mapping makes input 0 give 1, the neutral value for the highlight curve, and
     * input 100 give 0.
     */
    @NotNull
    public final FloatUniform highlights = new FloatUniform("highlights", 0f, ToneParamMapping.INVERTED);
    @NotNull
    public final FloatUniform shadows = new FloatUniform("shadows", 0f, ToneParamMapping.LINEAR);
    /**
     * Maps input / 100; a value of 0 or below skips the vignette branch in the shader entirely.
     */
    @NotNull
    public final FloatUniform vignette = new FloatUniform("vignette", 0f, ToneParamMapping.VIGNETTE);

    /**
     * These hold the size of one texel in texture coordinates. prepareDraw sets them on every draw
     * rather than taking them from an input, and isAdjusted leaves them out.
     */
    public final FloatUniform widthFactor = new FloatUniform("imageWidthFactor", 1.0f, null);
    public final FloatUniform heightFactor = new FloatUniform("imageHeightFactor", 1.0f, null);

    /**
     * True only while all six mapped uniforms report no change.
     */
    @Override
    public boolean isAdjusted() {
        return !sharpness.isChanged() &&
               !temperature.isChanged() &&
               !tint.isChanged() &&
               !highlights.isChanged() &&
               !shadows.isChanged() &&
               !vignette.isChanged();
    }

    /**
     * Runs before the uniforms are applied, so a 1000 x 500 input uploads steps of 0.001 and
     * 0.002, one texel each way, for the neighbour samples.
     */
    @Override
    public void prepareDraw(@NotNull Texture input) {
        widthFactor.setValue((float) 1.0 / input.getWidth());
        heightFactor.setValue((float) 1.0 / input.getHeight());
    }
}
