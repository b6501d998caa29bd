/*
 * Shows the signed-in user's header and a pull-to-refresh list of their reports. A report's chat
 * opens on a tap, on a freshly sent report, or when a tapped push names its room. Reloads come
 * from the two refresh layouts, a report-closed local broadcast, a push-navigate broadcast and an
 * update-list event; each ends in loadReports, whose reply switches between list and empty state
 * and then consumes any pending push room. The EventBus subscription and both receivers are
 * registered in onCreate and released in onDestroy, and the core's isMainActivityAlive flag spans
 * the same lifetime.
 */
package tr.gov.dalrolix.ozelcocuklardestek;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raltaza.ikolcore.IKOLApplication;
import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
import com.raltaza.ikolcore.data.connection.IKOLDataRequestService;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.raltaza.ikolcore.data.requests.IKOLDataRequest;
import com.raltaza.ikolim.IKOLIMActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSExtras;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSReportStatus;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSRequestType;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSReport;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSUser;
import tr.gov.dalrolix.ozelcocuklardestek.data.receivers.OCDSNotificationBroadcastReceiver;
import tr.gov.dalrolix.ozelcocuklardestek.data.request.OCDSDataRequest;
import tr.gov.dalrolix.ozelcocuklardestek.event.GoToLoginEvent;
import tr.gov.dalrolix.ozelcocuklardestek.event.ReportEvent;
import tr.gov.dalrolix.ozelcocuklardestek.event.UpdateListEvent;
import tr.gov.dalrolix.ozelcocuklardestek.gui.adapter.OCDSReportListAdapter;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

/**
 * The signed-in user's home: the header with the user and the list of the user's reports.
 */
