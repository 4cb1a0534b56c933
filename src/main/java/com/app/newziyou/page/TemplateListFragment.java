/*
 * Shows a TemplateListPage for one sort. newInstance stores a sort id and name as arguments,
 * onCreate reads them into a RemoteListLoader, and onViewCreated wraps the loader in the presenter
 * bound to the layout. The loader lives as long as the fragment, but a new presenter is built with
 * each view. That presenter gets onFirstShow when the base class starts presenters on resume.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cover.TemplateListPage;
import app.session.RemoteListLoader;

import com.app.newziyou.databinding.Zx021584994Binding;

public class TemplateListFragment extends PresenterFragment {
    public Zx021584994Binding binding;
    public TemplateListPage presenter;
    public RemoteListLoader helper;
    public int itemId;
    public String itemName;

    /**
     * The "_Id" and "_Name" keys must match those read in onCreate; without arguments, itemId
     * stays 0 and itemName null.
     */
    public static TemplateListFragment newInstance(int sortId, String sortName) {
        TemplateListFragment fragment = new TemplateListFragment();
        Bundle args = new Bundle();
        args.putInt("_Id", sortId);
        args.putString("_Name", sortName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void startPresenters() {
        super.startPresenters();
        TemplateListPage presenter = this.presenter;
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

        // Built once per fragment, so a recreated view's new presenter reuses the same loader.
        helper = new RemoteListLoader(itemId, itemName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Zx021584994Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new TemplateListPage(helper);
        bindPresenter(binding, presenter);
    }

}
