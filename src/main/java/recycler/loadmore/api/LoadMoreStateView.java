/*
 * Footer contract for load-more lists; LoadMoreFooter implements its integer states.
 */
package recycler.loadmore.api;

/**
 * 加载更多底部view的状态接口
 */
public interface LoadMoreStateView {
    int getState();

    void setLoadingMoreBottomHeight(float height);

    void setState(int state);
}
