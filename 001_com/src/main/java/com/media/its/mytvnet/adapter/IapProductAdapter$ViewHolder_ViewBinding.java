/*
 * Connects an IapProductAdapter.ViewHolder to the seven views of a product row (name, price,
 * expandable detail text, content image, expand icon, continue button and content container) by
 * looking each one up by id. unbind nulls those fields and the target reference, so the holder no
 * longer refers to the views.
 */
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

public class IapProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IapProductAdapter.ViewHolder target;

  public IapProductAdapter$ViewHolder_ViewBinding(IapProductAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    // The detail view must be a SeeMoreTextView; a plain TextView under that id makes the lookup
    // throw.
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", SeeMoreTextView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.ivContent, "field 'ivContent'", ImageView.class);
    target.ivShowHide = Utils.findRequiredViewAsType(source, R.id.ivShowHide, "field 'ivShowHide'", ImageView.class);
    target.btContinue = Utils.findRequiredViewAsType(source, R.id.btContinue, "field 'btContinue'", Button.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IapProductAdapter.ViewHolder target = this.target;
    // Throws on a second unbind because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvDetail = null;
    target.ivContent = null;
    target.ivShowHide = null;
    target.btContinue = null;
    target.llContent = null;
  }
}
