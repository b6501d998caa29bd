/*
 * Wraps one FirebaseAnalytics instance, looked up from the given context at construction, and
 * offers two reporting calls: setScreenName records the activity as the current screen under a
 * custom name, and logEvent sends a select-content event whose bundle carries an item id, item
 * name and content type.
 */
package tr.gov.dalrolix.ozelcocuklardestek.event;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class OCDSFirebaseAnalytics {

    private FirebaseAnalytics mFirebaseAnalytics;

    public static OCDSFirebaseAnalytics newInstance(Context context) {
        return new OCDSFirebaseAnalytics(context);
    }

    public OCDSFirebaseAnalytics(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void setScreenName(Activity activity, String name) {
        // Passing null as the class override lets Firebase use the activity's own class name.
        mFirebaseAnalytics.setCurrentScreen(activity, name, null);
    }

    public void logEvent(final String itemId, final String itemName, final String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
