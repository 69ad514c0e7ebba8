/*
 * A shader filter that blurs along one axis per draw. The vertex shader precomputes nine sample
 * coordinates, and the fragment shader averages them with fixed weights. Before each draw,
 * prepareDraw turns blurRadius and direction into the per-texel step uniforms, so callers set
 * those two fields and then draw. A two-axis blur takes two draws with different directions.
 */
package app.filter.adjust.api;

import app.gl.shader.FloatUniform;
import app.gl.shader.ShaderProgramKt;
import app.gl.target.Texture;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

/**
 * Gaussian blur along one axis per pass; {@code direction} picks the axis (1 or 0).
 */
public final class GaussianBlurFilter extends ShaderFilter {
    /**
     * The nine offsets run from -4 to +4 around the centre texel; the uniform offsets are paired
     * so texelWidthOffset lands in x and texelHeightOffset in y, as vec2(texelWidthOffset,
     * texelHeightOffset).
     */
    private final static String VERTEX_SHADER = "\n" +
            "attribute highp vec4 position;\n" +
            "attribute highp vec4 inputTextureCoordinate;\n" +
            "\n" +
            "const int GAUSSIAN_SAMPLES = 9;\n" +
            "\n" +
            "uniform highp float texelWidthOffset;\n" +
            "uniform highp float texelHeightOffset;\n" +
            "\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 blurCoordinates[GAUSSIAN_SAMPLES];\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "\n" +
            "    // Calculate the positions for the blur\n" +
            "    int multiplier = 0;\n" +
            "    vec2 blurStep;\n" +
            "    vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
                  "\n" +
            "    for (int i = 0; i < GAUSSIAN_SAMPLES; i++)\n" +
            "    {\n" +
			"\t\tmultiplier = (i - ((GAUSSIAN_SAMPLES - 1) / 2));\n" +
            "        // Blur in x (horizontal)\n" +
            "        blurStep = float(multiplier) * singleStepOffset;\n" +
            "        blurCoordinates[i] = inputTextureCoordinate.xy + blurStep;\n" +
            "    }\n" +
            "}\n";

	/**
	 * The weights 0.05, 0.09, 0.12, 0.15 and 0.18, mirrored on the other side, sum to 1.0, so flat
	 * regions keep their brightness. Alpha is taken unblurred from the centre texel.
	 */
	private final static String FRAGMENT_SHADER = "\n" +
			"uniform sampler2D source;\n" +
			"\n" +
			"lowp vec4 getSampler(highp vec4 textureCoordinate){\n" +
			"    return texture2D(source, textureCoordinate.xy);\n" +
			"}\n" +
			"\n" +
            "const lowp int GAUSSIAN_SAMPLES = 9;\n" +
                    "\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "varying highp vec2 blurCoordinates[GAUSSIAN_SAMPLES];\n" +
                    "\n" +
                    "uniform mediump vec2 lowerLeft;\n" +
                    "uniform mediump vec2 upperRight;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
			"    lowp vec4 fragColor=texture2D(source,textureCoordinate);\n" +
                    "\n" +
                    "    lowp vec3 sum = vec3(0.0);\n" +
                    "    sum += texture2D(source, blurCoordinates[0]).rgb * 0.05;\n" +
                    "    sum += texture2D(source, blurCoordinates[1]).rgb * 0.09;\n" +
                    "    sum += texture2D(source, blurCoordinates[2]).rgb * 0.12;\n" +
                    "    sum += texture2D(source, blurCoordinates[3]).rgb * 0.15;\n" +
                    "    sum += texture2D(source, blurCoordinates[4]).rgb * 0.18;\n" +
                    "    sum += texture2D(source, blurCoordinates[5]).rgb * 0.15;\n" +
                    "    sum += texture2D(source, blurCoordinates[6]).rgb * 0.12;\n" +
                    "    sum += texture2D(source, blurCoordinates[7]).rgb * 0.09;\n" +
                    "    sum += texture2D(source, blurCoordinates[8]).rgb * 0.05;\n" +
                    "\n" +
			"\tgl_FragColor = vec4(sum,fragColor.a);\n" +
                    "}\n";

    /**
     * Step between neighbouring samples in texture coordinates; prepareDraw sets one of these and
     * zeroes the other.
     */
    public final FloatUniform widthOffset = new FloatUniform("texelWidthOffset", 0.0F, null);
    public final FloatUniform heightOffset = new FloatUniform("texelHeightOffset", 0.0F, null);
    /**
     * Step length in texels; 0 makes all nine samples coincide, which reproduces the input.
     */
    public float blurRadius = 0;

    /**
     * 1 steps along the width and 0 along the height; any other value leaves the offsets from the
     * previous draw in place.
     */
    public int direction = 1;

    public GaussianBlurFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        ShaderProgramKt.bindUniforms(this, Reflection.getOrCreateKotlinClass(GaussianBlurFilter.class));
    }

    /**
     * Example: blurRadius 2 on a 1000-pixel-wide input with direction 1 gives texelWidthOffset
     * 0.002, so the outermost samples sit 0.008 to either side.
     */
    @Override
    public void prepareDraw(@NotNull Texture input) {
        int width = input.getWidth();
        int height = input.getHeight();
        if (direction == 1) {
            widthOffset.setValue((float) blurRadius / (float) width);
            heightOffset.setValue(0);
        } else if (direction == 0) {
            widthOffset.setValue(0);
            heightOffset.setValue((float) blurRadius / (float) height);
        }
    }

    /**
     * Always false; FilterPipeline decides whether to skip the blur from strength and disabled
     * instead.
     */
    @Override
    public boolean isAdjusted() {
        return false;
    }
}
