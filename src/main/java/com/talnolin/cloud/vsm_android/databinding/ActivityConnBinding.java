/*
 * Holds typed, final references to the views of the activity_conn layout, and offers static
 * factories that create or attach such a binding. The inflate overloads inflate
 * R.layout.activity_conn through ViewDataBinding.inflateInternal, and the bind overloads wrap an
 * existing view through ViewDataBinding.bind. The overloads without a component first fetch
 * DataBindingUtil.getDefaultComponent() and then delegate to the deprecated overloads that take
 * one. The class is abstract: a subclass finds each view in the inflated tree and hands them all
 * to the protected constructor, which stores each one once. The fields include layout guides
 * (guidelines, a barrier and a group), the device list, and the progress and empty-state views.
 */
package com.talnolin.cloud.vsm_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnolin.cloud.vsm_android.R;

public abstract class ActivityConnBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView addrLeft;

  @NonNull
  public final AppCompatTextView addrRight;

  /**
   * A ConstraintLayout Barrier takes its position from the views it references and draws nothing
   * itself.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView btChangePass;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View btDisconnCov;

  @NonNull
  public final AppCompatImageView btDisconnNet;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final Guideline cardGuideline1;

  @NonNull
  public final Guideline cardGuideline2;

  @NonNull
  public final Guideline cardGuidelineH1;

  @NonNull
  public final Guideline cardGuidelineH2;

  @NonNull
  public final Guideline cardGuidelineH3;

  @NonNull
  public final Guideline cardGuidelineH4;

  @NonNull
  public final Guideline cardGuidelineH5;

  @NonNull
  public final Guideline cardGuidelineH7;

  @NonNull
  public final AppCompatImageView deviceImg;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final AppCompatTextView deviceName;

  /**
   * A ConstraintLayout Group has no content of its own; setting its visibility applies to every
   * view it references.
   */
  @NonNull
  public final Group groupInfo;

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
  public final AppCompatTextView maskLeft;

  @NonNull
  public final AppCompatTextView maskRight;

  @NonNull
  public final AppCompatTextView networkState;

  @NonNull
  public final AppCompatTextView noConnHint;

  @NonNull
  public final ConstraintLayout noDevice;

  @NonNull
  public final AppCompatTextView noDeviceHint;

  @NonNull
  public final View proGuide;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ConstraintLayout progressCover;

  @NonNull
  public final AppCompatTextView progressDisconnect;

  @NonNull
  public final AppCompatTextView progressText;

  /**
   * This is the layout's root view: the subclass takes it from slot 0 of the resolved views, so
   * every other view here lies inside it.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final AppCompatTextView reloadDevice;

  @NonNull
  public final AppCompatTextView selectNetTitle;

  /**
   * Parameters follow the alphabetical order of the field names, not the order of the layout, so a
   * subclass must pass each view in exactly this position. Swapping two views of the same type,
   * such as two Guidelines, would still compile and would silently bind the wrong view.
   * _localFieldCount is the number of observable fields the base class tracks.
   */
  protected ActivityConnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView addrLeft, AppCompatTextView addrRight, Barrier barrier,
      AppCompatTextView btChangePass, View btDisconnCov, AppCompatImageView btDisconnNet,
      ConstraintLayout cardContainer, Guideline cardGuideline1, Guideline cardGuideline2,
      Guideline cardGuidelineH1, Guideline cardGuidelineH2, Guideline cardGuidelineH3,
      Guideline cardGuidelineH4, Guideline cardGuidelineH5, Guideline cardGuidelineH7,
      AppCompatImageView deviceImg, RecyclerView deviceList, AppCompatTextView deviceName,
      Group groupInfo, Guideline guideline1, Guideline guideline2, Guideline guideline3,
      Guideline guideline4, Guideline guideline5, AppCompatTextView maskLeft,
      AppCompatTextView maskRight, AppCompatTextView networkState, AppCompatTextView noConnHint,
      ConstraintLayout noDevice, AppCompatTextView noDeviceHint, View proGuide, ProgressBar progress,
      ConstraintLayout progressCover, AppCompatTextView progressDisconnect,
      AppCompatTextView progressText, SwipeRefreshLayout refresh, AppCompatTextView reloadDevice,
      AppCompatTextView selectNetTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addrLeft = addrLeft;
    this.addrRight = addrRight;
    this.barrier = barrier;
    this.btChangePass = btChangePass;
    this.btDisconnCov = btDisconnCov;
    this.btDisconnNet = btDisconnNet;
    this.cardContainer = cardContainer;
    this.cardGuideline1 = cardGuideline1;
    this.cardGuideline2 = cardGuideline2;
    this.cardGuidelineH1 = cardGuidelineH1;
    this.cardGuidelineH2 = cardGuidelineH2;
    this.cardGuidelineH3 = cardGuidelineH3;
    this.cardGuidelineH4 = cardGuidelineH4;
    this.cardGuidelineH5 = cardGuidelineH5;
    this.cardGuidelineH7 = cardGuidelineH7;
    this.deviceImg = deviceImg;
    this.deviceList = deviceList;
    this.deviceName = deviceName;
    this.groupInfo = groupInfo;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.maskLeft = maskLeft;
    this.maskRight = maskRight;
    this.networkState = networkState;
    this.noConnHint = noConnHint;
    this.noDevice = noDevice;
    this.noDeviceHint = noDeviceHint;
    this.proGuide = proGuide;
    this.progress = progress;
    this.progressCover = progressCover;
    this.progressDisconnect = progressDisconnect;
    this.progressText = progressText;
    this.refresh = refresh;
    this.reloadDevice = reloadDevice;
    this.selectNetTitle = selectNetTitle;
  }

  @NonNull
  public static ActivityConnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil holds at call time, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters for the new view, and the
    // caller must add the view to a parent itself.
    return ViewDataBinding.<ActivityConnBinding>inflateInternal(inflater, R.layout.activity_conn, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityConnBinding inflate(@NonNull LayoutInflater inflater) {
    // Same path as the three-argument form, but with no parent, so the inflated view starts
    // detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root element's attributes that need a parent, such as its width and
    // height, are not applied during inflation.
    return ViewDataBinding.<ActivityConnBinding>inflateInternal(inflater, R.layout.activity_conn, null, false, component);
  }

  @NonNull
  public static ActivityConnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConnBinding bind(@NonNull View view, @Nullable Object component) {
    // bind resolves the binding against R.layout.activity_conn, so the cast assumes that the view
    // was inflated from that layout.
    return (ActivityConnBinding)bind(component, view, R.layout.activity_conn);
  }
}
