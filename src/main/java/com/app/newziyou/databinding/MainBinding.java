/*
 * Binds the views of a screen layout made of a ConstraintLayout root, twelve image views and one
 * text view. Only the three-argument inflate exists, so callers always say whether to attach to a
 * parent. Every path goes the same way: the layout is inflated, then bind looks up thirteen ids
 * one by one. bind stops at the first absent id and reports it by resource name; if none is
 * absent, it passes all thirteen views to the constructor.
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

public final class MainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bottomBg;

  @NonNull
  public final AppCompatImageView coloring;

  @NonNull
  public final AppCompatImageView myworkIcon;

  @NonNull
  public final AppCompatImageView settingIcon;

  /**
   * start1 to start4 are four separate image views with their own ids, iv_start1 to iv_start4.
   * They are kept as distinct fields rather than as an array.
   */
  @NonNull
  public final AppCompatImageView start1;

  @NonNull
  public final AppCompatImageView start2;

  @NonNull
  public final AppCompatImageView start3;

  @NonNull
  public final AppCompatImageView start4;

  @NonNull
  public final AppCompatImageView topBg;

  @NonNull
  public final AppCompatImageView adAnimeColor;

  @NonNull
  public final AppCompatImageView adCuteDrawing;

  @NonNull
  public final AppCompatImageView topDiamIcon;

  @NonNull
  public final AppCompatTextView topDiamText;

  public MainBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView bottomBg,
      @NonNull AppCompatImageView coloring, @NonNull AppCompatImageView myworkIcon,
      @NonNull AppCompatImageView settingIcon, @NonNull AppCompatImageView start1,
      @NonNull AppCompatImageView start2, @NonNull AppCompatImageView start3,
      @NonNull AppCompatImageView start4, @NonNull AppCompatImageView topBg,
      @NonNull AppCompatImageView adAnimeColor, @NonNull AppCompatImageView adCuteDrawing,
      @NonNull AppCompatImageView topDiamIcon, @NonNull AppCompatTextView topDiamText) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.coloring = coloring;
    this.myworkIcon = myworkIcon;
    this.settingIcon = settingIcon;
    this.start1 = start1;
    this.start2 = start2;
    this.start3 = start3;
    this.start4 = start4;
    this.topBg = topBg;
    this.adAnimeColor = adAnimeColor;
    this.adCuteDrawing = adCuteDrawing;
    this.topDiamIcon = topDiamIcon;
    this.topDiamText = topDiamText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true the parent must be non-null, because addView is called on it. With
   * false the parent may be null, and the view is returned detached.
   */
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here stops the inflater from attaching, so the root is added at most once, by
    // the branch below.
    View root = inflater.inflate(R.layout.zx1581185026, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor call. The statements after the block run
    // only when a lookup came back null.
    missingId: {
      id = R.id.iv_bottom_bg;
      AppCompatImageView bottomBg = rootView.findViewById(id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.iv_coloring;
      AppCompatImageView coloring = rootView.findViewById(id);
      if (coloring == null) {
        break missingId;
      }

      id = R.id.iv_mywork_icon;
      AppCompatImageView myworkIcon = rootView.findViewById(id);
      if (myworkIcon == null) {
        break missingId;
      }

      id = R.id.iv_setting_icon;
      AppCompatImageView settingIcon = rootView.findViewById(id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.iv_start1;
      AppCompatImageView start1 = rootView.findViewById(id);
      if (start1 == null) {
        break missingId;
      }

      id = R.id.iv_start2;
      AppCompatImageView start2 = rootView.findViewById(id);
      if (start2 == null) {
        break missingId;
      }

      id = R.id.iv_start3;
      AppCompatImageView start3 = rootView.findViewById(id);
      if (start3 == null) {
        break missingId;
      }

      id = R.id.iv_start4;
      AppCompatImageView start4 = rootView.findViewById(id);
      if (start4 == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      AppCompatImageView topBg = rootView.findViewById(id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.main_ad_animecolor;
      AppCompatImageView adAnimeColor = rootView.findViewById(id);
      if (adAnimeColor == null) {
        break missingId;
      }

      id = R.id.main_ad_cutedrawing;
      AppCompatImageView adCuteDrawing = rootView.findViewById(id);
      if (adCuteDrawing == null) {
        break missingId;
      }

      id = R.id.main_top_diam_iv;
      AppCompatImageView topDiamIcon = rootView.findViewById(id);
      if (topDiamIcon == null) {
        break missingId;
      }

      // DiamondDialogBinding also looks up main_top_diam_tv. Each binding searches only its own
      // root, so both can hold a view with that id at the same time.
      id = R.id.main_top_diam_tv;
      AppCompatTextView topDiamText = rootView.findViewById(id);
      if (topDiamText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's top element must be a
      // ConstraintLayout.
      return new MainBinding((ConstraintLayout) rootView, bottomBg, coloring, myworkIcon,
          settingIcon, start1, start2, start3, start4, topBg, adAnimeColor, adCuteDrawing,
          topDiamIcon, topDiamText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries only the first missing id; once one lookup fails, the later ids are
    // never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
