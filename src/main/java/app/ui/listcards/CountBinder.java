/*
 * Shows the user's diamond count in a text view and keeps it current through EventBus. bind
 * registers the binder, then either hides the count and icon when the feature is off, or shows the
 * stored count and opens the buy dialog on tap. unbind unregisters and clears the registered flag.
 */
package app.ui.listcards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.FreeDiamondStore;
import app.util.ClickGuard;
import app.util.FeatureFlags;
import app.util.NavigationUtil;
import app.event.CountChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountBinder {
    public TextView countView;
    public boolean registered;

    public void bind(TextView countView, ImageView iconView) {
        this.countView = countView;
        // Registration happens even when the feature is off, so every bind needs a matching
        // unbind.
        EventBus.getDefault().register(this);
        this.registered = true;
        if (!FeatureFlags.isDiamOpen()) {
            countView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        } else {
            countView.setText(FreeDiamondStore.getInstance().getDiamonds() + "");
            countView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickGuard treats as rapid are dropped.
                    if (ClickGuard.isRapidClick()) {
                        return;
                    }
                    NavigationUtil.showBuyDialog(null);
                }
            });
        }
    }

    public void unbind() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.registered = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountChanged(CountChangedEvent event) {
        // Events with a count of zero or less are ignored, and the text is re-read from the store
        // rather than taken from the event.
        if (event.count > 0 && registered) {
            countView.setText(FreeDiamondStore.getInstance().getDiamonds() + "");
        }
    }
}
