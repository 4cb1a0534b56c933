/*
 * Binds the views of a dialog layout made of two ConstraintLayouts, a RecyclerView, a title text
 * and two images under a ConstraintLayout root. inflate delegates to bind. bind checks six ids in
 * order and builds the binding only when all are found; otherwise it throws with the resource name
 * of the first id that failed. The one-argument inflate is a shortcut for inflating without any
 * parent.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;

public final class ListDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout centerLayout;

  @NonNull
  public final ConstraintLayout centerContentLayout;

  @NonNull
  public final AppCompatImageView bgIcon;

  @NonNull
  public final AppCompatImageView closeIcon;

  /**
   * The list is handed over exactly as found. No adapter or layout manager is set here, so the
   * caller has to supply both before it can show items.
   */
  @NonNull
  public final RecyclerView centerList;

  @NonNull
  public final AppCompatTextView titleText;

  public ListDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout centerLayout, @NonNull ConstraintLayout centerContentLayout,
      @NonNull AppCompatImageView bgIcon, @NonNull AppCompatImageView closeIcon,
      @NonNull RecyclerView centerList, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.centerLayout = centerLayout;
    this.centerContentLayout = centerContentLayout;
    this.bgIcon = bgIcon;
    this.closeIcon = closeIcon;
    this.centerList = centerList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent, and the root is still added at most once.
    View root = inflater.inflate(R.layout.zx653128145, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.con_center;
      ConstraintLayout centerLayout = rootView.findViewById(id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.cons_center;
      ConstraintLayout centerContentLayout = rootView.findViewById(id);
      if (centerContentLayout == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView bgIcon = rootView.findViewById(id);
      if (bgIcon == null) {
        break missingId;
      }

      // The close image uses the same id name as in DiamondDialogBinding. Each lookup searches
      // only its own root, so the two layouts do not clash.
      id = R.id.iv_close;
      AppCompatImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.rv_center;
      RecyclerView centerList = rootView.findViewById(id);
      if (centerList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null, which matches the constructor's
      // @NonNull parameters.
      return new ListDialogBinding((ConstraintLayout) rootView, centerLayout, centerContentLayout,
          bgIcon, closeIcon, centerList, titleText);
    }
    // Example: if rv_center is absent, id still holds that id when the block is left. The message
    // then ends with its full resource name, which has a package prefix followed by id/rv_center.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
