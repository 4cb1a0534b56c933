/*
 * Shows a diamond reward and plays a claim animation. onCreate shows the balance and then at once
 * adds 20 diamonds to FreeDiamondStore. The claim tap posts a CountChangedEvent with amount, flies
 * the center icon to the top counter and refreshes that counter. 100 ms later it closes the dialog
 * and hands amount to the callback. handler is created in onCreate and cleared in dismiss, so a
 * pending close and callback are dropped if the dialog is dismissed first.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.sdk.Analytics;
import app.common.ThreadManager;
import app.data.FreeColorRepository;
import app.data.FreeDiamondStore;
import app.data.SoundManager;
import app.event.CountChangedEvent;
import app.plugin.api.DataCallback;
import app.util.ClickGuard;
import app.util.ViewAnimations;
import org.greenrobot.eventbus.EventBus;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx149651343Binding;

public class RewardDialog extends FullScreenDialog {
    /**
     * Shown as "+amount", posted in CountChangedEvent and passed to the callback. The stored
     * balance is raised separately, in addAdDiamonds.
     */
    public final int amount;
    public DataCallback<Integer> callback;
    public Zx149651343Binding binding;
    /**
     * Handler on the main looper, used for the delayed close. It must exist before dismiss runs,
     * because dismiss clears it.
     */
    public Handler handler;

    public RewardDialog(@NonNull Context context, int amount) {
        super(context);
        this.amount = amount;
    }

    public final void grantReward() {
        EventBus.getDefault().post(new CountChangedEvent(amount));
        binding.diamSuccessCenterLight.setVisibility(View.INVISIBLE);
        binding.diamSuccessCenterTv.setVisibility(View.INVISIBLE);
        ViewAnimations.flyToTarget(binding.diamSuccessCenterIv, binding.mainTopDiamTv, new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                // The counter is read again from the store after the animation, so it includes the
                // diamonds added in onCreate.
                binding.mainTopDiamTv.setText(FreeDiamondStore.getInstance().getDiamonds() + "");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                        if (callback != null) {
                            callback.onData(amount);
                        }
                    }
                }, 100);
            }
        });
        // The sound is started through ThreadManager.executeNormal, and only when
        // FreeColorRepository reports sound as on.
        if (FreeColorRepository.getInstance().isSoundOn()) {
            ThreadManager.getInstance().executeNormal(new Runnable() {
                @Override
                public void run() {
                    SoundManager.getInstance().playAtFullVolume(R.raw.get_coin);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
    }

    public final void initViews() {
        // This is read before addAdDiamonds runs, so the counter first shows the old balance. With
        // 100 diamonds it reads 100 until the animation ends, then shows 120.
        binding.mainTopDiamTv.setText(FreeDiamondStore.getInstance().getDiamonds() + "");
        binding.diamSuccessCenterTv.setText("+" + this.amount);
        binding.diamSuccessClaimTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                grantReward();
            }
        });
        ViewAnimations.spin(binding.diamSuccessCenterLight);
    }

    public final void addAdDiamonds() {
        FreeDiamondStore.getInstance().addDiamonds(20, "adGet");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = Zx149651343Binding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // Outside touches do not close this dialog. Claiming is the path that closes it and calls
        // the callback.
        setCanceledOnTouchOutside(false);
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

        // Created before initViews and addAdDiamonds, so grantReward and dismiss find it once
        // onCreate has run.
        handler = new Handler(Looper.getMainLooper());
        initViews();
        addAdDiamonds();
    }

    public void setCallback(DataCallback<Integer> callback) {
        this.callback = callback;
    }
}
