/*
 * Binds the sign-up activity to its layout: it fills the activity's view fields and routes taps on
 * the register text view to `openSignUpConfirmScreen`. The constructor does all lookups and
 * installs the listener, and `unbind()` undoes both. `unbind()` may run only once, because it
 * clears `target` and throws if called again.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OCDSSignUpActivity_ViewBinding implements Unbinder {
    private OCDSSignUpActivity target;

    /**
     * Retained only so `unbind()` can remove the register view's click listener.
     */
    private View view2131296754;

    @UiThread
    public OCDSSignUpActivity_ViewBinding(OCDSSignUpActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OCDSSignUpActivity_ViewBinding(final OCDSSignUpActivity target, View source) {
        this.target = target;

        View view;
        target.rlSignUp = Utils.findRequiredViewAsType(source, R.id.prlSignUp, "field 'rlSignUp'", PercentRelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.llSignUpHeader = Utils.findRequiredViewAsType(source, R.id.llSignUpHeader, "field 'llSignUpHeader'", LinearLayout.class);
        // One lookup serves both the `tvRegister` field and the click handler; `castView` then
        // checks it is a TextView.
        view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'openSignUpConfirmScreen'");
        target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
        view2131296754 = view;
        // Repeat taps before the first is handled are dropped, which keeps double taps from
        // sending two sign-up requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openSignUpConfirmScreen(p0);
            }
        });
        // Each required lookup throws if the id is absent or has another type.
        target.etID = Utils.findRequiredViewAsType(source, R.id.etID, "field 'etID'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.etSurname = Utils.findRequiredViewAsType(source, R.id.etSurname, "field 'etSurname'", EditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OCDSSignUpActivity target = this.target;
        // Throws on a second call since `target` was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlSignUp = null;
        target.toolbar = null;
        target.llSignUpHeader = null;
        target.tvRegister = null;
        target.etID = null;
        target.etName = null;
        target.etSurname = null;
        target.etPhoneNumber = null;
        target.etPassword = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        view2131296754.setOnClickListener(null);
        view2131296754 = null;
    }
}
