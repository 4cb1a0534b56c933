/*
 * Footer for a load-more list that shows one of three child views, loading, no more or failed,
 * according to an integer state. An optional spacer view sits below them. setState picks which
 * child is shown, and the spacer appears only after setLoadingMoreBottomHeight has received a
 * positive height.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.newziyou.R;

import recycler.loadmore.api.LoadMoreStateView;

/**
 * 上拉加载更多列表底部view
 */
public class LoadMoreFooter extends LinearLayout implements LoadMoreStateView {
    // 底部背景
    public View bottomView;
    // 加载失败
    public TextView failedView;
    // 加载中
    public LinearLayout loadingView;
    // 没有更多
    public TextView noMoreView;

    public boolean bottomHeightSet = false;
    /**
     * Starts at 1, the state that hides the whole footer, until setState is called.
     */
    public int state = 1;

    public LoadMoreFooter(Context context) {
        super(context);
        initView(context);
    }

    public int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * scale + 0.5f);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.zx0162687316, this);
        bottomView = findViewById(R.id.view_bottom);
        loadingView = findViewById(R.id.ll_more_loading);
        noMoreView = findViewById(R.id.tv_no_more);
        failedView = findViewById(R.id.tv_more_failed);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }

    public View getFailureView() {
        return failedView;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setLoadingMoreBottomHeight(float height) {
        // Zero or negative heights are ignored; once a height is set, bottomHeightSet stays true,
        // so the spacer keeps showing on later setState calls.
        if (height > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(height));
            bottomView.setLayoutParams(layoutParams);
            bottomHeightSet = true;
        }
    }

    @Override
    public void setState(int state) {
        // The footer is made visible first so that states other than 1 show it; state 1 hides it
        // again, and an unknown state leaves the children as they were.
        setVisibility(View.VISIBLE);
        this.state = state;
        switch (state) {
            // 加载中
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                noMoreView.setVisibility(View.GONE);
                failedView.setVisibility(View.GONE);
                break;
            // 隐藏整个底部view
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                noMoreView.setVisibility(View.GONE);
                failedView.setVisibility(View.GONE);
                setVisibility(View.GONE);
                break;
            // 没有更多
            case 2:
                noMoreView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                failedView.setVisibility(View.GONE);
                break;

            // 加载失败
            case 3:
                failedView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                noMoreView.setVisibility(View.GONE);
                break;
        }
        // Spacer visibility is refreshed on every state change, including state 1, where the whole
        // footer is hidden anyway.
        if (bottomHeightSet) {//同时设置了bottom view的高度
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }
}
