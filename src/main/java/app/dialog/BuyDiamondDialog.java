/*
 * Asks the user to confirm spending diamonds to unlock a material. showUnlock builds the dialog
 * with the material's unlockNumber as the cost, plus a CardBinder that sizes the preview card and
 * loads its image. onCreate inflates the binding, wires the buttons and then calls that binder.
 * The buy button compares the cost with the FreeDiamondStore balance, then either hands the cost
 * to the callback or shows a toast; the dialog itself does not change the balance.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.sdk.Analytics;
import app.common.ToastUtils;
import app.data.FreeDiamondStore;
import app.plugin.api.DataCallback;
import app.util.ClickGuard;
import app.util.Downloader;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx0257594423Binding;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

public class BuyDiamondDialog extends FullScreenDialog {

    /**
     * Number of diamonds shown on costTv and passed to the callback when the purchase is
     * confirmed.
     */
    public final int diamondCost;
    public DataCallback<Integer> callback;
    public Zx0257594423Binding binding;
    /**
     * Called once from onCreate, after the binding exists. It must be set before show(), or the
     * card is left unbound.
     */
    public CardBinder listener;

    public BuyDiamondDialog(@NonNull Context context, int diamondCost) {
        super(context);
        this.diamondCost = diamondCost;
    }

    /**
     * Returns without showing anything when no activity is current or it is finishing. The
     * callback and listener are set before show so that onCreate can use them.
     */
    public static void showUnlock(Material material, DataCallback<Integer> callback) {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }
        int unlockNumber = material.unlockNumber;
        BuyDiamondDialog dialog = new BuyDiamondDialog(BaseApp.getActivity(), unlockNumber);
        dialog.setCallback(callback);
        dialog.setListener(new CardBinder() {
            @Override
            public void bindCard(CardView card, ImageView cover) {
                // Wallpaper materials get a different aspect ratio on the card; other materials
                // keep the layout's ratio.
                if (ViewUtil.isWallpaper(material)) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) card.getLayoutParams();
                    lp.dimensionRatio = "w,1.4:1";
                    card.setLayoutParams(lp);
                }
                ViewUtil.loadMaterialImage(material, Downloader.resolveUrl(material.sourceImg), cover);
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = Zx0257594423Binding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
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

        Analytics.trackPageOpen("buyDiamDialog");

        initViews();
        // The binder runs after initViews, once binding.coverCard and binding.coverIv are
        // available.
        if (listener != null) {
            listener.bindCard(binding.coverCard, binding.coverIv);
        }
    }

    public final void initViews() {
        binding.closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                // The close icon only dismisses a dialog that is showing, while the cancel button
                // dismisses without this check.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        binding.buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                confirmPurchase();
            }
        });
        binding.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                dismiss();
            }
        });
        // Concatenating with an empty string turns the int cost into its decimal text.
        binding.costTv.setText(diamondCost + "");
    }

    public final void confirmPurchase() {
        int now = FreeDiamondStore.getInstance().getDiamonds();
        // The check is inclusive. With a cost of 30, a balance of 30 passes, and the dialog closes
        // before the callback receives 30. A balance of 29 shows the R.string.free_color_303 toast
        // and keeps the dialog open.
        if (this.diamondCost <= now) {
            dismiss();
            if (callback != null) {
                callback.onData(diamondCost);
            }
        } else {
            ToastUtils.getInstance().showShortRes(getContext(), R.string.free_color_303);
        }
    }

    public void setCallback(DataCallback<Integer> callback) {
        this.callback = callback;
    }

    public void setListener(CardBinder listener) {
        this.listener = listener;
    }

    /**
     * Lets the caller fill the preview card and its image view once the dialog has inflated them.
     */
    public interface CardBinder {
        void bindCard(CardView card, ImageView cover);
    }
}
