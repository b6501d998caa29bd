/*
 * Fills the activity's toolbar, code and password fields by view id, and routes taps on tvNext to
 * forgotPasswordStepTwo. unbind reverses this by nulling those fields and removing the listener,
 * and it may run only once.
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

public class OCDSForgotPasswordStepTwoActivity_ViewBinding implements Unbinder {
  private OCDSForgotPasswordStepTwoActivity target;

  private View tvNextView;

  @UiThread
  public OCDSForgotPasswordStepTwoActivity_ViewBinding(OCDSForgotPasswordStepTwoActivity target) {
    // The window's decor view is the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OCDSForgotPasswordStepTwoActivity_ViewBinding(final OCDSForgotPasswordStepTwoActivity target,
      View source) {
    this.target = target;

    // A missing view or one of the wrong type fails here, and the quoted description names the
    // field in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etConfirmCode = Utils.findRequiredViewAsType(source, R.id.etConfirmCode, "field 'etConfirmCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvNext, "method 'forgotPasswordStepTwo'");
    tvNextView = view;
    // The debouncing listener keeps a quick double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.forgotPasswordStepTwo(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OCDSForgotPasswordStepTwoActivity target = this.target;
    // target is cleared first, so a second call to unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etConfirmCode = null;
    target.etPassword = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
