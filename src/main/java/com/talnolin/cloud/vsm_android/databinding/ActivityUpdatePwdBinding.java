/*
 * Abstract base of the password-change screen's binding. It holds final references to the back
 * icon, the save button and the three password fields with their wrappers, all passed in by
 * ActivityUpdatePwdBindingImpl from its slot array.
 */
package com.talnolin.cloud.vsm_android.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.talnolin.cloud.vsm_android.PasswordEditText;

/**
 * Binding for the activity_update_pwd layout: each public field holds the view with the matching id.
 */
public abstract class ActivityUpdatePwdBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never reassigned, like every field here.
   */
  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatTextView btSave;

  @NonNull
  public final TextInputLayout confirmpassWrapping;

  @NonNull
  public final TextInputLayout currpassWrapping;

  /**
   * The three inputs are PasswordEditText fields, so callers use them without a cast.
   */
  @NonNull
  public final PasswordEditText inputConfirmpass;

  @NonNull
  public final PasswordEditText inputCurrpass;

  @NonNull
  public final PasswordEditText inputNewpass;

  @NonNull
  public final TextInputLayout newpassWrapping;

  /**
   * The view arguments follow the field order.
   */
  protected ActivityUpdatePwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView back, AppCompatTextView btSave, TextInputLayout confirmpassWrapping,
      TextInputLayout currpassWrapping, PasswordEditText inputConfirmpass,
      PasswordEditText inputCurrpass, PasswordEditText inputNewpass,
      TextInputLayout newpassWrapping) {
    // _localFieldCount is the number of observable fields watched. The Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.btSave = btSave;
    this.confirmpassWrapping = confirmpassWrapping;
    this.currpassWrapping = currpassWrapping;
    this.inputConfirmpass = inputConfirmpass;
    this.inputCurrpass = inputCurrpass;
    this.inputNewpass = inputNewpass;
    this.newpassWrapping = newpassWrapping;
  }
}
