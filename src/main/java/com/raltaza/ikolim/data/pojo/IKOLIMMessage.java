package com.raltaza.ikolim.data.pojo;

import com.raltaza.ikolim.util.IKOLIMDateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A chat message: as the server stored it, or typed here and not yet stored (empty id).
 */
public class IKOLIMMessage {

    /**
     * The server's dates, in UTC.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private String id = "";
    private final String userID;
    private final String content;
    private final Date created;
    private final Map<String, IKOLIMMessageStatus> statusInfo = new HashMap<>();

    public IKOLIMMessage(String userID, String content) {
        this.userID = userID;
        this.content = content;
        this.created = new Date();
    }

    /**
     * From the server: id, user, content, created and status, a list of per-user statuses.
     */
    public IKOLIMMessage(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        userID = jsonObject.optString("user");
        content = jsonObject.optString("content");
        created = IKOLIMDateUtil.getParsedDateWithUTCTimeZoneFormat(jsonObject.optString("created"), DATE_FORMAT);
        JSONArray statuses = jsonObject.optJSONArray("status");
        for (int i = 0; statuses != null && i < statuses.length(); i++) {
            JSONObject status = statuses.optJSONObject(i);
            statusInfo.put(status.optString("user"), new IKOLIMMessageStatus(status));
        }
    }

    public String getId() {
        return id;
    }

    public String getUserID() {
        return userID;
    }

    public String getContent() {
        return content;
    }

    public String getDisplayCreated() {
        return IKOLIMDateUtil.getFormattedDateWithFormat(created, "HH:mm");
    }

    /**
     * Each user's status of this message by user id; callers may add to it.
     */
    public Map<String, IKOLIMMessageStatus> getStatusInfo() {
        return statusInfo;
    }
}
