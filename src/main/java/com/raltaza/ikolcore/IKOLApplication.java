/*
 * Process-wide application base that, on start, sets up date handling, localization, screen
 * metrics, the Ion HTTP client, Google Analytics and Parse, then prunes cached request data and
 * stale files. Subclasses supply configuration by overriding the getters that throw until
 * overridden; getSupportedLanguages is needed by every start, and the Parse and Analytics getters
 * whenever their will...Initialize hooks return true. The static context and instance are set in
 * onCreate, so getContext and getApplication return null before then. The Analytics send methods
 * depend on the tracker built by initializeGoogleAnalytics.
 */
package com.raltaza.ikolcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raltaza.ikolcore.data.connection.IKOLDataRequestDatabaseHelper;
import com.raltaza.ikolcore.util.IKOLCommands;
import com.raltaza.ikolcore.util.IKOLGAIHitBuilder;
import com.raltaza.ikolcore.util.IKOLSharedPref;
import com.raltaza.ikolcore.util.IKOLWindowManager;
import com.raltaza.ikollocalizedstrings.IKOLLocalization;
import com.koushikdutta.ion.Ion;
import com.zalralin.android.permissions.AndroidPermissions;
import com.zalralin.android.permissions.Checker;
import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;

import java.io.File;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

public class IKOLApplication extends MultiDexApplication {

    /**
     * Both statics are filled in onCreate and hold the same application object.
     */
    static Context mContext;
    static IKOLApplication ikolApp;

    public static boolean isMainActivityAlive = false;
    /**
     * analytics and tracker stay null when willGoogleAnalyticsInitialize returns false.
     */
    GoogleAnalytics analytics;
    Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        ikolApp = (IKOLApplication) getApplicationContext();

        // Joda time zone data is initialized before anything below might use date types.
        JodaTimeAndroid.init(this);
        // getSupportedLanguages is called here, so a subclass that does not override it fails at
        // startup with the RuntimeException.
        IKOLLocalization.initInstance(this, getSupportedLanguages());
        IKOLWindowManager.getmInstance().detechScreenInformations();