public class OCDSMainActivity extends AppCompatActivity implements OCDSReportListAdapter.Callback {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.ivUserImage) ImageView ivUserImage;
    @BindView(R.id.tvUserName) TextView tvUserName;
    @BindView(R.id.srlReportList) SwipeRefreshLayout srlReportList;
    @BindView(R.id.rvReportList) RecyclerView rvReportList;
    @BindView(R.id.srlEmptyList) SwipeRefreshLayout srlEmptyList;
    @BindView(R.id.rlEmptyReport) RelativeLayout rlEmptyReport;
    @BindView(R.id.ivAmbulance) ImageView ivAmbulance;
    @BindView(R.id.tvEmptyReport) TextView tvEmptyReport;
    @BindView(R.id.btReport) Button btReport;

    /**
     * Filled by loadReports; taps on its rows come back through onReportSelected.
     */
    OCDSReportListAdapter mAdapter;

    /**
     * Registered with the local broadcast manager, so only broadcasts sent inside this app reach
     * it; a report closed in the chat screen refreshes its status here.
     */
    BroadcastReceiver reportClosedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadReports();
        }
    };

    // The room of a tapped push, opened once the reports are loaded.
    String pushRoom;

    /**
     * Registered with the global registerReceiver. The push's room is stored before reloading, so
     * the chat is matched against the fresh list rather than the old one.
     */
    BroadcastReceiver pushNavigateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pushRoom = intent.getStringExtra(OCDSExtras.EXTRA_NOTIFICATION_ROOM);
            loadReports();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocds_main);
        ButterKnife.bind(this);
        // Set on create and cleared on destroy, so core code can tell whether this screen
        // currently exists.
        IKOLApplication.isMainActivityAlive = true;
        EventBus.getDefault().register(this);

        setSupportActionBar(toolbar);
        initHeader();

        mAdapter = new OCDSReportListAdapter(this);
        rvReportList.setLayoutManager(new LinearLayoutManager(this));
        rvReportList.setAdapter(mAdapter);
        // Both layouts reload the same way; only one of them is visible at a time, chosen by the
        // last reply.
        srlReportList.setOnRefreshListener(this::loadReports);
        srlEmptyList.setOnRefreshListener(this::loadReports);

        // A push tapped while this screen did not exist arrives in the launch intent; the value is
        // null for a normal launch.
        pushRoom = getIntent().getStringExtra(OCDSExtras.EXTRA_NOTIFICATION_ROOM);
        // Loads before the receivers are registered; any later push or closed report triggers
        // another load.
        loadReports();
        registerReceiver(pushNavigateReceiver, new IntentFilter(OCDSNotificationBroadcastReceiver.ACTION_PUSH_NAVIGATE));
        LocalBroadcastManager.getInstance(this).registerReceiver(reportClosedReceiver, new IntentFilter(OCDSIMActivity.ACTION_REPORT_CLOSED));
    }

    @Override
    protected void onResume() {
        super.onResume();
        OCDSApplication.getApplication().mFirebaseAnalytics.setScreenName(this, "Ana Ekran");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IKOLApplication.isMainActivityAlive = false;
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reportClosedReceiver);
        unregisterReceiver(pushNavigateReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.miPrivacyPolicy) {
            startActivity(new Intent(this, OCDSPrivacyPolicyActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.miComplaint) {
            startActivity(new Intent(this, OCDSComplaintActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void initHeader() {
        OCDSUser user = OCDSSharedPreference.getInstance().getUser();
        // With no stored user, the header keeps its layout defaults.
        if (user == null) return;
        tvUserName.setText(user.getFullName());
        if (user.getPhoto() != null) {
            Glide.with(this).load(user.getPhoto().getLink()).into(ivUserImage);
        }
    }

    /**
     * Asks for the user's reports; an empty list shows the empty state instead of the list.
     */
    void loadReports() {
        OCDSDataRequest request = new OCDSDataRequest(new IKOLDataRequestCallBack() {
            @Override
            public void onSuccess(IKOLDataRequest dataRequest, IKOLDataRequestResult result) {
                // Every result is cast to OCDSReport, so this relies on Report_GET replies holding
                // only reports.
                List<OCDSReport> reports = new ArrayList<>();
                for (Object object : result.getResults()) {
                    reports.add((OCDSReport) object);
                }
                mAdapter.setReports(reports);
                srlReportList.setRefreshing(false);
                srlEmptyList.setRefreshing(false);
                // Example: zero reports hides the list layout and shows the empty layout with its
                // report button; one or more reports does the reverse.
                srlReportList.setVisibility(reports.isEmpty() ? View.GONE : View.VISIBLE);
                srlEmptyList.setVisibility(reports.isEmpty() ? View.VISIBLE : View.GONE);
                // The pending room is read and cleared before any chat opens, so each push opens
                // its chat at most once, even across later refreshes; a room that matches no
                // report opens nothing.
                String room = pushRoom;
                pushRoom = null;
                for (OCDSReport report : reports) {
                    if (report.getId().equals(room)) openChat(report);
                }
            }

            @Override
            public void onFail(IKOLDataRequest dataRequest, IKOLDataRequestException exception) {
                // Failure is moved to the main thread before touching views; both spinners stop so
                // whichever layout is visible can be pulled again.
                runOnUiThread(() -> {
                    srlReportList.setRefreshing(false);
                    srlEmptyList.setRefreshing(false);
                    Toast.makeText(OCDSMainActivity.this, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                });
            }
        }, OCDSRequestType.Report_GET, this);
        // Each load sends this single request with a limit of 100; nothing here asks for further
        // pages.
        request.addParam("limit", "100");
        IKOLDataRequestService.getmInstance(this).addRequest(request);
    }

    @OnClick(R.id.btReport)
    public void report(View view) {
        startActivity(new Intent(this, OCDSReportTypeActivity.class));
    }

    @Override
    public void onReportSelected(OCDSReport report) {
        openChat(report);
    }

    /**
     * Opens the chat about a report as the signed-in user; a closed report opens marked CLOSED.
     */
    public void openChat(OCDSReport report) {
        OCDSUser user = OCDSSharedPreference.getInstance().getUser();
        // The chat identifies the user by this JSON of id and names; if building it fails, the
        // error is only logged and the chat gets whatever keys were added.
        JSONObject chatUser = new JSONObject();
        try {
            chatUser.put("id", user.getId()).put("firstname", user.getFirstName()).put("lastname", user.getLastName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, OCDSIMActivity.class);
        // The whole report goes as a Parcelable, and the room name is the report id, the same
        // extra that OCDSApplication.onActivityResumed reads back as the front room.
        intent.putExtra(OCDSIMActivity.EXTRA_REPORT, (Parcelable) report);
        intent.putExtra("COOMING_FROM_MAIN_ACTIVITY", true);
        intent.putExtra("CLOSED", report.getStatus() == OCDSReportStatus.Closed);
        intent.putExtra(IKOLIMActivity.EXTRA_ROOM_NAME, report.getId());
        intent.putExtra(IKOLIMActivity.EXTRA_USER, chatUser.toString());
        // Taken from the application, so the ocds.socket.url system property applies here too.
        intent.putExtra(IKOLIMActivity.EXTRA_SERVER_URL, OCDSApplication.getApplication().getSocketURL());
        startActivity(intent);
    }

    /**
     * A report just sent opens its chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reportEvent(ReportEvent event) {
        openChat(event.getReport());
    }

    /**
     * Any code can post UpdateListEvent to have the list reloaded on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListEvent(UpdateListEvent event) {
        loadReports();
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread; a posted
     * GoToLoginEvent closes this screen.
     */
    @Subscribe
    public void goToLoginEvent(GoToLoginEvent event) {
        finish();
    }
}
