package tr.gov.dalrolix.ozelcocuklardestek;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
import com.raltaza.ikolcore.data.connection.IKOLDataRequestService;
import com.raltaza.ikolcore.data.constants.IKOLDataRequestPolicy;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.raltaza.ikolcore.data.requests.IKOLDataRequest;
import com.raltaza.ikolim.IKOLIMActivity;
import com.raltaza.ikolim.data.pojo.IKOLIMUser;
import com.raltaza.ikollocalizedstrings.IKOLLocalization;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSReportStatus;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSRequestType;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSReport;
import tr.gov.dalrolix.ozelcocuklardestek.data.request.OCDSDataRequest;
import tr.gov.dalrolix.ozelcocuklardestek.event.GoToLoginEvent;

public class OCDSIMActivity extends IKOLIMActivity {

    public static final String ACTION_REPORT_CLOSED = "tr.gov.dalrolix.ozelcocuklardestek.REPORT_CLOSED";
    public static final String EXTRA_REPORT = "report";
    public static final String EXTRA_REPORTS = "reports";

    private OCDSReport report;

    IKOLIMUser prefferedUser;

    public boolean COOMING_FROM_MAIN_ACTIVITY = false;
    public boolean COOMING_FROM_PUSH_NOTIFICATION = false;
    public boolean ALREADY_CLOSED = false;
    List<OCDSReport> reports;
    boolean reportStatusClosed = true;

    Handler handler = new Handler();
    Runnable runnable = this::reports;
    /**
     * The poll interval is in milliseconds: 30000 means every 30 seconds.
     */
    int reportRefreshTime = 30000;

    BroadcastReceiver activityDestroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * The EXTRA_REPORT extra is required: report is dereferenced without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        report = getIntent().getParcelableExtra(EXTRA_REPORT);
        mCustomMessage.setValues(report);

        if (report.getAppointment() != null) {
            setHekimID(report.getAppointment().getHekimID());
        }

        if (report.getOperator() != null) {
            setOperatorID(report.getOperator().getId());
        }

        setStatus(report.getStatus().value);
        // An appointment counts as active while it is running or only scheduled.
        setHasActiveAppointment(report.getOnAppointment() || report.getWaitingForAppointment());

        // The main-activity flag defaults to true, so a launcher that omits it is treated as
        // coming from the main screen.
        COOMING_FROM_MAIN_ACTIVITY = getIntent().getBooleanExtra("COOMING_FROM_MAIN_ACTIVITY", true);
        COOMING_FROM_PUSH_NOTIFICATION = getIntent().getBooleanExtra("COOMING_FROM_PUSH_NOTIFICATION", false);

        // When CLOSED is passed, onResume skips the one-shot closed check.
        ALREADY_CLOSED = getIntent().getBooleanExtra("CLOSED", false);

        controlDataChange();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    void enableSendingMessage() {
        runOnUiThread(() -> updateUserCanSendMessageOption(true));
    }

    void controlDataChange() {
    }

