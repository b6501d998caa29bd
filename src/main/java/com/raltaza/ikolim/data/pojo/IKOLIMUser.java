package com.raltaza.ikolim.data.pojo;

import com.raltaza.ikolim.util.IKOLIMDateUtil;

import java.util.Date;

import org.json.JSONObject;

/**
 * A user of a chat room as the chat server sends it: id, names and, once known, when last seen.
 */
public class IKOLIMUser {

    private final String id;
    private final String firstName;
    private final String lastName;
    private final Date lastSeen;

    public IKOLIMUser(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        firstName = jsonObject.optString("firstname");
        lastName = jsonObject.optString("lastname");
        lastSeen = IKOLIMDateUtil.getParsedDateWithUTCTimeZoneFormat(jsonObject.optString("last_seen"), IKOLIMMessage.DATE_FORMAT);
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * When the user was last seen, in the device's time, or null until the server has told.
     */
    public String getDisplayLastSeen() {
        return IKOLIMDateUtil.getFormattedDateWithFormat(lastSeen, "dd.MM.yyyy HH:mm");
    }
}
