package com.raltaza.ikolim;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltaza.ikolim.data.pojo.IKOLIMMessage;
import com.raltaza.ikolim.data.pojo.IKOLIMMessageStatus;
import com.raltaza.ikolim.data.pojo.IKOLIMUser;
import com.raltaza.ikolim.gui.adapter.IKOLIMMessageListAdapter;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSConstants;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSReportStatus;
import tr.gov.dalrolix.ozelcocuklardestek.gui.widget.OCDSCustomMessage;

/**
 * The chat of one room between the signed-in user and the other side, over socket.io. The starting
 * intent names the room, the user (as JSON) and the chat server's address.
 * <p>
 * Wire protocol. Sent: "join" {room, user} on every connect, "send message" {content} (answered
 * with the stored message), "read message" {id}. Received: "users" [user] (the room's users),
 * "messages" [message] (the room's past ones, after a join), "new message" message and
 * "message status" {id, user, status}.
 */
public class IKOLIMActivity extends AppCompatActivity {

    public static final String EXTRA_ROOM_NAME = "ikoliam_room_name";
    public static final String EXTRA_USER = "ikoliam_user";
    public static final String EXTRA_SERVER_URL = "ikoliam_server_url";

    protected String mRoomName;
    protected IKOLIMUser mUser;
    protected OCDSCustomMessage mCustomMessage;
    protected Toolbar toolbar;

    Socket mSocket;
    List<IKOLIMMessage> mMessages = new ArrayList<>();
    IKOLIMMessageListAdapter mAdapter;
    RecyclerView rvMessages;
    EditText etMessage;
    ImageButton ibSend;

