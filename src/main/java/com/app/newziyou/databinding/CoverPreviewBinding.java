/*
 * Wraps the cover preview layout in typed fields, so callers reach its views without repeated
 * lookups. inflate builds the layout, optionally attaches it to the given parent, and hands the
 * root to bind. bind finds each child by id in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. A binding is built only after every lookup succeeds, which
 * is why every field can be marked NonNull.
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
import com.app.newziyou.weivs.ItemView;

/**
 * Binds the cover preview layout: two ItemView views and five image buttons, all
 * required.
 */
public final class CoverPreviewBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must be that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ItemView coverImage;

  @NonNull
  public final ItemView wallpaperImage;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final AppCompatImageView continueImage;

  @NonNull
  public final AppCompatImageView downImage;

  @NonNull
  public final AppCompatImageView modifyImage;

  @NonNull
  public final AppCompatImageView shareImage;

  /**
   * Stores the given views as they are; no lookup or check happens here, unlike in bind.
   */
  public CoverPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemView coverImage,
      @NonNull ItemView wallpaperImage, @NonNull AppCompatImageView backImage,
      @NonNull AppCompatImageView continueImage, @NonNull AppCompatImageView downImage,
      @NonNull AppCompatImageView modifyImage, @NonNull AppCompatImageView shareImage) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.wallpaperImage = wallpaperImage;
    this.backImage = backImage;
    this.continueImage = continueImage;
    this.downImage = downImage;
    this.modifyImage = modifyImage;
    this.shareImage = shareImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout given at construction, which is the inflated root when the
    // binding came from inflate or bind.
    return rootView;
  }

  @NonNull
  public static CoverPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToParent false keeps the parent's layout params on the
    // root; when attachToParent is true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.zx932550842, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // Lookup order decides which view gets reported: if both cover_iv and iv_share are missing,
    // the error names cover_iv.
    missingId: {
      id = R.id.cover_iv;
      ItemView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.cover_wallpaper_iv;
      ItemView wallpaperImage = rootView.findViewById(id);
      if (wallpaperImage == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.iv_continue;
      AppCompatImageView continueImage = rootView.findViewById(id);
      if (continueImage == null) {
        break missingId;
      }

      id = R.id.iv_down;
      AppCompatImageView downImage = rootView.findViewById(id);
      if (downImage == null) {
        break missingId;
      }

      id = R.id.iv_modify;
      AppCompatImageView modifyImage = rootView.findViewById(id);
      if (modifyImage == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView shareImage = rootView.findViewById(id);
      if (shareImage == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned views.
      return new CoverPreviewBinding((ConstraintLayout) rootView, coverImage, wallpaperImage,
          backImage, continueImage, downImage, modifyImage, shareImage);
    }
    // getResourceName turns the numeric id back into its package-qualified name, such as
    // package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
