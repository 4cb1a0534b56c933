/*
 * Holds vertex data in a direct, native-order float buffer for GLES20 attribute pointers; offsets
 * and indices count floats, and each method resets the position to 0 when it is done.
 */
package app.render.buffer;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
    public FloatBuffer buffer;

    public VertexBuffer(float[] data) {
        this.buffer = ByteBuffer.allocateDirect(data.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer().put(data);
        this.buffer.position(0);
    }

    public void bindAttribute(int offset, int location, int size, int stride) {
        // The client-side pointer starts at the buffer's current position, so offset picks the
        // attribute, while stride counts bytes.
        this.buffer.position(offset);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, stride, this.buffer);
        this.buffer.position(0);
    }

    public void update(float[] data, int index, int length) {
        this.buffer.position(index);
        this.buffer.put(data, index, length);
        this.buffer.position(0);
    }
}
