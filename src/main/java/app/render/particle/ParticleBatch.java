/*
 * Collects particle samples and draws them as GL points from one interleaved vertex buffer.
 * enqueue puts samples on the queued list, and prepareBatch copies up to capacity of them into
 * vertexData and the vertex buffer. After the attributes are bound, flush swaps the lists, draws
 * count points and clears the older list.
 */
package app.render.particle;

import android.opengl.GLES20;

import app.render.buffer.VertexBuffer;

import app.model.Point;

import java.util.ArrayList;

public class ParticleBatch {
    public int capacity;
    public float[] vertexData;
    public final VertexBuffer vertexBuffer;
    public ArrayList<ParticleSample> drawing;
    public ArrayList<ParticleSample> queued;
    public int count;

    public ParticleBatch() {
        capacity = 256;
        // 2048 floats is capacity times 8 floats per particle, 256 × 8.
        vertexData = new float[2048];
        vertexBuffer = new VertexBuffer(new float[2048]);
        drawing = new ArrayList<>();
        queued = new ArrayList<>();
    }


    public void enqueue(Point position, float[] color, float size, float angle) {
        // Inserting at index 0 keeps the newest sample first, so when more than capacity are
        // queued, prepareBatch keeps the newest 256.
        queued.add(0, new ParticleSample(position, color, size, angle));
    }

    public int writeAttributes(float[] matrix, ParticleProgram program) {
        // 32 bytes per vertex is 8 floats; the offsets 0, 3, 6 and 7 are in floats and match the
        // layout that writeParticle writes.
        int stride = 32;
        int offset = 0;
        vertexBuffer.bindAttribute(0, program.getPositionLocation(), 3, stride);
        offset += 3;
        vertexBuffer.bindAttribute(offset, program.getColorLocation(), 3, stride);
        offset += 3;
        vertexBuffer.bindAttribute(offset, program.getSizeLocation(), 1, stride);
        ++offset;
        vertexBuffer.bindAttribute(offset, program.getAngleLocation(), 1, stride);
        return offset;
    }

    public void flush() {
        // The lists are swapped and then the new queued list (the old drawing list) is cleared.
        // The draw uses count from the last prepareBatch.
        ArrayList<ParticleSample> tmp = drawing;
        drawing = queued;
        queued = tmp;

        if (count > 0) {
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
        }

        queued.clear();
    }

    public void prepareBatch() {
        count = queued.size();
        if (count > capacity) {
            count = capacity;
        }

        for (int i = 0; i < count; ++i) {
            ParticleSample sample = queued.get(i);
            writeParticle(i, sample.position, sample.color, sample.size, sample.angle);
        }
    }

    // 8 floats per particle: position xyz, color rgb, size, angle
    public void writeParticle(int index, Point position, float[] color, float size, float angle) {
        // Index 3, for example, fills floats 24 through 31, and only those 8 floats are copied
        // into the vertex buffer.
        int offset = index * 8;
        vertexData[offset] = position.x;
        vertexData[offset + 1] = position.y;
        vertexData[offset + 2] = position.z;
        vertexData[offset + 3] = color[0];
        vertexData[offset + 4] = color[1];
        vertexData[offset + 5] = color[2];
        vertexData[offset + 6] = size;
        vertexData[offset + 7] = angle;
        vertexBuffer.update(vertexData, index * 8, 8);
    }
}
