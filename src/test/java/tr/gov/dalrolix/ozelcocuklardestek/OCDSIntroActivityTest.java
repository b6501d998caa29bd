/*
 * Checks the intro screen's two paths: on the first run its pager holds three pages, and on a
 * later run it starts sign-in and finishes at once. The second setup in the same test counts as a
 * later run, so the first run has to record that it happened.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OCDSIntroActivityTest {

    @Test
    public void firstRunShowsThreePagesThenLaterRunsGoToSignIn() {
        OCDSIntroActivity first = Robolectric.setupActivity(OCDSIntroActivity.class);
        // Three intro pages on the first run.
        assertEquals(3, first.vpIntro.getAdapter().getCount());

        // A second launch in the same test goes straight to sign-in and finishes.
        OCDSIntroActivity later = Robolectric.setupActivity(OCDSIntroActivity.class);
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(OCDSSignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
