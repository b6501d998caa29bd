/*
 * Holds one appointment read from a JSON object or rebuilt from a Parcel, with its ids, names and
 * a start and end time. The JSON constructor parses the "date" string and sets the end time to 30
 * minutes after the start. The Parcel constructor restores both times exactly as they were
 * written, so writeToParcel and that constructor must keep the same field order. compareTo orders
 * appointments by start date so that a list of them can be sorted by time.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltaza.ikolcore.data.model.IKOLDataContainer;
import com.raltaza.ikolcore.util.IKOLDateUtils;

import java.util.Date;

import org.json.JSONObject;

public class OCDSAppointment extends IKOLDataContainer implements Parcelable, Comparable<OCDSAppointment> {

    /**
     * Milliseconds in one minute; the constructor multiplies it by 30 to get a fixed appointment
     * length of 1,800,000 ms.
     */
    private static final long ONE_MINUTE_IN_MILLIS = 60000;

    /**
     * Lets Android rebuild instances from a Parcel by calling the protected Parcel constructor.
     */
    public static final Parcelable.Creator<OCDSAppointment> CREATOR = new Parcelable.Creator<OCDSAppointment>() {
        public OCDSAppointment createFromParcel(Parcel source) {
            return new OCDSAppointment(source);
        }

        public OCDSAppointment[] newArray(int size) {
            return new OCDSAppointment[size];
        }
    };
    private String id;
    private String targetUser;
    private String hekimID;
    private String hekimFullName;
    private String operator;
    private String reportID;

    private Date startDate;
    private Date endDate;

    /**
     * Missing string keys become empty strings, because optString returns "" by default rather
     * than null. The end time is set only when the date parsed to a non-null value; otherwise both
     * times stay null. For example, a start of 10:00 gives an end of 10:30.
     */
    public OCDSAppointment(JSONObject jsonObject) {
        super(jsonObject);
        this.id = jsonObject.optString("id");
        this.targetUser = jsonObject.optString("target_user");
        this.hekimID = jsonObject.optString("hekim");
        this.hekimFullName = jsonObject.optString("hekim_fullname");
        this.operator = jsonObject.optString("operator");
        this.reportID = jsonObject.optString("report_id");
        this.startDate = IKOLDateUtils.getParsedDateWithFormat(jsonObject.optString("date"), "yyyy-MM-dd'T'HH:mm:ssZ");
        if (startDate != null) {
            this.endDate = new Date(this.startDate.getTime() + (ONE_MINUTE_IN_MILLIS * 30));
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(String targetUser) {
        this.targetUser = targetUser;
    }

    public String getHekimID() {
        return hekimID;
    }

    public void setHekimID(String hekimID) {
        this.hekimID = hekimID;
    }

    public String getHekimFullName() {
        return hekimFullName;
    }

    public void setHekimFullName(String hekimFullName) {
        this.hekimFullName = hekimFullName;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.targetUser);
        dest.writeString(this.hekimID);
        dest.writeString(this.hekimFullName);
        dest.writeString(this.operator);
        dest.writeString(this.reportID);
        // A null date is written as -1, and the Parcel constructor turns -1 back into null. The
        // two dates are written after the six strings, which is the order they are read back in.
        dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
    }

    protected OCDSAppointment(Parcel in) {
        // Passes null to the base class because there is no JSON when rebuilding from a Parcel.
        // Each field is then read in the same order writeToParcel wrote it.
        super(null);
        this.id = in.readString();
        this.targetUser = in.readString();
        this.hekimID = in.readString();
        this.hekimFullName = in.readString();
        this.operator = in.readString();
        this.reportID = in.readString();
        long tmpStartDate = in.readLong();
        long tmpEndDate = in.readLong();
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares only when both start dates are present. If either one is null the two count as
     * equal, so an undated appointment has no set place among dated ones after sorting.
     */
    @Override
    public int compareTo(OCDSAppointment appointment) {
        if (this.getStartDate() != null &&
                appointment.getStartDate() != null) {
            return this.getStartDate().compareTo(appointment.getStartDate());
        } else {
            return 0;
        }
    }
}
