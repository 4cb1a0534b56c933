package com.model.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Activity base that hosts fragments and hides the system bars when a subclass asks for it.
 */
public abstract class BaseAct extends FragmentActivity {

    /**
     * True keeps the navigation and status bars; false runs the activity immersive.
     */
    public boolean showNavigationAndStatusBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!showNavigationAndStatusBar()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
