/*
 * Registration screen that collects identity number, name, surname, phone and password, validates
 * them locally, and posts a sign-up request. On success it opens the code-confirmation screen with
 * the phone, password and identity, and finishes itself. On failure it shows the server's message.
 * `onCreate` must bind the views before the init methods, because they use the bound fields.
 * Leaving by back or the toolbar home button restarts sign-in as a fresh task. The screen also
 * finishes whenever an `ActivityFinishEvent` is posted while it is registered on the default
 * EventBus.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.percentlayout.widget.PercentRelativeLayout;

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
import com.raltaza.ikolcore.util.IKOLFormGestureListener;
import com.szagurskii.patternedtextwatcher.PatternedTextWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSExtras;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSRequestType;
import tr.gov.dalrolix.ozelcocuklardestek.data.request.OCDSDataRequest;
import tr.gov.dalrolix.ozelcocuklardestek.event.ActivityFinishEvent;

/**
 * Kullanıcının veritabanında kaydının bulunmadığı anlamına gelen, telefon, isim ve şifre inputlarını barındıran kullanıcı kayıt ekranı
 */
public class OCDSSignUpActivity extends AppCompatActivity {

    @BindView(R.id.prlSignUp)
    PercentRelativeLayout rlSignUp;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.llSignUpHeader)
    LinearLayout llSignUpHeader;

    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.etID)
    EditText etID;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etSurname)
    EditText etSurname;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.etPassword)
    EditText etPassword;

    // Universal Components
    MaterialDialog progressDialog;
    /**
     * Created in `initializeViews()` and fed every touch on the root layout.
     */
    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocds_sign_up);
        // Must come before the init calls below, which dereference the bound views and would
        // otherwise hit nulls.
        ButterKnife.bind(this);
        // Gives the header the initial focus instead of the first input field.
        llSignUpHeader.requestFocus();
        initViews();
        initToolbar();
        initializeViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            IKOLCommands.hideKeyboard(this);
            Intent intent = new Intent(this, OCDSSignInActivity.class);
            // CLEAR_TASK with NEW_TASK drops every activity in the task, so sign-in becomes the
            // only screen and back cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back follows the same route as the home button, except it does not hide the keyboard,
        // and it never calls super.
        Intent intent = new Intent(this, OCDSSignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(this, "Kayıt Ol");
    }

    @Override
    public void onStart() {
        super.onStart();
        // `onStart` runs again after every stop, so the check avoids registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in `onDestroy` means finish events are still delivered while the
        // screen is stopped in the background.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Görünümlerin başlangıç ayarları yapılır
     */
    void initViews() {
        // An indeterminate spinner shown for the whole sign-up request.
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.PLEASE_WAIT)
                .content(R.string.SIGNING_UP)
                .progress(true, 0)
                .build();
        // Not cancelable by back or outside taps, so it stays up until one of the request
        // callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Callback to call the sign up method when Done button is hit on keyboard
        // Pressing Done on the phone field submits exactly as tapping `tvRegister` would,
        // including validation.
        etPhoneNumber.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                openSignUpConfirmScreen(tvRegister);
            }
            // Returning false leaves the action unconsumed, so the keyboard's default Done
            // handling still runs.
            return false;
        });

        // Formats the typed digits as they are entered, e.g. 1234567890 after the leading 0 shows
        // as "0 (123) 456 7890".
        etPhoneNumber.addTextChangedListener(new PatternedTextWatcher("0 (###) ### ####"));
    }

    /**
     * Toolbarın başlangıç ayarları yapılır
     */
    void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Diğer başlangıç ayarlarını yapar
     */
    void initializeViews() {
        gestureDetector = new GestureDetector(this, new IKOLFormGestureListener(this));
        // Returning true consumes every touch on the root layout after passing it to the gesture
        // detector.
        rlSignUp.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });
    }

    /**
     * Kayıt isteğini gönderir, başarılı olursa onay ekranını açar.
     *
     * @param view view
     */
    @OnClick(R.id.tvRegister)
    public void openSignUpConfirmScreen(View view) {
        // Nothing is sent and no dialog appears unless every field passes; `validateInputs` has
        // already put an error on the first bad field.
        if (validateInputs()) {
            progressDialog.show();

            OCDSDataRequest signUpRequest = new OCDSDataRequest(new IKOLDataRequestCallBack() {
                @Override
                public void onSuccess(IKOLDataRequest request, IKOLDataRequestResult result) {
                    // A failure to dismiss is only logged, so navigation to the confirm screen
                    // still happens.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Kod onayı için OCDSSignUpConfirmActivity açılır
                    Intent intent = new Intent(OCDSSignUpActivity.this, OCDSSignUpConfirmActivity.class);

                    // The extras are read when the callback runs, so the phone number here keeps
                    // its display format, unlike the stripped value sent as the request parameter.
                    intent.putExtra(OCDSExtras.EXTRA_PHONE_NUMBER, etPhoneNumber.getText().toString());
                    intent.putExtra(OCDSExtras.EXTRA_PASSWORD, etPassword.getText().toString());
                    intent.putExtra(OCDSExtras.EXTRA_ID, etID.getText().toString());

                    OCDSSignUpActivity.this.startActivity(intent);
                    // Finishing keeps back from the confirm screen from returning to this form.
                    OCDSSignUpActivity.this.finish();
                }

                @Override
                public void onFail(IKOLDataRequest request, IKOLDataRequestException e) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // `showErrorMessage` moves to the UI thread, so this works whichever thread
                    // delivers the failure.
                    showErrorMessage(e.getLocalizedMessage());
                }
            }, OCDSRequestType.Sign_Up_POST, this);

            String identity = etID.getText().toString().trim();
            String name = etName.getText().toString().trim();
            String surname = etSurname.getText().toString().trim();
            // The password is not trimmed, in both validation and the request, so leading or
            // trailing spaces count as characters.
            String password = etPassword.getText().toString();
            // Strips the format characters, e.g. "0 (123) 456 7890" becomes "01234567890", and the
            // next line drops the leading 0 to send "1234567890".
            String digitOnly = etPhoneNumber.getText().toString().trim().replace("(", "").replace(")", "").replace(" ", "");
            String phoneNumber = digitOnly.substring(1);

            signUpRequest.addParam("citizen_id", identity);
            signUpRequest.addParam("firstname", name);
            signUpRequest.addParam("lastname", surname);
            signUpRequest.addParam("phone", phoneNumber);
            signUpRequest.addParam("password", password);

            // The request is queued asynchronously; the result comes back through the callback
            // above.
            IKOLDataRequestService.getmInstance(this).addRequest(signUpRequest);
        }
    }

    /**
     * Hatayı ekranda gösterir
     *
     * @param errorMessage input olarak alınan hata mesajı
     */
    void showErrorMessage(final String errorMessage) {
        // Posting to the UI thread allows request callbacks on other threads to show the dialog;
        // if showing fails, the exception is only printed.
        runOnUiThread(() -> {
            try {
                new MaterialDialog.Builder(OCDSSignUpActivity.this)
                        .title(R.string.CAUTION)
                        .content(errorMessage)
                        .cancelable(true)
                        .canceledOnTouchOutside(true)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Kullanıcının bilgilerinin doğru ve uygun formatta olup olmadığı kontrol edilir.
     *
     * @return doğruluk değeri
     */
    boolean validateInputs() {
        // Fields are checked in a fixed order and only the first failing one gets an error, so
        // fixing one field can reveal the next.
        String identity = etID.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String surname = etSurname.getText().toString().trim();
        String password = etPassword.getText().toString();
        String phoneNumber = etPhoneNumber.getText().toString().trim();

        // Kullanıcının dogru bilgi girip girmediği kontrol edilir
        if (identity.isEmpty()) {
            etID.setError(getString(R.string.ENTER_ID));
            return false;
        } else if (identity.length() < 11) {
            etID.setError(getString(R.string.CHECK_ID));
            return false;
        } else if (!IKOLCommands.isValidID(identity)) {
            etID.setError(getString(R.string.INVALID_ID));
            return false;
        } else if (name.isEmpty()) {
            etName.setError(getString(R.string.ENTER_NAME));
            return false;
        } else if (surname.isEmpty()) {
            etSurname.setError(getString(R.string.ENTER_SURNAME));
            return false;
        } else if (password.length() < 6) {
            etPassword.setError(getString(R.string.PASSWORD_LENGTH));
            return false;
        } else {
            String digitOnly = phoneNumber.replace("(", "").replace(")", "").replace(" ", "");
            // The mask yields exactly 11 digits, the leading 0 plus ten, so "0 (123) 456 7890"
            // passes and a partly typed number fails.
            boolean isCorrectPhone = digitOnly.length() == 11;
            if (!isCorrectPhone) {
                etPhoneNumber.setError(getString(R.string.INVALID_PHONE));
                return false;
            }
        }
        return true;
    }

    @Subscribe
    public void activityFinishEvent(ActivityFinishEvent event) {
        finish();
    }
}
