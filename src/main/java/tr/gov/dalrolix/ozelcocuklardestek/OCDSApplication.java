/*
 * Supplies the core application's settings (server addresses, languages, main screen, push and
 * analytics keys). As its own activity lifecycle listener, it also tracks whether any screen is
 * started, and which screen and chat room are in front. Other code reads the started-screen count
 * and the front screen's type and room through the static getApplication(). These values only
 * change once onCreate has registered the callbacks.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.raltaza.ikolcore.IKOLApplication;
import com.raltaza.ikolim.IKOLIMActivity;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSActivityType;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSConstants;
import tr.gov.dalrolix.ozelcocuklardestek.event.OCDSFirebaseAnalytics;

/**
 * The app's Application: answers the core's settings and keeps track of which screen is in front,
 * for the push receivers.
 */
public class OCDSApplication extends IKOLApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Created in onCreate after the core's own setup; screens reach it through getApplication() in
     * onResume to name themselves.
     */
    public OCDSFirebaseAnalytics mFirebaseAnalytics;

    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it counts screens between
     * start and stop; zero means the app is in the background.
     */
    int startedActivities = 0;
    OCDSActivityType activityType;
    String roomId;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = OCDSFirebaseAnalytics.newInstance(this);
        registerActivityLifecycleCallbacks(this);
    }

    public static OCDSApplication getApplication() {
        return (OCDSApplication) IKOLApplication.getApplication();
    }

    /**
     * True while no screen of the app is started.
     */
    public boolean getAtBackground() {
        return startedActivities == 0;
    }

    /**
     * The chat room of the screen in front, or null.
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * The screen in front, by its class or the nearest superclass that OCDSActivityType names.
     */
    public OCDSActivityType getActivityType() {
        return activityType;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Cleared first, so a screen whose class chain matches no constant leaves null. The outer
        // loop walks from the activity's class up through its superclasses and stops at the first
        // class whose simple name equals a constant's name. Example: a subclass of a named screen
        // with no constant of its own is reported as that screen's type.
        activityType = null;
        for (Class<?> c = activity.getClass(); c != null && activityType == null; c = c.getSuperclass()) {
            for (OCDSActivityType type : OCDSActivityType.values()) {
                if (type.name().equals(c.getSimpleName())) activityType = type;
            }
        }
        // Null when the intent carries no room extra, which is the case for every screen that is
        // not opened as a chat.
        roomId = activity.getIntent().getStringExtra(IKOLIMActivity.EXTRA_ROOM_NAME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared on pause, so a push arriving while no screen is resumed sees neither a front
        // screen nor a room.
        activityType = null;
        roomId = null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public String getRootURL() {
        // A system property of this name replaces the built-in address; the socket and parse
        // getters below follow the same pattern with their own property names.
        return System.getProperty("ocds.api.url", "https://api.portal.example");
    }

    /**
     * The chat server's address.
     */
    public String getSocketURL() {
        return System.getProperty("ocds.socket.url", OCDSConstants.SOCKET_URL);
    }

    @Override
    public String getParseBaseURL() {
        return System.getProperty("ocds.parse.url", super.getParseBaseURL());
    }

    @Override
    public String[] getSupportedLanguages() {
        return new String[]{"tr", "en", "ar"};
    }

    @Override
    public Class<? extends Activity> getMainActivity() {
        return OCDSMainActivity.class;
    }

    @Override
    public String getParseApplicationID() {
        return "YOUR_PARSE_APPLICATION_ID";
    }

    @Override
    public String getParseClientKey() {
        return "YOUR_PARSE_CLIENT_KEY";
    }

    @Override
    public String getParseApplicationName() {
        return "ocds";
    }

    @Override
    public String getParseGCMSenderID() {
        return "YOUR_FCM_SENDER_ID";
    }

    @Override
    public String getGoogleAnalyticTrackingID() {
        return "YOUR_GA_TRACKING_ID";
    }
}
