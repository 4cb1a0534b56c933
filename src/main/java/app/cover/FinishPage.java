/*
 * Shows the finished picture for one material and draw record held in a MaterialHolder, and wires
 * the share, save, continue and modify actions around it. onResume builds a progress path from the
 * material id and the draw's ColorDrawId. If MarkerStore still marks that path, binding waits by
 * polling every half second until the mark clears; otherwise bindPreview runs at once. bindPreview
 * picks the wallpaper or the cover view with ViewUtil.isWallpaper, and only then attaches the
 * share, save, continue and modify listeners. Each exit action navigates first and then requests
 * an interstitial tagged with the action's name.
 */
package app.cover;

import android.view.View;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.sdk.Analytics;
import app.data.FreeColorRepository;
import app.data.MarkerStore;
import app.data.RewardAdHelper;
import app.session.MaterialHolder;
import app.util.ClickGuard;
import app.util.FilePaths;
import app.util.ImageComposer;
import app.util.NavigationUtil;
import app.util.RatingPrefs;
import app.util.ViewAnimations;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.databinding.CoverPreviewBinding;
import com.app.newziyou.views.FreeColorDecalView;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import java.util.List;

public class FinishPage extends BasePresenter<CoverPreviewBinding> {
    /**
     * Read by every handler and by onResume; only bindPreview checks it for null.
     */
    public MaterialHolder pageData;

    public FinishPage(MaterialHolder pageData) {
        this.pageData = pageData;
    }