    /**
     * Handles a pushed report list. Only the entry matching mRoomName matters: if it is Closed the
     * screen finishes and ACTION_REPORT_CLOSED is announced. The loop stops at the first id match
     * either way.
     */
    @Override
    public void updateData(Intent intent) {
        List<OCDSReport> reports = intent.getParcelableArrayListExtra(EXTRA_REPORTS);
        // A missing or empty list leaves the screen unchanged.
        if (reports == null || reports.isEmpty()) return;

        for (OCDSReport r : reports) {
            if (r.getId().equals(mRoomName)) {
                if (r.getStatus() == OCDSReportStatus.Closed) {
                    finish();

                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_REPORT_CLOSED));
                }

                break;
            }
        }
    }

    /**
     * One-shot check, run on resume, that closes this screen when the server already lists this
     * room's report as Closed. Unlike reports(), it never touches the timer or the held report.
     */
    void controlReports() {
        OCDSDataRequest dataRequest = new OCDSDataRequest(new IKOLDataRequestCallBack() {
            @Override public void onSuccess(IKOLDataRequest dataRequest, IKOLDataRequestResult callResult) {
                reports = (List<OCDSReport>) callResult.getResults();
                if (reports == null || reports.isEmpty()) return;

                for (OCDSReport r : reports) {
                    // Only a report with this room's id that is Closed triggers the close. Other
                    // entries are ignored.
                    if (r.getId().equals(mRoomName) && r.getStatus() == OCDSReportStatus.Closed) {
                        // finish() is called before the broadcast, and the activity context is
                        // still valid for LocalBroadcastManager at that point.
                        finish();

                        LocalBroadcastManager.getInstance(OCDSIMActivity.this).sendBroadcast(new Intent(ACTION_REPORT_CLOSED));
                        break;
                    }
                }
            }

            @Override public void onFail(IKOLDataRequest dataRequest, IKOLDataRequestException exception) {
                reports = null;
            }
        },
                OCDSRequestType.Report_GET,
                this);
        dataRequest.setCacheTimeout(0);
        dataRequest.setRequestPolicy(IKOLDataRequestPolicy.IKOLDataRequestPolicyUpToDateOnly);
        dataRequest.addParam("limit", "50");

        IKOLDataRequestService.getmInstance(this).addRequest(dataRequest);
    }

    /**
     * Each resume runs the closed check, restarts polling and registers the listeners. The guards
     * and catches make repeated resumes harmless to double registration.
     */
    @Override protected void onResume() {
        super.onResume();
        if (!ALREADY_CLOSED) controlReports();

        startTimer();

        try {
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        }
        catch (Exception e) { e.printStackTrace(); }

        try {
            // This receiver lets another component close this screen by sending the DESTROY
            // action. It is registered on every resume and unregistered only in onDestroy, and the
            // catch absorbs errors on repeated registration.
            this.registerReceiver(activityDestroyReceiver, new IntentFilter("com.raltaza.activity.DESTROY"));
        }
        catch (Exception e) { e.printStackTrace(); }

        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(this, "Anlık Mesajlaşma");
    }

    /**
     * Polling stops while the screen is not visible. It is resumed through onResume.
     */
    @Override protected void onStop() {
        super.onStop();

        stopTimer();
        COOMING_FROM_MAIN_ACTIVITY = false;
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        stopTimer();

        try {
            this.unregisterReceiver(activityDestroyReceiver);
        }
        catch (Exception e) { e.printStackTrace(); }

        try {
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    @Override protected void openVideoCall() {
        super.openVideoCall();
        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(this, "Görüntülü Görüşme");
    }

    /**
     * Repaints the status line colour on top of the superclass toolbar. The appointment flags take
     * precedence over the report status, and a report that is neither leaves the colour unchanged.
     */
    @Override
    public void updateToolbar() {
        super.updateToolbar();

        if (mCustomMessage != null) {
            if (report != null) {
                updateToolbarText(report);

                View mv = mCustomMessage.findViewById(R.id.rlLine);
                if (mv != null) {
                    if (report.getOnAppointment()) {
                        mv.setBackgroundColor(OCDSReportStatus.InProgress.getStatusColor());
                    } else if (report.getWaitingForAppointment()) {
                        mv.setBackgroundColor(OCDSReportStatus.Pending.getStatusColor());
                    } else if (report.getStatus() == OCDSReportStatus.InProgress) {
                        mv.setBackgroundColor(OCDSReportStatus.InProgress.getStatusColor());
                    } else if (report.getStatus() == OCDSReportStatus.Pending) {
                        mv.setBackgroundColor(OCDSReportStatus.Pending.getStatusColor());
                    }

                    mv.invalidate();
                }
            }
        }
    }

    /**
     * Chooses prefferedUser, the participant whose name and last-seen go in the toolbar, from the
     * room's user list. It then hands the list to the superclass, so the choice is already made
     * when the superclass reacts.
     */
    @Override
    public void ikolimUsers(JSONArray ikolimUsers) {
        if (ikolimUsers == null) return;
        IKOLIMUser user;
        JSONObject jo;
        String ticketHekimID = null, operator = null;
        int len = ikolimUsers.length();

        if (report.getAppointment() != null) {
            ticketHekimID = report.getAppointment().getHekimID();
        }

        if (report.getOperator() != null) {
            operator = report.getOperator().getId();
        }

        // Pending and Closed reports never show a participant, and this branch takes precedence
        // over the appointment flags.
        if (report.getStatus() == OCDSReportStatus.Pending || report.getStatus() == OCDSReportStatus.Closed) {
            prefferedUser = null;
        } else {
            if (report.getStatus() == OCDSReportStatus.InProgress) {
                // With InProgress, the operator is chosen, and any other user, including the
                // current one, is ignored. Because InProgress is tested first, the appointment
                // branches below are reached only for other statuses.
                for (int j = 0; j < len; ++j) {
                    try {
                        jo = ikolimUsers.getJSONObject(j);
                        user = new IKOLIMUser(jo);

                        // The current user is skipped so the toolbar never shows the viewer's own
                        // name.
                        if (!mUser.getId().equals(user.getId())) {
                            if (user.getId().equals(operator)) {
                                prefferedUser = user;
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed entry is skipped, and the rest of the list is still scanned.
                        e.printStackTrace();
                    }
                }
            } else if (report.getWaitingForAppointment()) {
                if (report.getStatus() == OCDSReportStatus.Closed) {
                    prefferedUser = null;
                } else {
                    for (int j = 0; j < len; ++j) {
                        try {
                            jo = ikolimUsers.getJSONObject(j);
                            user = new IKOLIMUser(jo);

                            if (!mUser.getId().equals(user.getId())) {
                                if (user.getId().equals(ticketHekimID)) {
                                    prefferedUser = user;
                                    break;
                                }

                                if (user.getId().equals(operator)) {
                                    prefferedUser = user;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (report.getOnAppointment()) {
                if (report.getStatus() == OCDSReportStatus.Closed) {
                    prefferedUser = null;
                } else {
                    for (int j = 0; j < len; ++j) {
                        try {
                            jo = ikolimUsers.getJSONObject(j);
                            user = new IKOLIMUser(jo);

                            if (!mUser.getId().equals(user.getId())) {
                                if (user.getId().equals(ticketHekimID)) {
                                    prefferedUser = user;
                                    break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                prefferedUser = null;
            }
        }

        super.ikolimUsers(ikolimUsers);
    }

    /**
     * Builds the toolbar title and subtitle. With a chosen participant, their name is shown except
     * when the report is Pending or Closed, where the appointment label is shown instead. Without
     * one, the appointment label or the Pending/Closed message is shown.
     */
    void updateToolbarText(OCDSReport report) {
        if (toolbar != null) {
            String startTime = "", endTime = "";

            if (prefferedUser != null) {
                if (report.getOnAppointment()) {
                    // report.getAppointment() is dereferenced without a check, so the on- or
                    // waiting-appointment flags are expected only when an appointment is present.
                    if (report.getStatus() == OCDSReportStatus.Closed || report.getStatus() == OCDSReportStatus.Pending) {
                        // If either date is missing, the subtitle becomes " - " because both times
                        // stay empty.
                        if (report.getAppointment().getStartDate() != null && report.getAppointment().getEndDate() != null) {
                            startTime = DateTimeFormat.forPattern("HH:mm").print(report.getAppointment().getStartDate().getTime());
                            endTime = DateTimeFormat.forPattern("HH:mm").print(report.getAppointment().getEndDate().getTime());
                        }

                        toolbar.setTitle(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_ON_APPOINTMENT));
                        toolbar.setSubtitle(startTime + " - " + endTime);
                    } else {
                        toolbar.setTitle(String.format("%s %s", prefferedUser.getFirstName(), prefferedUser.getLastName()));
                        // Last-seen may be absent before presence arrives, so a localized
                        // please-wait text is shown instead.
                        toolbar.setSubtitle(prefferedUser.getDisplayLastSeen() != null ? prefferedUser.getDisplayLastSeen() : IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.PLEASE_WAIT));
                    }
                } else if (report.getWaitingForAppointment()) {
                    if (report.getStatus() == OCDSReportStatus.Closed || report.getStatus() == OCDSReportStatus.Pending) {
                        if (report.getAppointment().getStartDate() != null && report.getAppointment().getEndDate() != null) {
                            // A waiting appointment also shows the day, because it is not today.
                            // For example, a 14:00-14:30 slot on 5 March reads "5 March 14:00 -
                            // 14:30" in the current locale. A running appointment shows only
                            // "14:00 - 14:30".
                            startTime = DateTimeFormat.forPattern("d MMMM HH:mm").print(report.getAppointment().getStartDate().getTime());
                            endTime = DateTimeFormat.forPattern("HH:mm").print(report.getAppointment().getEndDate().getTime());
                        }

                        toolbar.setTitle(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_WAITING_APPOINTMENT));
                        toolbar.setSubtitle(startTime + " - " + endTime);
                    } else {
                        toolbar.setTitle(String.format("%s %s", prefferedUser.getFirstName(), prefferedUser.getLastName()));
                        toolbar.setSubtitle(prefferedUser.getDisplayLastSeen() != null ? prefferedUser.getDisplayLastSeen() : IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.PLEASE_WAIT));
                    }
                } else {
                    toolbar.setTitle(String.format("%s %s", prefferedUser.getFirstName(), prefferedUser.getLastName()));
                    toolbar.setSubtitle(prefferedUser.getDisplayLastSeen() != null ? prefferedUser.getDisplayLastSeen() : IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.PLEASE_WAIT));
                }
            } else {
                if (report.getOnAppointment()) {
                    if (report.getAppointment().getStartDate() != null && report.getAppointment().getEndDate() != null) {
                        startTime = DateTimeFormat.forPattern("HH:mm").print(report.getAppointment().getStartDate().getTime());
                        endTime = DateTimeFormat.forPattern("HH:mm").print(report.getAppointment().getEndDate().getTime());
                    }

                    toolbar.setTitle(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_ON_APPOINTMENT));
                    toolbar.setSubtitle(startTime + " - " + endTime);
                } else if (report.getWaitingForAppointment()) {
                    if (report.getAppointment().getStartDate() != null && report.getAppointment().getEndDate() != null) {
                        startTime = DateTimeFormat.forPattern("d MMMM HH:mm").print(report.getAppointment().getStartDate().getTime());
                        endTime = DateTimeFormat.forPattern("HH:mm").print(report.getAppointment().getEndDate().getTime());
                    }

                    toolbar.setTitle(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_WAITING_APPOINTMENT));
                    toolbar.setSubtitle(startTime + " - " + endTime);
                } else {
                    if (report.getStatus() == OCDSReportStatus.Pending) {
                        toolbar.setTitle(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.WAITING_FOR_ANSWER));
                        toolbar.setSubtitle(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.app_name));
                    } else if (report.getStatus() == OCDSReportStatus.Closed) {
                        toolbar.setTitle(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_CLOSED_MESSAGE));
                        toolbar.setSubtitle(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.app_name));
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_im, menu);

        // The camera item is hidden both when the menu is created and whenever it is re-prepared,
        // because the superclass may make it visible again.
        menu.findItem(R.id.miCamera).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.miCamera).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * On a go-to-login event, the timer is stopped before finishing so no poll fires after the
     * screen leaves.
     */
    @Subscribe
    public void goToLoginEvent(GoToLoginEvent event) {
        stopTimer();
        finish();
    }

    /**
     * Removing first ensures at most one pending poll, since handler.postDelayed would otherwise
     * queue duplicates. A poll that answers after the screen stopped schedules none; onResume
     * starts polling again.
     */
    void startTimer() {
        stopTimer();

        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) handler.postDelayed(runnable, reportRefreshTime);
    }

    void stopTimer() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls the report list and applies the entry whose id equals mRoomName to this screen. The
     * timer is re-armed only on failure or after a matching report is applied. An empty result, or
     * a list with no matching id, ends polling until startTimer runs again from onResume.
     */
    void reports() {
        OCDSDataRequest dataRequest = new OCDSDataRequest(new IKOLDataRequestCallBack() {
            @Override public void onSuccess(IKOLDataRequest dataRequest, IKOLDataRequestResult callResult) {
                reports = (List<OCDSReport>) callResult.getResults();
                if (reports == null || reports.isEmpty()) return;

                for (OCDSReport r : reports) {
                    if (r.getId().equals(mRoomName)) {
                        // These reads use the previous report, before it is replaced below, so
                        // reportStatusClosed and the Closed check describe the state from the last
                        // poll, not the new one.
                        reportStatusClosed = report.getStatus() == OCDSReportStatus.Closed;

                        // When the previously held report was Closed and the fresh one is not, the
                        // closed flag is cleared and sending is turned back on.
                        if (report.getStatus() == OCDSReportStatus.Closed && r.getStatus() != OCDSReportStatus.Closed) {
                            ALREADY_CLOSED = false;
                            enableSendingMessage();
                        }

                        // The fresh report replaces the held one before the toolbar and status bar
                        // are rebuilt, so everything below reflects r.
                        report = r;

                        if (r.getAppointment() != null) {
                            setHekimID(r.getAppointment().getHekimID());
                        }

                        if (r.getOperator() != null) {
                            setOperatorID(r.getOperator().getId());
                        }

                        controlDataChange();
                        // This runs after report = r and before setStatus, so the toolbar text
                        // uses the new report but the status the superclass held until now.
                        updateToolbarText(report);

                        setStatus(r.getStatus().value);
                        setHasActiveAppointment(r.getOnAppointment() || r.getWaitingForAppointment());

                        if (mCustomMessage != null) {
                            View mv = mCustomMessage.findViewById(R.id.rlLine);
                            TextView tv = mCustomMessage.findViewById(R.id.tvReportStatus);
                            ImageView iv = mCustomMessage.findViewById(R.id.ivReportStatus);
                            if (iv != null && tv != null) {
                                if (r.getAppointment() != null) {
                                    String startTime = "", endTime = "";
                                    if (r.getOnAppointment()) {
                                        if (r.getAppointment().getStartDate() != null && r.getAppointment().getEndDate() != null) {
                                            startTime = DateTimeFormat.forPattern("HH:mm").print(r.getAppointment().getStartDate().getTime());
                                            endTime = DateTimeFormat.forPattern("HH:mm").print(r.getAppointment().getEndDate().getTime());
                                        }

                                        tv.setText(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_ON_APPOINTMENT) + String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_APPOINTMENT_DATE), startTime, endTime));
                                        iv.setImageDrawable(new ColorDrawable(OCDSReportStatus.InProgress.getStatusColor()));
                                    } else if (r.getWaitingForAppointment()) {
                                        if (r.getAppointment().getStartDate() != null && r.getAppointment().getEndDate() != null) {
                                            startTime = DateTimeFormat.forPattern("d MMMM HH:mm").print(r.getAppointment().getStartDate().getTime());
                                            endTime = DateTimeFormat.forPattern("HH:mm").print(r.getAppointment().getEndDate().getTime());
                                        }

                                        tv.setText(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_WAITING_APPOINTMENT) + String.format(IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REPORT_APPOINTMENT_DATE), startTime, endTime));
                                        iv.setImageDrawable(new ColorDrawable(OCDSReportStatus.Pending.getStatusColor()));
                                    } else {
                                        tv.setText(r.getStatus().getStatusDescription());
                                        iv.setImageDrawable(new ColorDrawable(r.getStatus().getStatusColor()));
                                    }
                                } else {
                                    tv.setText(r.getStatus().getStatusDescription());
                                    iv.setImageDrawable(new ColorDrawable(r.getStatus().getStatusColor()));
                                }
                            }
                            if (mv != null) {
                                if (r.getOnAppointment()) {
                                    mv.setBackgroundColor(OCDSReportStatus.InProgress.getStatusColor());
                                } else if (r.getWaitingForAppointment()) {
                                    mv.setBackgroundColor(OCDSReportStatus.Pending.getStatusColor());
                                } else if (r.getStatus() == OCDSReportStatus.InProgress) {
                                    mv.setBackgroundColor(OCDSReportStatus.InProgress.getStatusColor());
                                } else if (r.getStatus() == OCDSReportStatus.Pending) {
                                    mv.setBackgroundColor(OCDSReportStatus.Pending.getStatusColor());
                                }

                                mv.invalidate();
                            }
                        }

                        // Re-armed once per matching report. Ids are compared with mRoomName, so a
                        // list with duplicate ids would schedule more than once, and startTimer
                        // first removes any pending run.
                        startTimer();
                    }
                }
            }

            // The result is cleared and polling continues at the normal interval, so a failed
            // request is retried after reportRefreshTime.
            @Override public void onFail(IKOLDataRequest dataRequest, IKOLDataRequestException exception) {
                reports = null;
                startTimer();
            }
        },
                OCDSRequestType.Report_GET,
                this);
        // A zero cache timeout together with the up-to-date-only policy makes each poll ask for
        // fresh data instead of a cached list.
        dataRequest.setCacheTimeout(0);
        dataRequest.setRequestPolicy(IKOLDataRequestPolicy.IKOLDataRequestPolicyUpToDateOnly);
        // Only up to 50 reports are requested. A report beyond that limit is never matched, and
        // its close is not detected here.
        dataRequest.addParam("limit", "50");

        IKOLDataRequestService.getmInstance(this).addRequest(dataRequest);
    }
}
