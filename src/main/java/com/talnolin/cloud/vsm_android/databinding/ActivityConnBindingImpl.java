/*
 * Concrete binding for activity_conn that finds each view by id and feeds it to
 * ActivityConnBinding's constructor. A static SparseIntArray maps each view id to a slot.
 * mapBindings walks the root view and fills a 38-slot array, and the private constructor casts the
 * slots in the order the parent constructor expects. The layout declares no variables and no
 * observed fields, so the dirty-flag methods only track whether a rebind is pending, and
 * executeBindings just clears the flag.
 */
package com.talnolin.cloud.vsm_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talnolin.cloud.vsm_android.R;

public class ActivityConnBindingImpl extends ActivityConnBinding {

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
    sViewsWithIds.put(R.id.select_net_title, 6);
    sViewsWithIds.put(R.id.bt_change_pass, 7);
    sViewsWithIds.put(R.id.bt_disconn_net, 8);
    sViewsWithIds.put(R.id.bt_disconn_cov, 9);
    sViewsWithIds.put(R.id.card_container, 10);
    sViewsWithIds.put(R.id.card_guideline1, 11);
    sViewsWithIds.put(R.id.card_guideline2, 12);
    sViewsWithIds.put(R.id.card_guideline_h1, 13);
    sViewsWithIds.put(R.id.card_guideline_h2, 14);
    sViewsWithIds.put(R.id.card_guideline_h3, 15);
    sViewsWithIds.put(R.id.card_guideline_h4, 16);
    sViewsWithIds.put(R.id.card_guideline_h5, 17);
    sViewsWithIds.put(R.id.card_guideline_h7, 18);
    sViewsWithIds.put(R.id.device_img, 19);
    sViewsWithIds.put(R.id.device_name, 20);
    sViewsWithIds.put(R.id.barrier, 21);
    sViewsWithIds.put(R.id.addr_left, 22);
    sViewsWithIds.put(R.id.addr_right, 23);
    sViewsWithIds.put(R.id.mask_left, 24);
    sViewsWithIds.put(R.id.mask_right, 25);
    sViewsWithIds.put(R.id.group_info, 26);
    sViewsWithIds.put(R.id.no_conn_hint, 27);
    sViewsWithIds.put(R.id.network_state, 28);
    sViewsWithIds.put(R.id.device_list, 29);
    sViewsWithIds.put(R.id.no_device, 30);
    sViewsWithIds.put(R.id.no_device_hint, 31);
    sViewsWithIds.put(R.id.reload_device, 32);
    sViewsWithIds.put(R.id.progress_cover, 33);
    sViewsWithIds.put(R.id.progress, 34);
    sViewsWithIds.put(R.id.progress_text, 35);
    sViewsWithIds.put(R.id.pro_guide, 36);
    sViewsWithIds.put(R.id.progress_disconnect, 37);
  }

  public ActivityConnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 38 is one slot for the root plus the 37 mapped ids. Mapping a new id at 38 without raising
    // this count would point past the end of the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
  }
  private ActivityConnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the number of observed local fields, which is consistent with onFieldChange never
    // reporting a change. The argument indices jump because they follow the parent's alphabetical
    // parameter order: addrLeft is slot 22, and refresh is the root at slot 0.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
        , (androidx.constraintlayout.widget.Barrier) bindings[21]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (android.view.View) bindings[9]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (androidx.constraintlayout.widget.Guideline) bindings[11]
        , (androidx.constraintlayout.widget.Guideline) bindings[12]
        , (androidx.constraintlayout.widget.Guideline) bindings[13]
        , (androidx.constraintlayout.widget.Guideline) bindings[14]
        , (androidx.constraintlayout.widget.Guideline) bindings[15]
        , (androidx.constraintlayout.widget.Guideline) bindings[16]
        , (androidx.constraintlayout.widget.Guideline) bindings[17]
        , (androidx.constraintlayout.widget.Guideline) bindings[18]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
        , (androidx.recyclerview.widget.RecyclerView) bindings[29]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
        , (androidx.constraintlayout.widget.Group) bindings[26]
        , (androidx.constraintlayout.widget.Guideline) bindings[1]
        , (androidx.constraintlayout.widget.Guideline) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (androidx.constraintlayout.widget.Guideline) bindings[4]
        , (androidx.constraintlayout.widget.Guideline) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
        , (android.view.View) bindings[36]
        , (android.widget.ProgressBar) bindings[34]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        );
    // Clears the root view's tag. setRootTag then records this binding on the root, so a later
    // lookup from that view finds this binding.
    this.refresh.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules executeBindings, so a fresh binding always reports
    // pending work until its first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value counts as pending, so 1 is enough here even though the field starts as
        // all ones.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reads the flag under the same lock that invalidateAll and executeBindings hold when they
      // write it.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables exist, so the value is stored nowhere, and true is returned for every id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, no field change can require a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions to evaluate, so running the bindings only marks them done;
      // hasPendingBindings then returns false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
