/*
 * A Lottie animation view whose every constructor turns off composition caching on Android 5.1 and
 * older, and leaves the library default on newer releases.
 */
package com.app.newziyou.weivs;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class CacheLottieView extends LottieAnimationView {

    public CacheLottieView(Context context) {
        super(context);
        configureCache();
    }

    public final void configureCache() {
        // LOLLIPOP_MR1 is API 22, so the test matches API 22 and every older release.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            setCacheComposition(false);
        }
    }

    public CacheLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureCache();
    }

    public CacheLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureCache();
    }
}
