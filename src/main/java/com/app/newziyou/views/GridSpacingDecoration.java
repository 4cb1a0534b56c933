package com.app.newziyou.views;

import android.graphics.Rect;

import recycler.decoration.SpacingItemDecoration;

/**
 * Grid spacing: half of the horizontal and vertical gap on each side of every cell.
 */
public class GridSpacingDecoration extends SpacingItemDecoration {

    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        super(new Rect(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing / 2, verticalSpacing / 2));
    }
}
