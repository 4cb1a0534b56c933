/*
 * Keeps references to two AppCompatImageView children and a LoadMoreRecyclerView of layout
 * zx0824500529, all under a ConstraintLayout root. inflate builds the view tree and hands it to
 * bind, and bind can also be called on a tree that already exists. bind finds each child by id in
 * turn and calls the constructor only when all three are found, so bind never builds a binding
 * with a null field.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;
import com.app.newziyou.views.LoadMoreRecyclerView;

public final class Zx0824500529Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView guildIv;

  @NonNull
  public final AppCompatImageView loadingIv;

  @NonNull
  public final LoadMoreRecyclerView rvCategory;

  public Zx0824500529Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView guildIv,
      @NonNull AppCompatImageView loadingIv, @NonNull LoadMoreRecyclerView rvCategory) {
    this.rootView = rootView;
    this.guildIv = guildIv;
    this.loadingIv = loadingIv;
    this.rvCategory = rvCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx0824500529Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so it can build layout params from it. Attaching is left to
    // the addView below, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.zx0824500529, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx0824500529Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_guild;
      AppCompatImageView guildIv = (AppCompatImageView) rootView.findViewById(id);
      if (guildIv == null) {
        break missingId;
      }

      id = R.id.loading_iv;
      AppCompatImageView loadingIv = (AppCompatImageView) rootView.findViewById(id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.rv_category;
      LoadMoreRecyclerView rvCategory = (LoadMoreRecyclerView) rootView.findViewById(id);
      if (rvCategory == null) {
        break missingId;
      }

      return new Zx0824500529Binding((ConstraintLayout) rootView, guildIv, loadingIv, rvCategory);
    }
    // Reached only through a break. For example, if iv_guild is found but loading_iv is not, id
    // still holds R.id.loading_iv, the message names that entry, and rv_category is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
