/*
 * Inflates the cover cell and resolves its three child views by id: the cover image, the create
 * background and the delete icon. Every inflate path ends in bind, so a layout lacking any of them
 * fails at once, naming the first missing id.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;
import com.app.newziyou.weivs.ItemView;

/**
 * Binding for R.layout.cover_item (one cell of the new-or-continue list).
 */
public final class CoverItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ItemView coverIv;

  @NonNull
  public final View createBg;

  @NonNull
  public final ImageView ivDelete;

  public CoverItemBinding(@NonNull ConstraintLayout rootView, @NonNull ItemView coverIv, @NonNull View createBg, @NonNull ImageView ivDelete) {
    this.rootView = rootView;
    this.coverIv = coverIv;
    this.createBg = createBg;
    this.ivDelete = ivDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static CoverItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to inflate; attaching is done here, so attachToParent
   * true needs a non-null parent.
   */
  @NonNull
  public static CoverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cover_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each failed lookup breaks out of the labelled block with id still holding the id just
   * searched, so the message names that exact view. Success returns from inside the block, so the
   * code after it runs only on a miss. The root must be a ConstraintLayout, or the cast throws.
   */
  @NonNull
  public static CoverItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cover_iv;
      ItemView coverIv = (ItemView) rootView.findViewById(id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.create_bg;
      View createBg = (View) rootView.findViewById(id);
      if (createBg == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = (ImageView) rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      return new CoverItemBinding((ConstraintLayout) rootView, coverIv, createBg, ivDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
