/*
 * Handles the result returned for a ShapeClickListener. Only a value of 1 marks the group's
 * uniqueId video-unlocked in FreeColorRepository and rebinds its plate at the stored position; any
 * other value changes nothing.
 */
package com.app.newziyou.adapter;

import app.data.FreeColorRepository;
import app.plugin.api.DataCallback;

public class ShapeUnlockCallback implements DataCallback<Integer> {

    public final ShapeClickListener clickListener;

    public ShapeUnlockCallback(ShapeClickListener shapeClickListener) {
        this.clickListener = shapeClickListener;
    }

    @Override
    public void onData(Integer data) {
        if (data == 1) {
            FreeColorRepository.getInstance().markVideoUnlocked(clickListener.colorGroup.uniqueId);
            clickListener.paletteAdapter.notifyItemChanged(clickListener.position);
        }
    }
}
