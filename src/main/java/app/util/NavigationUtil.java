/*
 * Navigation and purchase-flow helpers built on the Jetpack NavController of the activity from
 * BaseApp.getActivity(), or of a given view. Each navigation method packs a Bundle, navigates by a
 * global action id and catches any exception, returning false where it returns a boolean.
 * openColorOrUnlock decides whether a material may be opened; when it may, openColorPage picks the
 * edit page or a detail page from FreeColorRepository's diy progress, first showing a
 * ContinueDialog when earlier draws exist. The dialog methods chain DiamondDialog into
 * RewardDialog and send purchases to AlbumPayDialog.
 */
package app.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import app.lanlezo.data.LanleZoManager;
import app.common.ShareHelper;
import app.common.ToastUtils;
import app.data.FreeColorRepository;
import app.data.FreeDiamondStore;
import app.data.PricePromptHelper;
import app.dialog.AlbumPayDialog;
import app.dialog.BuyDiamondDialog;
import app.dialog.ContinueDialog;
import app.dialog.DiamondDialog;
import app.dialog.RewardDialog;
import app.plugin.api.DataCallback;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;
import com.sabe.tada.aebn.GroupInfo;

import java.util.ArrayList;

/**
 * 页面跳转/主动跳转方法
 */
public class NavigationUtil {

    /**
     * 分享game
     */
    public static void shareGame() {
        String shareUrl = FeatureFlags.getAnimeColorDeepUrl();
        ShareHelper.share(BaseApp.getActivity(), shareUrl);

    }

    public static boolean openColorPage(Material materialBean) {
        ArrayList<DrawRecord> drawList = FreeColorRepository.getInstance().getDrawsFor(materialBean);
        // A null list counts the same as an empty one.
        boolean hasDraws = drawList != null && !drawList.isEmpty();
        if (hasDraws) {
            return openColorPageWithSelection(materialBean);
        } else {
            DrawRecord draw = FreeColorRepository.getInstance().createDraw(materialBean);
            // Progress 1 to 3 opens the edit page, 4 opens the detail page through
            // navigateColorDetail, and any other value, such as 0 for a fresh draw, goes through
            // openColorDetailPage; progress 2, for example, leads to navigateColorEdit with the
            // new draw's id.
            int diyProgress = FreeColorRepository.getInstance().getDiyProgress(draw.ColorDrawId);
            if (diyProgress > 0 && diyProgress < 4) {
                return navigateColorEdit(materialBean, draw.ColorDrawId, null);
            } else if (diyProgress == 4) {
                navigateColorDetail(materialBean, draw.ColorDrawId, null);
            } else {
                return openColorDetailPage(materialBean, draw.ColorDrawId);
            }
        }
        // Reached only from the progress-4 branch, which reports true whether or not navigation
        // worked, because navigateColorDetail catches its own failures.
        return true;
    }

    public static boolean openColorPageWithSelection(Material materialBean) {
        // The dialog is asynchronous: navigation happens later in onColorSelected, so the true
        // returned below only means the dialog was shown, and the navigation results inside the
        // callback are dropped.
        ContinueDialog.showFor(materialBean, new ContinueDialog.ColorSelectListener() {
            @Override
            public void onColorSelected(Material materialBean, String colorId) {
                // The same progress rule as in openColorPage picks the page for the chosen color.
                DrawRecord draw = FreeColorRepository.getInstance().getOrCreateDraw(materialBean, colorId);
                int diyProgress = FreeColorRepository.getInstance().getDiyProgress(draw.ColorDrawId);
                if (diyProgress > 0 && diyProgress < 4) {
                    navigateColorEdit(materialBean, colorId, null);
                } else if (diyProgress == 4) {
                    navigateColorDetail(materialBean, colorId, null);
                } else {
                    openColorDetailPage(materialBean, colorId);
                }
            }
        });
        return true;

    }

    /**
     * 打开应用商店列表
     */
    public static void openStoreListing() {
        ShareHelper.openStore(BaseApp.getActivity(), "cute.color.coloring.puzzle");
    }

