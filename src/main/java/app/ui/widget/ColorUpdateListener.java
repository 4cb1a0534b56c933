package app.ui.widget;

import androidx.annotation.ColorInt;

import com.app.newziyou.views.ColorSliderView;

/**
 * A ColorUpdateListener is notified when the color of a {@link ColorSliderView} changes.
 */
public interface ColorUpdateListener {
    /**
     * Called when the colors of the slider change.
     *
     * @param colorSlider view that triggered the color update
     * @param baseColor   the base color in the middle of the slider
     * @param newColor    the color picked at the touch point
     */
    void onColorsChanged(ColorSliderView colorSlider, @ColorInt int baseColor, @ColorInt int newColor);
}
