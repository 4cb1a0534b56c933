/*
 * Binds eleven child views of layout zx1178595531 under a CoordinatorLayout root, among them an
 * AppBarLayout, a CollapsingToolbarLayout, a Toolbar and a LoadMoreRecyclerView. inflate builds
 * the tree and passes it to bind. bind searches each id in turn and builds the binding only when
 * all eleven are found. A missing id ends the search with a NullPointerException naming it.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;
import com.app.newziyou.views.LoadMoreRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class Zx1178595531Binding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Named Collapsing with a capital letter, matching the R.id.Collapsing that bind looks up.
   */
  @NonNull
  public final CollapsingToolbarLayout Collapsing;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatTextView countTv;

  @NonNull
  public final AppCompatImageView coverIv;

  @NonNull
  public final AppCompatTextView desTv;

  @NonNull
  public final LoadMoreRecyclerView rvCategory;

  @NonNull
  public final AppCompatImageView titleTopBack;

  @NonNull
  public final AppCompatTextView titleTopTv;

  @NonNull
  public final AppCompatTextView titleTv;

  /**
   * Typed as the androidx.appcompat Toolbar. The cast in bind throws ClassCastException if the
   * layout uses the platform android.widget.Toolbar under tool_bar.
   */
  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final AppCompatTextView unlockAllBtn;

  /**
   * Stores the views without any check; bind passes them in the same order it finds them.
   */
  public Zx1178595531Binding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout Collapsing, @NonNull AppBarLayout appbar,
      @NonNull AppCompatTextView countTv, @NonNull AppCompatImageView coverIv,
      @NonNull AppCompatTextView desTv, @NonNull LoadMoreRecyclerView rvCategory,
      @NonNull AppCompatImageView titleTopBack, @NonNull AppCompatTextView titleTopTv,
      @NonNull AppCompatTextView titleTv, @NonNull Toolbar toolBar,
      @NonNull AppCompatTextView unlockAllBtn) {
    this.rootView = rootView;
    this.Collapsing = Collapsing;
    this.appbar = appbar;
    this.countTv = countTv;
    this.coverIv = coverIv;
    this.desTv = desTv;
    this.rvCategory = rvCategory;
    this.titleTopBack = titleTopBack;
    this.titleTopTv = titleTopTv;
    this.titleTv = titleTv;
    this.toolBar = toolBar;
    this.unlockAllBtn = unlockAllBtn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx1178595531Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here. Attaching happens in the addView below, so a null
    // parent works only with attachToParent false.
    View root = inflater.inflate(R.layout.zx1178595531, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx1178595531Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // The search order is fixed, starting with Collapsing and ending with unlock_all_btn, and only
    // the first missing view in this order is reported.
    missingId: {
      id = R.id.Collapsing;
      CollapsingToolbarLayout Collapsing = (CollapsingToolbarLayout) rootView.findViewById(id);
      if (Collapsing == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.count_tv;
      AppCompatTextView countTv = (AppCompatTextView) rootView.findViewById(id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      AppCompatImageView coverIv = (AppCompatImageView) rootView.findViewById(id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.des_tv;
      AppCompatTextView desTv = (AppCompatTextView) rootView.findViewById(id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.rv_category;
      LoadMoreRecyclerView rvCategory = (LoadMoreRecyclerView) rootView.findViewById(id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.title_top_back;
      AppCompatImageView titleTopBack = (AppCompatImageView) rootView.findViewById(id);
      if (titleTopBack == null) {
        break missingId;
      }

      id = R.id.title_top_tv;
      AppCompatTextView titleTopTv = (AppCompatTextView) rootView.findViewById(id);
      if (titleTopTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AppCompatTextView titleTv = (AppCompatTextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.unlock_all_btn;
      AppCompatTextView unlockAllBtn = (AppCompatTextView) rootView.findViewById(id);
      if (unlockAllBtn == null) {
        break missingId;
      }

      // rootView is cast only after all lookups pass. A root other than a CoordinatorLayout
      // therefore throws ClassCastException rather than the missing-view exception.
      return new Zx1178595531Binding((CoordinatorLayout) rootView, Collapsing, appbar, countTv,
          coverIv, desTv, rvCategory, titleTopBack, titleTopTv, titleTv, toolBar, unlockAllBtn);
    }
    // Example: if des_tv is missing, the four lookups before it succeed and id holds R.id.des_tv.
    // getResourceName gives its full package:type/entry name, and the six later views are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
