/*
 * Main game activity base that reports play time and toggles the ad manager. While resumed, a
 * handler runnable reports 60 seconds every minute and resets the start time. On pause the pending
 * tick is cancelled and the seconds since the last reset are reported. onCreate records the game
 * name for event reporting and enables ads; onDestroy disables them before the base teardown.
 */
package com.base.app.combasic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.helper.EventReporter;
import app.manager.AdManager;

public abstract class ComMainAct extends AppBaseAct {
    /**
     * Start of the current unreported play interval, reset on each resume and on each minute tick.
     */
    public long colorInStartTime = System.currentTimeMillis();
    public Runnable gamingRunnable;

    public abstract String getGameName();

    public void actionGamingTime(int time) {
        EventReporter.reportGaming(null, time);
    }

    public boolean enableGamingEvent() {
        return true;
    }

    /**
     * With saved state present, relaunches the package's launcher activity by class name and
     * finishes itself, returning true; a failed lookup or launch still finishes. Returns false
     * when there is no saved state.
     */
    public boolean checkAndRestart(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
                if (intent != null && intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
                    Intent i = new Intent();
                    i.setClassName(this, intent.getComponent().getClassName());
                    startActivity(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return true;
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.gameName = getGameName();
        AdManager.getInstance().enable();
    }

    @Override
    public void onDestroy() {
        AdManager.getInstance().disable();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (enableGamingEvent()) {
            if (gamingRunnable != null)
                getHandler().removeCallbacks(gamingRunnable);
            // Milliseconds since the last reset; e.g. pausing 30 500 ms after a minute tick
            // reports 30 seconds. Zero, negative or over-two-hour (7 200 000 ms) gaps are dropped.
            int deltaTime = (int) (System.currentTimeMillis() - colorInStartTime);
            if (deltaTime > 0 && deltaTime <= 1000 * 60 * 60 * 2) {
                actionGamingTime(deltaTime / 1000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (enableGamingEvent()) {
            // Cancels any pending tick so a repeated resume never leaves two queued; the runnable
            // is created only once and then reused.
            if (gamingRunnable != null)
                getHandler().removeCallbacks(gamingRunnable);
            else {
                gamingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        actionGamingTime(60);
                        colorInStartTime = System.currentTimeMillis();
                        getHandler().postDelayed(this, 1000 * 60);
                    }
                };
            }
            colorInStartTime=System.currentTimeMillis();
            getHandler().postDelayed(gamingRunnable, 1000 * 60);
        }
    }


}
