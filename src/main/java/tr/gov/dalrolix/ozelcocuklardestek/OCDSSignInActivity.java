package tr.gov.dalrolix.ozelcocuklardestek;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.parse.ParseInstallation;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSExtras;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSRequestType;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSOAuthCredentials;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSUser;
import tr.gov.dalrolix.ozelcocuklardestek.data.request.OCDSDataRequest;
import tr.gov.dalrolix.ozelcocuklardestek.event.ActivityFinishEvent;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

/**
 * Manages the behavior of users when they want to log in
 * to the system.
 */
public class OCDSSignInActivity extends AppCompatActivity {

    @BindView(R.id.prlSignIn) PercentRelativeLayout rlSignIn;
    @BindView(R.id.llSignInHeader) LinearLayout llSignInHeader;
    @BindView(R.id.llSignInInputs) LinearLayout llSignInInputs;
    @BindView(R.id.etID) EditText etID;
    @BindView(R.id.etPassword) EditText etPassword;
    @BindView(R.id.cbRememberMe) CheckBox cbRememberMe;
    @BindView(R.id.tvCopyright) TextView tvCopyright;

    MaterialDialog progressDialog;
    GestureDetector gestureDetector;
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    int rootLayoutHeight = 0;
    boolean isScrolledTop = false;

    /**
     * Creates the UI, and initialises variables.
     * @param savedInstanceState LifeCycle event
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocds_sign_in);
        ButterKnife.bind(this);

        // if isUserSignIn return, else continue to progress
        if(isUserSignIn()) return;

        // if it has OCDS v1 clear previous logged in user data
        checkUserHasOCDSV1();

        initViews();
        getExtras();
    }

    /**
     * Adds a listener to root layout to check keyboard open/close status.
     * Add moves inputs container while opening or closing keyboard if screen is small enough.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // globalLayoutListener is null when onCreate returned early, which is why the registration
        // is wrapped and its failure only logged.
        try {
            rlSignIn.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // contact google analytics screen event
        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(this, "Giri\u015f Yap");
    }

    /**
     * Removes keyboard open/close status listener.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Before Jelly Bean only the older removal method exists; the newer one is used from
            // that level on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rlSignIn.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            } else {
                rlSignIn.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whenever the activity stops, restore views locations if they has been moved.
     */
    @Override
    protected void onStop() {
        // Passing 0 brings the inputs and header back to their resting place if they were moved
        // up, so the screen is not left shifted on return.
        animateLayouts(0);
        super.onStop();
    }

