/*
 * Binds the views of one layout into thirty-one final fields plus the ConstraintLayout root. The
 * views include custom classes from the app's views and weivs packages and a ByRecyclerView from
 * the me.jingbin.library package. The three-argument inflate inflates without attaching, adds the
 * root to the parent if asked, and hands the root to bind. bind looks up every id in a fixed
 * order, and the first absent id ends the lookups with a NullPointerException naming that id. Only
 * when all ids are present does bind cast the root and call the constructor; nothing here sets
 * listeners, adapters or content.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;
import com.app.newziyou.views.CustomSeekBar;
import com.app.newziyou.views.OutlineTextView;
import com.app.newziyou.views.PlatView;
import com.app.newziyou.weivs.CacheLottieView;
import com.app.newziyou.weivs.ItemView;

import me.jingbin.library.ByRecyclerView;

public final class PaintBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView authorText;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final ConstraintLayout pensLayout;

  @NonNull
  public final ConstraintLayout sealsLayout;

  /**
   * coverIcon and coverWallpaperIcon are typed as ItemView. The layout must therefore declare that
   * class, or a subclass, at cover_iv and cover_wallpaper_iv, or the typed assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final ItemView coverIcon;

  @NonNull
  public final ItemView coverWallpaperIcon;

  @NonNull
  public final AppCompatImageView deleteIcon;

  @NonNull
  public final AppCompatImageView findIcon;

  /**
   * glParent is a plain FrameLayout found at gl_parent; this binding adds no child to it.
   */
  @NonNull
  public final FrameLayout glParent;

  @NonNull
  public final AppCompatImageView eraserIcon;

  @NonNull
  public final AppCompatImageView guildIcon;

  @NonNull
  public final AppCompatImageView paintBucketIcon;

  @NonNull
  public final AppCompatImageView paintLabIcon;

  /**
   * The mark and watermark controls each come as an icon, an ad icon and a FrameLayout, all bound
   * separately. paintMarkIcon, paintMarkAdIcon and paintMarkLayout come from iv_paint_mark,
   * iv_paint_mark_ad and iv_paint_mark_fl, and the watermark fields follow the same pattern.
   */
  @NonNull
  public final AppCompatImageView paintMarkIcon;

  @NonNull
  public final AppCompatImageView paintMarkAdIcon;

  @NonNull
  public final FrameLayout paintMarkLayout;

  @NonNull
  public final AppCompatImageView paintPencilIcon;

  @NonNull
  public final AppCompatImageView paintWatermarkIcon;

  @NonNull
  public final AppCompatImageView paintWatermarkAdIcon;

  @NonNull
  public final FrameLayout paintWatermarkLayout;

  /**
   * Bound from iv_paint_yinzhang. The id and the field name differ, so search the layouts by the
   * id when tracing this view.
   */
  @NonNull
  public final AppCompatImageView paintSealIcon;

  /**
   * loadingLayout, loadingBar and loadingText come from loading_parent, loading_progress_bar and
   * loading_progress_tv. The binding sets no visibility, so their first state is whatever the
   * layout declares.
   */
  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final AppCompatTextView loadingText;

  /**
   * bind only finds this CacheLottieView at lottie_car; it does not start or load any animation.
   */
  @NonNull
  public final CacheLottieView lottieCar;

  @NonNull
  public final CustomSeekBar penSizeSeekBar;

  /**
   * Typed as PlatView, so the view at id plat must be that class or a subclass of it.
   */
  @NonNull
  public final PlatView plat;

  /**
   * Bound from rv_seals and left without an adapter by bind.
   */
  @NonNull
  public final ByRecyclerView sealsList;

  /**
   * Here topBg is an AppCompatImageView, while DiamondDialogBinding binds a LinearLayout to the
   * same top_bg id name. Each lookup is scoped to its own root, so the differing types only matter
   * within one layout.
   */
  @NonNull
  public final AppCompatImageView topBg;

  @NonNull
  public final OutlineTextView saveText;

  @NonNull
  public final AppCompatImageView undoIcon;

  public PaintBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView authorText, @NonNull AppCompatImageView backIcon,
      @NonNull ConstraintLayout pensLayout, @NonNull ConstraintLayout sealsLayout,
      @NonNull ItemView coverIcon,
      @NonNull ItemView coverWallpaperIcon,
      @NonNull AppCompatImageView deleteIcon, @NonNull AppCompatImageView findIcon,
      @NonNull FrameLayout glParent, @NonNull AppCompatImageView eraserIcon,
      @NonNull AppCompatImageView guildIcon, @NonNull AppCompatImageView paintBucketIcon,
      @NonNull AppCompatImageView paintLabIcon, @NonNull AppCompatImageView paintMarkIcon,
      @NonNull AppCompatImageView paintMarkAdIcon, @NonNull FrameLayout paintMarkLayout,
      @NonNull AppCompatImageView paintPencilIcon, @NonNull AppCompatImageView paintWatermarkIcon,
      @NonNull AppCompatImageView paintWatermarkAdIcon,
      @NonNull FrameLayout paintWatermarkLayout, @NonNull AppCompatImageView paintSealIcon,
      @NonNull ConstraintLayout loadingLayout, @NonNull ProgressBar loadingBar,
      @NonNull AppCompatTextView loadingText, @NonNull CacheLottieView lottieCar,
      @NonNull CustomSeekBar penSizeSeekBar, @NonNull PlatView plat,
      @NonNull ByRecyclerView sealsList, @NonNull AppCompatImageView topBg,
      @NonNull OutlineTextView saveText, @NonNull AppCompatImageView undoIcon) {
    this.rootView = rootView;
    this.authorText = authorText;
    this.backIcon = backIcon;
    this.pensLayout = pensLayout;
    this.sealsLayout = sealsLayout;
    this.coverIcon = coverIcon;
    this.coverWallpaperIcon = coverWallpaperIcon;
    this.deleteIcon = deleteIcon;
    this.findIcon = findIcon;
    this.glParent = glParent;
    this.eraserIcon = eraserIcon;
    this.guildIcon = guildIcon;
    this.paintBucketIcon = paintBucketIcon;
    this.paintLabIcon = paintLabIcon;
    this.paintMarkIcon = paintMarkIcon;
    this.paintMarkAdIcon = paintMarkAdIcon;
    this.paintMarkLayout = paintMarkLayout;
    this.paintPencilIcon = paintPencilIcon;
    this.paintWatermarkIcon = paintWatermarkIcon;
    this.paintWatermarkAdIcon = paintWatermarkAdIcon;
    this.paintWatermarkLayout = paintWatermarkLayout;
    this.paintSealIcon = paintSealIcon;
    this.loadingLayout = loadingLayout;
    this.loadingBar = loadingBar;
    this.loadingText = loadingText;
    this.lottieCar = lottieCar;
    this.penSizeSeekBar = penSizeSeekBar;
    this.plat = plat;
    this.sealsList = sealsList;
    this.topBg = topBg;
    this.saveText = saveText;
    this.undoIcon = undoIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater build layout params for it
    // without adding the view twice.
    View root = inflater.inflate(R.layout.zx633241241, parent, false);
    // A true attachToParent requires a non-null parent. With false, a null parent is allowed and
    // the view comes back unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaintBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, starting at autor_tv. When several ids are
      // absent, only the first of them in that order is ever reported.
      id = R.id.autor_tv;
      AppCompatTextView authorText = rootView.findViewById(id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.back_iv;
      AppCompatImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.cons_pens;
      ConstraintLayout pensLayout = rootView.findViewById(id);
      if (pensLayout == null) {
        break missingId;
      }

      id = R.id.cons_seals;
      ConstraintLayout sealsLayout = rootView.findViewById(id);
      if (sealsLayout == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      ItemView coverIcon = rootView.findViewById(id);
      if (coverIcon == null) {
        break missingId;
      }

      id = R.id.cover_wallpaper_iv;
      ItemView coverWallpaperIcon = rootView.findViewById(id);
      if (coverWallpaperIcon == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      AppCompatImageView deleteIcon = rootView.findViewById(id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.find_iv;
      AppCompatImageView findIcon = rootView.findViewById(id);
      if (findIcon == null) {
        break missingId;
      }

      id = R.id.gl_parent;
      FrameLayout glParent = rootView.findViewById(id);
      if (glParent == null) {
        break missingId;
      }

      id = R.id.iv_eraser;
      AppCompatImageView eraserIcon = rootView.findViewById(id);
      if (eraserIcon == null) {
        break missingId;
      }

      id = R.id.iv_guild;
      AppCompatImageView guildIcon = rootView.findViewById(id);
      if (guildIcon == null) {
        break missingId;
      }

      id = R.id.iv_paint_bucket;
      AppCompatImageView paintBucketIcon = rootView.findViewById(id);
      if (paintBucketIcon == null) {
        break missingId;
      }

      id = R.id.iv_paint_labi;
      AppCompatImageView paintLabIcon = rootView.findViewById(id);
      if (paintLabIcon == null) {
        break missingId;
      }

      id = R.id.iv_paint_mark;
      AppCompatImageView paintMarkIcon = rootView.findViewById(id);
      if (paintMarkIcon == null) {
        break missingId;
      }

      id = R.id.iv_paint_mark_ad;
      AppCompatImageView paintMarkAdIcon = rootView.findViewById(id);
      if (paintMarkAdIcon == null) {
        break missingId;
      }

      id = R.id.iv_paint_mark_fl;
      FrameLayout paintMarkLayout = rootView.findViewById(id);
      if (paintMarkLayout == null) {
        break missingId;
      }

      id = R.id.iv_paint_pencil;
      AppCompatImageView paintPencilIcon = rootView.findViewById(id);
      if (paintPencilIcon == null) {
        break missingId;
      }

      id = R.id.iv_paint_watermark;
      AppCompatImageView paintWatermarkIcon = rootView.findViewById(id);
      if (paintWatermarkIcon == null) {
        break missingId;
      }

      id = R.id.iv_paint_watermark_ad;
      AppCompatImageView paintWatermarkAdIcon = rootView.findViewById(id);
      if (paintWatermarkAdIcon == null) {
        break missingId;
      }

      id = R.id.iv_paint_watermark_fl;
      FrameLayout paintWatermarkLayout = rootView.findViewById(id);
      if (paintWatermarkLayout == null) {
        break missingId;
      }

      id = R.id.iv_paint_yinzhang;
      AppCompatImageView paintSealIcon = rootView.findViewById(id);
      if (paintSealIcon == null) {
        break missingId;
      }

      id = R.id.loading_parent;
      ConstraintLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ProgressBar loadingBar = rootView.findViewById(id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.loading_progress_tv;
      AppCompatTextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.lottie_car;
      CacheLottieView lottieCar = rootView.findViewById(id);
      if (lottieCar == null) {
        break missingId;
      }

      // The view at pen_size_seekbar must be a CustomSeekBar. A plain SeekBar there would throw
      // ClassCastException at this assignment instead of the missing-view error.
      id = R.id.pen_size_seekbar;
      CustomSeekBar penSizeSeekBar = rootView.findViewById(id);
      if (penSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.plat;
      PlatView plat = rootView.findViewById(id);
      if (plat == null) {
        break missingId;
      }

      id = R.id.rv_seals;
      ByRecyclerView sealsList = rootView.findViewById(id);
      if (sealsList == null) {
        break missingId;
      }

      id = R.id.top_bg;
      AppCompatImageView topBg = rootView.findViewById(id);
      if (topBg == null) {
        break missingId;
      }

      // tv_save is typed as OutlineTextView, so the same type rule applies here.
      id = R.id.tv_save;
      OutlineTextView saveText = rootView.findViewById(id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.undo_iv;
      AppCompatImageView undoIcon = rootView.findViewById(id);
      if (undoIcon == null) {
        break missingId;
      }

      // Reached only when all thirty-one lookups succeeded. The root cast requires the layout's
      // top element to be a ConstraintLayout.
      return new PaintBinding((ConstraintLayout) rootView, authorText, backIcon, pensLayout,
          sealsLayout, coverIcon, coverWallpaperIcon, deleteIcon, findIcon, glParent, eraserIcon,
          guildIcon, paintBucketIcon, paintLabIcon, paintMarkIcon, paintMarkAdIcon, paintMarkLayout,
          paintPencilIcon, paintWatermarkIcon, paintWatermarkAdIcon, paintWatermarkLayout,
          paintSealIcon, loadingLayout, loadingBar, loadingText, lottieCar, penSizeSeekBar, plat,
          sealsList, topBg, saveText, undoIcon);
    }
    // Example: if iv_guild were absent, the lookups would stop right after iv_eraser succeeds. id
    // would hold iv_guild's id, and the message would give that id's full resource name; later ids
    // such as plat would not be checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
