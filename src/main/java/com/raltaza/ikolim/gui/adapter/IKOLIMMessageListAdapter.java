/*
 * Shows chat messages in a RecyclerView, choosing one of two row layouts by comparing each
 * message's sender id with the current user's id. Rows for the user's own messages get a delivery
 * icon taken from another user's entry in the message's status map. Rows for other people's
 * messages are marked read on first bind: the adapter writes a status for the current user into
 * the map that getStatusInfo returns, then emits a "read message" event on the socket. The list
 * passed to the constructor is kept as is, not copied.
 */
package com.raltaza.ikolim.gui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltaza.ikolim.R;
import com.raltaza.ikolim.data.pojo.IKOLIMMessage;
import com.raltaza.ikolim.data.pojo.IKOLIMMessageStatus;
import com.raltaza.ikolim.data.pojo.IKOLIMUser;

import io.socket.client.Socket;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IKOLIMMessageListAdapter extends RecyclerView.Adapter<IKOLIMMessageListAdapter.IKOLIMMessageViewHolder> {
    List<IKOLIMMessage> mMessages;
    IKOLIMUser          mUser;
    Socket              mSocket;

    public IKOLIMMessageListAdapter(IKOLIMUser user, List<IKOLIMMessage> list, Socket socket) {
        mUser     = user;
        mSocket   = socket;
        mMessages = list;
    }

    // View types: 0 = message sent by the current user, 1 = message from someone else
    @Override
    public IKOLIMMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // getItemViewType only returns 0 or 1, so one of the two cases below always sets the
        // layout.
        int itemViewLayout = 0;

        switch (viewType) {
            case 0:
                itemViewLayout = R.layout.item_message_me;
                break;
            case 1:
                itemViewLayout = R.layout.item_message_other;
                break;
        }

        view = LayoutInflater.from(parent.getContext()).inflate(itemViewLayout, parent, false);

        return new IKOLIMMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IKOLIMMessageViewHolder holder, int position) {
        IKOLIMMessage message = mMessages.get(position);

        holder.tvMessageContent.setText(message.getContent());
        holder.tvMessageSendTime.setText(message.getDisplayCreated());

        Map<String, IKOLIMMessageStatus> statusInfo = message.getStatusInfo();

        // The view type is worked out again from the holder's adapter position; own messages pick
        // a status icon, others trigger the read report.
        int viewType = getItemViewType(holder.getAdapterPosition());

        switch (viewType) {
            case 0:
                IKOLIMMessageStatus status = null;
                int statusImageId = 0;

                // Takes the first key that is not the current user, in the map's iteration order.
                // If the map holds only the user's own entry, status stays null.
                for (String key : statusInfo.keySet()) {
                    if (!mUser.getId().equals(key)){
                        status = statusInfo.get(key);
                        break;
                    }
                }

                // An enum value other than Sent or Seen leaves statusImageId at 0, and
                // setBackgroundResource(0) clears the icon.
                if (status != null) {
                    switch (status.getStatus()) {
                        case Sent:
                            statusImageId = R.drawable.ic_done_all_black_24dp;
                            break;
                        case Seen:
                            statusImageId = R.drawable.ic_done_all_seen;
                            break;
                    }
                } else {
                    // With no other user's status yet, an empty message id shows the clock icon
                    // and any other id shows the single check.
                    if (message.getId().equals("")) {
                        statusImageId = R.drawable.ic_watch_later_black_24dp;
                    } else {
                        statusImageId = R.drawable.ic_done_black_24dp;
                    }
                }

                holder.ivMessageStatus.setBackgroundResource(statusImageId);
                break;
            case 1:
                status = statusInfo.get(mUser.getId());
                // A null entry means this user has not yet reported the message as read. The entry
                // is stored before the emit, so binding the same row again finds it and sends no
                // second event.
                if (status == null) {
                    JSONObject readDataJson = new JSONObject();

                    try {
                        readDataJson.put("id", message.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONObject statusJson = new JSONObject();

                    try {
                        statusJson.put("user", mUser.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The stored status is built from a JSON object that holds only the user id.
                    status = new IKOLIMMessageStatus(statusJson);
                    statusInfo.put(mUser.getId(), status);

                    try {
                        mSocket.emit("read message", readDataJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        // Any message whose sender id differs from the current user's id uses type 1, the
        // other-user layout.
        if (!mMessages.get(position).getUserID().equals(mUser.getId())) {
            viewType = 1;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    public class IKOLIMMessageViewHolder extends RecyclerView.ViewHolder {
        TextView  tvMessageContent;
        TextView  tvMessageSendTime;
        ImageView ivMessageStatus;

        public IKOLIMMessageViewHolder(View itemView) {
            super(itemView);

            tvMessageContent  = (TextView)  itemView.findViewById(R.id.tvMessageContent);
            tvMessageSendTime = (TextView)  itemView.findViewById(R.id.tvMessageSendTime);

            try {
                ivMessageStatus = (ImageView) itemView.findViewById(R.id.ivMessageStatus);
            } catch (Exception e) {
                ivMessageStatus = null;
            }
        }
    }
}
