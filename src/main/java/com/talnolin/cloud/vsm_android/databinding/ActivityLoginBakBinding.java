/*
 * Holds typed, final references to the views of the activity_login_bak layout, and offers static
 * factories to inflate or bind it. The overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Those call
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_login_bak. The abstract class
 * leaves the job of finding the views to a subclass, whose constructor passes them here. The
 * fields cover four TextInputLayout wrappers, four input fields, seven guidelines, three images
 * and several text views.
 */
package com.talnolin.cloud.vsm_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.talnolin.cloud.vsm_android.ClearEditText;
import com.talnolin.cloud.vsm_android.PasswordEditText;
import com.talnolin.cloud.vsm_android.R;

public abstract class ActivityLoginBakBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView btLogin;

  @NonNull
  public final AppCompatTextView forgetPass;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final AppCompatImageView imLang;

  @NonNull
  public final AppCompatImageView imLogo;

  @NonNull
  public final AppCompatImageView imPassSelect;

  /**
   * inputIp, inputTenement and inputUname all share this type, so only their position in the
   * constructor tells them apart.
   */
  @NonNull
  public final ClearEditText inputIp;

  /**
   * The only field of type PasswordEditText, so it cannot be mixed up with the ClearEditText
   * inputs.
   */
  @NonNull
  public final PasswordEditText inputPass;

  @NonNull
  public final ClearEditText inputTenement;

  @NonNull
  public final ClearEditText inputUname;

  /**
   * A Material TextInputLayout.
   */
  @NonNull
  public final TextInputLayout passwWrapping;

  @NonNull
  public final AppCompatTextView rememberPass;

  /**
   * Typed as a LinearLayout, unlike the ConstraintLayout-based views around it.
   */
  @NonNull
  public final LinearLayout selectPassLayout;

  @NonNull
  public final TextInputLayout serverIpWrapping;

  @NonNull
  public final TextInputLayout tenementWrapping;

  @NonNull
  public final TextInputLayout usernameWrapping;

  /**
   * Parameters follow the alphabetical order of the field names. The seven Guidelines, three
   * images, three ClearEditTexts and four TextInputLayouts could each be swapped among their own
   * type without a compile error, so the subclass must keep this exact order.
   */
  protected ActivityLoginBakBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btLogin, AppCompatTextView forgetPass, Guideline guideline1,
      Guideline guideline2, Guideline guideline3, Guideline guideline4, Guideline guideline5,
      Guideline guideline6, Guideline guideline7, AppCompatImageView imLang, AppCompatImageView imLogo,
      AppCompatImageView imPassSelect, ClearEditText inputIp, PasswordEditText inputPass,
      ClearEditText inputTenement, ClearEditText inputUname, TextInputLayout passwWrapping,
      AppCompatTextView rememberPass, LinearLayout selectPassLayout, TextInputLayout serverIpWrapping,
      TextInputLayout tenementWrapping, TextInputLayout usernameWrapping) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLogin = btLogin;
    this.forgetPass = forgetPass;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.imLang = imLang;
    this.imLogo = imLogo;
    this.imPassSelect = imPassSelect;
    this.inputIp = inputIp;
    this.inputPass = inputPass;
    this.inputTenement = inputTenement;
    this.inputUname = inputUname;
    this.passwWrapping = passwWrapping;
    this.rememberPass = rememberPass;
    this.selectPassLayout = selectPassLayout;
    this.serverIpWrapping = serverIpWrapping;
    this.tenementWrapping = tenementWrapping;
    this.usernameWrapping = usernameWrapping;
  }

  @NonNull
  public static ActivityLoginBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil holds at call time, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters, and the caller must attach
    // the returned root view itself.
    return ViewDataBinding.<ActivityLoginBakBinding>inflateInternal(inflater, R.layout.activity_login_bak, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root element's attributes that need a parent are not applied, and
    // the view stays detached.
    return ViewDataBinding.<ActivityLoginBakBinding>inflateInternal(inflater, R.layout.activity_login_bak, null, false, component);
  }

  @NonNull
  public static ActivityLoginBakBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBakBinding bind(@NonNull View view, @Nullable Object component) {
    // bind resolves the binding against R.layout.activity_login_bak, so the cast assumes the view
    // came from that layout.
    return (ActivityLoginBakBinding)bind(component, view, R.layout.activity_login_bak);
  }
}
