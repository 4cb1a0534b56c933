package app.gl.filter;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for a piece of the GL renderer, which is not rebuilt.
 * Draws one texture over the whole attached RenderTarget (blended over what is there).
 */
public class GridRenderer {
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public void draw(float[] mvp, int texId, int mode) {
        RenderTarget target = RenderTarget.current;
        Bitmap texture = TextureUtils.get(texId);
        if (target == null || texture == null || texture.isRecycled()) {
            return;
        }
        target.canvas.drawBitmap(texture, null, new Rect(0, 0, target.bitmap.getWidth(), target.bitmap.getHeight()), paint);
    }
}
