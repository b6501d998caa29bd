/*
 * Runs the whole sign-up against a stub portal server in one test: form checks, phone formatting,
 * registration, then the SMS code screen. On that screen a wrong code, resends limited by the
 * server's code lifetime, and finally the right code signs the user in and opens the main screen.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.portal.PortalServer;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

@RunWith(RobolectricTestRunner.class)
public class OCDSSignUpActivityTest {

    @Test
    public void signUpIsCheckedThenTheSmsCodeSignsIn() throws Exception {
        PortalServer server = OCDSTestSupport.startServer();
        OCDSSignUpActivity signUp = Robolectric.setupActivity(OCDSSignUpActivity.class);
        signUp.etID.setText("19090909018");
        signUp.etName.setText("Ali");
        signUp.etSurname.setText("Kaya");
        signUp.etPassword.setText("12345");
        // Typed one character at a time so the phone field formats as each key comes in;
        // "05321234567" becomes "0 (532) 123 4567".
        for (char key : "05321234567".toCharArray()) {
            signUp.etPhoneNumber.append(String.valueOf(key));
        }
        assertEquals("0 (532) 123 4567", signUp.etPhoneNumber.getText().toString());
        OCDSTestSupport.click(signUp.tvRegister);
        // "12345" is refused with the password-length error and nothing is sent; "secret1" then
        // passes.
        assertEquals(signUp.getString(R.string.PASSWORD_LENGTH), signUp.etPassword.getError().toString());

        signUp.etPassword.setText("secret1");
        OCDSTestSupport.click(signUp.tvRegister);
        OCDSTestSupport.waitUntil(signUp::isFinishing);
        Intent confirmIntent = shadowOf(signUp).getNextStartedActivity();
        OCDSSignUpConfirmActivity confirm = Robolectric.buildActivity(OCDSSignUpConfirmActivity.class, confirmIntent).setup().get();

        confirm.etConfirmCode.setText("000000");
        OCDSTestSupport.click(confirm.findViewById(R.id.tvConfirm));
        OCDSTestSupport.waitUntil(() -> !confirm.progressDialog.isShowing());
        // "000000" is not the code the server issued, so the server's answer is shown as a
        // wrong-code dialog.
        assertEquals(confirm.getString(R.string.CODE_ERROR_WRONG), OCDSTestSupport.latestDialogText());

        OCDSTestSupport.click(confirm.findViewById(R.id.tvResend));
        OCDSTestSupport.waitUntil(() -> !confirm.progressDialog.isShowing());
        // A resend while the first code is still within its lifetime is refused as already sent.
        assertEquals(confirm.getString(R.string.CODE_ERROR_ALREADY_SENT), OCDSTestSupport.latestDialogText());
        // With a lifetime of 0 the earlier code counts as expired, so the next resend is accepted.
        server.setCodeLifetime(0);
        OCDSTestSupport.click(confirm.findViewById(R.id.tvResend));
        OCDSTestSupport.waitUntil(() -> !confirm.progressDialog.isShowing());
        assertEquals(confirm.getString(R.string.SMS_SEND), OCDSTestSupport.latestDialogText());

        // Set back to 180 so the newly sent code is still valid when it is confirmed.
        server.setCodeLifetime(180);
        // The stub records codes by the phone number without its leading 0 or formatting.
        confirm.etConfirmCode.setText(OCDSTestSupport.smsCode(server, "5321234567"));
        OCDSTestSupport.click(confirm.findViewById(R.id.tvConfirm));
        OCDSTestSupport.waitUntil(confirm::isFinishing);
        assertEquals(OCDSMainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ali Kaya", OCDSSharedPreference.getInstance().getUser().getFullName());
        server.stop();
    }
}
