/*
 * Wires the intro screen for Butter Knife. The constructor looks up the pager and the indicator
 * into the activity's fields. It attaches debounced click listeners that call openSignIn,
 * openSignUp and openPrivacyPolicy, and keeps each clicked view in its own field. unbind reverses
 * all of this and can run only once, because a second call finds target already null and throws.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

public class OCDSIntroActivity_ViewBinding implements Unbinder {
  private OCDSIntroActivity target;

  private View view7f09006a;

  private View view7f09006b;

  private View view7f0901f0;

  @UiThread
  public OCDSIntroActivity_ViewBinding(OCDSIntroActivity target) {
    // The window's decor view is the root searched, so every bound id must be inside the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OCDSIntroActivity_ViewBinding(final OCDSIntroActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is absent or the view
    // has another type.
    target.vpIntro = Utils.findRequiredViewAsType(source, R.id.vpIntro, "field 'vpIntro'", ViewPager.class);
    target.cpiIndicator = Utils.findRequiredViewAsType(source, R.id.cpiIndicator, "field 'cpiIndicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.btSignIn, "method 'openSignIn'");
    view7f09006a = view;
    // The debouncing listener ignores further clicks until the first has been handled on the main
    // thread, so a double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openSignIn(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btSignUp, "method 'openSignUp'");
    view7f09006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openSignUp(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'openPrivacyPolicy'");
    view7f0901f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openPrivacyPolicy(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OCDSIntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the guard above.
    this.target = null;

    target.vpIntro = null;
    target.cpiIndicator = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes.
    view7f09006a.setOnClickListener(null);
    view7f09006a = null;
    view7f09006b.setOnClickListener(null);
    view7f09006b = null;
    view7f0901f0.setOnClickListener(null);
    view7f0901f0 = null;
  }
}
