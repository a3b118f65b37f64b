/*
 * Concrete binding for activity_login_bak that resolves each view by id and passes it to
 * ActivityLoginBakBinding's constructor. Ids map to slots 1 to 22 in a static SparseIntArray.
 * mapBindings fills a 23-slot array with the root at slot 0, and the root is kept in a private
 * field rather than exposed. The layout has no variables or observed fields, so the remaining
 * methods only set, test and clear a dirty flag.
 */
package com.talnolin.cloud.vsm_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talnolin.cloud.vsm_android.R;

public class ActivityLoginBakBindingImpl extends ActivityLoginBakBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.guideline1, 1);
    sViewsWithIds.put(R.id.guideline2, 2);
    sViewsWithIds.put(R.id.guideline3, 3);
    sViewsWithIds.put(R.id.guideline4, 4);
    sViewsWithIds.put(R.id.guideline5, 5);
    sViewsWithIds.put(R.id.guideline6, 6);
    sViewsWithIds.put(R.id.guideline7, 7);
    sViewsWithIds.put(R.id.im_logo, 8);
    sViewsWithIds.put(R.id.im_lang, 9);
    sViewsWithIds.put(R.id.server_ip_wrapping, 10);
    sViewsWithIds.put(R.id.input_ip, 11);
    sViewsWithIds.put(R.id.tenement_wrapping, 12);
    sViewsWithIds.put(R.id.input_tenement, 13);
    sViewsWithIds.put(R.id.username_wrapping, 14);
    sViewsWithIds.put(R.id.input_uname, 15);
    sViewsWithIds.put(R.id.passw_wrapping, 16);
    sViewsWithIds.put(R.id.input_pass, 17);
    sViewsWithIds.put(R.id.select_pass_layout, 18);
    sViewsWithIds.put(R.id.im_pass_select, 19);
    sViewsWithIds.put(R.id.remember_pass, 20);
    sViewsWithIds.put(R.id.forget_pass, 21);
    sViewsWithIds.put(R.id.bt_login, 22);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ActivityLoginBakBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 23 is the root slot plus the 22 mapped ids, so a new id needs this count raised to match.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }
  private ActivityLoginBakBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the number of observed fields. The indices follow the parent's alphabetical
    // parameter order, not slot order: forgetPass takes slot 21 and comes before guideline1 at
    // slot 1.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
        , (androidx.constraintlayout.widget.Guideline) bindings[1]
        , (androidx.constraintlayout.widget.Guideline) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (androidx.constraintlayout.widget.Guideline) bindings[4]
        , (androidx.constraintlayout.widget.Guideline) bindings[5]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (androidx.constraintlayout.widget.Guideline) bindings[7]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
        , (com.talnolin.cloud.vsm_android.ClearEditText) bindings[11]
        , (com.talnolin.cloud.vsm_android.PasswordEditText) bindings[17]
        , (com.talnolin.cloud.vsm_android.ClearEditText) bindings[13]
        , (com.talnolin.cloud.vsm_android.ClearEditText) bindings[15]
        , (com.google.android.material.textfield.TextInputLayout) bindings[16]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
        , (android.widget.LinearLayout) bindings[18]
        , (com.google.android.material.textfield.TextInputLayout) bindings[10]
        , (com.google.android.material.textfield.TextInputLayout) bindings[12]
        , (com.google.android.material.textfield.TextInputLayout) bindings[14]
        );
    // The root has no entry in the id map, so it is reached only through slot 0 and is held in
    // this private field.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root layout's tag before setRootTag records this binding on the view passed in.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first binding pass; until it runs, hasPendingBindings returns true.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value means pending, so 1 is enough here.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reads the flag under the lock that its writers hold.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables exist, so the value is stored nowhere, and true is returned for any id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so no change ever requires a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With no expressions to evaluate, a pass only clears the flag, and hasPendingBindings then
      // returns false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
