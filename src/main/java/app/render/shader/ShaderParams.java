/*
 * Holds the shader state for one ShaderNode: the two shader sources, a position attribute filled
 * from Geometry.QUAD_VERTICES, one PinUniforms per input pin and a set of optional built-in
 * uniforms. The constructor builds the pin table; initUniforms then creates only the built-in
 * uniforms the node's UniformSettings enables, binds them through bindUniforms and locates pin and
 * transform uniforms in the program it returns. The setters push per-frame values and do nothing
 * for a uniform that is still null, so values set before initUniforms, or for disabled uniforms,
 * are dropped.
 */
package app.render.shader;

import app.gl.shader.FloatArrayUniform;
import app.gl.shader.FloatAttribute;
import app.gl.shader.FloatUniform;
import app.gl.shader.LongUniform;
import app.gl.shader.Matrix4Uniform;
import app.gl.shader.ShaderProgramKt;
import app.gl.shader.ShaderSource;
import app.gl.shader.TextureUniform;
import app.gl.shader.Uniform;
import app.render.graph.NodePin;
import app.render.graph.ShaderNode;
import app.render.graph.UniformSettings;
import app.gl.target.Texture;
import app.render.gl.Geometry;
import app.render.gl.MatrixUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShaderParams implements UniformSetter, ShaderSource {

    /**
     * Kotlin reflection metadata describing the delegated uniforms property and its getter
     * signature.
     */
    public static final /* synthetic */ KProperty[] $$delegatedProperties = {new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShaderParams.class), "uniforms", "getUniforms()Ljava/util/List;")};
    /**
     * Returned unchanged by getFragmentSource, null included.
     */
    @Nullable
    public final String firstKey;
    /**
     * Returned unchanged by getVertexSource, null included.
     */
    @Nullable
    public final String secondKey;
    /**
     * This and the other built-in uniform fields stay null until initUniforms, and stay null for
     * good when the node's settings leave them disabled; every setter checks for null before
     * writing.
     */
    public TextureUniform backgroundTexture;
    /**
     * Only stored by setBackground; no uniform is written from it in this class.
     */
    public Texture backgroundSource;
    public Matrix4Uniform backgroundTransform;
    public Matrix4Uniform sourceImageTransform;
    public Matrix4Uniform inverseSourceImageTransform;
    public FloatArrayUniform resolution;
    public FloatArrayUniform targetResolution;
    public FloatUniform strength;
    public FloatArrayUniform imageDate;
    public FloatArrayUniform imageTime;
    public FloatArrayUniform date;
    public FloatArrayUniform time;
    public final ShaderNode entity;
    public final Map<String, Texture> namedTextures;
    public final FloatAttribute positionAttribute;
    /**
     * Snapshot of the pin ids in map order, taken after any duplicate ids have collapsed.
     */
    public final List<String> pinNames;
    /**
     * Keyed by pin id in first-seen order; with duplicate ids the later pin replaces the earlier
     * one, since toMap keeps the last pair for each key.
     */
    public final Map<String, PinUniforms> pins;
    public FloatUniform timestamp;
    public FloatUniform renderTime;
    public FloatUniform randomSeed;
    public LongUniform frameIndex;
    public FloatArrayUniform cursorPosition;
    public FloatArrayUniform currentGesturePosition;
    public FloatUniform currentGestureScale;
    public FloatArrayUniform totalGesturePosition;
    public FloatUniform totalGestureScale;
    /**
     * Computed once on first access by UniformFieldCollector; because it reads the fields at that
     * moment and lazy caches the result, an access before initUniforms fixes the list without the
     * uniforms created later.
     */
    public final Lazy uniforms$delegate;

    /**
     * Takes the fragment source first and the vertex source second, as getFragmentSource and
     * getVertexSource return them.
     */
    public ShaderParams(@Nullable String str, @Nullable String str2, @NotNull ShaderNode shaderNode) {
        this.firstKey = str;
        this.secondKey = str2;
        this.entity = shaderNode;
        Iterable pins = shaderNode.getPins();
        // Sized to the pin count when the pins form a Collection, else to 10.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(pins, 10));
        Iterator it2 = pins.iterator();
        int i = 0;
        while (it2.hasNext()) {
            Object next = it2.next();
            int i2 = i + 1;
            // The index check only trips after more than Integer.MAX_VALUE pins wrap the counter
            // negative.
            if (i >= 0) {
                NodePin nodePin = (NodePin) next;
                String id = nodePin.getId();
                // Slots start at 5: the first pin gets 5, the second 6, the third 7.
                int i3 = i + 5;
                arrayList.add(new Pair(id, new PinUniforms(nodePin, i3)));
                i = i2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        this.pins = MapsKt.toMap(arrayList);
        this.pinNames = CollectionsKt.toList(this.pins.keySet());
        // The attribute is filled once, here, from the shared QUAD_VERTICES array.
        float[] fArr = Geometry.QUAD_VERTICES;
        FloatAttribute floatAttribute = new FloatAttribute("position", 0, 0, 6);
        floatAttribute.writeValues(fArr);
        this.positionAttribute = floatAttribute;
        // Starts empty and keeps insertion order.
        this.namedTextures = new LinkedHashMap();

        // Collects every uniform held in a field of this instance, found by reflection
        final class UniformFieldCollector extends Lambda implements Function0 {
            public UniformFieldCollector() {
                super(0);
            }

            @Override
            public Object invoke() {
                try {
                    // getDeclaredFields sees only fields declared in ShaderParams itself, and the
                    // filter goes by declared type, not by the value each field holds.
                    Field[] declaredFields = ShaderParams.this.getClass().getDeclaredFields();
                    ArrayList<Field> uniformFields = new ArrayList<>();
                    for (Field field : declaredFields) {
                        if (Uniform.class.isAssignableFrom(field.getType())) {
                            uniformFields.add(field);
                        }
                    }
                    ArrayList uniforms = new ArrayList<>();
                    for (Field field : uniformFields) {
                        field.setAccessible(true);
                        Object value = field.get(ShaderParams.this);
                        if (!(value instanceof Uniform)) {
                            value = null;
                        }
                        Uniform uniform = (Uniform) value;
                        // A field still holding null is skipped, so the list only contains
                        // uniforms created before the first access.
                        if (uniform != null) {
                            uniforms.add(uniform);
                        }
                    }
                    return uniforms;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Passes checked exceptions on unchanged, as the caller cannot declare them
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        // Kotlin's lazy is synchronized by default, so concurrent first reads compute the list
        // once.
        this.uniforms$delegate = kotlin.LazyKt.lazy(new UniformFieldCollector());
    }

    /**
     * Needs a current GL context, since it calls bindUniforms and glGetUniformLocation; calling it
     * again replaces each enabled uniform with a fresh zeroed one.
     */
    public final void initUniforms() {
        UniformSettings uniform = this.entity.getUniform();
        // The background flag enables two uniforms at once, the texture and its transform.
        if (uniform.isBackground()) {
            this.backgroundTexture = new TextureUniform("background");
            this.backgroundTransform = new Matrix4Uniform("backgroundTransform");
        }
        if (uniform.isSourceImageTransform()) {
            this.sourceImageTransform = new Matrix4Uniform("sourceImageTransform");
        }
        if (uniform.isInverseSourceImageTransform()) {
            this.inverseSourceImageTransform = new Matrix4Uniform("inverseSourceImageTransform");
        }
        if (uniform.isResolution()) {
            // The four-component arrays start at zero; the cursor and gesture positions below have
            // two components.
            this.resolution = new FloatArrayUniform("resolution", 0.0f, 0.0f, 0.0f, 0.0f);
        }
        if (uniform.isStrength()) {
            // strength is the only FloatUniform created with a mapper, PercentMapper.instance; the
            // others pass null.
            this.strength = new FloatUniform("strength", 0.0f, PercentMapper.instance);
        }
        if (uniform.isTargetResolution()) {
            this.targetResolution = new FloatArrayUniform("targetResolution", 0.0f, 0.0f, 0.0f, 0.0f);
        }
        if (uniform.isDate()) {
            this.date = new FloatArrayUniform("date", 0.0f, 0.0f, 0.0f, 0.0f);
        }
        if (uniform.isTime()) {
            this.time = new FloatArrayUniform("time", 0.0f, 0.0f, 0.0f, 0.0f);
        }
        if (uniform.isImageDate()) {
            this.imageDate = new FloatArrayUniform("imageDate", 0.0f, 0.0f, 0.0f, 0.0f);
        }
        if (uniform.isImageTime()) {
            this.imageTime = new FloatArrayUniform("imageTime", 0.0f, 0.0f, 0.0f, 0.0f);
        }
        if (uniform.isTimestamp()) {
            this.timestamp = new FloatUniform("timestamp", 0.0f, null);
        }
        if (uniform.isRenderTime()) {
            this.renderTime = new FloatUniform("renderTime", 0.0f, null);
        }
        if (uniform.isRandomSeed()) {
            this.randomSeed = new FloatUniform("randomSeed", 0.0f, null);
        }
        if (uniform.isFrameIndex()) {
            // frameIndex is the only uniform held as a long.
            this.frameIndex = new LongUniform("frameIndex", 0L);
        }
        if (uniform.isCursorPosition()) {
            this.cursorPosition = new FloatArrayUniform("cursorPosition", 0.0f, 0.0f);
        }
        if (uniform.isCurrentGesturePosition()) {
            this.currentGesturePosition = new FloatArrayUniform("currentGesturePosition", 0.0f, 0.0f);
        }
        if (uniform.isCurrentGestureScale()) {
            this.currentGestureScale = new FloatUniform("currentGestureScale", 0.0f, null);
        }
        if (uniform.isTotalGesturePosition()) {
            this.totalGesturePosition = new FloatArrayUniform("totalGesturePosition", 0.0f, 0.0f);
        }
        if (uniform.isTotalGestureScale()) {
            this.totalGestureScale = new FloatUniform("totalGestureScale", 0.0f, null);
        }
        // bindUniforms receives this object and its Kotlin class and returns the program handle
        // used by every locate call that follows.
        int bindUniforms = ShaderProgramKt.bindUniforms(this, Reflection.getOrCreateKotlinClass(ShaderParams.class));
        // Pin uniforms live in the pins map rather than in fields and are located here one pin at
        // a time against the same program.
        Iterator<PinUniforms> it2 = this.pins.values().iterator();
        while (it2.hasNext()) {
            it2.next().locate(bindUniforms);
        }
        // Each transform is located and then set to identity, so until setSourceImageTransform or
        // setInverseSourceImageTransform supplies a matrix the transform leaves coordinates
        // unchanged.
        Matrix4Uniform matrix4Uniform = this.sourceImageTransform;
        if (matrix4Uniform != null) {
            matrix4Uniform.locate(bindUniforms);
        }
        Matrix4Uniform matrix4Uniform2 = this.sourceImageTransform;
        if (matrix4Uniform2 != null) {
            matrix4Uniform2.setMatrix(MatrixUtils.createIdentityMatrix());
        }
        Matrix4Uniform matrix4Uniform3 = this.inverseSourceImageTransform;
        if (matrix4Uniform3 != null) {
            matrix4Uniform3.locate(bindUniforms);
        }
        // Starts the inverse transform at identity as well.
        Matrix4Uniform matrix4Uniform4 = this.inverseSourceImageTransform;
        if (matrix4Uniform4 != null) {
            matrix4Uniform4.setMatrix(MatrixUtils.createIdentityMatrix());
        }
    }

    /**
     * Stores the matrix only when the uniform was enabled; otherwise the array is dropped without
     * error.
     */
    @Override
    public void setSourceImageTransform(@NotNull float[] fArr) {
        Matrix4Uniform matrix4Uniform = this.sourceImageTransform;
        if (matrix4Uniform != null) {
            matrix4Uniform.setMatrix(fArr);
        }
    }

    /**
     * x goes to component 0 and y to component 1 as two separate writes, not one combined update.
     */
    @Override
    public void setCurrentGesturePosition(float f, float f2) {
        FloatArrayUniform floatArrayUniform = this.currentGesturePosition;
        if (floatArrayUniform != null) {
            floatArrayUniform.setComponent(0, f);
        }
        FloatArrayUniform floatArrayUniform2 = this.currentGesturePosition;
        if (floatArrayUniform2 != null) {
            floatArrayUniform2.setComponent(1, f2);
        }
    }

    /**
     * Writes the raw value while holding the uniform's own lock; the PercentMapper given at
     * creation is not called in this method.
     */
    @Override
    public void setStrength(float f) {
        FloatUniform floatUniform = this.strength;
        if (floatUniform != null) {
            synchronized (floatUniform) {
                floatUniform.value = f;
            }
        }
    }

    @Override
    public void setCursorPosition(float f, float f2) {
        FloatArrayUniform floatArrayUniform = this.cursorPosition;
        if (floatArrayUniform != null) {
            floatArrayUniform.setComponent(0, f);
        }
        FloatArrayUniform floatArrayUniform2 = this.cursorPosition;
        if (floatArrayUniform2 != null) {
            floatArrayUniform2.setComponent(1, f2);
        }
    }

    /**
     * Same locked single write as setStrength, with no mapper involved.
     */
    @Override
    public void setTotalGestureScale(float f) {
        FloatUniform floatUniform = this.totalGestureScale;
        if (floatUniform != null) {
            synchronized (floatUniform) {
                floatUniform.value = f;
            }
        }
    }

    @Override
    public void setTotalGesturePosition(float f, float f2) {
        FloatArrayUniform floatArrayUniform = this.totalGesturePosition;
        if (floatArrayUniform != null) {
            floatArrayUniform.setComponent(0, f);
        }
        FloatArrayUniform floatArrayUniform2 = this.totalGesturePosition;
        if (floatArrayUniform2 != null) {
            floatArrayUniform2.setComponent(1, f2);
        }
    }

    @Override
    public void setCurrentGestureScale(float f) {
        FloatUniform floatUniform = this.currentGestureScale;
        if (floatUniform != null) {
            synchronized (floatUniform) {
                floatUniform.value = f;
            }
        }
    }

    /**
     * The four ints are widened to float, so 3, 7, 12, 0 become 3.0, 7.0, 12.0, 0.0; ints above
     * 2^24 lose precision in the conversion.
     */
    @Override
    public void setImageDate(int i, int i2, int i3, int i4) {
        FloatArrayUniform floatArrayUniform = this.imageDate;
        if (floatArrayUniform != null) {
            floatArrayUniform.setComponent(0, i);
        }
        FloatArrayUniform floatArrayUniform2 = this.imageDate;
        if (floatArrayUniform2 != null) {
            floatArrayUniform2.setComponent(1, i2);
        }
        FloatArrayUniform floatArrayUniform3 = this.imageDate;
        if (floatArrayUniform3 != null) {
            floatArrayUniform3.setComponent(2, i3);
        }
        FloatArrayUniform floatArrayUniform4 = this.imageDate;
        if (floatArrayUniform4 != null) {
            floatArrayUniform4.setComponent(3, i4);
        }
    }

    /**
     * Same locking pattern as the float setters, taking the lock of the LongUniform itself.
     */
    @Override
    public void setFrameIndex(long j) {
        LongUniform longUniform = this.frameIndex;
        if (longUniform != null) {
            synchronized (longUniform) {
                longUniform.value = j;
            }
        }
    }

    /**
     * Same component order as setImageDate: the first argument goes to component 0, the fourth to
     * component 3.
     */
    @Override
    public void setDate(int i, int i2, int i3, int i4) {
        FloatArrayUniform floatArrayUniform = this.date;
        if (floatArrayUniform != null) {
            floatArrayUniform.setComponent(0, i);
        }
        FloatArrayUniform floatArrayUniform2 = this.date;
        if (floatArrayUniform2 != null) {
            floatArrayUniform2.setComponent(1, i2);
        }
        FloatArrayUniform floatArrayUniform3 = this.date;
        if (floatArrayUniform3 != null) {
            floatArrayUniform3.setComponent(2, i3);
        }
        FloatArrayUniform floatArrayUniform4 = this.date;
        if (floatArrayUniform4 != null) {
            floatArrayUniform4.setComponent(3, i4);
        }
    }

    /**
     * Widened to float like setImageDate, one component per argument.
     */
    @Override
    public void setImageTime(int i, int i2, int i3, int i4) {
        FloatArrayUniform floatArrayUniform = this.imageTime;
        if (floatArrayUniform != null) {
            floatArrayUniform.setComponent(0, i);
        }
        FloatArrayUniform floatArrayUniform2 = this.imageTime;
        if (floatArrayUniform2 != null) {
            floatArrayUniform2.setComponent(1, i2);
        }
        FloatArrayUniform floatArrayUniform3 = this.imageTime;
        if (floatArrayUniform3 != null) {
            floatArrayUniform3.setComponent(2, i3);
        }
        FloatArrayUniform floatArrayUniform4 = this.imageTime;
        if (floatArrayUniform4 != null) {
            floatArrayUniform4.setComponent(3, i4);
        }
    }

    @Override
    public void setTime(int i, int i2, int i3, int i4) {
        FloatArrayUniform floatArrayUniform = this.time;
        if (floatArrayUniform != null) {
            floatArrayUniform.setComponent(0, i);
        }
        FloatArrayUniform floatArrayUniform2 = this.time;
        if (floatArrayUniform2 != null) {
            floatArrayUniform2.setComponent(1, i2);
        }
        FloatArrayUniform floatArrayUniform3 = this.time;
        if (floatArrayUniform3 != null) {
            floatArrayUniform3.setComponent(2, i3);
        }
        FloatArrayUniform floatArrayUniform4 = this.time;
        if (floatArrayUniform4 != null) {
            floatArrayUniform4.setComponent(3, i4);
        }
    }

    /**
     * Only records the texture; backgroundTexture is not touched here, and the texture is stored
     * even when the background uniform is disabled.
     */
    @Override
    public void setBackground(@NotNull Texture texture) {
        this.backgroundSource = texture;
    }

    @Override
    public void setInverseSourceImageTransform(@NotNull float[] fArr) {
        Matrix4Uniform matrix4Uniform = this.inverseSourceImageTransform;
        if (matrix4Uniform != null) {
            matrix4Uniform.setMatrix(fArr);
        }
    }

    /**
     * Ignored when timestamp is disabled, like every other optional uniform.
     */
    @Override
    public void setTimestamp(float f) {
        FloatUniform floatUniform = this.timestamp;
        if (floatUniform != null) {
            synchronized (floatUniform) {
                floatUniform.value = f;
            }
        }
    }

    @Override
    @Nullable
    public String getFragmentSource() {
        return this.firstKey;
    }

    /**
     * Same locked write as the other float setters; the value is not checked or changed.
     */
    @Override
    public void setRandomSeed(float f) {
        FloatUniform floatUniform = this.randomSeed;
        if (floatUniform != null) {
            synchronized (floatUniform) {
                floatUniform.value = f;
            }
        }
    }

    /**
     * Ignored when renderTime is disabled, without error.
     */
    @Override
    public void setRenderTime(float f) {
        FloatUniform floatUniform = this.renderTime;
        if (floatUniform != null) {
            synchronized (floatUniform) {
                floatUniform.value = f;
            }
        }
    }

    /**
     * Returns the second constructor argument, which may be null.
     */
    @Override
    @Nullable
    public String getVertexSource() {
        return this.secondKey;
    }
}
