/*
 * Hosts a FinishPage presenter. onCreate wraps the Material and color id from the arguments in a
 * MaterialHolder and routes back presses to the presenter. onViewCreated checks the navigation
 * back stack, may set the holder's unlocked flag, and then binds a FinishPage over the holder.
 * Because the flag is set before the presenter is created, FinishPage sees it from construction.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.cover.FinishPage;
import app.session.MaterialHolder;

import com.app.newziyou.R;
import com.app.newziyou.databinding.CoverPreviewBinding;
import com.model.base.BaseApp;
import com.sabe.tada.aebn.Material;

import java.util.List;

public class UserFinishedFragment extends PresenterFragment {
    public CoverPreviewBinding binding;
    public FinishPage presenter;
    public MaterialHolder helper;
    public Material item;
    public String colorId;

    @Override
    public void startPresenters() {
        super.startPresenters();
        FinishPage presenter = this.presenter;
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
        helper = new MaterialHolder(item, colorId);

        // Always enabled, so back presses are consumed and go to FinishPage.goBack once a
        // presenter exists.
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
        binding = CoverPreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The NavController is looked up from the activity returned by BaseApp.getActivity and its
        // nav_host_fragment, not from this fragment's own view.
        NavController navController = Navigation.findNavController(BaseApp.getActivity(), R.id.nav_host_fragment);
        // A snapshot of the back-stack entries at the moment the view is created.
        List<NavBackStackEntry> backQueue = navController.getCurrentBackStack().getValue();
        // Flag the holder when the finished destination is already on the back stack
        if (!backQueue.isEmpty()) {
            for (NavBackStackEntry entry : backQueue) {
                if (entry.getDestination().getId() == R.id.userFinshedFragment) {
                    // Set to true here and never cleared in this class. E.g. a back stack holding
                    // this destination sets it, while one without it leaves the holder's value as
                    // it was.
                    helper.unlocked = true;
                    break;
                }
            }
        }
        presenter = new FinishPage(helper);
        bindPresenter(binding, presenter);
    }

}
