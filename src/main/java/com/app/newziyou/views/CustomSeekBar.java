/*
 * A compound slider that inflates a layout holding a SeekBar and a separate ImageView, which it
 * sizes and moves over the SeekBar's own thumb position. The image grows linearly with progress
 * between the minimum and maximum side computed in initView. Progress changes from the listener
 * only resize and move the image. Touch release and setProgress also report progress divided by
 * ten to valueCallback. The first call to setThumbResource posts a default resize, and later calls
 * reset progress to 10.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.callback.Callback;
import app.util.DisplayUtil;

import com.app.newziyou.R;

public class CustomSeekBar extends RelativeLayout {

    public SeekBar seekBar;
    public ImageView thumbView;
    public int thumbMaxWidth, thumbMinWidth;

    @DrawableRes
    public Integer thumbRes;

    public Callback<Float> valueCallback;

    public CustomSeekBar(Context context) {
        super(context);
        initView(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
    /**
     * Posted so the resize runs later on the UI thread, once seekBar and this view have had a
     * chance to get sizes. With fromTouch false nothing is sent to the callback.
     */
    private void setDefaultValue(boolean fromTouch) {
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                if (seekBar == null) return;
                applyThumbSize(10, fromTouch);
            }
        });
    }
    /**
     * Setting the same resource again returns before anything changes. Only a change after the
     * first resource goes through setProgress, so only that path sends 1.0 to the callback.
     */
    public void setThumbResource(@DrawableRes int res) {
        if(thumbRes != null && thumbRes == res) return;
        thumbView.setImageResource(res);
        if(thumbRes == null)
            setDefaultValue(false);
        else
            setProgress(10);
        thumbRes = res;
    }
    public final void initView(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.zx1264022533, this, true);
        seekBar = findViewById(R.id.custom_seekbar);
        thumbView = findViewById(R.id.seekbar_thumb);
        thumbMinWidth = DisplayUtil.dpToPx(24.0F); // 最小宽高
        thumbMaxWidth = DisplayUtil.dpToPx(34.0F); // 最大宽高
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyThumbSize(progress, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(seekBar == null)return;
                applyThumbSize(seekBar.getProgress(), true);
            }
        });
        // Initial size for progress 10, set before layout. At this point the thumb bounds and view
        // width may still be zero, so the x position is only provisional.
        applyThumbSize(10, false);
    }

    public final void applyThumbSize(int progress, boolean fromTouch) {
        // Linear map from progress to side length. Example: progress 10 gives 24dp + 10dp * 10 /
        // 25 = 28dp, and progress 25 gives the full 34dp.
        float thumbWidthF = thumbMinWidth + (thumbMaxWidth - thumbMinWidth) * progress / 25f;
        int thumbWidth = (int)thumbWidthF;
        thumbView.getLayoutParams().width = thumbWidth;
        thumbView.getLayoutParams().height = thumbWidth;

        // 跟随 thumb 移动
        thumbView.requestLayout();
        // The left edge of the SeekBar's thumb bounds, shifted by the SeekBar's own x, gives the
        // image's x within this layout.
        float thumbX = seekBar.getX() + seekBar.getThumb().getBounds().left;
        // 避免 thumb 溢出
        thumbX = thumbX + thumbWidthF >= this.getWidth() ? this.getWidth() - thumbWidthF : thumbX;
        thumbView.setX(thumbX);
        // The reported value is progress / 10, so progress 15 reports 1.5. Nothing is sent unless
        // fromTouch is true.
        if(valueCallback != null && fromTouch) valueCallback.onResult(progress / 10F);
    }

    public void setProgress(int progress) {
        if(seekBar == null) return;
        seekBar.setProgress(progress);
        // Reads the progress back from seekBar rather than using the argument, so the image
        // follows the value the SeekBar accepted.
        applyThumbSize(seekBar.getProgress(), true);
    }

    public void setValueCallback(Callback<Float> callback) {
        valueCallback = callback;
    }
}
