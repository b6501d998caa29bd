/*
 * Attaches the intro layout's image, title and subtitle views to an OCDSIntroFragment's fields by
 * id, and unbind clears those fields again; each lookup throws if its id is missing or the view
 * has another type.
 */
package tr.gov.dalrolix.ozelcocuklardestek.gui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tr.gov.dalrolix.ozelcocuklardestek.R;

public class OCDSIntroFragment_ViewBinding implements Unbinder {
  private OCDSIntroFragment target;

  @UiThread
  public OCDSIntroFragment_ViewBinding(OCDSIntroFragment target, View source) {
    this.target = target;

    target.ivIntro = Utils.findRequiredViewAsType(source, R.id.ivIntro, "field 'ivIntro'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OCDSIntroFragment target = this.target;
    // Unbinding twice is rejected because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIntro = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
  }
}
