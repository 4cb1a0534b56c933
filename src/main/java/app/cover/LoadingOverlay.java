/*
 * Drives the loading overlay on the paint screen. showTemplate binds the material thumbnail into
 * either the wallpaper or the square icon, stamps the show time and starts a timed progress
 * animation from 1 to 100 that is not tied to any load signal. hideWithDelay keeps the overlay up
 * for at least minShowDuration ms from that stamp before hiding it, then reports 1 to the
 * callback. The callback also fires at once when the overlay is already hidden. setBinding must
 * precede every other call.
 */
package app.cover;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.plugin.api.DataCallback;
import app.util.ViewUtil;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.databinding.PaintBinding;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

public class LoadingOverlay {
    public PaintBinding binding;
    /**
     * Milliseconds set by showTemplate. While it is still 0, hideWithDelay sees a huge elapsed
     * time and hides at once.
     */
    public long lastShownTime;
    /**
     * Minimum time in milliseconds the overlay stays up after showTemplate.
     */
    public int minShowDuration = 500;
    /**
     * Shared by the progress animator and the car animator so the two move together.
     */
    public int animDuration = 2000;

    public void setBinding(PaintBinding binding){
        this.binding = binding;
    }

    public void showTemplate(Material resource, DrawRecord record){
        if(ViewUtil.isWallpaper(resource)){
            // A wallpaper is bound at 485 by 862; any other material at 485 by 485 in the square
            // icon.
            binding.coverWallpaperIcon.bindItemDetailed(resource,record,485, 862, false, false);
            binding.coverWallpaperIcon.loadImage(resource);
            binding.coverWallpaperIcon.refresh();
            binding.coverIcon.setVisibility(View.INVISIBLE);
        }else{
            binding.coverIcon.bindItemDetailed(resource,record,485, 485, false, false);
            binding.coverIcon.loadImage(resource);
            binding.coverIcon.refresh();
            binding.coverWallpaperIcon.setVisibility(View.INVISIBLE);
        }
        lastShownTime = System.currentTimeMillis();
        showProgress(resource);
    }

    public void hideWithDelay(Handler handler, DataCallback<Integer> callback){
        if(binding.loadingLayout.getVisibility() == View.VISIBLE){
            // For example, 200 ms after showing, the hide is posted with a 300 ms delay. At
            // exactly 500 ms the delayed path still runs, with a zero delay.
            long duration = System.currentTimeMillis() - lastShownTime;
            if(duration > minShowDuration){
                hideLoading();
                if(callback != null){
                    callback.onData(1);
                }
            }else{
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if(callback != null){
                            callback.onData(1);
                        }
                    }
                },minShowDuration - duration);
            }
        }else{
            // The overlay is already hidden, so the callback runs immediately.
            if(callback != null){
                callback.onData(1);
            }
        }
    }

    public void hideLoading(){
        binding.loadingLayout.setVisibility(View.GONE);
    }

    public final void showProgress(Material resource){
        if(resource == null){
            return;
        }

        // Any exception in building or starting the animations is swallowed, leaving the overlay
        // as it is.
        try{
            ValueAnimator progressAnimator = ValueAnimator.ofInt(1, 100);
            progressAnimator.setDuration(animDuration);
            progressAnimator.setInterpolator(new DecelerateInterpolator());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = (int) animation.getAnimatedValue();
                    // Updates land only while the overlay is visible; after hiding, the animator
                    // keeps running but changes nothing.
                    if(binding.loadingLayout.getVisibility() == View.VISIBLE) {
                        binding.loadingBar.setProgress(progress);
                        String text = BaseApp.app().getString(R.string.free_color_304);
                        // The label is the string resource followed directly by the number and a
                        // percent sign.
                        binding.loadingText.setText(text + progress + "%");
                    }
                }
            });
            progressAnimator.start();

            if(!TextUtils.isEmpty(resource.author)){
                String text = BaseApp.app().getString(R.string.free_color_213, resource.author);
                binding.authorText.setText(text);
            }

            // Posting defers the width read until the bar has been laid out. The car then slides
            // from 0 to the bar's width with the same duration and interpolator as the progress.
            binding.loadingBar.post(new Runnable() {
                @Override
                public void run() {
                    int barWidth = binding.loadingBar.getWidth();
                    ObjectAnimator carAnimator = ObjectAnimator.ofFloat(binding.lottieCar,
                            "translationX", 0f, (float) barWidth);
                    carAnimator.setDuration(animDuration);
                    carAnimator.setInterpolator(new DecelerateInterpolator());
                    carAnimator.start();
                }
            });
        }catch (Exception e){

        }
    }
}