        //This code guarantees the Ion does not uses CACHE.
        Ion.getDefault(this).configure().getResponseCache().setCaching(false);
        // Each service starts only if its hook returns true, and both hooks default to true.
        if (willGoogleAnalyticsInitialize()) {
            initializeGoogleAnalytics();
        }
        if (willParseInitialize()) {
            initializeParse();
        }
        // deleteOldFiles runs after the cache clear and returns at once when the stored version
        // code matches the current one.
        clearOldDataCache();
        deleteOldFiles();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed while the base context is attached, so classes in secondary dex
        // files can load before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen data is read again after a configuration change such as rotation, because sizes
        // may have changed.
        IKOLWindowManager.getmInstance().detechScreenInformations();
    }


    public GoogleAnalytics getGoogleAnalytics() {
        return analytics;
    }

    public Tracker getGoogleAnalyticsTracker() {
        return tracker;
    }

    /**
     * Requires tracker to exist, so Analytics must have been initialized; the message becomes the
     * event label.
     */
    public void sendActionToGoogleAnalytics(String category, String action, String message) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(message)
                .build());
    }

    public void sendActionToGoogleAnalytics(IKOLGAIHitBuilder.IKOLGAIEventCategory category, IKOLGAIHitBuilder.IKOLGAIEventAction action, String message) {
        tracker.send(IKOLGAIHitBuilder.eventBuild(category, action, message));
    }

    public void setScreenNameToGoogleAnalytics(String screenName) {
        // The screen name is set on the tracker, so later hits from the same tracker also carry it
        // until another name is set.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Runs on every launch but removes only rows cached by other app versions, so the current
     * version's cached request data outlives a process start.
     */
    public void clearOldDataCache() {

        // A new helper is built on each call, using the static context set in onCreate.
        IKOLDataRequestDatabaseHelper dbHelper = new IKOLDataRequestDatabaseHelper(mContext);
        dbHelper.clearAllDataCache();
    }


    /**
     * Works only when the saved version code differs from the current one, for example saved 41
     * against current 42.
     */
    public void deleteOldFiles() {
        if (IKOLSharedPref.getSavedApplicationVersion() == IKOLCommands.getApplicationVersionCode())
            return;

        AndroidPermissions.check(this)
                .permissions("android.permission.WRITE_EXTERNAL_STORAGE")
                .hasPermissions(new Checker.Action0() {
                    @Override
                    public void call(String[] grantedPermissions) {
                        // The new version code is saved only once storage permission is granted,
                        // so a denied permission leaves the check pending and it is repeated on
                        // the next launch.
                        IKOLSharedPref.saveApplicationVersionCode();
                        // The target folder is named after the app_name string at the root of
                        // external storage.
                        String DIRECTORY = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name);
                        File f = new File(DIRECTORY);
                        if (f.exists() && f.isDirectory()) {
                            String files[] = f.list();
                            // Only direct entries are removed; a subdirectory that still holds
                            // files is not deleted by File.delete.
                            for (int i = 0; i < files.length; i++) {
                                File my_file = new File(f, files[i]);
                                my_file.delete();
                            }
                        }
                    }
                })
                .noPermissions(new Checker.Action1() {
                    @Override
                    public void call(String[] deniedPermissions) {
                    }
                })
                .check();

    }

    public int getPrimaryColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    public int getPrimaryDarkColor() {
        return getResources().getColor(R.color.colorPrimaryDark);
    }

    public int getAccentColor() {
        return getResources().getColor(R.color.colorAccent);
    }

    public static Context getContext() {
        return mContext;
    }

    public static IKOLApplication getApplication() {
        return ikolApp;
    }


    void initializeParse() {

        // Only the language part of the default locale is stored, for example "en" for English in
        // the United States.
        String locale = Locale.getDefault().getLanguage();


        // The server address is the base URL, a slash, the Parse application name and a trailing
        // slash, so base B and name N give B/N/.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getParseApplicationID())
                .clientKey(getParseClientKey())
                .server(getParseBaseURL() + "/" + getParseApplicationName() + "/")
                .build()
        );
        Parse.setLogLevel(Parse.LOG_LEVEL_DEBUG);

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("language", locale);
        installation.put("GCMSenderId", getParseGCMSenderID());
        installation.put("osVersionInfo", android.os.Build.VERSION.RELEASE);

        // The installation records whether the build is debuggable, so debug and release devices
        // can be told apart on the server.
        if (IKOLCommands.isDebuggable(getApplicationContext())) { // this is a method to check if you are running in debug mode or not
            installation.put("debug", true);
        } else {
            installation.put("debug", false);
        }

        // The installation is saved asynchronously, so startup does not wait for the network.
        installation.saveInBackground();

        ParseAnalytics.trackAppOpenedInBackground(null);

    }

    void initializeGoogleAnalytics() {
        analytics = GoogleAnalytics.getInstance(this);
        // The local dispatch period is given in seconds and defaults to 20 through
        // getGoogleAnalyticDispatchPeriod.
        analytics.setLocalDispatchPeriod(getGoogleAnalyticDispatchPeriod());

        tracker = analytics.newTracker(getGoogleAnalyticTrackingID());
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(false);
        // Automatic activity tracking is off, so screens are reported only through
        // setScreenNameToGoogleAnalytics.
        tracker.enableAutoActivityTracking(false);

    }

    /**
     * Subclasses override these hooks to return false and skip a service.
     */
    protected boolean willGoogleAnalyticsInitialize() {
        return true;
    }

    protected boolean willParseInitialize() {
        return true;
    }

    /**
     * Configuration getters from here on throw until a subclass overrides them; only those
     * actually called fail.
     */
    public String getRootURL() {
        throw new RuntimeException("Please override getRootURL() in Application");
    }

    public String getCommitteeURL() {
        throw new RuntimeException("Please override getCommitteeURL() in Application");
    }

    public String getPostURL() {
        throw new RuntimeException("Please override getPostURL() in Application");
    }

    public String getIKOLApplicationID() {
        throw new RuntimeException("Please override getIKOLApplicationID() in Application");
    }

    public String getIKOLPubClientID() {
        throw new RuntimeException("Please override getIKOLPubClientID() in Application");
    }

    public double getWebServiceVersion() {
        throw new RuntimeException("Please override getWebServiceVersion() in Application");
    }

    public String[] getSupportedLanguages() {
        throw new RuntimeException("Please override getSupportedLanguages() in Application");
    }

    public Class<? extends Activity> getMainActivity() {
        throw new RuntimeException("Please override getMainActivity() in Application");
    }

    public String getParseApplicationID() {
        throw new RuntimeException("Please override getParseApplicationID() in Application");
    }

    public String getParseClientKey() {
        throw new RuntimeException("Please override getParseClientKey() in Application");
    }

    public String getParseApplicationName() {
        throw new RuntimeException("Please override getParseApplicationName() in Application");
    }

    public String getParseGCMSenderID() {
        throw new RuntimeException("Please override getParseGCMSenderID() in Application");
    }

    public String getGoogleAnalyticTrackingID() {
        throw new RuntimeException("Please override getGoogleAnalyticTrackingID() in Application");
    }

    public String getNotificationServerURL() {
        throw new RuntimeException("Please override getNotificationServerURL() in Application");
    }

    public Intent getIntentWithAction(Context context, int intent_code, int service_id) {
        throw new RuntimeException("Please override getIntentWithAction() in Application");
    }

    /**
     * Overridable defaults, unlike the throwing getters above.
     */
    public int getGoogleAnalyticDispatchPeriod() {
        return 20;
    }

    public String getParseBaseURL() {
        return "https://parse.vendor.example";
    }

    public int getRequestTimeout() {
        return 30 * 1000;
    }
}
