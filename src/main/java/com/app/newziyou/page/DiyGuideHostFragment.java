/*
 * Hosts a DiyGuideFragment presenter. onCreate puts a Material and a color id from the arguments
 * into a MaterialRecord, and onViewCreated builds the presenter around that record and binds it to
 * the layout. The record lives for the whole fragment, but the presenter is rebuilt with each
 * view. The presenter gets onFirstShow when the base class starts presenters on resume.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cover.DiyGuideFragment;
import app.session.MaterialRecord;

import com.app.newziyou.databinding.Zx0925693970Binding;
import com.sabe.tada.aebn.Material;

public class DiyGuideHostFragment extends PresenterFragment {
    public Zx0925693970Binding binding;
    public DiyGuideFragment presenter;
    public MaterialRecord helper;
    public Material item;
    public String colorId;

    @Override
    public void startPresenters() {
        super.startPresenters();
        DiyGuideFragment presenter = this.presenter;
        if (null != presenter)
            presenter.onFirstShow();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast assumes the Serializable under this key is a Material. With no arguments,
            // both item and colorId stay null and go into MaterialRecord as null.
            item = (Material) getArguments().getSerializable("Titnelairetamy");
            colorId = getArguments().getString("COLOR_ID");
        }
        helper = new MaterialRecord(item, colorId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Zx0925693970Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new DiyGuideFragment(helper);
        bindPresenter(binding, presenter);
    }

}
