/*
 * Shows one album. onCreate turns the fragment arguments into an ItemFinder and reports a page
 * open keyed by its materialId. onViewCreated then wraps that ItemFinder in a MaterialFragment
 * presenter bound to the inflated layout. The base class calls startPresenters on resume, and
 * there the presenter gets onFirstShow. With no arguments, album stays null, no presenter is made
 * and every later step skips it.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cover.MaterialFragment;
import app.session.ItemFinder;

import com.app.newziyou.databinding.Zx1178595531Binding;

import app.sdk.Analytics;

public class AlbumFragment extends PresenterFragment {
    public Zx1178595531Binding binding;
    public MaterialFragment presenter;
    public ItemFinder album;

    @Override
    public void startPresenters() {
        super.startPresenters();
        // Copied to a local so the null check and the call see the same reference; presenter stays
        // null until onViewCreated has run with a non-null album.
        MaterialFragment presenter = this.presenter;
        if (null != presenter)
            presenter.onFirstShow();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            album = new ItemFinder(
                    getArguments().getInt("_GId"),
                    getArguments().getString("_GName"),
                    getArguments().getString("_GroupMaterialImg"),
                    getArguments().getString("_des"),
                    getArguments().getInt("_count")
            );
            Analytics.trackPageOpen("album_des_" + album.materialId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Zx1178595531Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (album != null) {
            presenter = new MaterialFragment(album);
            bindPresenter(binding, presenter);
        }
    }

}
