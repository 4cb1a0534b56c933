/*
 * Holds the user on a loading screen until PricePromptHelper no longer reports the price for key
 * as loading. Each checkPayStatus call does one of two things: it closes and reports success, or
 * it shows a try-again panel after two seconds. That panel's buttons either check again or give
 * up. The dialog registers with EventBus in onCreate and unregisters in dismiss, so PayEvents
 * reach it only in between.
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

import androidx.annotation.NonNull;

import app.sdk.Analytics;
import app.data.PricePromptHelper;
import app.event.PayEvent;
import app.plugin.api.DataCallback;
import app.util.ClickGuard;
import app.util.ViewUtil;
import org.greenrobot.eventbus.EventBus;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Waits for the price of key to finish loading (checked again when a PayEvent arrives), then
 * reports true; reports false when the user closes or returns.
 */
public class PayLoadingDialog extends FullScreenDialog {
    /**
     * Price key looked up in PricePromptHelper on each status check.
     */
    public final String key;
    /**
     * Receives true once the price is ready and false when the user gives up. It may be null.
     */
    public final DataCallback<Boolean> callback;

    public View loadingLayout, tryLayout;


    public PayLoadingDialog(@NonNull Context context, String key, DataCallback<Boolean> callback) {
        super(context);
        this.key = key;
        this.callback = callback;
    }

    /**
     * Nothing is shown when there is no current activity or it is finishing, and the callback is
     * then never called.
     */
    public static void showForKey(String key, DataCallback<Boolean> callback) {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }

        PayLoadingDialog dialog = new PayLoadingDialog(BaseApp.getActivity(), key, callback);
        dialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // dismiss can run from several paths (close, return, a finished check, an outside touch),
        // so unregistering is guarded by isRegistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void checkPayStatus() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The load state is read once per call; a finished load is seen on the next "try again"
        // tap or when its PayEvent arrives.
        if (PricePromptHelper.getInstance().isPriceLoading(key)) {
            // Price still loading: offer a retry after a short wait.
            loadingLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.GONE);
                    showTryLayout();
                }
            }, 2000);
        } else {
            // A key that is not loading counts as ready whether or not its load ever started, and
            // the callback gets true in both cases.
            dismiss();
            if (callback != null) {
                callback.onData(true);
            }
        }
    }

    public final void initLoadingView() {
        loadingLayout = findViewById(R.id.pay_loading_cl);
        loadingLayout.setVisibility(View.VISIBLE);
        View closeIcon = findViewById(R.id.pay_loading_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                // Close and return both dismiss first and then report false, which showForAlbum in
                // AlbumPayDialog treats as no pay dialog.
                dismiss();
                if (callback != null) {
                    callback.onData(false);
                }
                ViewUtil.noOp();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to come before any PayEvent the dialog should react to; dismiss undoes
        // it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.zx01963989200);
        // An outside touch closes the dialog through dismiss, which unregisters it, but the
        // callback is not called on that path.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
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
        }
        Analytics.trackPageOpen("loading_detail_dialog");
        // Loading and try views must be bound before checkPayStatus, which uses both. The check is
        // posted, as dismiss() does nothing while the dialog is still being created.
        initLoadingView();
        initTryView();
        loadingLayout.post(this::checkPayStatus);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCancelEvent(PayEvent event) {
        // PayEvent is posted once the price is known, so the status is checked again (reports true).
        checkPayStatus();
    }

    public final void showTryLayout() {
        tryLayout.setVisibility(View.VISIBLE);
    }

    public final void initTryView() {
        tryLayout = findViewById(R.id.pay_try_cl);
        // The retry panel starts hidden and is only shown by the delayed step in checkPayStatus.
        tryLayout.setVisibility(View.GONE);
        View returnTv = findViewById(R.id.pay_try_return_tv);
        returnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                dismiss();
                if (callback != null) {
                    callback.onData(false);
                }
                ViewUtil.noOp();
            }
        });
        View againTv = findViewById(R.id.pay_try_again_tv);
        againTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                // Hides the panel and checks again. If the price is still loading, the loading
                // view shows for another 2000 ms before the panel returns.
                tryLayout.setVisibility(View.GONE);
                checkPayStatus();
                ViewUtil.noOp();
            }
        });
    }

}
