/*
 * Confirms a new account with the code sent by SMS, can ask for the code again, and on success
 * signs in with the id and password passed by the previous screen. Requests chain through
 * callbacks: activation, then the token request, then the profile request. The profile's success
 * stores the user, opens the main screen and posts ActivityFinishEvent before finishing. One
 * non-cancelable progress dialog is shown before each chain and closed on its last success, or on
 * any failure through the shared Callback base.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
import com.raltaza.ikolcore.data.connection.IKOLDataRequestService;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.raltaza.ikolcore.data.requests.IKOLDataRequest;

import org.greenrobot.eventbus.EventBus;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSExtras;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSRequestType;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSOAuthCredentials;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSUser;
import tr.gov.dalrolix.ozelcocuklardestek.data.request.OCDSDataRequest;
import tr.gov.dalrolix.ozelcocuklardestek.event.ActivityFinishEvent;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

/**
 * Last step of sign up: the SMS code activates the account, then the user is signed in and taken
 * to the main screen.
 */
public class OCDSSignUpConfirmActivity extends AppCompatActivity {

    EditText etConfirmCode;
    MaterialDialog progressDialog;

    /**
     * Read from the launch intent in onCreate; id is sent both as citizen_id and as the sign-in
     * username.
     */
    String id;
    String password;
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocds_sign_up_confirm);
        setSupportActionBar(findViewById(R.id.toolbar));
        etConfirmCode = findViewById(R.id.etConfirmCode);
        findViewById(R.id.tvConfirm).setOnClickListener(v -> confirm());
        findViewById(R.id.tvResend).setOnClickListener(v -> resendSMS());

        id = getIntent().getStringExtra(OCDSExtras.EXTRA_ID);
        password = getIntent().getStringExtra(OCDSExtras.EXTRA_PASSWORD);
        // The sign-up screen sends the number without the leading 0 and the pattern's characters.
        phoneNumber = getIntent().getStringExtra(OCDSExtras.EXTRA_PHONE_NUMBER).replaceAll("[^0-9]", "").substring(1);

        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.PLEASE_WAIT)
                .content(R.string.PROCESSING)
                .progress(true, 0)
                .build();
        // Back cannot dismiss it, so the screen stays blocked until a callback closes it.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(this, "Kay\u0131t Onay");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here as well, in case the screen is destroyed while a request is still
        // pending.
        progressDialog.dismiss();
    }

    void confirm() {
        String code = etConfirmCode.getText().toString().trim();
        // An empty or all-blank code is refused locally with an error on the field, and no request
        // is sent.
        if (code.isEmpty()) {
            etConfirmCode.setError(getString(R.string.ENTER_CONFIRMATION_CODE));
            return;
        }
        progressDialog.show();
        OCDSDataRequest request = new OCDSDataRequest(new Callback() {
            @Override
            public void onSuccess(IKOLDataRequest dataRequest, IKOLDataRequestResult result) {
                // The progress dialog stays open here; signIn's profile reply, or any failure
                // along the chain, closes it.
                signIn();
            }
        }, OCDSRequestType.Sign_Up_Confirm_PUT, this);
        request.addParam("citizen_id", id);
        request.addParam("phone", phoneNumber);
        request.addParam("activation_code", code);
        IKOLDataRequestService.getmInstance(this).addRequest(request);
    }

    void resendSMS() {
        progressDialog.show();
        OCDSDataRequest request = new OCDSDataRequest(new Callback() {
            @Override
            public void onSuccess(IKOLDataRequest dataRequest, IKOLDataRequestResult result) {
                // On success the user stays on this screen with a notice, and the typed code is
                // left in place.
                progressDialog.dismiss();
                showMessage(getString(R.string.SMS_SEND));
            }
        }, OCDSRequestType.Sign_Up_Confirm_ReSend_SMS_PUT, this);
        request.addParam("citizen_id", id);
        request.addParam("phone", phoneNumber);
        IKOLDataRequestService.getmInstance(this).addRequest(request);
    }

    /**
     * Signs in with the new account as the sign-in screen does: token, then profile.
     */
    void signIn() {
        // The token reply's first result is stored before the profile request is queued, so the
        // credentials are already saved when that request is sent.
        OCDSDataRequest request = new OCDSDataRequest(new Callback() {
            @Override
            public void onSuccess(IKOLDataRequest dataRequest, IKOLDataRequestResult result) {
                OCDSSharedPreference.getInstance().storeOAuthCredentials((OCDSOAuthCredentials) result.getResults().get(0));
                IKOLDataRequestService.getmInstance(OCDSSignUpConfirmActivity.this).addRequest(new OCDSDataRequest(new Callback() {
                    @Override
                    public void onSuccess(IKOLDataRequest dataRequest, IKOLDataRequestResult result) {
                        progressDialog.dismiss();
                        OCDSSharedPreference.getInstance().storeUser((OCDSUser) result.getResults().get(0));
                        // The main screen is started before the event is posted, so screens
                        // subscribed to ActivityFinishEvent can close behind it; then this screen
                        // finishes too.
                        startActivity(new Intent(OCDSSignUpConfirmActivity.this, OCDSMainActivity.class));
                        EventBus.getDefault().post(new ActivityFinishEvent());
                        finish();
                    }
                }, OCDSRequestType.Profile_GET, OCDSSignUpConfirmActivity.this));
            }
        }, OCDSRequestType.Sign_In_GET, this);
        request.addParam("username", id);
        request.addParam("password", password);
        IKOLDataRequestService.getmInstance(this).addRequest(request);
    }

    void showMessage(String message) {
        // Wrapped in runOnUiThread so request callbacks can call it; on the main thread it runs at
        // once.
        runOnUiThread(() -> new MaterialDialog.Builder(this)
                .title(R.string.CAUTION)
                .content(message)
                .cancelable(true)
                .show());
    }

    /**
     * Every failure closes the progress and shows its message.
     */
    abstract class Callback implements IKOLDataRequestCallBack {
        /**
         * Subclasses supply only onSuccess; the progress dialog is dismissed before the message
         * dialog appears, so the two are never shown together.
         */
        @Override
        public void onFail(IKOLDataRequest dataRequest, IKOLDataRequestException exception) {
            runOnUiThread(() -> {
                progressDialog.dismiss();
                showMessage(exception.getLocalizedMessage());
            });
        }
    }
}
