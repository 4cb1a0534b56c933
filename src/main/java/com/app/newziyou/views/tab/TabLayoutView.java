package com.app.newziyou.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab layout that hands out the text view of each tab, whose size TabTextScaler changes.
 */
public class TabLayoutView extends TabLayout {

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getTabView(int position) {
        Tab tab = getTabAt(position);
        View view = tab.getCustomView() != null ? tab.getCustomView() : tab.view;
        return findText(view);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
