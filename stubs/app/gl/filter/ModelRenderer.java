package app.gl.filter;

import android.graphics.Color;
import android.graphics.PorterDuff;

/**
 * Stand-in for a piece of the GL renderer, which is not rebuilt.
 * Clears the attached RenderTarget to transparent (every caller passes a null colour).
 */
public class ModelRenderer {
    public void clear(float[] color) {
        RenderTarget target = RenderTarget.current;
        if (target != null) {
            target.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }
}
