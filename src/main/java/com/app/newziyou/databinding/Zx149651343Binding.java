/*
 * Binds two image views and three text views from layout zx149651343 under a ConstraintLayout
 * root. Both inflate overloads end in bind. bind finds each child by id in a fixed order and
 * builds the binding only when all five are present; otherwise it throws a NullPointerException
 * naming the first missing id.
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
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;

public final class Zx149651343Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView diamSuccessCenterIv;

  @NonNull
  public final AppCompatImageView diamSuccessCenterLight;

  @NonNull
  public final AppCompatTextView diamSuccessCenterTv;

  @NonNull
  public final AppCompatTextView diamSuccessClaimTv;

  @NonNull
  public final AppCompatTextView mainTopDiamTv;

  public Zx149651343Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView diamSuccessCenterIv,
      @NonNull AppCompatImageView diamSuccessCenterLight,
      @NonNull AppCompatTextView diamSuccessCenterTv,
      @NonNull AppCompatTextView diamSuccessClaimTv,
      @NonNull AppCompatTextView mainTopDiamTv) {
    this.rootView = rootView;
    this.diamSuccessCenterIv = diamSuccessCenterIv;
    this.diamSuccessCenterLight = diamSuccessCenterLight;
    this.diamSuccessCenterTv = diamSuccessCenterTv;
    this.diamSuccessClaimTv = diamSuccessClaimTv;
    this.mainTopDiamTv = mainTopDiamTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with a null parent and false, so the root is built
   * without parent layout params and left detached.
   */
  @NonNull
  public static Zx149651343Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx149651343Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. parent, when given, only supplies layout
    // params, and the addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.zx149651343, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx149651343Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.diam_success_center_iv;
      // A view under this id whose type is not AppCompatImageView makes the cast throw
      // ClassCastException instead of the missing-view exception.
      AppCompatImageView diamSuccessCenterIv = (AppCompatImageView) rootView.findViewById(id);
      if (diamSuccessCenterIv == null) {
        break missingId;
      }

      id = R.id.diam_success_center_light;
      AppCompatImageView diamSuccessCenterLight = (AppCompatImageView) rootView.findViewById(id);
      if (diamSuccessCenterLight == null) {
        break missingId;
      }

      id = R.id.diam_success_center_tv;
      AppCompatTextView diamSuccessCenterTv = (AppCompatTextView) rootView.findViewById(id);
      if (diamSuccessCenterTv == null) {
        break missingId;
      }

      id = R.id.diam_success_claim_tv;
      AppCompatTextView diamSuccessClaimTv = (AppCompatTextView) rootView.findViewById(id);
      if (diamSuccessClaimTv == null) {
        break missingId;
      }

      id = R.id.main_top_diam_tv;
      AppCompatTextView mainTopDiamTv = (AppCompatTextView) rootView.findViewById(id);
      if (mainTopDiamTv == null) {
        break missingId;
      }

      // The cast of rootView comes last, so a root that is not a ConstraintLayout fails only after
      // all five children are found.
      return new Zx149651343Binding((ConstraintLayout) rootView, diamSuccessCenterIv,
          diamSuccessCenterLight, diamSuccessCenterTv, diamSuccessClaimTv, mainTopDiamTv);
    }
    // Example: with diam_success_claim_tv missing, three lookups succeed, id holds
    // R.id.diam_success_claim_tv, and main_top_diam_tv is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
