/*
 * Builds a report from a JSON object, including its nested photo, operator user, status, type and
 * appointments, and passes it between Android components as a Parcel. The JSON constructor sorts
 * the appointments array by start date and keeps the first entry. It then compares that entry's
 * time window with the current clock to set the waitingForAppointment and onAppointment flags.
 * These flags are set only at construction and are not recalculated later. writeToParcel and the
 * Parcel constructor must list the fields in the same order, and the nested objects use their own
 * Parcelable code.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltaza.ikolcore.data.model.IKOLDataContainer;
import com.raltaza.ikolcore.util.IKOLDateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSReportStatus;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSReportType;

public class OCDSReport extends IKOLDataContainer implements Parcelable {

    public static final Parcelable.Creator<OCDSReport> CREATOR = new Parcelable.Creator<OCDSReport>() {
        @Override
        public OCDSReport createFromParcel(Parcel in) {
            return new OCDSReport(in);
        }

        @Override
        public OCDSReport[] newArray(int size) {
            return new OCDSReport[size];
        }
    };

    private String id;
    private String infoNote;
    private String address;
    private Date date;
    private OCDSPhoto photo;
    private OCDSUser operator;
    private OCDSReportStatus status;
    private OCDSReportType reportType;

    private OCDSAppointment appointment;
    /**
     * Both flags start as false and stay false when the report has no dated appointment.
     */
    private Boolean waitingForAppointment = false;
    private Boolean onAppointment = false;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Enum values come back by
     * ordinal, with -1 meaning null. This depends on OCDSReportStatus and OCDSReportType keeping
     * the same constant order they had when the Parcel was written.
     */
    protected OCDSReport(Parcel in) {
        super(null);

        this.id = in.readString();
        this.infoNote = in.readString();
        this.address = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.photo = in.readParcelable(OCDSPhoto.class.getClassLoader());
        this.operator = in.readParcelable(OCDSUser.class.getClassLoader());
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : OCDSReportStatus.values()[tmpStatus];
        int tmpReportType = in.readInt();
        this.reportType = tmpReportType == -1 ? null : OCDSReportType.values()[tmpReportType];
        this.appointment = in.readParcelable(OCDSAppointment.class.getClassLoader());
        this.onAppointment = in.readByte() != 0;
        this.waitingForAppointment = in.readByte() != 0;
    }

    public OCDSReport(JSONObject jsonObject) {
        super(jsonObject);

        List<OCDSAppointment> appointmentList = new ArrayList<>();

        this.id = jsonObject.optString("id");
        this.infoNote = jsonObject.optString("info_note");
        this.address = jsonObject.optString("address");
        // optInt returns 0 when "status" is missing or not a number, so getType receives 0 in that
        // case.
        this.status = OCDSReportStatus.getType(jsonObject.optInt("status"));
        this.date = IKOLDateUtils.getParsedDateWithFormat(jsonObject.optString("created_at"), "yyyy-MM-dd'T'HH:mm:ssZ");

        JSONObject reportTypeJSON = jsonObject.optJSONObject("report_type");
        if (reportTypeJSON != null) {
            this.reportType = OCDSReportType.getType(reportTypeJSON.optInt("id"));
        }

        JSONArray appointmentsJSONArray = jsonObject.optJSONArray("appointments");
        if (appointmentsJSONArray != null) {

            // An entry that is not a JSON object makes optJSONObject return null, and building the
            // appointment from it then throws. The catch logs the error and moves on, so one bad
            // entry does not lose the others.
            for (int i=0; i<appointmentsJSONArray.length(); i++) {
                try {
                    JSONObject appointmentJSONObject = appointmentsJSONArray.optJSONObject(i);
                    OCDSAppointment appointment = new OCDSAppointment(appointmentJSONObject);
                    appointmentList.add(appointment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sorts using OCDSAppointment.compareTo. When every entry has a date, index 0 is the
            // earliest, and that entry becomes the report's appointment.
            Collections.sort(appointmentList);

            if (!appointmentList.isEmpty()) {
                this.appointment = appointmentList.get(0);
            }
        }

        Date now = new Date();

        // An appointment without a parseable date has no start or end time
        if (appointment != null && appointment.getStartDate() != null) {
            // Take a 10:00 start as an example. At 09:00 the report is waiting; at 10:10 it is on
            // the appointment, because the end is 10:30; at 10:40 both flags are false. A start
            // exactly equal to now is neither after nor before it, so that case also falls into
            // the last branch.
            if (this.appointment.getStartDate().after(now)) {
                this.waitingForAppointment = true;
                this.onAppointment = false;
            } else if (this.appointment.getStartDate().before(now) && this.appointment.getEndDate().after(now)) {
                this.waitingForAppointment = false;
                this.onAppointment = true;
            } else {
                this.waitingForAppointment = false;
                this.onAppointment = false;
            }
        }

        // The photo and the operator stay null when their JSON objects are absent.
        JSONObject imageJSON = jsonObject.optJSONObject("image");
        if (imageJSON != null) {
            this.photo = new OCDSPhoto(imageJSON);
        }

        JSONObject operatorJSON = jsonObject.optJSONObject("operator");
        if (operatorJSON != null) {
            this.operator = new OCDSUser(operatorJSON);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfoNote() {
        return infoNote;
    }

    public void setInfoNote(String infoNote) {
        this.infoNote = infoNote;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public OCDSPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(OCDSPhoto photo) {
        this.photo = photo;
    }

    public OCDSUser getOperator() {
        return operator;
    }

    public void setOperator(OCDSUser operator) {
        this.operator = operator;
    }

    public OCDSReportStatus getStatus() {
        return status;
    }

    public void setStatus(OCDSReportStatus status) {
        this.status = status;
    }

    public OCDSReportType getReportType() {
        return reportType;
    }

    public void setReportType(OCDSReportType reportType) {
        this.reportType = reportType;
    }

    public OCDSAppointment getAppointment() {
        return appointment;
    }

    public void setAppointment(OCDSAppointment appointment) {
        this.appointment = appointment;
    }

    public Boolean getWaitingForAppointment() {
        return waitingForAppointment;
    }

    public void setWaitingForAppointment(Boolean waitingForAppointment) {
        this.waitingForAppointment = waitingForAppointment;
    }

    public Boolean getOnAppointment() {
        return onAppointment;
    }

    public void setOnAppointment(Boolean onAppointment) {
        this.onAppointment = onAppointment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.infoNote);
        dest.writeString(this.address);
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeParcelable(this.photo, flags);
        dest.writeParcelable(this.operator, flags);
        // Enums are written as ordinals, with null written as -1, matching what the Parcel
        // constructor expects.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(this.reportType == null ? -1 : this.reportType.ordinal());
        dest.writeParcelable(this.appointment, flags);
        // onAppointment is written before waitingForAppointment, which is the same order the
        // Parcel constructor reads them in.
        dest.writeByte(this.onAppointment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.waitingForAppointment ? (byte) 1 : (byte) 0);
    }
}
