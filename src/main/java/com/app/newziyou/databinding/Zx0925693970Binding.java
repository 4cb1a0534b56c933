/*
 * Binds the twenty-three child views of layout zx0925693970, of several widget types, to final
 * fields under a ConstraintLayout root. inflate builds the tree from the layout and hands it to
 * bind. bind looks up every child by id and calls the constructor only when all of them are
 * present. The first missing id stops the search and becomes a NullPointerException naming that
 * id, so bind never returns a partial binding.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;
import com.app.newziyou.weivs.TouchItemView;

public final class Zx0925693970Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consBottom;

  @NonNull
  public final ConstraintLayout consTop;

  /**
   * TouchItemView comes from the app's weivs package. Both coverIv and coverWallpaperIv must be of
   * that type, or the cast in bind fails.
   */
  @NonNull
  public final TouchItemView coverIv;

  @NonNull
  public final TouchItemView coverWallpaperIv;

  @NonNull
  public final FrameLayout diyLottieOne;

  @NonNull
  public final FrameLayout diyLottieTwo;

  @NonNull
  public final RecyclerView huakuangRv;

  @NonNull
  public final AppCompatImageView ivBalloonLeft;

  @NonNull
  public final AppCompatImageView ivBalloonRight;

  @NonNull
  public final AppCompatImageView ivDecorate;

  @NonNull
  public final AppCompatImageView ivGoods;

  @NonNull
  public final AppCompatImageView ivHome;

  @NonNull
  public final AppCompatImageView ivJewelry;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final AppCompatImageView ivProgress;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final AppCompatImageView ivWenzi;

  /**
   * Typed as a plain View, so bind accepts any widget with id line_bottom without a cast;
   * vDiyCenterBg is held the same way.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final RecyclerView tiezhiRv;

  @NonNull
  public final AppCompatTextView tvNext;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final View vDiyCenterBg;

  @NonNull
  public final AppCompatImageView viewBg;

  /**
   * Stores the arguments as given, without checking them. bind passes the views in the same order
   * as its lookups, so adding a view means adding a field, a parameter here and a lookup there.
   */
  public Zx0925693970Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consBottom, @NonNull ConstraintLayout consTop,
      @NonNull TouchItemView coverIv,
      @NonNull TouchItemView coverWallpaperIv,
      @NonNull FrameLayout diyLottieOne, @NonNull FrameLayout diyLottieTwo,
      @NonNull RecyclerView huakuangRv, @NonNull AppCompatImageView ivBalloonLeft,
      @NonNull AppCompatImageView ivBalloonRight, @NonNull AppCompatImageView ivDecorate,
      @NonNull AppCompatImageView ivGoods, @NonNull AppCompatImageView ivHome,
      @NonNull AppCompatImageView ivJewelry, @NonNull AppCompatImageView ivNext,
      @NonNull AppCompatImageView ivProgress, @NonNull AppCompatImageView ivSave,
      @NonNull AppCompatImageView ivWenzi, @NonNull View lineBottom,
      @NonNull RecyclerView tiezhiRv, @NonNull AppCompatTextView tvNext,
      @NonNull AppCompatTextView tvTitle, @NonNull View vDiyCenterBg,
      @NonNull AppCompatImageView viewBg) {
    this.rootView = rootView;
    this.consBottom = consBottom;
    this.consTop = consTop;
    this.coverIv = coverIv;
    this.coverWallpaperIv = coverWallpaperIv;
    this.diyLottieOne = diyLottieOne;
    this.diyLottieTwo = diyLottieTwo;
    this.huakuangRv = huakuangRv;
    this.ivBalloonLeft = ivBalloonLeft;
    this.ivBalloonRight = ivBalloonRight;
    this.ivDecorate = ivDecorate;
    this.ivGoods = ivGoods;
    this.ivHome = ivHome;
    this.ivJewelry = ivJewelry;
    this.ivNext = ivNext;
    this.ivProgress = ivProgress;
    this.ivSave = ivSave;
    this.ivWenzi = ivWenzi;
    this.lineBottom = lineBottom;
    this.tiezhiRv = tiezhiRv;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
    this.vDiyCenterBg = vDiyCenterBg;
    this.viewBg = viewBg;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which is also the view that inflate
   * attached to parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx0925693970Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives the new root layout params from parent without
    // attaching it. The addView below does the attaching, and it needs parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.zx0925693970, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx0925693970Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups run in alphabetical order of the id names, from cons_bottom to view_bg. When several
    // views are absent, only the first one in this order is reported.
    missingId: {
      id = R.id.cons_bottom;
      // The cast runs before the null check. A view that exists under this id but has another type
      // therefore throws ClassCastException instead of reaching the missing-id message. The same
      // holds for every cast lookup below.
      ConstraintLayout consBottom = (ConstraintLayout) rootView.findViewById(id);
      if (consBottom == null) {
        break missingId;
      }

      id = R.id.cons_top;
      ConstraintLayout consTop = (ConstraintLayout) rootView.findViewById(id);
      if (consTop == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      TouchItemView coverIv = (TouchItemView) rootView.findViewById(id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.cover_wallpaper_iv;
      TouchItemView coverWallpaperIv = (TouchItemView) rootView.findViewById(id);
      if (coverWallpaperIv == null) {
        break missingId;
      }

      id = R.id.diy_lottie_one;
      FrameLayout diyLottieOne = (FrameLayout) rootView.findViewById(id);
      if (diyLottieOne == null) {
        break missingId;
      }

      id = R.id.diy_lottie_two;
      FrameLayout diyLottieTwo = (FrameLayout) rootView.findViewById(id);
      if (diyLottieTwo == null) {
        break missingId;
      }

      id = R.id.huakuang_rv;
      RecyclerView huakuangRv = (RecyclerView) rootView.findViewById(id);
      if (huakuangRv == null) {
        break missingId;
      }

      id = R.id.iv_balloon_left;
      AppCompatImageView ivBalloonLeft = (AppCompatImageView) rootView.findViewById(id);
      if (ivBalloonLeft == null) {
        break missingId;
      }

      id = R.id.iv_balloon_right;
      AppCompatImageView ivBalloonRight = (AppCompatImageView) rootView.findViewById(id);
      if (ivBalloonRight == null) {
        break missingId;
      }

      id = R.id.iv_decorate;
      AppCompatImageView ivDecorate = (AppCompatImageView) rootView.findViewById(id);
      if (ivDecorate == null) {
        break missingId;
      }

      id = R.id.iv_goods;
      AppCompatImageView ivGoods = (AppCompatImageView) rootView.findViewById(id);
      if (ivGoods == null) {
        break missingId;
      }

      id = R.id.iv_home;
      AppCompatImageView ivHome = (AppCompatImageView) rootView.findViewById(id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_jewelry;
      AppCompatImageView ivJewelry = (AppCompatImageView) rootView.findViewById(id);
      if (ivJewelry == null) {
        break missingId;
      }

      id = R.id.iv_next;
      AppCompatImageView ivNext = (AppCompatImageView) rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_progress;
      AppCompatImageView ivProgress = (AppCompatImageView) rootView.findViewById(id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.iv_save;
      AppCompatImageView ivSave = (AppCompatImageView) rootView.findViewById(id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_wenzi;
      AppCompatImageView ivWenzi = (AppCompatImageView) rootView.findViewById(id);
      if (ivWenzi == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      // No cast here, since the field is typed View, so any widget type with this id is accepted.
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.tiezhi_rv;
      RecyclerView tiezhiRv = (RecyclerView) rootView.findViewById(id);
      if (tiezhiRv == null) {
        break missingId;
      }

      id = R.id.tv_next;
      AppCompatTextView tvNext = (AppCompatTextView) rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_diy_center_bg;
      View vDiyCenterBg = rootView.findViewById(id);
      if (vDiyCenterBg == null) {
        break missingId;
      }

      id = R.id.view_bg;
      AppCompatImageView viewBg = (AppCompatImageView) rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // rootView is cast only after every child is found. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException even when all twenty-three children exist.
      return new Zx0925693970Binding((ConstraintLayout) rootView, consBottom, consTop, coverIv,
          coverWallpaperIv, diyLottieOne, diyLottieTwo, huakuangRv, ivBalloonLeft, ivBalloonRight,
          ivDecorate, ivGoods, ivHome, ivJewelry, ivNext, ivProgress, ivSave, ivWenzi, lineBottom,
          tiezhiRv, tvNext, tvTitle, vDiyCenterBg, viewBg);
    }
    // getResourceName gives the full package:type/entry form of the id. Example: if only tv_title
    // is absent, the twenty lookups before it succeed, id holds R.id.tv_title and the exception
    // names it, while v_diy_center_bg and view_bg are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
