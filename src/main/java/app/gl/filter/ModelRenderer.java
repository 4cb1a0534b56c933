package app.gl.filter;

import android.graphics.Color;
import android.graphics.PorterDuff;

/**
 * Clears the attached RenderTarget: null means transparent, else {r, g, b, a} in 0..1.
 */
public class ModelRenderer {
    public void clear(float[] color) {
        RenderTarget target = RenderTarget.current;
        if (target == null) {
            return;
        }
        if (color == null) {
            target.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            target.canvas.drawColor(Color.argb((int) (color[3] * 255), (int) (color[0] * 255), (int) (color[1] * 255), (int) (color[2] * 255)), PorterDuff.Mode.SRC);
        }
    }
}
