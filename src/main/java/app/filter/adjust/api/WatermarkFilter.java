/*
 * A shader filter that blends a watermark texture over the source frame. It reads the watermark at
 * coordinates transformed by a matrix of its own, separate from the frame's.
 */
package app.filter.adjust.api;

import app.gl.shader.Matrix4Uniform;
import app.gl.shader.ShaderProgramKt;
import app.gl.shader.TextureUniform;
import kotlin.jvm.internal.Reflection;

public final class WatermarkFilter extends ShaderFilter {
    private final static String VERTEX_SHADER = "\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "\n" +
            "varying vec4 textureCoordinate;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate;\n" +
            "}\n";

    /**
     * mix weights by the watermark's alpha: 0 keeps the source, 1 shows the watermark, and 0.5
     * averages the two.
     */
    private final static String FRAGMENT_SHADER = "\n" +
            "varying highp vec4 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D source;\n" +
            "uniform sampler2D watermark;\n" +
            "uniform highp mat4 watermarkTransform;\n" +
            "\n" +
            "lowp vec4 getWatermark(highp vec4 textureCoordinate)\n" +
            "{\n" +
            "    highp vec2 pos = (watermarkTransform * textureCoordinate).xy;\n" +
            "    return texture2D(watermark, pos);\n" +
            "}\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 watermarkColor = getWatermark(textureCoordinate);\n" +
            "    highp vec4 sourceColor = texture2D(source, textureCoordinate.xy);\n" +
            "\n" +
            "    gl_FragColor = mix(sourceColor, watermarkColor,watermarkColor.a);\n" +
            "}\n";

    /**
     * FilterPipeline binds the overlay here on unit 1 and uploads the overlay's own transform into
     * the matrix below.
     */
    public final TextureUniform watermarkTexture = new TextureUniform("watermark");
    public final Matrix4Uniform transform = new Matrix4Uniform("watermarkTransform");

    public WatermarkFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        ShaderProgramKt.bindUniforms(this, Reflection.getOrCreateKotlinClass(WatermarkFilter.class));
    }


    @Override
    public boolean isAdjusted() {
    return false;
    }
}
