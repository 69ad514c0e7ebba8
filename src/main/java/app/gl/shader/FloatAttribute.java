/*
 * Owns a direct, native-order float buffer holding one vertex attribute's data: writeValues fills
 * it, locate finds the attribute in a program, and enableAttribute points GL at the buffer and
 * enables the array.
 */
package app.gl.shader;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.jetbrains.annotations.NotNull;

public final class FloatAttribute implements LocationBindable {
    public final String name;
    public final int size;
    public int location;
    public final FloatBuffer buffer;

    // Bit 2 of defaults selects the default size (2), bit 4 the default count (4).
    public FloatAttribute(String name, int size, int count, int defaults) {
        if ((defaults & 2) != 0) {
            size = 2;
        }
        int vertexCount = (defaults & 4) != 0 ? 4 : count;
        this.name = name;
        this.size = size;
        location = -1;
        // Capacity is size times vertex count floats at 4 bytes each, e.g. size 2 with the default
        // count 4 gives 32 bytes; direct native-order memory is what GL can read from.
        buffer = ByteBuffer.allocateDirect(size * vertexCount * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
    }

    @Override
    public void locate(int program) {
        location = GLES20.glGetAttribLocation(program, name);
    }

    public final void enableAttribute() {
        // Rewinds so GL reads from the first float; stride 0 means the values are tightly packed.
        buffer.position(0);

        GLES20.glVertexAttribPointer(
            location,
            size,
            GLES20.GL_FLOAT,
            false,
            0,
            buffer
        );

        GLES20.glEnableVertexAttribArray(location);
    }

    public final void writeValues(@NotNull float[] values) {
        buffer.position(0);
        // Rewinds again after put so the buffer is ready for enableAttribute; more values than the
        // capacity throw BufferOverflowException.
        buffer.put(values).position(0);
    }
}
