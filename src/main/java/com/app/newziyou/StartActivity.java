package com.app.newziyou;

import android.content.Intent;

import com.base.app.combasic.ComStartAct;

/**
 * Launcher: runs the start plugins, then opens the main activity.
 */
public class StartActivity extends ComStartAct {

    @Override
    public void onStartFinished() {
        // The main activity is started before finish(), so the task never has an empty moment
        // without an activity.
        startActivity(new Intent(this, MainActivity.class));
        // Finishing also covers the warm start, which has no content view for the plugins.
        finish();
    }
}
