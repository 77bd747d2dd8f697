/*
 * Binds an InfomationFragment's account text views and edit controls into its fields and routes
 * four clickable views to the fragment's click handlers. The constructor looks up each required
 * view by id in the source tree, casting it to the field's type where a field exists. It keeps
 * each clicked view in its own field so that unbind can remove the listeners. unbind nulls the
 * fragment's fields and these view fields, and it throws if called again.
 */
package com.media.its.mytvnet.gui.account;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.its.mytvnet.R;

public class InfomationFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is cleared first in unbind, so a null value marks bindings as already
   * removed.
   */
  private InfomationFragment target;

  /**
   * These four fields exist only so that unbind can reach the views it attached listeners to; the
   * change-password view has no fragment field of its own.
   */
  private View editPhoneView;

  private View editEmailView;

  private View invitationButtonView;

  private View changePassView;

  public InfomationFragment_ViewBinding(final InfomationFragment target, View source) {
    this.target = target;

    View view;
    target._phone = Utils.findRequiredViewAsType(source, R.id.info_phone, "field '_phone'", TextView.class);
    target._email = Utils.findRequiredViewAsType(source, R.id.info_email, "field '_email'", TextView.class);
    target._fullname = Utils.findRequiredViewAsType(source, R.id.info_fullname, "field '_fullname'", TextView.class);
    target._accId = Utils.findRequiredViewAsType(source, R.id.info_acc_id, "field '_accId'", TextView.class);
    target._deviceId = Utils.findRequiredViewAsType(source, R.id.info_device_id, "field '_deviceId'", TextView.class);
    target._package = Utils.findRequiredViewAsType(source, R.id.info_package_name, "field '_package'", TextView.class);
    target._plugin_package = Utils.findRequiredViewAsType(source, R.id.plugin_package_name, "field '_plugin_package'", TextView.class);
    target._deviceCount = Utils.findRequiredViewAsType(source, R.id.info_device_count, "field '_deviceCount'", TextView.class);
    // The description names both the field and the method, so a missing edit_phone_layout id
    // reports both uses in one error.
    view = Utils.findRequiredView(source, R.id.edit_phone_layout, "field 'editPhoneLayout' and method 'editPhoneOnClick'");
    target.editPhoneLayout = Utils.castView(view, R.id.edit_phone_layout, "field 'editPhoneLayout'", FrameLayout.class);
    editPhoneView = view;
    // Debouncing drops repeat clicks that come before the first has been handled, so a double tap
    // replaces the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.editPhoneOnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_email_layout, "field 'editEmailLayout' and method 'editEmailOnClick'");
    target.editEmailLayout = Utils.castView(view, R.id.edit_email_layout, "field 'editEmailLayout'", FrameLayout.class);
    editEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.editEmailOnClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invitation_code, "field '_btn_invitation' and method 'invitationCodeOnClick'");
    target._btn_invitation = Utils.castView(view, R.id.btn_invitation_code, "field '_btn_invitation'", Button.class);
    invitationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.invitationCodeOnClick(view);
      }
    });
    // No fragment field is bound for btn_change_pass, only its click handler, so unbind clears no
    // field for it but still detaches the listener through changePassView.
    view = Utils.findRequiredView(source, R.id.btn_change_pass, "method 'btnChangePassOnClick'");
    changePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btnChangePassOnClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    InfomationFragment target = this.target;
    // Thrown on a second unbind, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the destroyed view tree; code that
    // reads them after this sees null.
    target._phone = null;
    target._email = null;
    target._fullname = null;
    target._accId = null;
    target._deviceId = null;
    target._package = null;
    target._plugin_package = null;
    target._deviceCount = null;
    target._btn_invitation = null;
    target.editPhoneLayout = null;
    target.editEmailLayout = null;

    // Detaching each listener stops the views from keeping the fragment reachable through the
    // captured target.
    editPhoneView.setOnClickListener(null);
    editPhoneView = null;
    editEmailView.setOnClickListener(null);
    editEmailView = null;
    invitationButtonView.setOnClickListener(null);
    invitationButtonView = null;
    changePassView.setOnClickListener(null);
    changePassView = null;
  }
}
