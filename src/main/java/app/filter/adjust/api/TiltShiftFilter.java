/*
 * Blends a sharp image with a blurred one around a focus point. The fragment shader samples the
 * blurred image from source and the sharp one from inputImageTexture2, then picks between them
 * with a smooth ramp on the distance from the centre. The centre and the radius come from mapped
 * inputs, while width and height scale the two axes and have no easing. draw runs the pass only
 * when the radius has changed.
 */
package app.filter.adjust.api;

import app.gl.shader.FloatUniform;
import app.gl.shader.ShaderProgramKt;
import app.gl.shader.TextureUniform;

import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class TiltShiftFilter extends ShaderFilter {
    public TiltShiftFilter() {
        // dx and dy are scaled by width and height before the distance is taken, and the radius is
        // scaled by width. With absoluteRadius R, pixels closer than 0.3 * R stay sharp, those
        // beyond R are fully blurred, and smoothstep ramps between them. Example: radius 0.5 and
        // width 1000 give R = 500, so a distance of 325 sits halfway through 150..500 and gets a
        // blur weight of 0.5.
        super(
                //language=glsl
                "\n" +
                        "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "attribute vec4 inputTextureCoordinate2;\n" +
                        "\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main() {\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}\n",
                //language=GLSL
                "\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "\n" +
                        "uniform sampler2D source;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "\n" +
                        "uniform highp float centerX;\n" +
                        "uniform highp float centerY;\n" +
                        "uniform highp float radius;\n" +
                        "uniform highp float width;\n" +
                        "uniform highp float height;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    highp vec4 sharpImageColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
                        "    highp vec4 blurredImageColor = texture2D(source, textureCoordinate);\n" +
                        "\n" +
                        "    highp float blurIntensity = 0.0;\n" +
                        "    highp float dx = (textureCoordinate.x - centerX) * width;\n" +
                        "    highp float dy = (textureCoordinate.y -centerY) * height;\n" +
                        "    highp float distance = sqrt(dx*dx + dy*dy);\n" +
                        "    highp float absoluteRadius =  radius * width;\n" +
                        "\n" +
                        "//    if (distance <= (radius * width * 0.3)) {\n" +
                        "//        blurIntensity = 0.0;\n" +
                        "//        gl_FragColor = sharpImageColor;\n" +
                        "//    } else if (distance <= (radius * width)) {\n" +
                        "//        blurIntensity = smoothstep(1.0, 0.0, (radius * width - distance) / (radius * width * 0.7));\n" +
                        "//        gl_FragColor = vec4(1.,0.,0.,0.);\n" +
                        "//    } else {\n" +
                        "//        blurIntensity = 1.0;\n" +
                        "//        gl_FragColor = blurredImageColor;\n" +
                        "//    }\n" +
                        "\n" +
                        "    blurIntensity = smoothstep(absoluteRadius * 0.3, absoluteRadius, distance);\n" +
                        "    gl_FragColor = mix(sharpImageColor, blurredImageColor, blurIntensity);\n" +
                        "}\n"
        );

        // Called last so the field initializers below have already run.
        ShaderProgramKt.bindUniforms(this, Reflection.getOrCreateKotlinClass(TiltShiftFilter.class));
    }

    /**
     * Feeds inputImageTexture2, the sharp image the shader mixes from.
     */
    public final TextureUniform sharpImageTexture = new TextureUniform("inputImageTexture2");
    @NotNull
    public final FloatUniform radius = new FloatUniform("radius", 0f, TiltShiftParamMapping.RADIUS);
    @NotNull
    public final FloatUniform centerX = new FloatUniform("centerX", 0f, TiltShiftParamMapping.CENTER_X);
    @NotNull
    public final FloatUniform centerY = new FloatUniform("centerY", 0f, TiltShiftParamMapping.CENTER_Y);

    public final FloatUniform width = new FloatUniform("width", 0f, null);
    public final FloatUniform height = new FloatUniform("height", 0f, null);

    /**
     * Only the radius is checked, so moving the centre while the radius is unchanged still leaves
     * draw skipping the pass.
     */
    @Override
    public boolean isAdjusted() {
        return !radius.isChanged();
    }
}
