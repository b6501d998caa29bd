/*
 * Connects the sign-in activity to its layout: it looks up seven views into the activity's fields
 * and wires three text views to the activity's sign-up, forgot-password and login handlers. The
 * constructor fills the activity's fields and installs the click listeners, and later `unbind()`
 * clears them again. The `target` field is what ties the two steps together. While it is set, the
 * binding is live. Once `unbind()` clears it, any further `unbind()` call fails.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OCDSSignInActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until `unbind()`; a null value marks the binding as already
     * cleared.
     */
    private OCDSSignInActivity target;

    /**
     * Kept only so `unbind()` can detach the sign-up listener from this view.
     */
    private View view2131296763;

    private View view2131296743;

    private View view2131296747;

    @UiThread
    public OCDSSignInActivity_ViewBinding(OCDSSignInActivity target) {
        // With no explicit root, the lookups search the whole window starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OCDSSignInActivity_ViewBinding(final OCDSSignInActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, so a
        // layout change fails here rather than as a later null field.
        target.rlSignIn = Utils.findRequiredViewAsType(source, R.id.prlSignIn, "field 'rlSignIn'", PercentRelativeLayout.class);
        target.llSignInHeader = Utils.findRequiredViewAsType(source, R.id.llSignInHeader, "field 'llSignInHeader'", LinearLayout.class);
        target.llSignInInputs = Utils.findRequiredViewAsType(source, R.id.llSignInInputs, "field 'llSignInInputs'", LinearLayout.class);
        target.etID = Utils.findRequiredViewAsType(source, R.id.etID, "field 'etID'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        target.cbRememberMe = Utils.findRequiredViewAsType(source, R.id.cbRememberMe, "field 'cbRememberMe'", CheckBox.class);
        target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tvCopyright, "field 'tvCopyright'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvSignUp, "method 'openSignUpScreen'");
        view2131296763 = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so one tap opens only one sign-up screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openSignUpScreen(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvForgotPassword, "method 'openForgotPasswordScreen'");
        view2131296743 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openForgotPasswordScreen(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLogin, "method 'checkUserInfo'");
        view2131296747 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkUserInfo(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OCDSSignInActivity target = this.target;
        // A second `unbind()` throws instead of being ignored, because `target` is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlSignIn = null;
        target.llSignInHeader = null;
        target.llSignInInputs = null;
        target.etID = null;
        target.etPassword = null;
        target.cbRememberMe = null;
        target.tvCopyright = null;

        // Detaching the listeners stops these views from holding a path back to the activity
        // through the anonymous classes.
        view2131296763.setOnClickListener(null);
        view2131296763 = null;
        view2131296743.setOnClickListener(null);
        view2131296743 = null;
        view2131296747.setOnClickListener(null);
        view2131296747 = null;
    }
}
