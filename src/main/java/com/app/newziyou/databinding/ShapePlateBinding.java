/*
 * Holds only the inflated root of the shape-plate row. It looks up no child views, so building it
 * cannot fail for a missing id.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;

/**
 * Binding of layout zx_shape_plate (a powder group row of the palette).
 */
public final class ShapePlateBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ShapePlateBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShapePlateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only so the root gets layout params from it; adding is done by
   * hand, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ShapePlateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zx_shape_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ShapePlateBinding(root);
  }
}
