/*
 * A segment is split into evenly spaced samples. Each sample is unprojected to screen coordinates,
 * converted to GL coordinates and queued, and prepareBatch then copies the queue into the vertex
 * buffer. draw runs later on the GL thread: it binds the program, sets the time uniform and the
 * attributes, and then flushes the batch.
 */
package app.render.particle;

import app.gl.filter.ColorLayer;
import app.gl.filter.TextureUtils;

import app.model.Point;

import com.model.base.BaseApp;

import java.util.Random;

/**
 * Turns stroke segments into point particles, queues them on a ParticleBatch and draws them with a
 * ParticleProgram. init() must run on the GL thread before drawing; until then batch is null
 * and every emit call returns early.
 */
public class ParticleEmitter {
    public final ColorLayer settings;
    public final double[][] directions;
    public long startTime;
    public ParticleProgram program;
    public ParticleBatch batch;
    public float elapsed;
    /**
     * Output array reused by every unproject call, so each result must be used before the next
     * sample is unprojected.
     */
    public float[] scratch = new float[2];

    public ParticleEmitter(ColorLayer settings) {
        this.settings = settings;
        this.directions = buildDirections(1);
    }

    public void emitAt(float x, float y, float[] color, float size) {
        if (batch == null) {
            return;
        } else {
            float normalizedX = TextureUtils.toGlX(x);
            float normalizedY = TextureUtils.toGlY(y);
            // Seal layers get a random whole-degree angle from 0 to 359; other layers are never
            // rotated.
            int angle = settings.isSeal() ? new Random().nextInt(360) : 0;
            batch.enqueue(new Point(normalizedX, normalizedY, 0), color, size, angle);
        }
    }

    public void emitSegment(float startX, float startY, float endX, float endY, float[] color, float size, int viewWidth, int viewHeight, float[] modelView, float[] projMatrix, ColorLayer colorLayer) {
        if (this.batch == null) {
            return;
        }

        double distance = this.distance(startX, startY, endX, endY);
        int steps;

        // A seal layer stamps a single particle at the segment start, whatever the segment's
        // length.
        if (colorLayer.isSeal()) {
            steps = 1;
        } else {
            // The cast truncates toward zero: a 35-unit segment with stepSize 10 gives 3 steps,
            // and 9 units gives 0, which falls into the single-sample branch.
            steps = (int) (distance / this.settings.stepSize);
        }

        if (steps <= 1) {
            this.emitSample(startX, startY, color, size, viewWidth, viewHeight, modelView, projMatrix, colorLayer);
        } else if (steps == 2) {
            this.emitSample(startX, startY, color, size, viewWidth, viewHeight, modelView, projMatrix, colorLayer);
            this.emitSample(endX, endY, color, size, viewWidth, viewHeight, modelView, projMatrix, colorLayer);
        } else {
            // Samples sit at t/steps of the way for t from 0 to steps-1, so with 3 steps they land
            // at 0, 1/3 and 2/3, and the end point itself is not emitted.
            for (int i = 0; i < steps; ++i) {
                float t = i;
                float total = steps;
                this.emitSample(
                        (endX - startX) * t / total + startX,
                        startY + t * (endY - startY) / total,
                        color, size, viewWidth, viewHeight, modelView, projMatrix, colorLayer
                );
            }
        }

        this.batch.prepareBatch();
    }

    public void emitSample(float worldX, float worldY, float[] color, float size, int viewWidth, int viewHeight, float[] modelView, float[] projMatrix, ColorLayer colorLayer) {
        float[] particleColor = colorLayer.currentColor;
        float[] screenPos = TextureUtils.unproject(worldX, worldY, viewWidth, viewHeight, modelView, projMatrix, this.scratch);

        if (screenPos != null) {
            this.emitAt(screenPos[0], screenPos[1], particleColor, size);
        }
    }

    public double[][] buildDirections(int featherSegments) {
        double[] rotation = new double[]{Math.cos(Math.PI / featherSegments), Math.sin(Math.PI / featherSegments)};
        double[][] directions = new double[featherSegments * 2][];

        for (int i = 0; i < featherSegments * 2; ++i) {
            double[] v = new double[]{Math.cos(i * Math.PI / featherSegments), Math.sin(i * Math.PI / featherSegments)};
            // Each unit vector at angle iπ/n maps to (-s·x + c·y, c·x + s·y), where c and s are
            // the cosine and sine of π/n; for n = 1 this gives about (0, -1) and (0, 1).
            directions[i] = new double[]{-rotation[1] * v[0] + rotation[0] * v[1], rotation[0] * v[0] + rotation[1] * v[1]};
        }

        return directions;
    }

    public double distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return Math.sqrt(Math.abs(dx * dx + dy * dy));
    }

    public void stop() {
        // Only sets a flag; the texture itself is read again from settings.texturePath on the next
        // bind, on the GL thread.
        if (program != null) {
            program.markDirty();
        }
    }

    public void draw(float[] matrix, float viewWidth, float viewHeight) {
        // Seconds since init as a float; for example, 1,500,000,000 ns gives 1.5.
        elapsed = (System.nanoTime() - startTime) / 1000000000f;
        program.bind(matrix, viewWidth, viewHeight);
        // setTime must follow bind because glUniform1f writes to the program currently in use.
        program.setTime(elapsed);
        batch.writeAttributes(matrix, program);
        batch.flush();
    }

    public void init() {
        startTime = System.nanoTime();
        // The program is built before the batch, so if shader linking throws, batch stays null and
        // the emit calls keep returning early.
        program = new ParticleProgram(BaseApp.getActivity(), settings);
        batch = new ParticleBatch();
    }
}
