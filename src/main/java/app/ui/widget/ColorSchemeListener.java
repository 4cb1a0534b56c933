package app.ui.widget;

import androidx.annotation.ColorInt;

import com.app.newziyou.views.ColorSliderView;

/**
 * A ColorSchemeListener is notified when the primary and secondary colors in a {@link ColorSchemeView}
 * change.
 */
public interface ColorSchemeListener {
  /**
   * Called when either color in the scheme is changed.
   *
   * @param schemeView the view whose colors have changed
   * @param primary    the new primary color
   * @param secondary  the new secondary color
   */
  void onColorsChanged(ColorSliderView schemeView, @ColorInt int primary, @ColorInt int secondary);
}
