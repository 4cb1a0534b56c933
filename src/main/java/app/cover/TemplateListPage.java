/*
 * Shows remote album groups through an AlbumListController and keeps the list state across pauses.
 * onBind registers the page with EventBus and onUnbind unregisters it, so a PayEvent refreshes the
 * list only while the page is bound. Each resume loads the remote list and, 200 ms later if still
 * bound, restores it with listSource.parcelData. onPause fills that field from helper.saveState().
 */
package app.cover;

import app.event.PayEvent;
import app.plugin.callback.ResultCallback;
import app.session.RemoteListLoader;
import app.ui.listcards.AlbumListController;
import app.util.RatingPrefs;

import com.app.newziyou.databinding.Zx021584994Binding;
import com.sabe.tada.aebn.GroupInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplateListPage extends BasePresenter<Zx021584994Binding> {
    public AlbumListController helper;
    public RemoteListLoader listSource;

    public TemplateListPage(RemoteListLoader listSource) {
        this.listSource = listSource;
    }

    @Override
    public void onBind() {
        super.onBind();

        EventBus.getDefault().register(this);

        helper = new AlbumListController();
        helper.setup(binding.recyclerView);

        // The rating check waits 300 ms and is skipped if the page was unbound during the wait.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isBound()){
                    return;
                }
                RatingPrefs.checkComment();
            }
        },300);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        listSource.loadRemoteList(new ResultCallback<ArrayList<GroupInfo>>() {
            @Override
            public void onResult(ArrayList<GroupInfo> items) {
                // An empty or null result restores nothing, so the list keeps what it already
                // shows.
                if(items == null || items.isEmpty()){
                    return;
                }
                if(!isBound()){
                    return;
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the page can unbind during the 200 ms delay.
                        if(!isBound()){
                            return;
                        }
                        helper.restore(items,listSource.parcelData);
                    }
                },200);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if(helper != null){
            // Saved state is kept on the loader, so the next resume's restore can reuse it.
            listSource.parcelData = helper.saveState();
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the refresh may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(PayEvent event) {
        if(helper != null){
            helper.refresh();
        }
    }
}
