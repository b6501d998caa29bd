/*
 * Connects OCDSForgotPasswordStepOneActivity to its layout. It finds the toolbar and ID field by
 * id and stores them in the activity's fields. A click on tvChange then calls
 * forgotPasswordStepOne through a debouncing listener. unbind clears those fields and the listener
 * and may run only once.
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

public class OCDSForgotPasswordStepOneActivity_ViewBinding implements Unbinder {
  private OCDSForgotPasswordStepOneActivity target;

  private View tvChange;

  @UiThread
  public OCDSForgotPasswordStepOneActivity_ViewBinding(OCDSForgotPasswordStepOneActivity target) {
    // Searches from the window's decor view, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OCDSForgotPasswordStepOneActivity_ViewBinding(final OCDSForgotPasswordStepOneActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etID = Utils.findRequiredViewAsType(source, R.id.etID, "field 'etID'", EditText.class);
    // findRequiredView fails at bind time if the layout lacks tvChange, instead of failing later
    // on a click.
    view = Utils.findRequiredView(source, R.id.tvChange, "method 'forgotPasswordStepOne'");
    tvChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPasswordStepOne(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OCDSForgotPasswordStepOneActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etID = null;

    tvChange.setOnClickListener(null);
    tvChange = null;
  }
}
