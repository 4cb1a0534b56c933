/*
 * Collects typed references to the views of one inflated dialog layout: a ConstraintLayout root,
 * two text views, a close image and a LinearLayout. Both inflate overloads end in bind. bind looks
 * the four child views up by id in a fixed order and builds the binding only once every lookup
 * succeeds; otherwise it throws, naming the first missing id. The fields are final, so a binding
 * always points at the view tree it was bound to.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;

public final class DiamondDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView diamBarBg;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatTextView topDiamText;

  @NonNull
  public final LinearLayout topBarLayout;

  public DiamondDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView diamBarBg, @NonNull AppCompatImageView closeIcon,
      @NonNull AppCompatTextView topDiamText, @NonNull LinearLayout topBarLayout) {
    this.rootView = rootView;
    this.diamBarBg = diamBarBg;
    this.closeIcon = closeIcon;
    this.topDiamText = topDiamText;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiamondDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent from which to build layout params for the root,
    // and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiamondDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the inflater can build matching layout params. Attaching
    // is done separately below, so one path serves both values of attachToParent.
    View root = inflater.inflate(R.layout.zx822392471, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiamondDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.diam_bar_bg;
      AppCompatTextView diamBarBg = rootView.findViewById(id);
      if (diamBarBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.main_top_diam_tv;
      AppCompatTextView topDiamText = rootView.findViewById(id);
      if (topDiamText == null) {
        break missingId;
      }

      id = R.id.top_bg;
      LinearLayout topBarLayout = rootView.findViewById(id);
      if (topBarLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's top element must itself be a
      // ConstraintLayout, or this line throws ClassCastException.
      return new DiamondDialogBinding((ConstraintLayout) rootView, diamBarBg, closeIcon, topDiamText,
          topBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
