/*
 * Binds the main screen for Butter Knife. Every view field of the activity is found by id and cast
 * to its declared type: the toolbar, the user header, the report list, its swipe-refresh
 * containers and the empty-state views. The report button also gets a debounced listener that
 * calls report. unbind nulls each of these fields and removes the listener, and it can run only
 * once.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OCDSMainActivity_ViewBinding implements Unbinder {
  private OCDSMainActivity target;

  private View view7f090067;

  @UiThread
  public OCDSMainActivity_ViewBinding(OCDSMainActivity target) {
    // The decor view is the search root, so every id below must be inside the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OCDSMainActivity_ViewBinding(final OCDSMainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivUserImage = Utils.findRequiredViewAsType(source, R.id.ivUserImage, "field 'ivUserImage'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    // Two separate swipe-refresh layouts are bound, one around the report list and one around the
    // empty-state views.
    target.srlReportList = Utils.findRequiredViewAsType(source, R.id.srlReportList, "field 'srlReportList'", SwipeRefreshLayout.class);
    target.rvReportList = Utils.findRequiredViewAsType(source, R.id.rvReportList, "field 'rvReportList'", RecyclerView.class);
    target.srlEmptyList = Utils.findRequiredViewAsType(source, R.id.srlEmptyList, "field 'srlEmptyList'", SwipeRefreshLayout.class);
    target.rlEmptyReport = Utils.findRequiredViewAsType(source, R.id.rlEmptyReport, "field 'rlEmptyReport'", RelativeLayout.class);
    target.ivAmbulance = Utils.findRequiredViewAsType(source, R.id.ivAmbulance, "field 'ivAmbulance'", ImageView.class);
    target.tvEmptyReport = Utils.findRequiredViewAsType(source, R.id.tvEmptyReport, "field 'tvEmptyReport'", TextView.class);
    // btReport is both a field and a click target, so it is found once, cast separately, and the
    // same view is kept for removing the listener later.
    view = Utils.findRequiredView(source, R.id.btReport, "field 'btReport' and method 'report'");
    target.btReport = Utils.castView(view, R.id.btReport, "field 'btReport'", Button.class);
    view7f090067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.report(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OCDSMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail on the guard above.
    this.target = null;

    // Clearing the fields means the activity no longer refers to views of a layout that is being
    // released.
    target.toolbar = null;
    target.ivUserImage = null;
    target.tvUserName = null;
    target.srlReportList = null;
    target.rvReportList = null;
    target.srlEmptyList = null;
    target.rlEmptyReport = null;
    target.ivAmbulance = null;
    target.tvEmptyReport = null;
    target.btReport = null;

    // The report listener is removed last because it is the only one this binding attached.
    view7f090067.setOnClickListener(null);
    view7f090067 = null;
  }
}