    JSONArray mUsers;
    String hekimID;
    String operatorID;
    boolean hasActiveAppointment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ikolim);
        toolbar = findViewById(R.id.toolbar);
        mCustomMessage = findViewById(R.id.customMessage);
        rvMessages = findViewById(R.id.rvMessages);
        etMessage = findViewById(R.id.etMessage);
        ibSend = findViewById(R.id.ibSend);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRoomName = getIntent().getStringExtra(EXTRA_ROOM_NAME);
        try {
            mUser = new IKOLIMUser(new JSONObject(getIntent().getStringExtra(EXTRA_USER)));
            mSocket = IO.socket(getIntent().getStringExtra(EXTRA_SERVER_URL));
        } catch (JSONException | URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }

        mAdapter = new IKOLIMMessageListAdapter(mUser, mMessages, mSocket);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        rvMessages.setLayoutManager(layoutManager);
        rvMessages.setAdapter(mAdapter);
        ibSend.setOnClickListener(v -> sendMessage());

        // Socket events come on the socket's own thread; each is handed to the UI thread, so none
        // reaches the hooks before the subclass's onCreate has run.
        mSocket.on(Socket.EVENT_CONNECT, args -> mSocket.emit("join", json("room", mRoomName, "user", mUser.getId())));
        mSocket.on("users", args -> runOnUiThread(() -> ikolimUsers((JSONArray) args[0])));
        mSocket.on("messages", args -> runOnUiThread(() -> {
            JSONArray messages = (JSONArray) args[0];
            mMessages.clear();
            for (int i = 0; i < messages.length(); i++) {
                mMessages.add(new IKOLIMMessage(messages.optJSONObject(i)));
            }
            mAdapter.notifyDataSetChanged();
            rvMessages.scrollToPosition(mMessages.size() - 1);
        }));
        mSocket.on("new message", args -> runOnUiThread(() -> addMessage(new IKOLIMMessage((JSONObject) args[0]))));
        mSocket.on("message status", args -> runOnUiThread(() -> {
            JSONObject status = (JSONObject) args[0];
            for (int i = 0; i < mMessages.size(); i++) {
                if (mMessages.get(i).getId().equals(status.optString("id"))) {
                    mMessages.get(i).getStatusInfo().put(status.optString("user"), new IKOLIMMessageStatus(status));
                    mAdapter.notifyItemChanged(i);
                }
            }
        }));
        mSocket.connect();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateData(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSocket.off();
        mSocket.close();
    }

    /**
     * Shows the typed message at once (pending, with an empty id) and puts the stored one in its
     * place when the server answers.
     */
    void sendMessage() {
        String content = etMessage.getText().toString().trim();
        if (content.isEmpty()) return;
        etMessage.setText("");

        IKOLIMMessage message = new IKOLIMMessage(mUser.getId(), content);
        addMessage(message);
        mSocket.emit("send message", new Object[]{json("content", content)}, args -> runOnUiThread(() -> {
            int position = mMessages.indexOf(message);
            if (position >= 0) {
                mMessages.set(position, new IKOLIMMessage((JSONObject) args[0]));
                mAdapter.notifyItemChanged(position);
            }
        }));
    }

    void addMessage(IKOLIMMessage message) {
        mMessages.add(message);
        mAdapter.notifyItemInserted(mMessages.size() - 1);
        rvMessages.scrollToPosition(mMessages.size() - 1);
    }

    static JSONObject json(String... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The doctor of the report's appointment; a new one makes the room's users be looked at again.
     */
    public void setHekimID(String hekimID) {
        boolean changed = !Objects.equals(hekimID, this.hekimID);
        this.hekimID = hekimID;
        if (changed && mUsers != null) ikolimUsers(mUsers);
    }

    /**
     * The operator who took the report; a new one makes the room's users be looked at again.
     */
    public void setOperatorID(String operatorID) {
        boolean changed = !Objects.equals(operatorID, this.operatorID);
        this.operatorID = operatorID;
        if (changed && mUsers != null) ikolimUsers(mUsers);
    }

    /**
     * An OCDSReportStatus value: a closed report can't be written to.
     */
    public void setStatus(int status) {
        updateUserCanSendMessageOption(status != OCDSReportStatus.Closed.value);
    }

    /**
     * While an appointment is active the other side is the doctor, and the menu offers the video call.
     */
    public void setHasActiveAppointment(boolean hasActiveAppointment) {
        this.hasActiveAppointment = hasActiveAppointment;
        invalidateOptionsMenu();
    }

    public void updateUserCanSendMessageOption(boolean canSend) {
        etMessage.setEnabled(canSend);
        ibSend.setEnabled(canSend);
    }

    /**
     * Called with each new intent the screen gets.
     */
    public void updateData(Intent intent) {
    }

    /**
     * Called on the UI thread with the room's users whenever the server sends them.
     */
    public void ikolimUsers(JSONArray ikolimUsers) {
        mUsers = ikolimUsers;
        updateToolbar();
    }

    /**
     * Shows the other side, the doctor during an appointment or else the operator, with when last seen.
     */
    public void updateToolbar() {
        String otherID = hasActiveAppointment && hekimID != null ? hekimID : operatorID;
        for (int i = 0; mUsers != null && i < mUsers.length(); i++) {
            IKOLIMUser user = new IKOLIMUser(mUsers.optJSONObject(i));
            if (user.getId().equals(otherID)) {
                toolbar.setTitle(user.getFirstName() + " " + user.getLastName());
                toolbar.setSubtitle(user.getDisplayLastSeen());
            }
        }
    }

    /**
     * Opens the room's video call page the way the app opens its agreement page.
     */
    protected void openVideoCall() {
        Uri uri = Uri.parse(OCDSConstants.VIDEO_CALLING_URL + "/" + mRoomName);
        try {
            new CustomTabsIntent.Builder(null).build().launchUrl(this, uri);
        } catch (Exception e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception ex) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The subclass inflates menu_im; the video call item shows only during an active appointment.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem camera = menu.findItem(R.id.miCamera);
        if (camera != null) camera.setVisible(hasActiveAppointment);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.miCamera) {
            openVideoCall();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
