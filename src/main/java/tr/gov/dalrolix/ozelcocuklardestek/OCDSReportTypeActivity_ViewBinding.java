/*
 * Attaches OCDSReportTypeActivity's toolbar and two choice layouts to its fields, and routes taps
 * on the layouts to onClickForMyChild and onClickForMe. Construction does all lookups at once.
 * Unbind clears the fields and listeners and may be called only once.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OCDSReportTypeActivity_ViewBinding implements Unbinder {
  private OCDSReportTypeActivity target;

  /**
   * Holds one of the two clicked layouts, so unbind can still detach its listener after the
   * target's fields are nulled.
   */
  private View view7f090101;

  private View view7f090100;

  @UiThread
  public OCDSReportTypeActivity_ViewBinding(OCDSReportTypeActivity target) {
    // Resolves ids against the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OCDSReportTypeActivity_ViewBinding(final OCDSReportTypeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Throws IllegalStateException naming this field and method if layoutForMyChild is missing;
    // castView below throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.layoutForMyChild, "field 'layoutForMyChild' and method 'onClickForMyChild'");
    target.layoutForMyChild = Utils.castView(view, R.id.layoutForMyChild, "field 'layoutForMyChild'", LinearLayout.class);
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForMyChild(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutForMe, "field 'layoutForMe' and method 'onClickForMe'");
    target.layoutForMe = Utils.castView(view, R.id.layoutForMe, "field 'layoutForMe'", LinearLayout.class);
    view7f090100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForMe(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OCDSReportTypeActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the nulled layout references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.layoutForMyChild = null;
    target.layoutForMe = null;

    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f090100.setOnClickListener(null);
    view7f090100 = null;
  }
}
