/*
 * Wires the views of one package row to the holder fields and clears them again. The constructor
 * looks each view up by id inside the row's root view, casting where a type is given, and unbind
 * nulls the fields and the stored holder, so one binding can be released only once.
 */
package com.media.its.mytvnet.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class DataVinaPackageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DataVinaPackageAdapter.ViewHolder target;

  public DataVinaPackageAdapter$ViewHolder_ViewBinding(DataVinaPackageAdapter.ViewHolder target, View source) {
    this.target = target;

    // The cover is kept as a plain View, so no cast happens here; a missing id makes the lookup
    // throw, and the quoted field name appears in the message.
    target._coverLayout = Utils.findRequiredView(source, R.id.overlay, "field '_coverLayout'");
    target._linearRoot = Utils.findRequiredViewAsType(source, R.id.linear_root, "field '_linearRoot'", LinearLayout.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_btn, "field 'radioButton'", RadioButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvSyntax = Utils.findRequiredViewAsType(source, R.id.tv_syntax, "field 'tvSyntax'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    DataVinaPackageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._coverLayout = null;
    target._linearRoot = null;
    target.radioButton = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvSyntax = null;
    target.tvDesc = null;
  }
}
