/*
 * Base for single-quad image filters. It holds the vertex and fragment GLSL sources, the quad's
 * position and texture-coordinate attributes, and the source texture and transform uniforms that
 * every subclass shares. Subclasses declare their own uniform fields, which are found by
 * reflection on the first getUniforms call and then cached. draw renders the input texture through
 * the program into the output target, unless isAdjusted reports nothing to change.
 */
package app.filter.adjust.api;

import android.opengl.GLES20;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.render.gl.Geometry;
import app.render.gl.GlScreen;
import app.gl.shader.FloatAttribute;
import app.gl.shader.Matrix4Uniform;
import app.gl.shader.ShaderProgramKt;
import app.gl.shader.ShaderSource;
import app.gl.shader.TextureUniform;
import app.gl.shader.Uniform;
import app.gl.target.Target2;
import app.gl.target.Texture;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

/**
 * When implementing, call ShaderProgramKt.bindUniforms with the subclass at the end of its constructor.
 */
public abstract class ShaderFilter implements ShaderSource {

    @NotNull
    public final String vertexShader;
    @NotNull
    public final String fragmentShader;

    @NotNull
    public final FloatAttribute positionAttribute;
    @NotNull
    public final FloatAttribute textureCoordAttribute;

    @NotNull
    public final TextureUniform sourceTexture;
    @NotNull
    public final Matrix4Uniform transformUniform;

    @NotNull
    public final Lazy uniforms;

    public ShaderFilter(@NotNull String vertex, @NotNull String fragment) {
        super();
        this.vertexShader = vertex;

        this.fragmentShader = fragment;

        float[] positions = Geometry.QUAD_VERTICES;
        FloatAttribute attribute = new FloatAttribute("position", 0, 0, 6);
        attribute.writeValues(positions);
        this.positionAttribute = attribute;

        // Four corners in triangle-strip order, (0,0), (1,0), (0,1), (1,1), matching the four
        // vertices drawn with GL_TRIANGLE_STRIP in draw.
        float[] textureCoords = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
        attribute = new FloatAttribute("inputTextureCoordinate", 0, 0, 6);
        attribute.writeValues(textureCoords);
        this.textureCoordAttribute = attribute;

        this.sourceTexture = new TextureUniform("source");
        this.transformUniform = new Matrix4Uniform("transform");

        // Collects every Uniform field declared on the concrete filter class
        final class UniformCollector extends Lambda implements Function0 {
            UniformCollector() {
                super(0);
            }

            @Override
            public Object invoke() {
                try {
                    // getDeclaredFields covers only the runtime subclass's own fields, so
                    // sourceTexture and transformUniform, declared here, are not collected; draw
                    // sets those two explicitly.
                    Field[] declaredFields = ShaderFilter.this.getClass().getDeclaredFields();
                    ArrayList<Field> uniformFields = new ArrayList<>();

                    for (Field field : declaredFields) {
                        if (Uniform.class.isAssignableFrom(field.getType())) {
                            uniformFields.add(field);
                        }
                    }

                    ArrayList<Uniform> collected = new ArrayList<>();
                    Iterator<Field> fieldIterator = uniformFields.iterator();

                    while (fieldIterator.hasNext()) {
                        Field field = fieldIterator.next();
                        field.setAccessible(true);
                        Object value = field.get(ShaderFilter.this);
                        // A field that is still null, or whose value is not a Uniform, is skipped
                        // rather than added.
                        if (!(value instanceof Uniform)) {
                            value = null;
                        }

                        Uniform uniform = (Uniform) value;
                        if (uniform != null) {
                            collected.add(uniform);
                        }
                    }

                    return collected;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // rethrows checked reflection exceptions without declaring them
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        // Because it is lazy, the reflection scan runs on the first getUniforms call rather than
        // here in the constructor, where subclass fields are not yet assigned; later calls reuse
        // the same list.
        this.uniforms = kotlin.LazyKt.lazy(new UniformCollector());

        ShaderProgramKt.bindUniforms(this, Reflection.getOrCreateKotlinClass(ShaderFilter.class));
    }

    // true when no parameter is changed, so draw() skips the pass
    public abstract boolean isAdjusted();

    //Do nothing by default
    public void prepareDraw(@NotNull Texture input) {}

    /**
     * Returns true after drawing the input through this program into output, and false when
     * isAdjusted reports no change and nothing is touched. prepareDraw runs before the uniform
     * loop, so values it sets, such as ToneFilter's texel sizes, are uploaded in the same pass.
     */
    public final boolean draw(@NotNull Target2 output, @NotNull Texture input) {
        if (!isAdjusted()) {
            output.begin();
            GlScreen.clearWithColor(-16711936);
            ShaderProgramKt.useProgram(this);

            prepareDraw(input);
            Iterator<Uniform> uniformIterator = this.getUniforms().iterator();
            while (uniformIterator.hasNext()) {
                Uniform uniform = uniformIterator.next();
                uniform.apply();
            }

            // The source sampler uses texture unit 0, and the input's transform is the matrix the
            // fragment shaders multiply texture coordinates by before sampling.
            this.sourceTexture.bindSampler(0, input);
            this.transformUniform.uploadMatrix(input.getTransform());

            positionAttribute.enableAttribute();
            textureCoordAttribute.enableAttribute();

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            output.end();
            // Enabled vertex attribute arrays stay enabled across programs in GL, so both are
            // switched off again once the draw is done.
            GLES20.glDisableVertexAttribArray(positionAttribute.location);
            GLES20.glDisableVertexAttribArray(textureCoordAttribute.location);

            return true;
        } else {
            return false;
        }
    }

    @Override
    @NotNull
    public String getFragmentSource() {
        return fragmentShader;
    }

    @Override
    @NotNull
    public String getVertexSource() {
        return vertexShader;
    }

    /**
     * Casts the lazily built list, which holds only the concrete subclass's own Uniform-typed
     * fields.
     */
    @NotNull
    public final List<Uniform> getUniforms() {
        return (List) this.uniforms.getValue();
    }
}
