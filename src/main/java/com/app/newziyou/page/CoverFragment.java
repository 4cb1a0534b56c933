/*
 * Shows one sorted list. newInstance stores a sort id and name as arguments, onCreate reads them
 * into a PagedListCache, and onViewCreated wraps that cache in a CoverPresenter bound to the
 * layout. The cache is made once per fragment instance, but a new presenter is made each time the
 * view is recreated. So the cache outlives each presenter that the base class unbinds in
 * onDestroyView.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cover.CoverPresenter;
import app.session.PagedListCache;

import com.app.newziyou.databinding.Zx0824500529Binding;

public class CoverFragment extends PresenterFragment {
    public Zx0824500529Binding binding;
    public CoverPresenter presenter;
    public PagedListCache helper;
    public int itemId;
    public String itemName;

    /**
     * The keys written here must match the ones onCreate reads; e.g. newInstance(3, "Animals")
     * gives itemId 3 and itemName "Animals".
     */
    public static CoverFragment newInstance(int sortId, String sortName) {
        CoverFragment fragment = new CoverFragment();
        Bundle args = new Bundle();
        args.putInt("_Id", sortId);
        args.putString("_Name", sortName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void startPresenters() {
        super.startPresenters();
        CoverPresenter presenter = this.presenter;
        if (null != presenter)
            presenter.onFirstShow();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            itemId = getArguments().getInt("_Id");
            itemName = getArguments().getString("_Name");
        }

        // Runs even without arguments, and then gets itemId 0 and itemName null.
        helper = new PagedListCache(itemId, itemName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Zx0824500529Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new CoverPresenter(helper);
        bindPresenter(binding, presenter);
    }

}
