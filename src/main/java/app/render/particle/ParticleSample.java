/*
 * Holds one queued particle's values in final fields; the color array is kept by reference, so
 * changing it before prepareBatch changes this particle.
 */
package app.render.particle;

import app.model.Point;

public class ParticleSample {
    public final Point position;
    public final float[] color;
    public final float size;
    public final float angle;

    public ParticleSample(Point position, float[] color, float size, float angle) {
        this.position = position;
        this.color = color;
        this.size = size;
        this.angle = angle;
    }
}
