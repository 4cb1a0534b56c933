/*
 * Builds the group library screen: each resume asks GroupLoader for groups, then on the UI thread
 * creates a pager adapter over dataSource.getGroups() and links tabs to the pager with
 * TabConfigurator. Each tab gets a custom view tagged with its GroupItem, whose icon shows
 * selectedColor or unselectedColor. dataSource.count holds the selected tab position. The tab
 * listener writes it, and tab configuration reads it to pick the initially highlighted icon, so
 * the highlight survives the rebuild on the next resume. Click and tab listeners are attached in
 * onBind.
 */
package app.cover;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.sdk.Analytics;
import app.plugin.api.DataCallback;
import app.session.GroupLoader;
import app.ui.widget.TabConfigurator;
import app.ui.widget.model.GroupItem;
import app.util.ClickGuard;
import app.util.NavigationUtil;

import com.app.newziyou.R;
import com.app.newziyou.adapter.LibraryPagerAdapter;
import com.app.newziyou.databinding.LibraryPagerBinding;
import com.google.android.material.tabs.TabLayout;
import com.sabe.tada.aebn.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class HomePage extends BasePresenter<LibraryPagerBinding> {
    public GroupLoader dataSource;
    public FragmentManager fragmentManager;

    public HomePage(GroupLoader dataSource, FragmentManager fragmentManager) {
        this.dataSource = dataSource;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBind() {
        super.onBind();
        bindListeners();
        Analytics.trackPageOpen("HomeListPage");
    }

    @Override
    public void onResume() {
        // Without a data source no load is started and the pager stays as it is.
        if(dataSource == null){
            return;
        }

        dataSource.loadGroups(new DataCallback<List<GroupInfo>>() {
            @Override
            public void onData(List<GroupInfo> items) {
                // The result is handled inside Analytics.runOnUiThread before any view is touched.
                Analytics.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result leaves the existing adapter and tabs untouched.
                        if (items == null || items.isEmpty()) {
                            return;
                        }

                        if(!isBound()){
                            return;
                        }

                        // The adapter is built from dataSource.getGroups(), not from the
                        // callback's items, which only gate this step.
                        ArrayList<GroupItem> groups = dataSource.getGroups();
                        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's
                        // fragment is moved to the resumed state.
                        LibraryPagerAdapter adapter = new LibraryPagerAdapter(fragmentManager,
                                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, groups);
                        binding.pager.setAdapter(adapter);

                        TabConfigurator.TabConfigListener configListener = new TabConfigurator.TabConfigListener() {
                            @Override
                            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                                // position indexes the same list that backs the adapter, so tab
                                // and page line up.
                                GroupItem item = groups.get(position);

                                //加载自定义布局
                                View view = tab.getCustomView();
                                // A custom view is inflated only when the tab has none; otherwise
                                // the existing one is reused and re-tagged.
                                if (view == null) {
                                    view = LayoutInflater.from(binding.pager.getContext())
                                            .inflate(R.layout.zx0125912271, null);
                                    tab.setCustomView(view);
                                }
                                // The tag lets the selection listener find this item's icons
                                // without the list.
                                view.setTag(item);

                                ImageView iv = view.findViewById(R.id.lib_tab_iv);
                                // For example, with count 2 the third tab starts with
                                // selectedColor and every other tab with unselectedColor.
                                if (dataSource.count == position) {
                                    iv.setImageResource(item.selectedColor);
                                } else {
                                    iv.setImageResource(item.unselectedColor);
                                }
                            }
                        };

                        // A new mediator is created and attached on every resume that delivers
                        // data.
                        TabConfigurator mediator = new TabConfigurator(binding.tabLayout, binding.pager,
                                true, true, configListener);
                        mediator.attach();
                    }
                });
            }
        });
    }

    public void goBack(){
        NavigationUtil.navigateUpFromView(binding.getRoot());
    }

    public final void bindListeners() {
        binding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isRapidClick()){
                    return;
                }
                goBack();
            }
        });

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stores the position so the next rebuild highlights the same tab.
                dataSource.count = tab.getPosition();
                View view = tab.getCustomView();
                if (view != null) {
                    // The cast relies on the tag set in onConfigureTab; tabs without a custom view
                    // are skipped.
                    GroupItem item = (GroupItem) view.getTag();
                    ImageView iv = view.findViewById(R.id.lib_tab_iv);
                    iv.setImageResource(item.selectedColor);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    GroupItem item = (GroupItem) view.getTag();
                    ImageView iv = view.findViewById(R.id.lib_tab_iv);
                    iv.setImageResource(item.unselectedColor);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
