package app.gl.filter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for a piece of the GL renderer, which is not rebuilt.
 * Mixes a stroke into a layer: the origin layer, then the particle layer over it.
 */
public class TumoMixFilter {
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void drawFrame(float[] m, int maskTex, int originTex, int particleTex, float aspect) {
        RenderTarget target = RenderTarget.current;
        if (target == null) {
            return;
        }
        Rect all = new Rect(0, 0, target.bitmap.getWidth(), target.bitmap.getHeight());
        Bitmap origin = TextureUtils.get(originTex);
        Bitmap particles = TextureUtils.get(particleTex);
        if (origin != null && origin != target.bitmap) {
            target.canvas.drawBitmap(origin, null, all, paint);
        }
        if (particles != null) {
            target.canvas.drawBitmap(particles, null, all, paint);
        }
    }
}