    /**
     * A control to make sure finish event is registered
     */
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the screen; the check keeps the subscriber from being
        // registered twice, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Clean the activity before destroying for safety
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here instead of in onStop, so a finish event still closes this screen while
        // another activity is on top.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(progressDialog != null){
            if(progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Prepares the screen.
     * Create keyboard open/close status listener.
     * Creates the gesture detector to detect swipe progress.
     * Creates progress dialog.
     * Sets the copyright text with the current year.
     */
    void initViews(){

        // Runs on every layout pass of the root; the gap between the root view's height and the
        // visible frame, minus the status bar and soft buttons, is treated as keyboard height.
        globalLayoutListener = () -> {

            // save layout height
            rootLayoutHeight = rlSignIn.getHeight();

            // find visible bottom margin height of it, that is keyboard or
            // system soft menu bar when opened
            Rect r = new Rect();
            rlSignIn.getWindowVisibleDisplayFrame(r);
            // Visible frame height, e.g. bottom 1200 and top 60 give 1140; with a 1920 root view
            // the gap is 780 before the bars are subtracted.
            int displayBottom = r.bottom - r.top;
            int heightDiff = rlSignIn.getRootView().getHeight() - displayBottom;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // The status bar is removed only when the platform exposes its height; otherwise its
            // height stays in heightDiff.
            if(resourceId > 0) heightDiff -= getResources().getDimensionPixelSize(resourceId);

            // subtract soft menu bark heights if exists
            heightDiff -= IKOLCommands.getSoftButtonsBarHeight(OCDSSignInActivity.this);

            // animate views
            animateLayouts(heightDiff);
        };

        gestureDetector = new GestureDetector(this, new IKOLFormGestureListener(this));
        rlSignIn.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            // Consuming every touch lets the gesture detector see whole swipes on the root layout.
            return true;
        });

        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE){
                // Tapping Done on the keyboard starts the same check and sign-in as the sign-in
                // button.
                checkUserInfo(etPassword);
            }
            // Returning false leaves the default Done handling to the keyboard.
            return false;
        });

        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.PLEASE_WAIT)
                .content(R.string.SIGNING)
                .progress(true, 0)
                .build();
        // The sign-in dialog cannot be dismissed by the user; only request callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        int year = Calendar.getInstance().get(Calendar.YEAR);
        tvCopyright.setText(String.format(Locale.getDefault(), "Copyright © %d T.C Sağlık Bakanlığı\nv %s", year, IKOLCommands.getApplicationVersionNumber()));
    }

    /**
     * If activity intent has extras, it is checked and try to extract.
     * If key exists, extracted values is assigned to inputs.
     */
    void getExtras(){
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            String tckn = extras.getString(OCDSExtras.EXTRA_ID);
            String password = extras.getString(OCDSExtras.EXTRA_PASSWORD);
            // Only the values present in the extras are filled in; a missing key leaves that input
            // as it is.
            if(tckn != null) etID.setText(tckn);
            if(password != null) etPassword.setText(password);
        }
    }

    /**
     * Makes animations for when the keyboard is opened or closed.
     * @param heightDiff of keyboard
     */
    void animateLayouts(int heightDiff){

        // Restores the layout once the keyboard gap is under 100, such as a bar left in it, and
        // the inputs were moved.
        if(isScrolledTop && heightDiff < 100){

            // if input container is scrolled to top whenever user not want the keyboard
            // animate container to back home position the last flag that shows container
            // also be updated

            ObjectAnimator animMoveContainer = ObjectAnimator.ofFloat(llSignInInputs, "translationY", 0);
            animMoveContainer.setDuration(300);

            // header animation
            ObjectAnimator animMoveHeader = ObjectAnimator.ofFloat(llSignInHeader, "translationY", 0);
            animMoveHeader.setDuration(300);
            ObjectAnimator animFadeHeader = ObjectAnimator.ofFloat(llSignInHeader, "alpha", 1.0f);
            animFadeHeader.setDuration(300);

            // grouping animations
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(animMoveContainer, animMoveHeader, animFadeHeader);
            animSet.start();

            // update the scroll flag that top part of the screen while keyboard is open
            isScrolledTop = false;

        } else if(heightDiff >= 100){

            // get the inputs container coordinates
            int top = llSignInInputs.getTop();
            int bottom = llSignInInputs.getBottom();
            int containerHeight = bottom - top;

            // subtract opened keyboard height
            // then calculate how much it should move up
            int availableHeight = rootLayoutHeight - heightDiff;
            // Centres the inputs in the space left above the keyboard: root 1800, keyboard 800,
            // container 400 give margin (1000-400)/2 = 300.
            int margin = (availableHeight - containerHeight)/2;
            int top2 = top - margin;
            // With top 900, top2 = 900-300 = 600, negated to -600, so the container moves up 600
            // px to start 300 px below the top.
            top2 = top2 * -1;

            // inputs container animation
            ObjectAnimator animMoveContainer = ObjectAnimator.ofFloat(llSignInInputs, "translationY", top2);
            animMoveContainer.setDuration(300);

            // header animation
            ObjectAnimator animMoveHeader = ObjectAnimator.ofFloat(llSignInHeader, "translationY", top2);
            animMoveHeader.setDuration(300);
            ObjectAnimator animFadeHeader = ObjectAnimator.ofFloat(llSignInHeader, "alpha", 0.0f);
            animFadeHeader.setDuration(300);

            // grouping animations
            AnimatorSet animSet = new AnimatorSet();
            animSet.playTogether(animMoveContainer, animMoveHeader, animFadeHeader);
            animSet.start();

            // update the scroll flag that top part of the screen while keyboard is open
            isScrolledTop = true;
        }
    }

    /**
     * It directs the user to the screen where the account
     * creation steps are carried out.
     * @param view is not used.
     */
    @OnClick(R.id.tvSignUp)
    public void openSignUpScreen(View view){
        // kindly finish keyboard at this state, so user does not see it.
        IKOLCommands.hideKeyboard(this);

        Intent intent = new Intent(this, OCDSSignUpActivity.class);
        startActivity(intent);
    }

    /**
     * It directs the user to the forget password screen.
     * @param view is not used.
     */
    @OnClick(R.id.tvForgotPassword)
    public void openForgotPasswordScreen(View view){
        // kindly finish keyboard at this state, so user does not see it.
        IKOLCommands.hideKeyboard(this);

        Intent intent = new Intent(this, OCDSForgotPasswordStepOneActivity.class);
        startActivity(intent);
    }

    /**
     * With user inputs, it first checks validation of inputs if exists.
     * If there are no invalid inputs, try to sign in with inputs.
     * @param view is not used.
     */
    @OnClick(R.id.tvLogin)
    public void checkUserInfo(View view){
        if (!inputsAreValid()) return;
        login();
    }

    /**
     * Used to login the system with user credentials.
     * After incoming response result is processed with callbacks.
     */
    void login(){
        progressDialog.show();

        OCDSDataRequest request = new OCDSDataRequest(new IKOLDataRequestCallBack() {

            @Override
            public void onSuccess(IKOLDataRequest dataRequest, IKOLDataRequestResult result) {
                List<Object> res = result.getResults();
                // An empty result leaves the progress dialog showing, because only onFail or the
                // profile request dismiss it.
                if(!res.isEmpty()){
                    OCDSOAuthCredentials credentials = (OCDSOAuthCredentials) res.get(0);
                    // Credentials are stored before the profile request, which is sent right after
                    // and issued only once this store has run.
                    OCDSSharedPreference.getInstance().storeOAuthCredentials(credentials);

                    userInfo();
                }
            }

            @Override
            public void onFail(IKOLDataRequest dataRequest, IKOLDataRequestException exception) {
                progressDialog.dismiss();
                switch (exception.getType()){
                    // Unauthorized gets its own wrong-username-or-password text; any other failure
                    // shows the exception's message.
                    case IKOLDataErrorUnauthorized:
                        showErrorMessage(getString(R.string.WRONG_USERNAME_PASSWORD));
                        break;
                    default:
                        showErrorMessage(exception.getLocalizedMessage());
                        break;
                }
            }
        }, OCDSRequestType.Sign_In_GET, this);

        String tckn = etID.getText().toString();
        String password = etPassword.getText().toString();

        // add incoming information to request params
        request.addParam("username", tckn);
        request.addParam("password", password);

        IKOLDataRequestService.getmInstance(this).addRequest(request);
    }

    /**
     * Obtaining user information from system after he has been identified correctly
     */
    void userInfo(){
        OCDSDataRequest request = new OCDSDataRequest(new IKOLDataRequestCallBack() {
            @Override
            public void onSuccess(IKOLDataRequest dataRequest, IKOLDataRequestResult result) {
                progressDialog.dismiss();
                List<Object> res = result.getResults();
                if(!res.isEmpty()){
                    OCDSUser user = (OCDSUser) res.get(0);
                    OCDSSharedPreference.getInstance().storeUser(user);

                    // Tags this device's push installation with the user id so that notifications
                    // can target that user.
                    ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                    installation.put("imUserID", user.getId());
                    installation.saveInBackground();

                    // Remember-me is saved only after a full sign-in, so it decides on the next
                    // launch whether this screen is skipped.
                    OCDSSharedPreference.getInstance().storeRememberMe(cbRememberMe.isChecked());
                    openMainActivity(true);
                }
            }

            @Override
            public void onFail(IKOLDataRequest dataRequest, IKOLDataRequestException exception) {
                progressDialog.dismiss();
                Toast.makeText(OCDSSignInActivity.this, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }, OCDSRequestType.Profile_GET, this);

        IKOLDataRequestService.getmInstance(this).addRequest(request);
    }

    /**
     * Closes activity with event bus
     * @param e finish event
     */
    @Subscribe
    public void activityFinishEvent(ActivityFinishEvent e){
        finish();
    }

    /**
     * Checks whether inputs are valid or not.
     * @return false if details are wrong, true if not.
     */
    boolean inputsAreValid(){
        String tckn = etID.getText().toString();
        String password = etPassword.getText().toString();

        // Checks run in order and only the first failure is marked: an empty id, an id under 11
        // characters, an invalid id, then a password that is empty or under 6 characters.
        if(tckn.isEmpty()){
            etID.setError(getString(R.string.ENTER_ID));
            return false;
        } else if (tckn.length() < 11){
            etID.setError(getString(R.string.CHECK_ID));
            return false;
        } else if (!IKOLCommands.isValidID(tckn)) {
            etID.setError(getString(R.string.INVALID_ID));
            return false;
        }  else if(password.isEmpty()){
            etPassword.setError(getString(R.string.ENTER_PASSWORD));
            return false;
        } else if (password.length() < 6){
            etPassword.setError(getString(R.string.INVALID_PASSWORD));
            return false;
        }
        return true;
    }

    /**
     * Displays information messages to the user
     * @param message is detailed information text
     */
    void showErrorMessage(String message){
        // Callbacks may arrive off the main thread, so the dialog is built on the UI thread; a
        // failure to show it, such as on a finishing activity, is only logged.
        runOnUiThread(() -> {
            try{
                new MaterialDialog.Builder(OCDSSignInActivity.this)
                        .title(R.string.CAUTION)
                        .content(message)
                        .cancelable(true)
                        .canceledOnTouchOutside(true)
                        .show();
            } catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Checks to see if the user has previously logged into the system.
     * If he is successful, the system directs him to the main screen.
     * @return true if user has logged. false if not
     */
    boolean isUserSignIn(){

        boolean checkedRememberMe = OCDSSharedPreference.getInstance().checkedRememberMe();
        OCDSUser user = OCDSSharedPreference.getInstance().getUser();

        // A remembered flag with no stored user falls through to false and shows the sign-in form.
        if(checkedRememberMe){
            if(user != null){
                openMainActivity(false);
                return true;
            }
        } else {
            try {
                // On this path the flag is already false; stored user data is cleared and the push
                // user id blanked, so a user who did not tick remember-me is not kept.
                if (!OCDSSharedPreference.getInstance().checkedRememberMe()) {
                    OCDSSharedPreference.getInstance().clearUserInformations();

                    ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                    installation.put("imUserID", "");
                    installation.saveInBackground();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * It is used to prevent data from OCDS v1 users during the migration phase.
     * Deletes user information if there is user information in OCDS v1
     */
    void checkUserHasOCDSV1(){

        // Reads the old app's private "OCDS" preferences; a stored "TCKN" marks a user from the
        // earlier release.
        SharedPreferences preferences = getSharedPreferences("OCDS", Context.MODE_PRIVATE);
        String userID = preferences.getString("TCKN", null);

        if (userID != null){
            showErrorMessage(getString(R.string.RECREATE_ACCOUNT));
            // Writing null removes the key, so the recreate-account message is shown only once.
            preferences.edit().putString("TCKN", null).apply();
        }
    }

    /**
     * open the main page with sign in credentials
     * @param animation open the screen with animation if true
     */
    void openMainActivity(boolean animation){

        Intent intent = new Intent(this, OCDSMainActivity.class);
        if(!animation) {
            // Skipping the animation when the user is already remembered avoids a visible
            // transition straight after launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        startActivity(intent);
        // Finishing removes the sign-in screen from the back stack, so Back on the main screen
        // does not lead back here.
        finish();
    }
}
