/*
 * Builds the login binding from its inflated root. mapBindings walks the view tree and fills a
 * 12-slot array by the id table, the private constructor casts those slots into the base fields,
 * and the root is then linked to this binding. There are no variables or observed fields, so the
 * dirty-flag methods only schedule a rebind and clear the flag.
 */
package com.talnolin.cloud.vsm_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talnolin.cloud.vsm_android.R;

/**
 * Concrete binding for activity_login. It has no variables, so executeBindings has nothing to write.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {

  /**
   * Null because this layout includes no other binding layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot; slot 0 is the root, so the ids use slots 1 to 11.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These slot numbers fix the indexes the private constructor reads. For example, bt_login at
    // slot 11 becomes btLogin.
    sViewsWithIds.put(R.id.im_lang, 1);
    sViewsWithIds.put(R.id.server_ip_wrapping, 2);
    sViewsWithIds.put(R.id.input_ip, 3);
    sViewsWithIds.put(R.id.username_wrapping, 4);
    sViewsWithIds.put(R.id.input_uname, 5);
    sViewsWithIds.put(R.id.passw_wrapping, 6);
    sViewsWithIds.put(R.id.input_pass, 7);
    sViewsWithIds.put(R.id.select_pass_layout, 8);
    sViewsWithIds.put(R.id.im_pass_select, 9);
    sViewsWithIds.put(R.id.forget_pass, 10);
    sViewsWithIds.put(R.id.bt_login, 11);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 is the array size: the root plus the eleven ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the local field count. The casts follow the base constructor's parameter order, not
    // slot order, so bindings[11] for btLogin comes first.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
        , (com.talnolin.cloud.vsm_android.ClearEditText) bindings[3]
        , (com.talnolin.cloud.vsm_android.PasswordEditText) bindings[7]
        , (com.talnolin.cloud.vsm_android.ClearEditText) bindings[5]
        , (com.google.android.material.textfield.TextInputLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[8]
        , (com.google.android.material.textfield.TextInputLayout) bindings[2]
        , (com.google.android.material.textfield.TextInputLayout) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clearing the root's plain tag drops the layout/activity_login_0 string that
    // DataBinderMapperImpl matched on. setRootTag then links the root to this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty, so a first executeBindings is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is used, since nothing else can change.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The lock keeps this clear from racing a concurrent invalidateAll. Clearing the flag is what
    // turns hasPendingBindings false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
