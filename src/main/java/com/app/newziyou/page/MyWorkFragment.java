/*
 * Hosts a MyWorkPage presenter. onCreate makes a LocalRecordSource, reports a start event and
 * routes back presses to the presenter. onViewCreated builds the presenter over that source and
 * binds a CountBinder, kept in viewHelper, to the diamond text and icon. The source lives as long
 * as the fragment, while the presenter and viewHelper are rebuilt with each view. onDestroyView
 * unbinds viewHelper before the base class unbinds the presenter.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cover.MyWorkPage;
import app.helper.EventReporter;
import app.session.LocalRecordSource;
import app.ui.listcards.CountBinder;

import com.app.newziyou.databinding.Zx01461636275Binding;

public class MyWorkFragment extends PresenterFragment{
    public Zx01461636275Binding binding;
    @Override
    public void startPresenters() {
        // Runs on the first resume after each view creation, unless the fragment is hidden. So
        // every new presenter gets onFirstShow, even though onPresenterStart runs only once per
        // onCreate.
        super.startPresenters();
        MyWorkPage presenter = this.presenter;
        if (null != presenter)
            presenter.onFirstShow();
    }

    public MyWorkPage presenter;
    public CountBinder viewHelper;
    public LocalRecordSource helper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new LocalRecordSource();

        EventReporter.reportStart();

        // Enabled from the start, so back is always consumed while registered; with no presenter
        // yet it does nothing.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                if (presenter != null) {
                    presenter.goBack();
                }
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Zx01461636275Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (viewHelper != null) {
            viewHelper.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new MyWorkPage(helper);
        bindPresenter(binding, presenter);
        viewHelper = new CountBinder();
        viewHelper.bind(binding.diamondText, binding.diamondIcon);
    }

}
