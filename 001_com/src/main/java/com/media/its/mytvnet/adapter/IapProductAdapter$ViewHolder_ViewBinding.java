package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.abdulhakeem.seemoretextview.SeeMoreTextView;
import com.media.its.mytvnet.R;

/**
 * Fills all seven fields from the item_product_iap view. The tvDetail view in that layout must be
 * a SeeMoreTextView, the type requested here.
 */
public class IapProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IapProductAdapter.ViewHolder target;

  public IapProductAdapter$ViewHolder_ViewBinding(IapProductAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.a(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.a(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvDetail = Utils.a(source, R.id.tvDetail, "field 'tvDetail'", SeeMoreTextView.class);
    target.ivContent = Utils.a(source, R.id.ivContent, "field 'ivContent'", ImageView.class);
    target.ivShowHide = Utils.a(source, R.id.ivShowHide, "field 'ivShowHide'", ImageView.class);
    target.btContinue = Utils.a(source, R.id.btContinue, "field 'btContinue'", Button.class);
    target.llContent = Utils.a(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }
}
