package app.gl.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Stand-in for a piece of the GL renderer, which is not rebuilt.
 * An off-screen layer (the FBO of a GL renderer) as a bitmap; attach() makes it the one the
 * renderers draw into until unbind().
 */
public class RenderTarget {
    public static RenderTarget current;
    public Bitmap bitmap;
    public Canvas canvas;
    public int textureId;

    public void init(int w, int h, boolean alpha) {
        bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(alpha);
        canvas = new Canvas(bitmap);
        textureId = TextureUtils.register(bitmap);
    }

    public void attach() {
        current = this;
    }

    public void unbind() {
        if (current == this) {
            current = null;
        }
    }

    public int getTextureId() {
        return textureId;
    }
}
