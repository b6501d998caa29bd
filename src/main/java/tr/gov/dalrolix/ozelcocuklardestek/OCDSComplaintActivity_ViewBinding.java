/*
 * Connects OCDSComplaintActivity to its layout. The constructor finds the toolbar and both text
 * fields by id and stores them in the activity's fields. It also attaches a debouncing click
 * listener to the send button that calls complaint. unbind undoes this and may run only once.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OCDSComplaintActivity_ViewBinding implements Unbinder {
  private OCDSComplaintActivity target;

  private View btSend;

  @UiThread
  public OCDSComplaintActivity_ViewBinding(OCDSComplaintActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OCDSComplaintActivity_ViewBinding(final OCDSComplaintActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etSubject = Utils.findRequiredViewAsType(source, R.id.etSubject, "field 'etSubject'", EditText.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    // The button is kept in a field only so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.btSend, "method 'complaint'");
    btSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complaint(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OCDSComplaintActivity target = this.target;
    // A second unbind call throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etSubject = null;
    target.etMessage = null;

    btSend.setOnClickListener(null);
    btSend = null;
  }
}
