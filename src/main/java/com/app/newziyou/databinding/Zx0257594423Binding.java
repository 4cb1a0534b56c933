package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;

/**
 * Binding for R.layout.zx0257594423 (BuyDiamondDialog): close icon, buy and cancel buttons, cost
 * text and the cover card with its image.
 */
public final class Zx0257594423Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView buyBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView costTv;

  @NonNull
  public final CardView coverCard;

  @NonNull
  public final ImageView coverIv;

  public Zx0257594423Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull TextView buyBtn, @NonNull TextView cancelBtn, @NonNull TextView costTv,
      @NonNull CardView coverCard, @NonNull ImageView coverIv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.buyBtn = buyBtn;
    this.cancelBtn = cancelBtn;
    this.costTv = costTv;
    this.coverCard = coverCard;
    this.coverIv = coverIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx0257594423Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Zx0257594423Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zx0257594423, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx0257594423Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.buy_btn;
      TextView buyBtn = rootView.findViewById(id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cost_tv;
      TextView costTv = rootView.findViewById(id);
      if (costTv == null) {
        break missingId;
      }

      id = R.id.cover_card;
      CardView coverCard = rootView.findViewById(id);
      if (coverCard == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      ImageView coverIv = rootView.findViewById(id);
      if (coverIv == null) {
        break missingId;
      }

      return new Zx0257594423Binding((ConstraintLayout) rootView, closeIv, buyBtn, cancelBtn,
          costTv, coverCard, coverIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
