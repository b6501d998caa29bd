/*
 * Binds the privacy-policy screen for Butter Knife by finding the toolbar and the WebView into the
 * activity's fields. unbind nulls both and throws if the bindings were already cleared. No click
 * listeners are attached, so there is nothing else to release.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OCDSPrivacyPolicyActivity_ViewBinding implements Unbinder {
  private OCDSPrivacyPolicyActivity target;

  @UiThread
  public OCDSPrivacyPolicyActivity_ViewBinding(OCDSPrivacyPolicyActivity target) {
    // Uses the window's decor view as the root, so both ids must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OCDSPrivacyPolicyActivity_ViewBinding(OCDSPrivacyPolicyActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A layout entry that is not a WebView fails here with the quoted field description.
    target.wvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.wvPrivacyPolicy, "field 'wvPrivacyPolicy'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OCDSPrivacyPolicyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw at the guard above.
    this.target = null;

    target.toolbar = null;
    target.wvPrivacyPolicy = null;
  }
}
