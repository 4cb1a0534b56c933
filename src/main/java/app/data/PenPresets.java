/*
 * Factory for six pen presets plus the current selection. selectPen maps the type numbers 1 to 6
 * to those presets, and each call builds a new PenItem.
 */
package app.data;

import com.app.newziyou.R;
import com.app.newziyou.model.PenItem;

public class PenPresets {
    public static PenPresets instance;

    public static PenPresets getInstance() {
        if (instance == null) {
            synchronized (PenPresets.class) {
                if (instance == null) {
                    instance = new PenPresets();
                }
            }
        }
        return instance;
    }

    public PenItem createPencil() {
        return new PenItem("penci", 0, "pen/qianbi.png", 2f, 2, 0,
                R.raw.qianbi);
    }

    public PenItem createCrayon() {
        return new PenItem("crayon", 0, "pen/nabi.png", 2f, 2, 0,
                R.raw.labi);
    }

    public PenItem createWatermarker() {
        // The watermarker and the marker share the raw resource shuazi.
        return new PenItem("watermaker", 0, "pen/watermaker.png", 4f, 2, 0,
                R.raw.shuazi);
    }

    public PenItem createMarker() {
        return new PenItem("maker", 0, "pen/maker.png", 3f, 2, 0,
                R.raw.shuazi);
    }

    public PenItem createSeal() {

        // The seal and the eraser share the raw resource ear.
        return new PenItem("yinzhang", 0,
                "seals/seal_star.png", 6f, 4, 0,
                R.raw.ear);
    }

    public PenItem createEraser() {
        return new PenItem("ear", 0,
                "pen/eraser.png", 4f, 4, 0,
                R.raw.ear);
    }

    /**
     * Stays null until selectPen picks a known type.
     */
    public PenItem selected;

    public PenItem getSelected() {
        return selected;
    }

    /**
     * Selects the pen for the given type; unknown types clear the selection.
     */
    public void selectPen(int type) {
        if (type == 1) {
            selected = createPencil();
        } else if (type == 2) {
            selected = createCrayon();
        } else if (type == 3) {
            selected = createWatermarker();
        } else if (type == 4) {
            selected = createMarker();
        } else if (type == 5) {
            selected = createSeal();
        } else if (type == 6) {
            selected = createEraser();
        } else {
            selected = null;
        }
    }
}
