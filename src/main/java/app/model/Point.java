package app.model;

/**
 * A point in GL space.
 */
public class Point {
    public float x;
    public float y;
    public float z;

    /**
     * The only constructor, so x, y and z are always set together.
     */
    public Point(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
