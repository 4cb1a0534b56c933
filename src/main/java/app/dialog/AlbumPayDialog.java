/*
 * Shows a full-screen offer to buy an album. It displays the current price, the album name and
 * cover, and a second price line when more than one purchase is allowed. The static showForAlbum
 * entry first waits on PayLoadingDialog while the price for the album id is still loading, and
 * only then builds the dialog. Paying takes two steps: the submit tap opens PayQuestionDialog, and
 * only a correct answer leads to PayManager.purchase, whose result decides whether this dialog
 * closes.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.sdk.Analytics;
import app.callback.Tag;
import app.data.PricePromptHelper;
import app.manager.PayManager;
import app.plugin.api.DataCallback;
import app.util.ClickGuard;
import app.util.Downloader;
import app.util.ImageLoader;
import app.util.Strings;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.views.CenterLineTextView;
import com.app.newziyou.views.OutlineTextView;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.GroupInfo;
import app.lanlezo.data.LanleZoManager;

public class AlbumPayDialog extends FullScreenDialog {

    /**
     * Key passed to PricePromptHelper for the price texts and to PayManager for the purchase.
     */
    public final String albumId;
    /**
     * When non-null, the group is found through getGroupByMaterialId, and groupId is not
     * consulted.
     */
    public final Integer materialId;
    public final Integer groupId;
    public final int priceDiamonds;
    public Context context;
    public OutlineTextView priceNowView;
    public CenterLineTextView priceOldView;
    public TextView albumNameView;
    public ImageView coverView, priceOffView;
    /**
     * When true, initViews hides the middle text view (GONE). showForAlbum always passes true.
     */
    public boolean hideMidText;


    public AlbumPayDialog(@NonNull Context context, String albumId, Integer materialId, Integer groupId, int priceDiamonds, boolean hideMidText) {
        super(context);
        this.context = context;
        this.albumId = albumId;
        this.materialId = materialId;
        this.groupId = groupId;
        this.priceDiamonds = priceDiamonds;
        this.hideMidText = hideMidText;
    }

    /**
     * Does nothing when there is no current activity or it is finishing. materialId is always null
     * on this path, so the group is looked up by groupId.
     */
    public static void showForAlbum(String albumId, int groupId, int priceDiamonds) {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }
        if (PricePromptHelper.getInstance().isPriceLoading(albumId)) {
            PayLoadingDialog.showForKey(albumId, new DataCallback<Boolean>() {
                @Override
                public void onData(Boolean data) {
                    // A null or false result means the loading dialog was closed without a ready
                    // price, so no pay dialog is shown.
                    if (data == null || !data) {
                        return;
                    }
                    // BaseApp.getActivity() is read again when the callback fires, so the dialog
                    // attaches to whichever activity is current at that moment.
                    AlbumPayDialog dialog = new AlbumPayDialog(BaseApp.getActivity(), albumId, null, groupId, priceDiamonds, true);
                    dialog.show();
                }
            });
        } else {
            AlbumPayDialog dialog = new AlbumPayDialog(BaseApp.getActivity(), albumId, null, groupId, priceDiamonds, true);
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent onCreate sets the window animation and immersive mode before this class sets
        // its layout and window.
        super.onCreate(savedInstanceState);


        setContentView(R.layout.zx01164144919);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The transparent background and MATCH_PARENT size let the layout fill the whole screen
        // without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        Analytics.trackPageOpen("pay_album_dialog");
        initViews();
    }

    public final void initViews() {
        View payView = findViewById(R.id.pay_submit);
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickGuard reports as rapid are ignored, so a quick double tap does
                // not open two question dialogs.
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                askQuestionThenBuy();
                ViewUtil.noOp();
            }
        });
        View closeIcon = findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                dismiss();
                ViewUtil.noOp();
            }
        });
        priceNowView = findViewById(R.id.price_now_tv);
        priceOldView = findViewById(R.id.price_old_tv);
        View midText = findViewById(R.id.pay_mid_txt);
        if (hideMidText) {
            midText.setVisibility(View.GONE);
        } else {
            midText.setVisibility(View.VISIBLE);
        }
        albumNameView = findViewById(R.id.pay_mid_alum_name);
        coverView = findViewById(R.id.pay_alum_cover_iv);
        priceOffView = findViewById(R.id.price_off);
        // The views are looked up before this point because bindAlbum writes into them. When
        // neither id is set, no binding runs and the price view keeps its layout text.
        if (materialId != null) {
            bindAlbum(LanleZoManager.getInstance().getGroupByMaterialId(materialId));
        } else if (groupId != null) {
            bindAlbum(LanleZoManager.getInstance().getGroupById(groupId));
        }
    }

    public void askQuestionThenBuy() {
        PayQuestionDialog.showQuestion(new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                // buyAlbum runs only when the question dialog reports a correct answer. Otherwise
                // the pay dialog stays as it is.
                if (data) {
                    buyAlbum();
                }
            }
        });
    }

    public void buyAlbum() {
        // The pay dialog stays open during purchase and closes once it is paid.
        PayManager.getInstance().purchase(albumId, new Tag() {
            @Override
            public void onResult(boolean paid) {
                // A false result leaves the dialog open, so the user can tap pay again.
                if (paid) dismiss();
            }
        });
    }

    public void bindAlbum(GroupInfo album) {
        // The price text is set even when album is null. A trailing space is appended to the shown
        // text.
        String priceText = PricePromptHelper.getInstance().getPriceText(albumId);
        priceNowView.setText(priceText + " ");
        if (album != null) {
            albumNameView.setText(Strings.formatResource(R.string.free_color_203, LanleZoManager.getInstance().getGroupName(album)));
            String cover = Downloader.resolveUrl(album.groupMaterialImg);
            ImageLoader.loadImage(coverView, cover);
            // Example: a maximum of 3 fills priceOldView with the total price text for 3 and shows
            // it along with priceOffView. A maximum of 1 or less hides both views.
            int max = PricePromptHelper.getInstance().getMaxPurchase(album.id);
            if (max > 1) {
                String text = PricePromptHelper.getInstance().getTotalPriceText(albumId, max);
                priceOldView.setText(text + " ");
                priceOldView.setVisibility(View.VISIBLE);
                priceOffView.setVisibility(View.VISIBLE);
            } else {
                priceOldView.setVisibility(View.GONE);
                priceOffView.setVisibility(View.GONE);
            }
        }
    }
}
