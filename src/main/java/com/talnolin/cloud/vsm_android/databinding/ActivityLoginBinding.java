/*
 * Abstract base of the login screen's binding. It keeps one final reference for each view that has
 * an id, and all of them are passed in by the subclass constructor from the slot array that
 * mapBindings fills.
 */
package com.talnolin.cloud.vsm_android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.talnolin.cloud.vsm_android.ClearEditText;
import com.talnolin.cloud.vsm_android.PasswordEditText;

/**
 * Binding for the activity_login layout: each public field holds the view with the matching id.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * Each field is set once in the constructor and never reassigned, so it names the same view for
   * the binding's life.
   */
  @NonNull
  public final AppCompatTextView btLogin;

  @NonNull
  public final AppCompatTextView forgetPass;

  @NonNull
  public final AppCompatImageView imLang;

  @NonNull
  public final AppCompatImageView imPassSelect;

  /**
   * inputIp and inputUname are ClearEditText fields and inputPass is a PasswordEditText, so
   * callers get those types without a cast.
   */
  @NonNull
  public final ClearEditText inputIp;

  @NonNull
  public final PasswordEditText inputPass;

  @NonNull
  public final ClearEditText inputUname;

  @NonNull
  public final TextInputLayout passwWrapping;

  @NonNull
  public final LinearLayout selectPassLayout;

  @NonNull
  public final TextInputLayout serverIpWrapping;

  @NonNull
  public final TextInputLayout usernameWrapping;

  /**
   * The view arguments follow the field order.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btLogin, AppCompatTextView forgetPass, AppCompatImageView imLang,
      AppCompatImageView imPassSelect, ClearEditText inputIp, PasswordEditText inputPass,
      ClearEditText inputUname, TextInputLayout passwWrapping, LinearLayout selectPassLayout,
      TextInputLayout serverIpWrapping, TextInputLayout usernameWrapping) {
    // _localFieldCount is the number of observable fields the binding watches.
    // ActivityLoginBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btLogin = btLogin;
    this.forgetPass = forgetPass;
    this.imLang = imLang;
    this.imPassSelect = imPassSelect;
    this.inputIp = inputIp;
    this.inputPass = inputPass;
    this.inputUname = inputUname;
    this.passwWrapping = passwWrapping;
    this.selectPassLayout = selectPassLayout;
    this.serverIpWrapping = serverIpWrapping;
    this.usernameWrapping = usernameWrapping;
  }
}