    public static boolean openMainPage() {
        try {
            Bundle bundle = new Bundle();
            // If finding the controller or navigating throws, the exception is printed and false
            // is returned.
            NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
            navController.navigate(R.id.action_global_toNemgarfdehsnifresut, bundle);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openColorDetail(View view, Material materialBean, String colorCode) {
        try {
            Bundle bundleBean = new Bundle();
            // The same two keys, Titnelairetamy and COLOR_ID, carry the material and the color id
            // for every color page opened from this class.
            bundleBean.putSerializable("Titnelairetamy", materialBean);
            bundleBean.putSerializable("COLOR_ID", colorCode);
            // This method takes the controller from the given view rather than the current
            // activity, so the view must sit inside a NavHost.
            NavController navController = Navigation.findNavController(view);
            navController.navigate(R.id.action_global_toNemgarfhsnifroloceerft, bundleBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void navigateColorDetail(Material materialBean, String colorCode, Integer navId) {
        try {
            Bundle bundleBean = new Bundle();
            bundleBean.putSerializable("Titnelairetamy", materialBean);
            bundleBean.putSerializable("COLOR_ID", colorCode);
            // A null navId uses the default detail action; any other id is navigated to with the
            // same bundle, so a caller can send these arguments to another destination.
            if (navId == null) {
                NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
                navController.navigate(R.id.action_global_toNemgarfhsnifroloceerft, bundleBean);
            } else {
                NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
                navController.navigate(navId, bundleBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean openColorDetailPage(Material materialBean, String colorCode) {
        try {
            Bundle bundleBean = new Bundle();
            bundleBean.putSerializable("Titnelairetamy", materialBean);
            bundleBean.putSerializable("COLOR_ID", colorCode);
            NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
            // This is a different global action from the one navigateColorDetail and
            // openColorDetail use.
            navController.navigate(R.id.action_global_toNemgarfroloceerft, bundleBean);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openGroupPage(View view, int id, String title, String img, String des, int count) {
        try {
            Bundle bundleBean = new Bundle();
            bundleBean.putInt("_GId", id);
            bundleBean.putString("_GName", title);
            bundleBean.putString("_GroupMaterialImg", img);
            bundleBean.putString("_des", des);
            bundleBean.putInt("_count", count);
            NavController navController = Navigation.findNavController(view);
            navController.navigate(R.id.action_global_toNemgarfsedmublat, bundleBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 画色库
     */
    public static boolean openColorLibrary() {
        try {
            Bundle bundle = new Bundle();
            // setPopUpTo with inclusive false pops the back stack down to colorLibrayFragment and
            // keeps it, and single-top stops a second copy being pushed when it is already on top,
            // so repeated calls return to the existing library page instead of stacking new ones.
            NavOptions build = new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.colorLibrayFragment, false).build();
            NavController
                    navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
            navController.navigate(R.id.action_global_toNemgarfyarbilroloct, bundle, build);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean navigateColorEdit(Material materialBean, String colorCode, Integer navId) {
        try {
            Bundle bundleBean = new Bundle();
            bundleBean.putSerializable("Titnelairetamy", materialBean);
            bundleBean.putSerializable("COLOR_ID", colorCode);

            // navId works as in navigateColorDetail: null picks the edit action, otherwise the
            // given id is used with the same bundle.
            if (navId == null) {
                NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
                //参数1是目的fragment的id，参数2是要传递的参数
                navController.navigate(R.id.action_global_toNemgarfyidroloceerft, bundleBean);
            } else {
                NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
                navController.navigate(navId, bundleBean);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void navigateUp() {
        try {
            NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
            navController.navigateUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回上一页
     */

    public static void navigateUpFromView(View view) {
        try {
            NavController navController = Navigation.findNavController(view);
            navController.navigateUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showBuyDialog(DataCallback<Integer> callback) {
        // Nothing is shown without a current activity or while it is finishing, since the dialog
        // needs a live window.
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }
        DiamondDialog dialog = new DiamondDialog(BaseApp.getActivity());
        dialog.show();
        // The callback is attached after show(); the Integer it receives becomes the level for
        // RewardDialog, and the caller's callback goes to that second dialog, not to this one.
        dialog.setCallback(new DataCallback<Integer>() {
            @Override
            public void onData(Integer integer) {
                showUnlockDialog(integer, callback);
            }
        });
    }

    public static void showUnlockDialog(int level, DataCallback<Integer> callback) {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }
        // callback may be null, as openColorOrUnlock passes null through showBuyDialog.
        RewardDialog rewardDialog = new RewardDialog(BaseApp.getActivity(), level);
        rewardDialog.show();
        rewardDialog.setCallback(callback);
    }

    /**
     * For group purchases bid is already a group id and is passed through unchanged.
     */
    public static void showReward(String productId, int bid, int price, boolean isGroup) {

        if (isGroup) {
            AlbumPayDialog.showForAlbum(productId, bid, price);
        } else {
            // For non-group calls bid is a material id and its group is looked up; a missing group
            // throws NullPointerException here.
            AlbumPayDialog.showForAlbum(productId, LanleZoManager.getInstance().getGroupByMaterialId(bid).id, price);
        }

    }

    /**
     * A material needs unlocking only under unlockType 1, and only when its group has a non-empty
     * product id whose SKU FreeColorRepository does not report available; unlockType 3 runs its
     * own diamond flow and returns early unless already unlocked by video; every other type opens
     * directly.
     */
    public static void openColorOrUnlock(Material material, String colorCode, int priceDiamonds) {
        boolean needUnlock = false;
        String productId = "";
        if (material.unlockType == 1) {

            GroupInfo groupBean = LanleZoManager.getInstance().getGroupByMaterialId(material.id);
            if (groupBean != null) {

                productId = PricePromptHelper.getInstance().getProductIdForCode(groupBean.id);
                if (TextUtils.isEmpty(productId) || FreeColorRepository.getInstance().isSkuAvailable(productId)) {
                    needUnlock = false;
                } else {
                    needUnlock = true;
                }
            } else {
                needUnlock = false;
            }

        } else {
            if (material.unlockType == 3) {

                boolean isUnlock = FreeColorRepository.getInstance().isUnlockedByVideo("" + material.id);
                if (isUnlock) {
                    needUnlock = false;
                } else {
                    // With unlockNumber 30 and 20 diamonds the toast and buy dialog appear; with
                    // 30 or more diamonds the unlock dialog is shown instead.
                    int dd = FreeDiamondStore.getInstance().getDiamonds();
                    if (material.unlockNumber > dd) {
                        ToastUtils.getInstance().showShort(BaseApp.getActivity(), BaseApp.app().getString(R.string.free_color_303));
                        showBuyDialog(null);
                    } else {
                        // On a positive value from the dialog, that many diamonds are spent, the
                        // material is marked unlocked under its id as a string, and the color page
                        // opens; a null or non-positive value does nothing.
                        BuyDiamondDialog.showUnlock(material, new DataCallback<Integer>() {
                            @Override
                            public void onData(Integer streak) {
                                if (streak != null && streak > 0) {
                                    FreeDiamondStore.getInstance().spendDiamonds(streak, "buyPic", material);
                                    FreeColorRepository.getInstance().markVideoUnlocked("" + material.id);
                                    openColorPage(material);
                                    return;
                                }
                            }
                        });
                    }
                    // Both locked paths end here, so the open-or-reward step below runs only when
                    // no diamond dialog was involved.
                    return;
                }
            } else {
                needUnlock = false;
            }
        }

        // A material that needs unlocking still opens directly when FreeColorRepository reports
        // its draw as locked; otherwise showReward gets the material id with isGroup false and
        // looks the group up again.
        if (needUnlock && !FreeColorRepository.getInstance().isDrawLocked(material)) {
            showReward(productId, material.id, priceDiamonds, false);
        } else {
            openColorPage(material);
        }

    }


}
