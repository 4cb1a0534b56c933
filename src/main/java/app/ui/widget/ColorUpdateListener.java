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
     * @param activeColor the current active color
     * @param alpha       the second color
     */
    void onColorsChanged(ColorSliderView colorSlider, @ColorInt int activeColor, @ColorInt int alpha);
}
