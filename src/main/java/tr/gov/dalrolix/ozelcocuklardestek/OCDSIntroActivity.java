/*
 * Acts as the launch gate. On a first run it shows an immersive, swipeable intro with sign-in,
 * sign-up and privacy-policy buttons. On later runs it goes straight to the main screen when a
 * remembered user is stored, or to sign-in otherwise. onCreate reads the first-run flag from the
 * shared preference singleton, and isUserSignIn both checks the stored state and, on success,
 * launches the main screen itself. Every navigation path calls finish, so this screen does not
 * stay on the back stack.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.Locale;

import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSUser;
import tr.gov.dalrolix.ozelcocuklardestek.gui.adapter.OCDSIntroAdapter;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

public class OCDSIntroActivity extends AppCompatActivity {

    @BindView(R.id.vpIntro) ViewPager vpIntro;
    @BindView(R.id.cpiIndicator) CirclePageIndicator cpiIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocds_intro);
        ButterKnife.bind(this);

        // On a later run, isUserSignIn opens the main screen itself when it returns true, so only
        // the false case needs a redirect here. Either way the return skips initAdapter, so the
        // pager is left empty on that path.
        if(!OCDSSharedPreference.getInstance().isFirstRun()){
            if(!isUserSignIn()){
                openSignInActivity();
            }
            return;
        }else{
            // Only a first run reaches this branch, so only the intro pages hide the navigation
            // bar.
            hideNavigationBar();
        }
        initAdapter();
    }

    @Override
    protected void onResume(){
        super.onResume();
        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(this, "Intro Ekranı");
    }

    void hideNavigationBar(){
        // Below KitKat only the plain hide flag is set. From KitKat up, the sticky immersive flag
        // is added so the bar hides again after a swipe briefly reveals it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        else {
            // hide navigation bar in sticky immersive mode
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    void initAdapter(){
        OCDSIntroAdapter adapter = new OCDSIntroAdapter(getSupportFragmentManager());
        vpIntro.setAdapter(adapter);
        // The adapter is set first because the indicator reads its pages from the pager it is
        // given.
        cpiIndicator.setViewPager(vpIntro);
    }

    @OnClick(R.id.btSignIn) public void openSignIn(View v){
        startActivity(new Intent(this, OCDSSignInActivity.class));
        // Finishing keeps Back on the sign-in screen from returning to the intro.
        finish();
    }

    @OnClick(R.id.btSignUp) public void openSignUp(View v){
        startActivity(new Intent(this, OCDSSignUpActivity.class));
        finish();
    }

    @OnClick(R.id.tvPrivacyPolicy) public void openPrivacyPolicy(View v){
        // Uses the device language only when it is Turkish, English or Arabic, else Turkish. For
        // example, a German locale "de" loads the agreement page ending in "tr".
        String lang = Locale.getDefault().getLanguage();
        // supported languages : Turkish, English and Arabic
        String checkedLang = "tr";
        if(lang.equals("tr") || lang.equals("en") || lang.equals("ar")){
            checkedLang = lang;
        }
        String url = "https://ozelcocuklar.dalrolix.gov.tr/agreement/"+ checkedLang;
        // A Custom Tab is tried first. If building or launching it throws, a plain ACTION_VIEW
        // intent is tried, and a failure there is only logged.
        try{
            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder(null);
            CustomTabsIntent customTabsIntent = intentBuilder.build();
            customTabsIntent.launchUrl(this, Uri.parse(url));
        }catch(Exception e){
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }catch(Exception ex){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when remember-me is checked and a stored user exists, and in that case it
     * also starts the main screen and finishes this one. A stored user without remember-me still
     * counts as signed out.
     */
    boolean isUserSignIn(){
        boolean result = false;

        boolean isRememberMe = OCDSSharedPreference.getInstance().checkedRememberMe();
        OCDSUser user = OCDSSharedPreference.getInstance().getUser();

        if(isRememberMe){
            if(user != null){
                result = true;
                openMainActivity();
            }
        }

        return result;
    }

    void openMainActivity(){
        Intent intent = new Intent(this, OCDSMainActivity.class);
        // The redirect runs without a transition, and finish drops this screen from the back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    void openSignInActivity(){
        Intent intent = new Intent(this, OCDSSignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
