/*
 * Binds a View and an AppCompatTextView from layout zx1197217174 under a ConstraintLayout root.
 * The one-argument inflate delegates to the three-argument one, which passes the new tree to bind.
 * bind finds both children by id and throws a NullPointerException naming the first one that is
 * missing.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;

public final class Zx1197217174Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View questionItemBg;

  @NonNull
  public final AppCompatTextView questionItemTv;

  public Zx1197217174Binding(@NonNull ConstraintLayout rootView, @NonNull View questionItemBg,
      @NonNull AppCompatTextView questionItemTv) {
    this.rootView = rootView;
    this.questionItemBg = questionItemBg;
    this.questionItemTv = questionItemTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build layout params from, and the root stays
   * detached for the caller to add.
   */
  @NonNull
  public static Zx1197217174Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx1197217174Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zx1197217174, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx1197217174Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.question_item_bg;
      // No cast is applied, so any widget type under question_item_bg is accepted.
      View questionItemBg = rootView.findViewById(id);
      if (questionItemBg == null) {
        break missingId;
      }

      id = R.id.question_item_tv;
      AppCompatTextView questionItemTv = (AppCompatTextView) rootView.findViewById(id);
      if (questionItemTv == null) {
        break missingId;
      }

      return new Zx1197217174Binding((ConstraintLayout) rootView, questionItemBg, questionItemTv);
    }
    // If question_item_bg is missing, id still holds its value and question_item_tv is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
