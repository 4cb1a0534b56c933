/*
 * Scales tab label sizes in a TabLayoutView as the pager scrolls, blending the current tab and the
 * next one between two pixel sizes. onPageScrolled resets every other tab to the scale-1 size and
 * hands the pair to scaleTabPair. Each size change is posted to the label's message queue.
 */
package app.ui.widget.scale;

import android.util.TypedValue;
import android.widget.TextView;

import com.app.newziyou.views.tab.TabLayoutView;

public class TabTextScaler {
    public float startScale, endScale;
    public TabLayoutView tabLayout;

    public TabTextScaler(TabLayoutView tabLayout, float startScale, float endScale) {
        this.tabLayout = tabLayout;
        this.startScale = startScale;
        this.endScale = endScale;
    }

    public final void scaleTabPair(int position, float positionOffset) {
        scaleTabText(position, positionOffset);
        if (position + 1 < tabLayout.getTabCount()) {
            scaleTabText(position + 1, 1f - positionOffset);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (startScale == endScale) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (i != position && i != position + 1) {
                scaleTabText(i, 1f);
            }
        }
        scaleTabPair(position, positionOffset);
    }


    public final void scaleTabText(final int position, final float scale) {
        final TextView textView = tabLayout.getTabView(position);
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Scale 0 gives startScale and scale 1 gives startScale minus the gap: with sizes
                // 40 and 30, offset 0.25 sizes the current tab 37 and the next tab 32, truncated
                // to int.
                int newTextSize = (int) (startScale - (Math.abs((startScale - endScale) * scale)));
                if (textView.getTextSize() != newTextSize) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                    textView.requestLayout();
                }
            }
        });
    }
}
