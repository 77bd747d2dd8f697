package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

/**
 * Fills ivBackground and tvPrice from the item_in_app_purchase view. Both ids must exist there
 * with these view types.
 */
public class InAppPurchaseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InAppPurchaseAdapter.ViewHolder target;

  public InAppPurchaseAdapter$ViewHolder_ViewBinding(InAppPurchaseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivBackground = Utils.a(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.tvPrice = Utils.a(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
  }
}
