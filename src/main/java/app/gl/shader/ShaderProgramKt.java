/*
 * Compiles, links and caches GL programs per ShaderSource and wires each program's
 * LocationBindable fields to it by reflection. bindUniforms is the entry point: it links on first
 * use, stores the id (0 on failure) in programCache, then collects the class's
 * LocationBindable-typed fields once into fieldCache and calls locate on each non-null value.
 * useProgram and deleteProgram act only on ids already in programCache, so bindUniforms must run
 * first for a shader. Both caches are static LinkedHashMaps with no locking.
 */
package app.gl.shader;

import android.opengl.GLES20;
import android.util.Log;

import app.render.gl.GlShaders;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.reflect.KClass;

import org.jetbrains.annotations.NotNull;

public final class ShaderProgramKt {
    /**
     * Keyed by Java class; each list holds the declared fields whose type is assignable to
     * LocationBindable.
     */
    public static final Map<Class<?>, List<Field>> fieldCache = new LinkedHashMap<>();
    /**
     * Keyed by the shader object through its equals and hashCode; a stored 0 marks a failed link,
     * which is then not retried.
     */
    public static final Map<ShaderSource, Integer> programCache = new LinkedHashMap<>();

    // Links the program once (failed links are cached as 0), then binds every LocationBindable field to it.
    public static final <T extends ShaderSource> int bindUniforms(@NotNull T shader, @NotNull KClass<T> clazz) {
        Integer cached = programCache.get(shader);
        int program;
        if (cached == null) {
            String vertexSource = shader.getVertexSource();
            if (vertexSource == null) {
                // Returns without caching, so a later call once both sources are set will try
                // again.
                return 0;
            }
            String fragmentSource = shader.getFragmentSource();
            if (fragmentSource == null) {
                return 0;
            }

            GlShaders shaders = GlShaders.INSTANCE;
            int vertexShader = shaders.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
            int fragmentShader = shaders.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

            // glCreateProgram returns 0 on failure, and that 0 is cached as well.
            program = GLES20.glCreateProgram();
            if (program != 0) {
                GLES20.glAttachShader(program, vertexShader);
                GLES20.glAttachShader(program, fragmentShader);

                GLES20.glLinkProgram(program);

                int[] linkStatus = new int[1];
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);

                if (linkStatus[0] != GLES20.GL_TRUE) {
                    Log.e("Programs", "Could not link program: ");
                    Log.e("Programs", GLES20.glGetProgramInfoLog(program));
                    // A program that failed to link is deleted and replaced by 0, which is what
                    // gets cached.
                    GLES20.glDeleteProgram(program);
                    program = 0;
                }
            }
            programCache.put(shader, program);
        } else {
            program = cached;
        }

        if (program == 0) return 0;

        List<Field> fields = fieldCache.get(kotlin.jvm.JvmClassMappingKt.getJavaClass(clazz));
        if (fields == null) {
            // getDeclaredFields returns only fields declared on this class, not those inherited
            // from superclasses.
            Field[] declaredFields = kotlin.jvm.JvmClassMappingKt.getJavaClass(clazz).getDeclaredFields();
            ArrayList<Field> list = new ArrayList<>();
            for (Field field : declaredFields) {
                if (LocationBindable.class.isAssignableFrom(field.getType())) {
                    list.add(field);
                }
            }
            fieldCache.put(kotlin.jvm.JvmClassMappingKt.getJavaClass(clazz), list);
            fields = list;
        }

        for (Field field : fields) {
            // Needed because uniform fields may be private.
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(shader);
            } catch (IllegalAccessException e) {
                // IllegalAccessException is checked; sneakyThrow lets it propagate from this
                // method without a throws clause.
                throw sneakyThrow(e);
            }
            // A null field value fails instanceof and is skipped.
            if (value instanceof LocationBindable) {
                ((LocationBindable) value).locate(program);
            }
        }

        return program;
    }

    public static final void deleteProgram(@NotNull ShaderSource shader) {
        // Removing first means a later bindUniforms relinks; a cached 0 is passed on to
        // glDeleteProgram, which GL ignores.
        Integer program = programCache.remove(shader);
        if (program != null) {
            GLES20.glDeleteProgram(program);
        }
    }

    public static final void useProgram(@NotNull ShaderSource shader) {
        // Does nothing if bindUniforms never ran for this shader; a cached 0 makes glUseProgram
        // leave no program in use.
        Integer program = programCache.get(shader);
        if (program != null) {
            GLES20.glUseProgram(program);
        }
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
