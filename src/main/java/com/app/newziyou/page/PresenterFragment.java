/*
 * Gives each screen fragment a shared presenter lifecycle. Subclasses inflate a binding and call
 * bindPresenter in onViewCreated, which records the presenter by tag and binds it. onResume starts
 * presenters once per view and forwards resume, while onPause and onStop forward pause and stop.
 * onDestroyView unbinds and drops all presenters and clears the handler's queue. The flags
 * pendingStart, pendingInit, userVisible and resumed carry this state between the callbacks.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.cover.BasePresenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PresenterFragment extends Fragment {

    public boolean pendingStart = true;
    public boolean pendingInit = true;
    public boolean userVisible;
    public boolean viewDestroyed = false;
    public boolean resumed = false;
    public Handler handler;
    /**
     * Keyed by BasePresenter.getTag. A second presenter with the same tag replaces the first in
     * the map, and then only the later one gets pause, resume, stop and unbind.
     */
    public Map<String, BasePresenter> presenters;

    public void bindPresenter(ViewBinding binding, BasePresenter presenter) {
        if (presenters == null) {
            presenters = new HashMap<>();
        }
        presenters.put(presenter.getTag(), presenter);
        presenter.bind(binding);
        // Checked again here, so a fragment already marked visible before its view existed gets
        // onUserVisible once a presenter is bound.
        dispatchUserVisible();
    }

    public void destroyPresenters() {
        if (presenters == null) {
            return;
        }
        Iterator<String> it = presenters.keySet().iterator();
        while (it.hasNext()) {
            BasePresenter presenter = presenters.get(it.next());
            if (presenter != null) {
                presenter.unbind();
            }
        }
        presenters.clear();
    }

    public void startPresenters() {
        // pendingStart is reset only in onCreate, so onPresenterStart runs once per fragment
        // creation even though onResume calls this again after each view recreation.
        if (pendingStart) {
            pendingStart = false;
            onPresenterStart();
        }
    }

    public void onPresenterStart() {

    }

    // Calls onUserVisible only once, the first time the fragment is visible to the user
    public final void dispatchUserVisible() {
        // userVisible is set only by setUserVisibleHint, so if that is never called, onUserVisible
        // never fires. pendingInit is never set back to true, so it fires at most once per
        // instance.
        if (pendingInit && userVisible) {
            onUserVisible();
            pendingInit = false;
        }
    }

    public void onUserVisible() {

    }

    public void onUserHidden() {

    }

    public void pausePresenters() {
        if (presenters == null) {
            return;
        }
        Iterator<String> it = presenters.keySet().iterator();
        while (it.hasNext()) {
            BasePresenter presenter = presenters.get(it.next());
            if (presenter != null) {
                presenter.onPause();
            }
        }
    }

    public void resumePresenters() {
        if (presenters == null) {
            return;
        }
        Iterator<String> it = presenters.keySet().iterator();
        while (it.hasNext()) {
            BasePresenter presenter = presenters.get(it.next());
            if (presenter != null) {
                presenter.onResume();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingStart = true;
        Log.d("App-Frag", "onCreate:" + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("App-Frag", "onDestroy:" + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        super.onDestroyView();
        resumed = false;
        destroyPresenters();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resumed) {
            pausePresenters();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is cleared only in onDestroyView, not in onPause. E.g. pause then resume skips
        // startPresenters and only calls resumePresenters, while destroying and recreating the
        // view runs startPresenters again. A hidden fragment neither starts nor resumes its
        // presenters.
        if (!resumed && !isHidden()) {
            startPresenters();
            resumed = true;
        }
        if (resumed) {
            resumePresenters();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenters != null) {
            for (BasePresenter presenter : presenters.values()) {
                presenter.onStop();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewDestroyed = false;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            dispatchUserVisible();
        } else {
            userVisible = false;
            onUserHidden();
        }
    }

}
