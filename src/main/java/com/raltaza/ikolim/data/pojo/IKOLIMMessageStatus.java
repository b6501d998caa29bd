package com.raltaza.ikolim.data.pojo;

import org.json.JSONObject;

/**
 * One user's status of a message, from {"user": id, "status": "seen"}; without "seen" it is Sent.
 */
public class IKOLIMMessageStatus {

    public enum Status {
        Sent,
        Seen
    }

    private final Status status;

    public IKOLIMMessageStatus(JSONObject jsonObject) {
        status = "seen".equals(jsonObject.optString("status")) ? Status.Seen : Status.Sent;
    }

    public Status getStatus() {
        return status;
    }
}
