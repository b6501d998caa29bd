/*
 * Binds the location editor for Butter Knife. It finds the segmented map-type group and the map
 * view into the activity's fields and attaches a debounced listener to the save button that calls
 * saveLocation. unbind clears those fields and the listener, and throws if called a second time.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import info.hoang8f.android.segmented.SegmentedGroup;

public class OCDSLocationEditActivity_ViewBinding implements Unbinder {
  private OCDSLocationEditActivity target;

  private View view7f090068;

  @UiThread
  public OCDSLocationEditActivity_ViewBinding(OCDSLocationEditActivity target) {
    // Searches the window's decor view, so the ids must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OCDSLocationEditActivity_ViewBinding(final OCDSLocationEditActivity target, View source) {
    this.target = target;

    View view;
    target.sgMapType = Utils.findRequiredViewAsType(source, R.id.sgMapType, "field 'sgMapType'", SegmentedGroup.class);
    // The view is cast to MapView, so a layout entry of another class fails here with the quoted
    // description.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btSaveLocation, "method 'saveLocation'");
    view7f090068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveLocation(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OCDSLocationEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sgMapType = null;
    target.mapView = null;

    // Removing the listener lets the button stop holding the activity after unbinding.
    view7f090068.setOnClickListener(null);
    view7f090068 = null;
  }
}
