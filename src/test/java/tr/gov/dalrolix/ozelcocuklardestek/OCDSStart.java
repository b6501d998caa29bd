package tr.gov.dalrolix.ozelcocuklardestek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.portal.PortalServer;

/**
 * The app's start on this machine: Robolectric is the host. Run as the README says; it starts the
 * API and chat stand-ins on 127.0.0.1 and the launcher activity, prints what the screen shows,
 * then plays the steps given in -Dsteps ("type etID 10000000146; click tvLogin; wait 2000"),
 * following each screen the app opens. "code etConfirmCode" types the code of the last SMS the
 * stand-in sent, "press Send" presses the open dialog's button of that text and "menu miComplaint"
 * chooses an options-menu item. The open dialog and a new toast are printed with the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OCDSStart {

    static int toasts;

    @Test
    public void start() throws Exception {
        PortalServer server = PortalServer.start(Integer.getInteger("port", 8080));
        System.setProperty("ocds.api.url", "http://127.0.0.1:" + server.port());
        System.setProperty("ocds.socket.url", "http://127.0.0.1:" + server.chat().port());
        OCDSTestSupport.installWebView(RuntimeEnvironment.getApplication().getPackageManager());
        Deque<Activity> screens = new ArrayDeque<>();
        Activity activity = show(Robolectric.buildActivity(OCDSIntroActivity.class).setup().get());
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split(" ", 3);
            if (words[0].equals("type")) {
                ((TextView) find(activity, words[1])).setText(words[2]);
            } else if (words[0].equals("code")) {
                ((TextView) find(activity, words[1])).setText(server.lastSms().replaceAll("[^0-9]", ""));
            } else if (words[0].equals("press")) {
                for (View button : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
                    if (button instanceof TextView && ((TextView) button).getText().toString().equalsIgnoreCase(step.trim().substring(6))) {
                        button.performClick();
                    }
                }
            } else if (words[0].equals("menu")) {
                shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(words[1], "id", activity.getPackageName()));
            } else if (words[0].equals("click")) {
                find(activity, words[1]).performClick();
            } else if (words[0].equals("wait")) {
                for (long end = System.currentTimeMillis() + Long.parseLong(words[1]); System.currentTimeMillis() < end; Thread.sleep(20)) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // Asked of the system, such as a permission: printed, and the screen stays.
                System.out.println("-- " + next);
                next = null;
            }
            if (next != null) {
                if (!activity.isFinishing()) screens.push(activity);
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } else if (activity.isFinishing() && !screens.isEmpty()) {
                // A closed screen shows the one under it again.
                activity = screens.pop();
            }
            show(activity);
        }
        server.stop();
    }

    static View find(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    static Activity show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView(), "");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("-- toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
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
