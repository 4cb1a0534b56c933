package app.gl.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for a piece of the GL renderer, which is not rebuilt.
 * Draws the newest bucket fill into the attached RenderTarget: every pixel whose mask colour is
 * the layer's mask colour (ColorLayer.setMaskColor) takes the layer's current colour. Draws only
 * once per fill (pending), so a plain push copies the layer below.
 */
public class ColorStackRenderer {
    public final ColorLayer layer;
    public boolean pending;

    public ColorStackRenderer(ColorLayer layer) {
        this.layer = layer;
    }

    public static int toColor(float[] c) {
        return Color.argb(Math.round(c[3] * 255), Math.round(c[0] * 255), Math.round(c[1] * 255), Math.round(c[2] * 255));
    }

    public void draw(float[] m, int maskTex, int shapeTex, Object unused) {
        if (!pending) {
            return;
        }
        pending = false;
        fill(RenderTarget.current, TextureUtils.get(maskTex), toColor(layer.maskColorValues), toColor(layer.currentColor) | 0xFF000000);
    }

    /**
     * Sets every target pixel whose mask pixel is maskColor to color (mask scaled to the target).
     */
    public static void fill(RenderTarget target, Bitmap mask, int maskColor, int color) {
        if (target == null || mask == null || mask.isRecycled()) {
            return;
        }
        int w = target.bitmap.getWidth();
        int h = target.bitmap.getHeight();
        int mw = mask.getWidth();
        int mh = mask.getHeight();
        int[] maskPixels = new int[mw * mh];
        mask.getPixels(maskPixels, 0, mw, 0, 0, mw, mh);
        int[] pixels = new int[w * h];
        target.bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            int my = y * mh / h;
            for (int x = 0; x < w; x++) {
                if (maskPixels[my * mw + x * mw / w] == maskColor) {
                    pixels[y * w + x] = color;
                }
            }
        }
        target.bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
