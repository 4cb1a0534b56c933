/*
 * A ByRecyclerView that sets itself up at construction with a load-more footer, with that footer
 * enabled, and with a state layout, and keeps its items from taking focus. Any Exception thrown
 * from the base layout pass is caught, so the app does not crash when that pass fails.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.ui.widget.LoadMoreFooter;

import com.app.newziyou.R;

import me.jingbin.library.ByRecyclerView;

public class LoadMoreRecyclerView extends ByRecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context ctx) {
        // Footer, footer switch and state view are all set in every constructor, so each instance
        // shows load-more UI without further setup.
        setLoadingMoreView(new LoadMoreFooter(ctx));
        setFootViewEnabled(true);
        setStateView(R.layout.zx1340851202);


        // 设置焦点,防止item中有焦点布局获取焦点
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception e) {
            // exceptions thrown during layout are ignored
        }
    }
}
