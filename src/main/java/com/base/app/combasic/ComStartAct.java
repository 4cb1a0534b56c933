/*
 * Start-screen activity that runs PluginActivityHandler plugins before handing off through
 * onStartFinished. Plugins with a positive id form a queue run one at a time from the highest id;
 * each calls onPluginExit, which moves it to exitedPlugins and starts the next. Plugins with id
 * zero or below start together once the queue is empty, and onStartFinished follows one second
 * later. Pause, resume and activity results go to the queue head, or otherwise to all passive and
 * exited plugins. Startup begins 200 ms after the first resume.
 */
package com.base.app.combasic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import app.sdk.Analytics;
import app.plugin.PluginActivityHandler;
import app.plugin.ServiceInstanceCache;
import app.plugin.ServiceLoaderCache;
import app.plugin.api.AdProvider;
import app.plugin.callback.PluginExitListener;

import com.app.newziyou.R;
import com.model.base.BaseAct;
import com.model.base.BaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ServiceLoader;

public abstract class ComStartAct extends BaseAct implements PluginExitListener {

    public final ArrayList<PluginActivityHandler> activePlugins = new ArrayList<>(); //plugin that will be executed
    public final ArrayList<PluginActivityHandler> exitedPlugins = new ArrayList<>(); //plugin that has been finished
    public final ArrayList<PluginActivityHandler> passivePlugins = new ArrayList<>(); //plugins without priority, started together once no active plugin is left

    public Handler handler;

    public Handler getHandler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    //start state:   0,init; 1,waiting for the delayed plugin start; 2,plugins started
    public int startState = 0;

    /**
     * Called from each onResume: the first call moves to state 1 and schedules initPlugs 200 ms
     * later; calls during state 1 do nothing; in state 2 it resumes plugins instead.
     */
    public void advanceStartup() {
        if (startState == 0) {
            startState = 1;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startState = 2;
                    initPlugs();
                }
            }, 200);
        } else if (startState == 2) {
            resumePlugs();
        }
    }

    /**
     * Ignored before plugins start; while any queued plugin remains only the head is paused,
     * otherwise passive and exited plugins both are.
     */
    public void dispatchPause(){
        if(startState<2){
            return;
        }
        if(!activePlugins.isEmpty()){
            activePlugins.get(0).onPause();
        }else{
            for(PluginActivityHandler plug:passivePlugins){
                plug.onPause();
            }
            for(PluginActivityHandler plug:exitedPlugins){
                plug.onPause();
            }
        }
    }

    /**
     * Has no state check, unlike dispatchPause; in the code shown only advanceStartup calls it,
     * and only in state 2.
     */
    public void resumePlugs(){
        if(!activePlugins.isEmpty()){
            activePlugins.get(0).onResume();
        }else{
            for(PluginActivityHandler plug:passivePlugins){
                plug.onResume();
            }
            for(PluginActivityHandler plug:exitedPlugins){
                plug.onResume();
            }
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        if(startState<2){
            return;
        }
        if(!activePlugins.isEmpty()){
            activePlugins.get(0).onActivityResult(requestCode,resultCode,data);
        }else{
            for(PluginActivityHandler plug:passivePlugins){
                plug.onActivityResult(requestCode,resultCode,data);
            }
            for(PluginActivityHandler plug:exitedPlugins){
                plug.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    /**
     * Clears all three lists first, so a repeat call rebuilds them from the loader.
     */
    public void initPlugs(){
        activePlugins.clear();
        exitedPlugins.clear();
        passivePlugins.clear();
        // Looks up bt_test, so it relies on com_start_layout having been set in onCreate.
        bindTestButton();
        ServiceLoader<PluginActivityHandler> pluginSet = ServiceLoaderCache.getInstance().getService(PluginActivityHandler.class);
        if(pluginSet!=null){
            for(PluginActivityHandler plug:pluginSet){
                if(plug!=null){
                    // Example: ids 5, 0, 3 and -1 give a queue of 5 then 3 after sorting, with 0
                    // and -1 as passive plugins.
                    if(plug.getPluginId()>0){
                        activePlugins.add(plug);
                    }else{
                        passivePlugins.add(plug);
                    }
                }
            }
        }


        if(!activePlugins.isEmpty()){
            // higher plugin id first
            Collections.sort(activePlugins, new Comparator<PluginActivityHandler>() {
                @Override
                public int compare(PluginActivityHandler o1, PluginActivityHandler o2) {
                    // Only the sign of the difference matters; ids 5 and 3 give 2 > 0, so 5 comes
                    // first.
                    float result=o1.getPluginId()-o2.getPluginId();
                    if(result>0)
                        return -1;
                    else if(result<0)
                        return 1;
                    return 0;
                }
            });
            // Only the head is attached and resumed; later queue entries stay unattached until
            // onPluginExit reaches them.
            PluginActivityHandler plug = activePlugins.get(0);
            plug.setExitListener(this);
            plug.attachActivity(this,getHandler());
            plug.onResume();
        }else{
            for (PluginActivityHandler plug : passivePlugins) {
                plug.attachActivity(this,getHandler());
                plug.onResume();
            }
            // With no queued plugins, onStartFinished runs one second after the passive plugins
            // are resumed.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStartFinished();
                }
            },1000);
        }
    }

    public abstract void onStartFinished();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If BaseApp already holds an activity, plugin init, analytics and the start layout are
        // skipped and onStartFinished is called at once.
        if (BaseApp.getActivity() != null) {
            super.onCreate(savedInstanceState);
            onStartFinished();
            return;
        }
        if (!ComApp.applicationInited) ComApp.initPlugins(getApplication());
        BaseApp.setStartActivity(this);
        if (!Analytics.isInitialized()) {
            Analytics.init();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_start_layout);
    }

    @Override
    public void onDestroy() {
        // Every plugin in any of the three lists gets onDestroy, including queued ones that were
        // never attached.
        for(PluginActivityHandler plugin:activePlugins){
            plugin.onDestroy();
        }
        for(PluginActivityHandler plugin:passivePlugins){
            plugin.onDestroy();
        }
        for(PluginActivityHandler plugin:exitedPlugins){
            plugin.onDestroy();
        }
        // Only the loader cache is cleared here; ServiceInstanceCache is left untouched.
        ServiceLoaderCache.getInstance().clearCache();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        advanceStartup();
    }

    @Override
    public void onPluginExit(int reason) {
        // Removes the head, clears its listener and moves it to exitedPlugins, skipping
        // duplicates.
        if(!activePlugins.isEmpty()){
            PluginActivityHandler plug = activePlugins.remove(0);
            plug.setExitListener(null);
            if(!exitedPlugins.contains(plug)){
                exitedPlugins.add(plug);
            }
        }
        // The next queued plugin starts the same way initPlugs started the first; with none left,
        // passive plugins start and onStartFinished follows after one second.
        if(!activePlugins.isEmpty()){
            PluginActivityHandler plug = activePlugins.get(0);
            plug.setExitListener(this);
            plug.attachActivity(this,getHandler());
            plug.onResume();
        }else{
            for (PluginActivityHandler plug : passivePlugins) {
                plug.attachActivity(this,getHandler());
                plug.onResume();
            }
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onStartFinished();
                }
            },1000);
        }

    }

    /**
     * The provider is looked up once when the button is bound; a click refreshes it only if one
     * was found.
     */
    public final void bindTestButton(){
        final AdProvider adProvider=ServiceInstanceCache.getInstance().getService(AdProvider.class);
        findViewById(R.id.bt_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adProvider!=null)
                    adProvider.refresh();
            }
        });
    }
}
