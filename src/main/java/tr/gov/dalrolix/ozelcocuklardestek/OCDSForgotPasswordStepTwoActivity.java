/*
 * Second step of a password reset: it reads the citizen id passed in by the earlier screen,
 * collects a confirmation code and a new password, checks them locally, and sends a PUT request
 * through the shared request service. Every dialog helper posts its work with runOnUiThread, so
 * dialogs are touched on the main thread whichever thread the request callback arrives on. On
 * success the user goes to sign-in with the id and password filled in and the task cleared. An
 * error of type IKOLDataErrorNone returns the user to step one as an expired code, and any other
 * error shows its message.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
import com.raltaza.ikolcore.data.connection.IKOLDataRequestService;
import com.raltaza.ikolcore.data.constants.IKOLDataError;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.raltaza.ikolcore.data.requests.IKOLDataRequest;
import com.raltaza.ikolcore.util.IKOLCommands;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSExtras;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSRequestType;
import tr.gov.dalrolix.ozelcocuklardestek.data.request.OCDSDataRequest;

public class OCDSForgotPasswordStepTwoActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.etConfirmCode)
    EditText etConfirmCode;
    @BindView(R.id.etPassword)
    EditText etPassword;

    /**
     * Set once in getExtras and used both as the citizen_id parameter and as the id extra handed
     * to sign-in; it is never null, because every path falls back to an empty string.
     */
    String id;

    /**
     * Built once in initViews and reused for every submission; showHideProgressDialog is the only
     * place that shows or hides it.
     */
    MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocds_forgot_password_step_two);
        // Binding must come before the calls below, because they dereference toolbar,
        // etConfirmCode and etPassword.
        ButterKnife.bind(this);

        getExtras();
        initToolbar();
        initViews();
        etConfirmCode.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen name to Firebase Analytics each time the activity comes to the
        // foreground, not only on first creation.
        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(this,
                "Şifremi Unuttum Adım 2");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The up arrow closes this screen, hiding the soft keyboard first.
                IKOLCommands.hideKeyboard(this);
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key gives an empty string, just as a missing Bundle does below.
            id = extras.getString(OCDSExtras.EXTRA_ID, "");
        } else {
            id = "";
        }
    }

    void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is blanked, so the bar shows only the up arrow.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    void initViews() {
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.PLEASE_WAIT)
                .content(R.string.PROCESSING)
                .progress(true, 0)
                .build();
        // The dialog cannot be dismissed with back or an outside touch while a request is running.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Pressing Done on the password keyboard runs the same submission as tapping tvNext; the
        // view argument is not read by that method.
        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
               forgotPasswordStepTwo(etPassword);
            }
            // Returning false leaves the keyboard's default handling of the action in place.
            return false;
        });
    }

    @OnClick(R.id.tvNext)
    public void forgotPasswordStepTwo(View view) {

        // When validation fails, nothing is sent and no progress dialog appears; the failing field
        // shows its own error.
        if (validateInputs()) {
            showHideProgressDialog(true);
            OCDSDataRequest request = new OCDSDataRequest(new IKOLDataRequestCallBack() {
                @Override
                public void onSuccess(IKOLDataRequest request, IKOLDataRequestResult result) {
                    showHideProgressDialog(false);
                    showDialogAndNavigateSignIn();
                }

                @Override
                public void onFail(IKOLDataRequest request, IKOLDataRequestException error) {
                    showHideProgressDialog(false);

                    // An error of type IKOLDataErrorNone is handled as an expired confirmation
                    // code, while any other type shows its localized message and leaves the user
                    // here to retry.
                    if (error.getType() == IKOLDataError.IKOLDataErrorNone) {
                        showExpiredDialog();
                    } else {
                        showErrorMessage(error.getLocalizedMessage());
                    }
                }
            }, OCDSRequestType.Forgot_Password_Step_Two_PUT, this);

            request.addParam("citizen_id", id);
            request.addParam("password", etPassword.getText().toString());
            // The screen has one password field, so password_repeat is sent the same text as
            // password.
            request.addParam("password_repeat", etPassword.getText().toString());
            request.addParam("activation_code", etConfirmCode.getText().toString());

            // The request is queued on the shared service instance, and the callback above handles
            // the result.
            IKOLDataRequestService.getmInstance(this).addRequest(request);
        }
    }

    void showHideProgressDialog(final boolean state) {
        runOnUiThread(() -> {
            try {
                if (state) {
                    // The isShowing checks make repeated calls with the same state do nothing; any
                    // exception is printed and not rethrown.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    void showExpiredDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new MaterialDialog.Builder(OCDSForgotPasswordStepTwoActivity.this)
                            .title(R.string.CAUTION)
                            .content(R.string.EXPIRED_CONFIRMATION_CODE)
                            .positiveText(R.string.OKAY)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    dialog.dismiss();
                                    // Step one is opened again and this screen is finished, so
                                    // back does not return to the expired code.
                                    startActivity(new Intent(OCDSForgotPasswordStepTwoActivity.this, OCDSForgotPasswordStepOneActivity.class));
                                    finish();
                                }
                            })
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    void showErrorMessage(String error) {
        runOnUiThread(() -> {
            try {
                // The dialog can be dismissed, so the user stays on this screen with the inputs
                // intact.
                new MaterialDialog.Builder(OCDSForgotPasswordStepTwoActivity.this)
                        .title(R.string.CAUTION)
                        .content(error)
                        .cancelable(true)
                        .canceledOnTouchOutside(true)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    void showDialogAndNavigateSignIn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new MaterialDialog.Builder(OCDSForgotPasswordStepTwoActivity.this)
                            .content(R.string.NEW_PASSWORD_CREATED)
                            .cancelable(false)
                            .canceledOnTouchOutside(false)
                            .positiveText(R.string.OKAY)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    dialog.dismiss();

                                    Intent intent = new Intent(OCDSForgotPasswordStepTwoActivity.this, OCDSSignInActivity.class);
                                    // Sign-in receives the id and the new password as extras. The
                                    // flags clear the whole task, so the reset screens are not
                                    // left in the back stack.
                                    intent.putExtra(OCDSExtras.EXTRA_ID, id);
                                    intent.putExtra(OCDSExtras.EXTRA_PASSWORD, etPassword.getText().toString());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    boolean validateInputs() {

        String code = etConfirmCode.getText().toString();
        String password = etPassword.getText().toString();

        // The checks run in order: empty code, empty password, then a password shorter than six
        // characters, and the first failure sets its error and stops. For example, code "1234"
        // with password "abc" passes the first two checks and fails the third with
        // PASSWORD_LENGTH.
        if (code.isEmpty()) {
            etConfirmCode.setError(getString(R.string.ENTER_CONFIRMATION_CODE));
            return false;
        }

        if (password.isEmpty()) {
            etPassword.setError(getString(R.string.ENTER_NEW_PASSWORD));
            return false;
        }

        if (password.length() < 6) {
            etPassword.setError(getString(R.string.PASSWORD_LENGTH));
            return false;
        }

        return true;
    }
}
