/*
 * Offers diamonds in return for a rewarded video. Tapping the bar calls RewardAdHelper with the
 * string "GetDiam". When the helper reports 1, the dialog closes and the callback receives a fixed
 * 20. The close icon only dismisses the dialog; neither the callback nor anything else runs on
 * that path.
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

import androidx.annotation.NonNull;

import app.sdk.Analytics;
import app.data.RewardAdHelper;
import app.plugin.api.DataCallback;
import app.util.ClickGuard;

import com.app.newziyou.databinding.DiamondDialogBinding;

public class DiamondDialog extends FullScreenDialog {
    public DiamondDialogBinding binding;
    /**
     * Receives the diamond count after the reward helper reports 1. It may be null, in which case
     * nothing is reported.
     */
    public DataCallback<Integer> callback;

    public DiamondDialog(@NonNull Context context) {
        super(context);
    }

    public final void initClickListeners() {
        binding.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        binding.diamBarBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                showDiamondVideo();
            }
        });
    }

    public final void showDiamondVideo() {
        RewardAdHelper.getInstance().showRewardedVideo("GetDiam", new DataCallback<Integer>() {
            @Override
            public void onData(Integer data) {
                // Any result other than 1 leaves the dialog open and skips the callback, so the
                // bar can be tapped again.
                if (data != 1) {
                    return;
                }
                if (isShowing()) {
                    dismiss();
                }
                if (callback != null) {
                    // The amount is fixed at 20 here rather than taken from the ad result.
                    callback.onData(20);
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created before initClickListeners, which reads its views.
        binding = DiamondDialogBinding.inflate(LayoutInflater.from(getContext()));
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

        Analytics.trackPageOpen("getDiamDialog");

        initClickListeners();
    }

    public void setCallback(DataCallback<Integer> callback) {
        this.callback = callback;
    }

}
