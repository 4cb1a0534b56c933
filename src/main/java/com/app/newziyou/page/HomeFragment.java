/*
 * Builds the main library pager. onCreate makes a GroupLoader, reports a start event and routes
 * back presses to the presenter. onViewCreated creates a HomePage presenter over that loader and
 * the child fragment manager, then binds a CountBinder to the diamond text and icon. onDestroyView
 * unbinds the CountBinder before the base class unbinds the presenters, and both are built again
 * when the view is recreated.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cover.HomePage;
import app.helper.EventReporter;
import app.session.GroupLoader;
import app.ui.listcards.CountBinder;

import com.app.newziyou.databinding.LibraryPagerBinding;

public class HomeFragment extends PresenterFragment {
    public LibraryPagerBinding binding;
    public HomePage presenter;
    public GroupLoader groupLoader;
    public CountBinder helper;

    @Override
    public void startPresenters() {
        super.startPresenters();
        HomePage presenter = this.presenter;
        if (null != presenter)
            presenter.onFirstShow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupLoader = new GroupLoader(true);

        EventReporter.reportStart();

        // Always enabled, so back is consumed here even before a presenter exists, and then it
        // does nothing.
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
        binding = LibraryPagerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (helper != null) {
            helper.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // HomePage gets the child fragment manager, so any fragments it adds through it are
        // children of this fragment and follow its lifecycle.
        presenter = new HomePage(groupLoader, getChildFragmentManager());
        bindPresenter(binding, presenter);
        helper = new CountBinder();
        // Bound after bindPresenter and unbound in onDestroyView before super runs, so it is
        // released before the presenters are.
        helper.bind(binding.diamondText, binding.diamondIcon);
    }

}
