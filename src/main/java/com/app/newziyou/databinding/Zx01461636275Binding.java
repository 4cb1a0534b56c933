/*
 * Inflates the works screen and resolves six child views by id, in the order back icon, content
 * image, diamond text, diamond icon, empty text, list. A screen can then reach them as typed
 * fields. There is no single-argument inflate, so callers always say whether to attach. A missing
 * view stops construction with an exception rather than leaving a null field.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;
import com.app.newziyou.views.LoadMoreRecyclerView;

/**
 * Binding for R.layout.zx01461636275 (my works): back, diamond counter, list, empty view and loading view.
 */
public final class Zx01461636275Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView contentView;

  @NonNull
  public final TextView diamondText;

  @NonNull
  public final ImageView diamondIcon;

  @NonNull
  public final TextView emptyView;

  /**
   * Typed as LoadMoreRecyclerView, so the view with id recycler_view in this layout must be that
   * class or bind fails with a cast error.
   */
  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  public Zx01461636275Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIcon, @NonNull ImageView contentView, @NonNull TextView diamondText, @NonNull ImageView diamondIcon, @NonNull TextView emptyView, @NonNull LoadMoreRecyclerView recyclerView) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.contentView = contentView;
    this.diamondText = diamondText;
    this.diamondIcon = diamondIcon;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent only supplies layout params to inflate; attaching is done by hand afterwards, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static Zx01461636275Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zx01461636275, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id before searching, so a break leaves id on the first missing view.
   * For example, if main_top_diam_iv is absent, the three earlier views are found and the
   * exception names main_top_diam_iv. Views after it are never searched. The root must be a
   * ConstraintLayout, or the final cast throws.
   */
  @NonNull
  public static Zx01461636275Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView backIcon = (ImageView) rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.content_view;
      ImageView contentView = (ImageView) rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.main_top_diam_tv;
      TextView diamondText = (TextView) rootView.findViewById(id);
      if (diamondText == null) {
        break missingId;
      }

      id = R.id.main_top_diam_iv;
      ImageView diamondIcon = (ImageView) rootView.findViewById(id);
      if (diamondIcon == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = (TextView) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new Zx01461636275Binding((ConstraintLayout) rootView, backIcon, contentView, diamondText, diamondIcon, emptyView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
