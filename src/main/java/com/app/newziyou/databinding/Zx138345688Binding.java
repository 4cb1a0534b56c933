/*
 * Exposes rootView through getRoot. The field is public and not final, and getRoot returns
 * whatever it currently holds.
 */
package com.app.newziyou.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class Zx138345688Binding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
