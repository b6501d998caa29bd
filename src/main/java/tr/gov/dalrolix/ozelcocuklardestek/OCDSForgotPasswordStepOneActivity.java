/*
 * First step of password recovery: the user enters an ID that must be at least 11 characters long
 * and pass IKOLCommands.isValidID. The ID is sent as citizen_id, and on success it is handed to
 * the second step activity and this screen closes. Local validation always runs before any
 * request. The wait dialog covers the request until a callback hides it. The Up button restarts
 * the sign-in screen in a fresh task instead of going back through the stack.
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
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.raltaza.ikolcore.data.requests.IKOLDataRequest;
import com.raltaza.ikolcore.util.IKOLCommands;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSExtras;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSRequestType;
import tr.gov.dalrolix.ozelcocuklardestek.data.request.OCDSDataRequest;

public class OCDSForgotPasswordStepOneActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.etID)
    EditText etID;

    MaterialDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocds_forgot_password_step_one);
        ButterKnife.bind(this);

        initViews();
        initToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports this screen to Firebase Analytics under a fixed name on every resume.
        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(this, "\u015eifremi Unuttum Ad\u0131m 1");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            IKOLCommands.hideKeyboard(this);

            Intent intent = new Intent(this, OCDSSignInActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the task, so sign-in becomes its only
            // screen and Back from it cannot return to this flow.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void initViews() {
        progressDialog = new MaterialDialog.Builder(this).title(R.string.PLEASE_WAIT).content(R.string.PROCESSING).progress(true, 0).build();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The keyboard's Done action submits just like tapping tvChange. Returning false lets the
        // default Done handling run as well.
        etID.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) forgotPasswordStepOne(etID);

            return false;
        });
    }

    void initToolbar() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // An empty title leaves only the Up arrow on the toolbar.
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @OnClick(R.id.tvChange)
    public void forgotPasswordStepOne(View view) {
        // Invalid input stops here with an error shown on etID, and no request is made.
        if (!validateInputs()) return;

        showHideProgressDialog(true);

        OCDSDataRequest dataRequest = new OCDSDataRequest(new IKOLDataRequestCallBack() {
            @Override
            public void onSuccess(IKOLDataRequest ikolDataRequest, IKOLDataRequestResult ikolDataRequestResult) {
                showHideProgressDialog(false);

                // The ID is read from the field again when the response arrives, and is passed to
                // step two under OCDSExtras.EXTRA_ID.
                Intent intent = new Intent(OCDSForgotPasswordStepOneActivity.this, OCDSForgotPasswordStepTwoActivity.class);
                intent.putExtra(OCDSExtras.EXTRA_ID, etID.getText().toString());
                startActivity(intent);
                // Finishing removes step one from the back stack, so Back from step two does not
                // return here.
                finish();
            }

            @Override
            public void onFail(IKOLDataRequest ikolDataRequest, IKOLDataRequestException e) {
                showHideProgressDialog(false);
                showErrorMessage(e.getLocalizedMessage());
            }
        }, OCDSRequestType.Forgot_Password_Step_One_PUT, this);
        // Sent untrimmed, exactly as typed.
        dataRequest.addParam("citizen_id", etID.getText().toString());

        IKOLDataRequestService.getmInstance(this).addRequest(dataRequest);
    }

    /**
     * The isShowing checks make repeated show or hide calls harmless.
     */
    void showHideProgressDialog(final boolean isWillShow) {
        runOnUiThread(() -> {
            try {
                if (isWillShow) {
                    if (!progressDialog.isShowing()) progressDialog.show();
                } else {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    void showErrorMessage(final String errorMessage) {
        runOnUiThread(() -> {
            try {
                // The dialog closes on Back or an outside touch, and the user stays on the form to
                // correct the ID.
                new MaterialDialog.Builder(OCDSForgotPasswordStepOneActivity.this)
                        .title(R.string.CAUTION)
                        .content(errorMessage)
                        .cancelable(true)
                        .canceledOnTouchOutside(true)
                        .show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: empty, shorter than 11 characters, then
     * IKOLCommands.isValidID. Example: "12345" fails the length check with CHECK_ID, and isValidID
     * is never called.
     */
    boolean validateInputs() {
        String id = etID.getText().toString();
        if (id.isEmpty()) {
            etID.setError(getString(R.string.ENTER_ID));

            return false;
        } else {
            if (id.length() < 11) {
                etID.setError(getString(R.string.CHECK_ID));

                return false;
            } else {
                if (!IKOLCommands.isValidID(id)) {
                    etID.setError(getString(R.string.INVALID_ID));

                    return false;
                }
            }
        }

        return true;
    }
}
