/*
 * Wires the coloring screen together. onCreate builds a PlayTracker from the Material and color id
 * in the arguments and registers a back-press callback. onViewCreated wraps the tracker in a
 * FreeColorFragment presenter bound to the paint layout. The tracker is created once per fragment
 * and the presenter once per view, and the presenter also gets onFirstShow when the base class
 * starts presenters on resume.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cover.FreeColorFragment;
import app.session.PlayTracker;

import com.app.newziyou.databinding.PaintBinding;
import com.sabe.tada.aebn.Material;

/**
 * Coloring screen. Back presses go to the presenter's goBack, which releases the paint tool and
 * then leaves the screen.
 */
public class FreeColorScreenFragment extends PresenterFragment {
    public PaintBinding binding;
    public FreeColorFragment presenter;
    public PlayTracker helper;
    public Material item;
    public String colorId;

    @Override
    public void startPresenters() {
        super.startPresenters();
        FreeColorFragment presenter = this.presenter;
        if (null != presenter)
            presenter.onFirstShow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            item = (Material) getArguments().getSerializable("Titnelairetamy");
            colorId = getArguments().getString("COLOR_ID");
        }
        helper = new PlayTracker(item, colorId);
        // The callback stays enabled, so while it is registered it always consumes the back press.
        // Before the first view is created, presenter is null and back does nothing.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                if (presenter != null) {
                    presenter.goBack();
                }
            }
        };

        // Passing this as the lifecycle owner means the callback only gets back presses while the
        // fragment is started, and it is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PaintBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new FreeColorFragment(helper);
        bindPresenter(binding, presenter);
    }

}
