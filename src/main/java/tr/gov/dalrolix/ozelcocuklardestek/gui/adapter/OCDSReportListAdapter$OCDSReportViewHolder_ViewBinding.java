/*
 * Connects an OCDSReportViewHolder to the six views of its row layout and later disconnects them.
 * The constructor looks up each view by id in the source view and assigns it, cast to the expected
 * widget type, to the matching holder field. unbind sets those same fields back to null so the
 * holder no longer references the row's views.
 */
package tr.gov.dalrolix.ozelcocuklardestek.gui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.gov.dalrolix.ozelcocuklardestek.R;

public class OCDSReportListAdapter$OCDSReportViewHolder_ViewBinding implements Unbinder {
  private OCDSReportListAdapter.OCDSReportViewHolder target;

  @UiThread
  public OCDSReportListAdapter$OCDSReportViewHolder_ViewBinding(
      OCDSReportListAdapter.OCDSReportViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the source view or
    // has another type, so the row layout must contain all six ids.
    target.rlLine = Utils.findRequiredViewAsType(source, R.id.rlLine, "field 'rlLine'", RelativeLayout.class);
    target.tvReportTitle = Utils.findRequiredViewAsType(source, R.id.tvReportTitle, "field 'tvReportTitle'", TextView.class);
    target.tvReportDate = Utils.findRequiredViewAsType(source, R.id.tvReportDate, "field 'tvReportDate'", TextView.class);
    target.ivReportStatus = Utils.findRequiredViewAsType(source, R.id.ivReportStatus, "field 'ivReportStatus'", ImageView.class);
    target.tvReportStatus = Utils.findRequiredViewAsType(source, R.id.tvReportStatus, "field 'tvReportStatus'", TextView.class);
    target.tvReportInfoNote = Utils.findRequiredViewAsType(source, R.id.tvReportInfoNote, "field 'tvReportInfoNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OCDSReportListAdapter.OCDSReportViewHolder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLine = null;
    target.tvReportTitle = null;
    target.tvReportDate = null;
    target.ivReportStatus = null;
    target.tvReportStatus = null;
    target.tvReportInfoNote = null;
  }
}
