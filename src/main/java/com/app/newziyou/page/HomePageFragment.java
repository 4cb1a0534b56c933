/*
 * Shows the home screen. onCreate reports the home event, and onViewCreated binds a
 * CuteDrawingPanel presenter and a CountBinder for the top diamond text and icon. onDestroyView
 * unbinds the CountBinder before the base class unbinds the presenter. Page-open tracking sits in
 * onPresenterStart, which the base class runs once per onCreate.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cover.CuteDrawingPanel;
import app.helper.EventReporter;
import app.ui.listcards.CountBinder;

import com.app.newziyou.databinding.MainBinding;

import app.sdk.Analytics;

public class HomePageFragment extends PresenterFragment{
    public MainBinding binding;
    public CountBinder helper;

    @Override
    public void onPresenterStart() {
        super.onPresenterStart();
        Analytics.trackPageOpen("HomePape");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.reportAppHome();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MainBinding.inflate(inflater, container, false);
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
        // Kept only in the base class's presenter map, so lifecycle calls reach it from there, and
        // this class sends it no onFirstShow.
        CuteDrawingPanel presenter = new CuteDrawingPanel();
        bindPresenter(binding, presenter);
        helper = new CountBinder();
        helper.bind(binding.topDiamText, binding.topDiamIcon);
    }

}
