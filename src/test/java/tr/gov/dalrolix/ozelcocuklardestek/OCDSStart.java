package tr.gov.dalrolix.ozelcocuklardestek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.portal.PortalServer;

/**
 * The app's start on this machine: Robolectric is the host. Run as the README says; it starts the
 * API and chat stand-ins on 127.0.0.1 and the launcher activity, prints what the screen shows,
 * then plays the steps given in -Dsteps ("type etID 10000000146; click tvLogin; wait 2000"),
 * following each screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OCDSStart {

    @Test
    public void start() throws Exception {
        PortalServer server = PortalServer.start(Integer.getInteger("port", 8080));
        System.setProperty("ocds.api.url", "http://127.0.0.1:" + server.port());
        System.setProperty("ocds.socket.url", "http://127.0.0.1:" + server.chat().port());
        Activity activity = show(Robolectric.buildActivity(OCDSIntroActivity.class).setup().get());
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split(" ", 3);
            if (words[0].equals("type")) {
                ((TextView) find(activity, words[1])).setText(words[2]);
            } else if (words[0].equals("click")) {
                find(activity, words[1]).performClick();
            } else if (words[0].equals("wait")) {
                for (long end = System.currentTimeMillis() + Long.parseLong(words[1]); System.currentTimeMillis() < end; Thread.sleep(20)) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? show(activity) : show(Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        }
        server.stop();
    }

    static View find(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    static Activity show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        return activity;
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String error = view instanceof TextView && ((TextView) view).getError() != null ? " error: " + ((TextView) view).getError() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text + error);
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
