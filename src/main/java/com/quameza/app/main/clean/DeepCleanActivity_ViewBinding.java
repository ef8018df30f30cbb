/*
 * Connects the activity's view fields to the views of a laid-out screen. The constructor looks up
 * each view by id in the source view and stores it in the matching field of the target. unbind
 * clears those fields and drops the target, so the object works for one bind and one unbind.
 */
package com.quameza.app.main.clean;

import common.ViewUtils;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.quameza.app.main.view.AlignTopTextView;
import com.quameza.app.view.DoorBellAnimal;
import com.quameza.app.view.ScanAnimView;
import com.oneclick.phone.cleaning.app.R;

public class DeepCleanActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; its null value marks the bindings as already
   * cleared.
   */
  public DeepCleanActivity target;

  @UiThread
  public DeepCleanActivity_ViewBinding(DeepCleanActivity target, View source) {
    this.target = target;

    // The string names the field being looked up, and the class gives the type it is expected to
    // have.
    target.mTvValue = ViewUtils.findRequiredView(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
    target.mTvSymbolDisk = ViewUtils.findRequiredView(source, R.id.tv_symbol_percent, "field 'mTvSymbolDisk'", AlignTopTextView.class);
    target.mRecyclerView = ViewUtils.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mButton = ViewUtils.findRequiredView(source, com.facebook.R.id.button, "field 'mButton'", Button.class);
    target.mClRoot = ViewUtils.findRequiredView(source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class);
    target.mScanView = ViewUtils.findRequiredView(source, R.id.scan_layout, "field 'mScanView'", ScanAnimView.class);
    target.flItemContainer = ViewUtils.findRequiredView(source, R.id.fl_item_container, "field 'flItemContainer'", FrameLayout.class);
    target.doorBellAnimal = ViewUtils.findRequiredView(source, R.id.door, "field 'doorBellAnimal'", DoorBellAnimal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeepCleanActivity target = this.target;
    // A second unbind reaches this point with a null target and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call throws.
    this.target = null;

    // After this the activity's null checks on these views take their early-return paths.
    target.mTvValue = null;
    target.mTvSymbolDisk = null;
    target.mRecyclerView = null;
    target.mButton = null;
    target.mClRoot = null;
    target.mScanView = null;
    target.flItemContainer = null;
    target.doorBellAnimal = null;
  }
}
