/*
 * Wires OCDSReportActivity's views to its fields and click handlers, and undoes that wiring in
 * unbind. The constructor looks up each id in the given root and assigns eight fields on the
 * target. It also keeps the five clicked views in its own fields, so unbind can detach their
 * listeners after the target fields are cleared. Calls must go construct, then unbind once. The
 * target reference is the state that marks whether the bindings are still live.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import tr.gov.dalrolix.ozelcocuklardestek.gui.widget.OCDSMapView;

public class OCDSReportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value here means the bindings were already cleared.
   */
  private OCDSReportActivity target;

  /**
   * Holds the same view as target.ivAddPhoto, kept here only so unbind can remove its click
   * listener even after the target field is nulled.
   */
  private View view7f0900ed;

  private View view7f0900ef;

  private View view7f090168;

  private View view7f090161;

  private View view7f090069;

  @UiThread
  public OCDSReportActivity_ViewBinding(OCDSReportActivity target) {
    // Resolves ids against the window's decor view, so the activity's layout must already be set
    // or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OCDSReportActivity_ViewBinding(final OCDSReportActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field or method if the
    // id is absent from source or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.svReport = Utils.findRequiredViewAsType(source, R.id.svReport, "field 'svReport'", ScrollView.class);
    target.rlReport = Utils.findRequiredViewAsType(source, R.id.rlReport, "field 'rlReport'", RelativeLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", OCDSMapView.class);
    target.sgMapType = Utils.findRequiredViewAsType(source, R.id.sgMapType, "field 'sgMapType'", SegmentedGroup.class);
    target.etInformationNote = Utils.findRequiredViewAsType(source, R.id.etInformationNote, "field 'etInformationNote'", EditText.class);
    // Lookup and cast are split because this view is both a field and a click target; the uncast
    // reference is the one kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivAddPhoto, "field 'ivAddPhoto' and method 'onClickAddPhoto'");
    target.ivAddPhoto = Utils.castView(view, R.id.ivAddPhoto, "field 'ivAddPhoto'", ImageView.class);
    view7f0900ed = view;
    // The debouncing listener drops a second click that arrives before the first one's dispatch is
    // reset, so a quick double tap runs onClickAddPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddPhoto(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDeletePhoto, "field 'ivDeletePhoto' and method 'onClickDeletePhoto'");
    target.ivDeletePhoto = Utils.castView(view, R.id.ivDeletePhoto, "field 'ivDeletePhoto'", ImageView.class);
    view7f0900ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeletePhoto(p0);
      }
    });
    // rlMyLocation, rlEditLocation and btSend get click handlers only; no field on the target
    // receives these views.
    view = Utils.findRequiredView(source, R.id.rlMyLocation, "method 'onClickMyLocation'");
    view7f090168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyLocation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlEditLocation, "method 'onClickEditLocation'");
    view7f090161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditLocation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btSend, "method 'onClickSend'");
    view7f090069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OCDSReportActivity target = this.target;
    // A second unbind call fails here instead of calling setOnClickListener on the already-nulled
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.svReport = null;
    target.rlReport = null;
    target.mapView = null;
    target.sgMapType = null;
    target.etInformationNote = null;
    target.ivAddPhoto = null;
    target.ivDeletePhoto = null;

    // Removing the listeners drops the views' references to the anonymous listeners, each of which
    // holds the target activity.
    view7f0900ed.setOnClickListener(null);
    view7f0900ed = null;
    view7f0900ef.setOnClickListener(null);
    view7f0900ef = null;
    view7f090168.setOnClickListener(null);
    view7f090168 = null;
    view7f090161.setOnClickListener(null);
    view7f090161 = null;
    view7f090069.setOnClickListener(null);
    view7f090069 = null;
  }
}
