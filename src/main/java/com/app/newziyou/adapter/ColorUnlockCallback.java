/*
 * Handles the result returned for a ColorClickListener. Only a value of 1 marks the group's
 * uniqueId video-unlocked in FreeColorRepository and rebinds its plate at the stored position; any
 * other value changes nothing.
 */
package com.app.newziyou.adapter;

import app.data.FreeColorRepository;
import app.plugin.api.DataCallback;

public class ColorUnlockCallback implements DataCallback<Integer> {

    public final ColorClickListener clickListener;

    public ColorUnlockCallback(ColorClickListener colorClickListener) {
        this.clickListener = colorClickListener;
    }

    @Override
    public void onData(Integer data) {
        if (data == 1) {
            FreeColorRepository.getInstance().markVideoUnlocked(clickListener.colorGroup.uniqueId);
            clickListener.paletteAdapter.notifyItemChanged(clickListener.position);
        }
    }
}
