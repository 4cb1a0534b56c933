/*
 * Handles taps on the ad badge of a locked shape plate. After returning early when
 * ClickGuard.isRapidClick reports true, it passes the "unlockPalette" key and a
 * ShapeUnlockCallback wrapping itself to RewardAdHelper.showRewardedVideo. That lets the callback
 * reach the group, adapter and position stored here.
 */
package com.app.newziyou.adapter;

import android.view.View;

import app.data.RewardAdHelper;
import app.util.ClickGuard;

import com.app.newziyou.aebn.cipk.ColorGroup;

public class ShapeClickListener implements View.OnClickListener {
    public final PaletteAdapter.ItemViewHolderShape holder;
    public final ColorGroup colorGroup;
    public final int position;
    public final PaletteAdapter paletteAdapter;

    public ShapeClickListener(PaletteAdapter.ItemViewHolderShape itemViewHolderShape, ColorGroup colorGroup, PaletteAdapter paletteAdapter, int position) {
        this.holder = itemViewHolderShape;
        this.colorGroup = colorGroup;
        this.paletteAdapter = paletteAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        RewardAdHelper.getInstance().showRewardedVideo("unlockPalette", new ShapeUnlockCallback(this));
    }
}
