/*
 * Shows the privacy agreement in an in-app WebView under a toolbar. The page is in the device
 * language when that is Turkish, English or Arabic, and in Turkish otherwise. onCreate closes the
 * screen at once on devices without WebView support; otherwise it binds views, sets up the toolbar
 * and starts loading the page. It finishes when the destroy-action broadcast arrives, registering
 * the receiver in onResume and removing it in onDestroy.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

public class OCDSPrivacyPolicyActivity extends AppCompatActivity {

    @BindView(R.id.wvPrivacyPolicy) WebView wvPrivacyPolicy;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    BroadcastReceiver activityDestroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the WebView feature, whichever package provides it; otherwise the screen closes
        // without any content.
        if (!getPackageManager().hasSystemFeature (PackageManager.FEATURE_WEBVIEW)){
            finish();
        }else{
            setContentView(R.layout.activity_ocds_privacy_policy);
            ButterKnife.bind(this);
            initToolbar();
            initWebView();
        }
    }

    /**
     * Scans every installed application for an exact package-name match, and returns false when
     * none matches or the list is empty.
     */
    public boolean isPackageExisted(String targetPackage){
        List<ApplicationInfo> packages;
        PackageManager pm;

        pm = getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage))return true;
        }
        return false;
    }
    @Override
    protected void onResume(){
        super.onResume();
        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(this, "Gizlilik Politikası");
        try{
            // Registration repeats on each resume; an exception is only logged.
            registerReceiver(activityDestroyReceiver, new IntentFilter("com.raltaza.activity.DESTROY"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        try{
            // When onCreate finishes early, Android skips onResume, so the receiver was never
            // registered and the resulting exception is caught here.
            unregisterReceiver(activityDestroyReceiver);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    void initToolbar(){
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(getString(R.string.PRIVACY_POLICY));
            // With up and home display off, the toolbar shows only the title, and the screen is
            // left through approvePolicy or Back.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // Setting the status bar colour needs Lollipop or later, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }
    /**
     * Takes a View so it fits a click-handler signature. Approving only closes the screen and
     * records nothing here.
     */
    public void approvePolicy(View view) {
        finish();
    }

    void initWebView(){
        String lang = Locale.getDefault().getLanguage();
        // supported languages : Turkish, English and Arabic
        String checkedLang = "tr";
        // For example, a French locale "fr" falls back to the Turkish page.
        if(lang.equals("tr") || lang.equals("en") || lang.equals("ar")){
            checkedLang = lang;
        }
        String url = "https://ozelcocuklar.dalrolix.gov.tr/agreement/"+ checkedLang;

        WebSettings webViewSettings = wvPrivacyPolicy.getSettings();
        // JavaScript is enabled for the page, and SINGLE_COLUMN reflows content to the WebView's
        // width.
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        wvPrivacyPolicy.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        wvPrivacyPolicy.setWebViewClient(new WebViewClient());
        wvPrivacyPolicy.loadUrl(url);
    }

}
