package com.talnolin.cloud.vsm_android.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the item_device layout: each public field holds the view with the matching id.
 */
public abstract class ItemDeviceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView btConnDevice;

  @NonNull
  public final AppCompatTextView devAddr;

  @NonNull
  public final AppCompatTextView devName;

  /**
   * The view arguments follow the field order.
   */
  protected ItemDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btConnDevice, AppCompatTextView devAddr, AppCompatTextView devName) {
    // The Impl passes the views by slot and 0 for _localFieldCount, as the layout observes no
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    // Reordering these parameters means reordering the Impl's super call as well.
    this.btConnDevice = btConnDevice;
    this.devAddr = devAddr;
    this.devName = devName;
  }
}
