/*
 * Wraps the library pager screen layout in typed fields: back and diamond icons, a diamond text, a
 * ViewPager and a TabLayout. inflate builds the layout, optionally attaches it to a parent, then
 * passes the root to bind, which checks each child id in turn and throws a NullPointerException
 * naming the first missing view. A binding exists only when all five views were found.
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
import androidx.viewpager.widget.ViewPager;

import com.app.newziyou.R;
import com.google.android.material.tabs.TabLayout;

public final class LibraryPagerBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must be that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final AppCompatImageView diamondIcon;

  @NonNull
  public final AppCompatTextView diamondText;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Stores the given views directly, with none of the checks that bind performs.
   */
  public LibraryPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backIcon, @NonNull AppCompatImageView diamondIcon,
      @NonNull AppCompatTextView diamondText, @NonNull ViewPager pager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.diamondIcon = diamondIcon;
    this.diamondText = diamondText;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout params; attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.zx830247466, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryPagerBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // Checks run in order from iv_back to zy_lib_tab_layout, so when several are absent the
    // earliest one is reported.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.main_top_diam_iv;
      AppCompatImageView diamondIcon = rootView.findViewById(id);
      if (diamondIcon == null) {
        break missingId;
      }

      id = R.id.main_top_diam_tv;
      AppCompatTextView diamondText = rootView.findViewById(id);
      if (diamondText == null) {
        break missingId;
      }

      id = R.id.zy_lib_pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.zy_lib_tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views.
      return new LibraryPagerBinding((ConstraintLayout) rootView, backIcon, diamondIcon, diamondText,
          pager, tabLayout);
    }
    // Converts the numeric id into its package-qualified resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
