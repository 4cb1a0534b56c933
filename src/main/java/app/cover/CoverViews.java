/*
 * Switches the home screen between two TouchItemView surfaces, one for wallpaper items and one for
 * other covers, using ViewUtil.isWallpaper to pick the target for showing, decal binding, flame
 * updates and decal data. bindViews must run first, since every other method uses the views it
 * finds. showCover records the visible surface in showingWallpaper for pauseSelected and
 * onPageChanged. onPageChanged ties behaviour to the pager position: touch and transforms are kept
 * only at position 1, the flame shows from position 2, and the top anchor depends on the position.
 */
package app.cover;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ViewAnimations;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.BeautifyItem;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.views.FreeColorDecalView;
import com.app.newziyou.weivs.TouchItemView;
import com.sabe.tada.aebn.Material;

import java.util.List;

/**
 * 主页封面视图容器
 * 负责：普通封面 & 壁纸封面的显示切换、贴纸绑定、顶部栏约束管理
 */
public class CoverViews {

    public TouchItemView coverView;
    public TouchItemView wallpaperView;
    public ImageView homeIcon;
    public View topBar;

    /**
     * Set only by showCover; until then it is false, so pauseSelected and onPageChanged act on
     * coverView.
     */
    public boolean showingWallpaper;

    // -------- 视图绑定 --------

    public void bindViews(View root) {
        coverView = root.findViewById(R.id.cover_iv);
        // Both surfaces start INVISIBLE, keeping their layout space, until showCover makes one
        // visible.
        coverView.setVisibility(View.INVISIBLE);
        wallpaperView = root.findViewById(R.id.cover_wallpaper_iv);
        wallpaperView.setVisibility(View.INVISIBLE);
        homeIcon = root.findViewById(R.id.iv_home);
        topBar = root.findViewById(R.id.cons_top);
    }

    public void showCover(Material item, DrawRecord selectedDecal) {
        // A wallpaper item shows wallpaperView and leaves coverView invisible; any other item does
        // the reverse.
        showingWallpaper = ViewUtil.isWallpaper(item);

        if (showingWallpaper) {
            ViewAnimations.fadeIn(wallpaperView);
            wallpaperView.setVisibility(View.VISIBLE);
            wallpaperView.bindItem(item, selectedDecal, null, null, false);
            coverView.setVisibility(View.INVISIBLE);
            wallpaperView.hideFlame();
        } else {
            ViewAnimations.fadeIn(coverView);
            coverView.setVisibility(View.VISIBLE);
            coverView.bindItem(item, selectedDecal, null, null, false);
            wallpaperView.setVisibility(View.INVISIBLE);
            coverView.hideFlame();
        }
    }

    public void pauseSelected() {
        // Clears the decal on the surface that showCover last made visible.
        if (showingWallpaper && wallpaperView != null) wallpaperView.clearDecal();
        else coverView.clearDecal();
    }

    // -------- 贴纸绑定 --------

    public void bindCover(Material item, DrawRecord selectedDecal, BeautifyItem style) {
        // Picks the surface from the item, not from showingWallpaper, so the item should be the
        // one last passed to showCover.
        if (ViewUtil.isWallpaper(item)) {
            wallpaperView.bindDecalImage(item, selectedDecal, style);
        } else {
            coverView.bindDecalImage(item, selectedDecal, style);
        }
    }

    public void enableDecal(boolean enable) {
        // Both surfaces are toggled whichever one is showing.
        coverView.setDecalEnabled(enable);
        wallpaperView.setDecalEnabled(enable);
    }

    public void refreshCover(Material item, DrawRecord selectedDecal, BeautifyItem style) {
        if (ViewUtil.isWallpaper(item)) {
            wallpaperView.updateFlame(item, style);
        } else {
            coverView.updateFlame(item, style);
        }
    }

    public List<FreeColorDecalView.DecalItem> getDecalData(Material item) {
        return ViewUtil.isWallpaper(item) ? wallpaperView.getDecalData() : coverView.getDecalData();
    }

    // -------- 页面切换 & 约束 --------

    public void onPageChanged(int position) {
        // 仅在 position 不为 1 时重置用户变换
        if (position != 1) {
            coverView.resetTransform();
            wallpaperView.resetTransform();
        }
        // Touch is blocked at every position except 1; for example, position 0 resets the
        // transforms and blocks touch, while position 1 keeps both.
        coverView.setInterruptTouch(position != 1);
        wallpaperView.setInterruptTouch(position != 1);

        // Uses actual visibility; positions 0 and 1 hide the flame, and 2 and above show it.
        if (wallpaperView.getVisibility() == View.VISIBLE) {
            if (position < 2) wallpaperView.hideFlame();
            else wallpaperView.showFlame();
        } else if (coverView.getVisibility() == View.VISIBLE) {
            if (position < 2) coverView.hideFlame();
            else coverView.showFlame();
        }

        if (showingWallpaper) updateTopConstraint(wallpaperView, position);
        else updateTopConstraint(coverView, position);
    }

    public final void updateTopConstraint(TouchItemView view, int position) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // Positions 0 and 3 anchor the surface below the top bar; every other position anchors it
        // below the home icon.
        if (position == 0 || position == 3) {
            params.topToBottom = topBar.getId();
        } else {
            params.topToBottom = homeIcon.getId();
        }
        // Setting the params again applies the changed constraint to the layout.
        view.setLayoutParams(params);
    }
}
