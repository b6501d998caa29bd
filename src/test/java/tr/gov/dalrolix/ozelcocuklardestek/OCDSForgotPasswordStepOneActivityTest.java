/*
 * Runs the forgot-password flow end to end against a stub portal server. Step one sends the ID and
 * finishes. Step two is built from step one's started intent and takes the SMS code the server
 * recorded along with a new password. Confirming the success dialog opens the sign-in screen, and
 * a successful sign-in there starts the main screen.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class OCDSForgotPasswordStepOneActivityTest {

    @Test
    public void twoStepsSetANewPasswordThatSignsIn() throws Exception {
        PortalServer server = OCDSTestSupport.startServer();
        // Registers a user with the old password, so the flow has an account to reset.
        OCDSTestSupport.addUser(server, "55555555550", "oldpass");
        OCDSForgotPasswordStepOneActivity stepOne = Robolectric.setupActivity(OCDSForgotPasswordStepOneActivity.class);
        stepOne.etID.setText("55555555550");
        OCDSTestSupport.click(stepOne.findViewById(R.id.tvChange));
        // Step one finishes only after its request has been answered.
        OCDSTestSupport.waitUntil(stepOne::isFinishing);

        OCDSForgotPasswordStepTwoActivity stepTwo = Robolectric.buildActivity(OCDSForgotPasswordStepTwoActivity.class,
                shadowOf(stepOne).getNextStartedActivity()).setup().get();
        // The code the stub server issued for that phone number.
        stepTwo.etConfirmCode.setText(OCDSTestSupport.smsCode(server, "5555555555"));
        stepTwo.etPassword.setText("newpass");
        OCDSTestSupport.click(stepTwo.findViewById(R.id.tvNext));
        // Waits for the dialog to show the NEW_PASSWORD_CREATED text; its positive button then
        // leads to sign-in.
        OCDSTestSupport.waitUntil(() -> stepTwo.getString(R.string.NEW_PASSWORD_CREATED).equals(OCDSTestSupport.latestDialogText()));
        OCDSTestSupport.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));

        OCDSSignInActivity signIn = Robolectric.buildActivity(OCDSSignInActivity.class,
                shadowOf(stepTwo).getNextStartedActivity()).setup().get();
        // Nothing is typed before the tap, so the sign-in has to use values the screen already had
        // when it opened.
        OCDSTestSupport.click(signIn.findViewById(R.id.tvLogin));
        OCDSTestSupport.waitUntil(signIn::isFinishing);
        // Reaching the main screen shows the new password was accepted.
        assertEquals(OCDSMainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }
}