    @Override
    public void onBind() {
        super.onBind();

        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isRapidClick()){
                    return;
                }
                goBack();
            }
        });

        // Both preview views are disabled before either is bound; bindPreview later changes their
        // visibility but never re-enables them.
        binding.coverImage.setEnabled(false);
        binding.wallpaperImage.setEnabled(false);

        // The same unlocked flag later chooses the continue target in bindButtons, so this icon
        // and that destination stay paired.
        if(!pageData.unlocked){
            binding.continueImage.setImageResource(R.mipmap.zx995342902);
        }else{
            binding.continueImage.setImageResource(R.mipmap.zx01155963122);
        }

        // These run once per bind, not on each resume.
        RatingPrefs.markFinished();
        Analytics.trackPageOpen("FinishPage");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The path depends on both the material id and ColorDrawId, so each draw of a material is
        // checked against its own marker.
        String storagePath = FilePaths.getFreeStoragePath(pageData.material.id);
        String progressPath = FilePaths.getRightProgressPath(storagePath, pageData.draw.ColorDrawId);
        if(!MarkerStore.getInstance().isMarked(progressPath)){
            bindPreview();
        }else{
            waitForDrawThenBind(progressPath);
        }
    }

    public void goBack(){
        // A click that arrives after unbinding returns here, so neither navigation nor the
        // interstitial happens.
        if(binding == null){
            return;
        }
        NavigationUtil.navigateUpFromView(binding.getRoot());

        // The ad request comes after the navigate-up call has been issued.
        RewardAdHelper.getInstance().showInterstitial("finishBack");
    }

    // Polls until the progress marker is cleared, then shows the preview
    public void waitForDrawThenBind(String progressPath){
        // Checks every 500 ms until the mark is cleared; the loop ends once the page is unbound.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isBound()){
                    return;
                }
                if(!MarkerStore.getInstance().isMarked(progressPath)){
                    bindPreview();
                }else{
                    waitForDrawThenBind(progressPath);
                }
            }
        },500);
    }

    /**
     * Returns null when unbound; share and save pass this result straight to ImageComposer. The
     * view is chosen by pageData.locked, not by the isWallpaper test that bindPreview uses.
     */
    public List<FreeColorDecalView.DecalItem> getDecalList(){
        if(!isBound()){
            return null;
        }

        if(pageData.locked){
            return binding.wallpaperImage.getDecalData();
        }
        return binding.coverImage.getDecalData();
    }

    public final void bindButtons(){
        binding.continueImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isRapidClick()){
                    return;
                }
                // If the draw is not unlocked, the target is userFinshedFragment; otherwise it is
                // colorLibrayFragment.
                Integer pageId;
                if(!pageData.unlocked){
                    pageId = R.id.userFinshedFragment;
                }else{
                    pageId = R.id.colorLibrayFragment;
                }

                // The controller is looked up from the current activity's nav host, not from this
                // page's views.
                NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
                List<NavBackStackEntry> backStack = navController.getCurrentBackStack().getValue();

                // With a null or empty back stack the click ends here, with no navigation and no
                // ad.
                if (backStack == null || backStack.isEmpty()) {
                    return;
                }

                // Scans the whole back stack for any entry whose destination id equals the target.
                boolean isInBackStack = false;
                for (NavBackStackEntry entry : backStack) {
                    if (entry.getDestination().getId() == pageId) {
                        isInBackStack = true;
                        break;
                    }
                }

                // popBackStack with inclusive false leaves the target on top. If the target is
                // absent, the stack is unwound to mainFragment and the target is opened fresh. For
                // example, when not unlocked and userFinshedFragment is not on the stack, this
                // pops to mainFragment and calls openMainPage.
                if (isInBackStack) {
                    Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment).popBackStack(pageId, false);
                } else {
                    Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment).popBackStack(R.id.mainFragment, false);

                    if (pageId == R.id.userFinshedFragment) {
                        NavigationUtil.openMainPage();
                    }else{
                        NavigationUtil.openColorLibrary();
                    }
                }
                ViewUtil.noOp();

                RewardAdHelper.getInstance().showInterstitial("finishJump");
            }
        });

        binding.modifyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isRapidClick()){
                    return;
                }

                // Guards a click that arrives after the page has been unbound.
                if(binding == null){
                    return;
                }

                Analytics.trackViewClick("FinishPage", "Zy");

                // Navigates up first, then stores 0 as this draw's DIY progress, then opens the
                // color detail page for the same material and draw id.
                NavigationUtil.navigateUpFromView(binding.getRoot());

                FreeColorRepository.getInstance().saveDiyProgress(pageData.draw.ColorDrawId, 0);
                NavigationUtil.openColorDetailPage(pageData.material, pageData.draw.ColorDrawId);

                RewardAdHelper.getInstance().showInterstitial("finishModify");

                ViewUtil.noOp();
            }
        });
    }

    /**
     * Any missing piece (unbound page, binding, holder, material or draw) returns before either
     * view is shown or any button listener is attached.
     */
    public final void bindPreview(){
        if(!isBound()){
            return;
        }

        if(binding == null){
            return;
        }

        if(pageData == null){
            return;
        }

        Material resource = pageData.material;
        DrawRecord record = pageData.draw;

        if(resource == null || record == null){
            return;
        }

        // Only one of the two views ends up visible. The other becomes INVISIBLE rather than GONE,
        // so it still keeps its layout space.
        if(ViewUtil.isWallpaper(resource)){
            ViewAnimations.fadeIn(binding.wallpaperImage);
            binding.wallpaperImage.setVisibility(View.VISIBLE);
            binding.wallpaperImage.bindItem(resource, record, null, null);
            binding.coverImage.setVisibility(View.INVISIBLE);
        }else{
            ViewAnimations.fadeIn(binding.coverImage);
            binding.coverImage.setVisibility(View.VISIBLE);
            binding.coverImage.bindItem(resource, record, null, null);
            binding.wallpaperImage.setVisibility(View.INVISIBLE);
        }

        binding.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isRapidClick()){
                    return;
                }

                Analytics.trackViewClick("FinishPage", "share");

                // getDecalList may return null here if the page was unbound between the click and
                // this call.
                ImageComposer.shareDefault(pageData.material,pageData.draw, getDecalList());
            }
        });

        binding.downImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isRapidClick()){
                    return;
                }

                Analytics.trackViewClick("FinishPage", "saveImage");

                ImageComposer.saveToAlbum(pageData.material,pageData.draw, getDecalList());
            }
        });

        // Runs last, so continue and modify work only after a successful bind. Each call replaces
        // the previous listeners.
        bindButtons();
    }


}
