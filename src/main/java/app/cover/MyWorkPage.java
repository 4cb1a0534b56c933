/*
 * Lists the user's locally saved works through a ColorListController bound to the recycler view.
 * onBind registers the controller and onUnbind unregisters it. On each resume the empty view or
 * the content view is shown depending on whether LocalRecordSource returns records. 200 ms later,
 * if still bound, the list is restored from those records and the source's parcel, and a true
 * result from restore hides the content view again.
 */
package app.cover;

import android.view.View;

import app.sdk.Analytics;
import app.session.LocalRecordSource;
import app.ui.listcards.ColorListController;
import app.util.ClickGuard;
import app.util.NavigationUtil;

import com.app.newziyou.databinding.Zx01461636275Binding;

import java.util.ArrayList;

public class MyWorkPage extends BasePresenter<Zx01461636275Binding> {
    public ColorListController adapter;
    public LocalRecordSource dataSource;

    public MyWorkPage(LocalRecordSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onBind() {
        super.onBind();

        bindEmptyClick();
        initAdapter();

        binding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isRapidClick()){
                    return;
                }
                goBack();
            }
        });
        Analytics.trackPageOpen("MyWork");
    }

    @Override
    public void onUnbind() {
        // adapter is created in onBind, so this check covers an unbind without a matching bind.
        if(adapter != null){
            adapter.unregister();
        }
        super.onUnbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same list decides the empty state now and is handed to restore after the delay.
        ArrayList records = dataSource.getLocalRecords();
        if(records == null || records.isEmpty()){
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.contentView.setVisibility(View.GONE);
        }else{
            binding.emptyView.setVisibility(View.GONE);
            binding.contentView.setVisibility(View.VISIBLE);
        }
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isBound()){
                    return;
                }
                if(binding == null){
                    return;
                }
                // adapter is set in onBind's initAdapter, so it exists whenever the page is bound.
                boolean ret = adapter.restore(records,dataSource.parcel);
                if(ret && binding.contentView.getVisibility() == View.VISIBLE){
                    binding.contentView.setVisibility(View.GONE);
                }
            }
        },200);
    }

    public void goBack(){
        NavigationUtil.navigateUpFromView(binding.getRoot());
    }

    public final void bindEmptyClick(){
        binding.emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isRapidClick()){
                    return;
                }
            }
        });
    }

    public final void initAdapter(){
        // Content starts hidden until onResume decides which view to show.
        binding.contentView.setVisibility(View.GONE);

        adapter = new ColorListController("unlock_mater","woker","woker");
        adapter.setup(binding.recyclerView);
        adapter.register();

        adapter.setOnLoadMoreListener(null);
    }
}
