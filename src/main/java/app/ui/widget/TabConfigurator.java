/*
 * Keeps a TabLayout and a ViewPager in step. attach reads the pager's adapter and registers two
 * listeners: a page change listener that moves the tab indicator and selection, and a tab
 * selection listener that moves the pager. It then builds one tab per adapter page through
 * TabConfigListener. With autoRefresh, an adapter observer rebuilds the tabs whenever the adapter
 * reports a change. The constructor only stores its arguments; attach must be called once, after
 * the pager has an adapter.
 */
package app.ui.widget;

import android.database.DataSetObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public final class TabConfigurator {

    public final boolean autoRefresh;
    public final boolean smoothScroll;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;
    public final TabConfigListener configureTabStrategy;

    @Nullable
    public PagerAdapter adapter;
    /**
     * Set only after the adapter check passes, so a failed attach can be retried.
     */
    public boolean attached;

    @Nullable
    public TabLayoutPageChangeListener pageChangeListener;
    @Nullable
    public TabLayout.OnTabSelectedListener tabSelectedListener;
    @Nullable
    public DataSetObserver adapterDataObserver;

    public TabConfigurator(
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager viewPager,
            boolean autoRefresh,
            boolean smoothScroll,
            @NonNull TabConfigListener configureTabStrategy
    ) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.autoRefresh = autoRefresh;
        this.smoothScroll = smoothScroll;
        this.configureTabStrategy = configureTabStrategy;
    }

    public void attach() {
        // A second attach would register every listener a second time.
        if (attached) {
            throw new IllegalStateException("TabConfigurator is already attached");
        }

        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException(
                    "TabConfigurator attached before ViewPager has an adapter");
        }

        attached = true;

        pageChangeListener = new TabLayoutPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);

        tabSelectedListener = new ViewPagerTabSelectedListener(viewPager, smoothScroll);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        if (autoRefresh) {
            adapterDataObserver = new AdapterObserver();
            adapter.registerDataSetObserver(adapterDataObserver);
        }

        populateTabs();
        // Snaps the indicator to the current page with zero offset and updates the selected text.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
    }

    public void populateTabs() {
        // Rebuilds from scratch, so every call, including each adapter change, reconfigures every
        // tab.
        tabLayout.removeAllTabs();

        PagerAdapter adapter = this.adapter;
        if (adapter != null) {
            int adapterCount = adapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                configureTabStrategy.onConfigureTab(tab, i);
                // Tabs are added unselected so that adding them does not select a tab and move the
                // pager; the selection is set below.
                tabLayout.addTab(tab, false);
            }

            // Make sure we reflect the currently set ViewPager item
            if (adapterCount > 0) {
                int lastItem = tabLayout.getTabCount() - 1;
                // Clamps the pager item to the last tab: current item 5 with 3 tabs selects tab 2.
                int currentItem = Math.min(viewPager.getCurrentItem(), lastItem);
                if (currentItem != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(currentItem));
                }
            }
        }
    }

    /**
     * A {@link TabLayout.OnTabSelectedListener} class which contains the necessary calls back to the
     * provided {@link ViewPager} so that the tab position is kept in sync.
     */
    public static class ViewPagerTabSelectedListener implements TabLayout.OnTabSelectedListener {
        public final ViewPager viewPager;
        public final boolean smoothScroll;

        public ViewPagerTabSelectedListener(ViewPager viewPager, boolean smoothScroll) {
            this.viewPager = viewPager;
            this.smoothScroll = smoothScroll;
        }

        @Override
        public void onTabSelected(@NonNull TabLayout.Tab tab) {
            // Moving the pager fires onPageSelected, which skips a tab that is already selected,
            // so the two listeners do not loop.
            viewPager.setCurrentItem(tab.getPosition(), smoothScroll);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // No-op
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // No-op
        }
    }

    public static class TabLayoutPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Held weakly so that this listener, which the ViewPager holds, does not keep the
         * TabLayout alive.
         */
        @NonNull
        public final WeakReference<TabLayout> tabLayoutRef;
        public int previousScrollState;
        public int scrollState;

        public TabLayoutPageChangeListener(TabLayout tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
            reset();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The last two states let onPageScrolled and onPageSelected tell a settle that follows
            // a drag from a settle that starts from idle, such as a smooth setCurrentItem.
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(
                int position, float positionOffset, int positionOffsetPixels) {

            TabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Text and indicator follow the scroll except while settling from idle, for
                // example after a tab click with smoothScroll, when both flags are false; a settle
                // after a drag updates both.
                tabLayout.setScrollPosition(
                        position,
                        positionOffset,
                        scrollState != ViewPager.SCROLL_STATE_SETTLING || previousScrollState == ViewPager.SCROLL_STATE_DRAGGING,
                        scrollState != ViewPager.SCROLL_STATE_SETTLING
                                || previousScrollState != ViewPager.SCROLL_STATE_IDLE);
            }
        }

        @Override
        public void onPageSelected(int position) {
            TabLayout tabLayout = tabLayoutRef.get();
            // The count check skips pages that have no tab yet.
            if (tabLayout != null
                    && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                // Select the tab, only updating the indicator if we're not being dragged/settled
                // (since onPageScrolled will handle that).
                boolean updateIndicator =
                        scrollState == ViewPager.SCROLL_STATE_IDLE
                                || (scrollState == ViewPager.SCROLL_STATE_SETTLING
                                && previousScrollState == ViewPager.SCROLL_STATE_IDLE);
                tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
            }
        }

        public void reset() {
            // Both states start idle, so the first onPageSelected updates the indicator.
            scrollState = ViewPager.SCROLL_STATE_IDLE;
            previousScrollState = ViewPager.SCROLL_STATE_IDLE;
        }
    }

    /**
     * An inner class so it can call the outer populateTabs; both change and invalidation rebuild
     * every tab.
     */
    public class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            populateTabs();
        }

        @Override
        public void onInvalidated() {
            populateTabs();
        }
    }

    public interface TabConfigListener {
        /**
         * Called once for each tab on every rebuild, before the tab is added, to configure it for
         * its page position.
         */
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }
}
