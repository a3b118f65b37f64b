/*
 * Maps a layout root's tag to one of the app's five layout ids and builds the matching binding.
 * getDataBinder first checks, through getLayoutId, that the tag names the layout it was asked for,
 * then chooses the binding class by the same tag string. A set of root views and every variable id
 * other than 0 yield null.
 */
package com.talnolin.cloud.vsm_android;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnolin.cloud.vsm_android.databinding.ActivityConnBindingImpl;
import com.talnolin.cloud.vsm_android.databinding.ActivityLoginBakBindingImpl;
import com.talnolin.cloud.vsm_android.databinding.ActivityLoginBindingImpl;
import com.talnolin.cloud.vsm_android.databinding.ActivityUpdatePwdBindingImpl;
import com.talnolin.cloud.vsm_android.databinding.ItemDeviceBindingImpl;

/**
 * Makes the binding of each binding layout from its root, whose tag is "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // A view with no tag, or a tag from a layout other than layoutId, gets null, so a wrong id
    // never yields a binding of the wrong class.
    if (tag == null || getLayoutId(tag.toString()) != layoutId) {
      return null;
    }
    switch (tag.toString()) {
      case "layout/activity_conn_0":
        return new ActivityConnBindingImpl(component, view);
      case "layout/activity_login_0":
        return new ActivityLoginBindingImpl(component, view);
      case "layout/activity_login_bak_0":
        return new ActivityLoginBakBindingImpl(component, view);
      case "layout/activity_update_pwd_0":
        return new ActivityUpdatePwdBindingImpl(component, view);
      // After the check above, for any nonzero layoutId, only the item_device tag reaches this
      // branch.
      default:
        return new ItemDeviceBindingImpl(component, view);
    }
  }

  /**
   * No layout here has a merge root.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String would throw, so null is replaced by a string that no case matches,
    // which gives 0.
    switch (tag == null ? "" : tag) {
      case "layout/activity_conn_0":
        return R.layout.activity_conn;
      case "layout/activity_login_0":
        return R.layout.activity_login;
      case "layout/activity_login_bak_0":
        return R.layout.activity_login_bak;
      case "layout/activity_update_pwd_0":
        return R.layout.activity_update_pwd;
      case "layout/item_device_0":
        return R.layout.item_device;
      default:
        return 0;
    }
  }

  /**
   * The layouts declare no variables, so only BR._all (0) has a name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }
}
