/*
 * Represents a user read from JSON, with names, a gender and an optional profile photo, and passes
 * it between Android components as a Parcel. The JSON constructor maps the gender string to
 * OCDSGenderType and builds the nested OCDSPhoto when "profile_image" is present. writeToParcel
 * and the Parcel constructor keep one field order, and the photo is handled by OCDSPhoto's own
 * Parcelable code.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltaza.ikolcore.data.model.IKOLDataContainer;

import org.json.JSONObject;

import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSGenderType;

public class OCDSUser extends IKOLDataContainer implements Parcelable {

    public static final Parcelable.Creator<OCDSUser> CREATOR = new Parcelable.Creator<OCDSUser>() {
        public OCDSUser createFromParcel(Parcel source) {
            return new OCDSUser(source);
        }

        public OCDSUser[] newArray(int size) {
            return new OCDSUser[size];
        }
    };
    private String id;
    private String userName;
    private String fullName;
    private String firstName;
    private String lastName;

    private OCDSPhoto photo;

    private OCDSGenderType gender;

    public OCDSUser(JSONObject jsonObject) {
        super(jsonObject);
        this.id = jsonObject.optString("id");
        this.userName = jsonObject.optString("username");
        this.fullName = jsonObject.optString("fullname");
        this.firstName = jsonObject.optString("firstname");
        this.lastName = jsonObject.optString("lastname");

        // optString returns an empty string, not null, for a missing key. So only the exact value
        // "m" gives Male, and anything else, including a missing or empty gender, gives Female.
        String genderTemp = jsonObject.optString("gender");
        if (genderTemp != null) {
            if (genderTemp.equals("m")) {
                this.gender = OCDSGenderType.Male;
            } else {
                this.gender = OCDSGenderType.Female;
            }
        }

        // The photo stays null when "profile_image" is absent or is not an object.
        JSONObject imageJSON = jsonObject.optJSONObject("profile_image");
        if (imageJSON != null) {
            this.photo = new OCDSPhoto(imageJSON);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public OCDSPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(OCDSPhoto photo) {
        this.photo = photo;
    }

    public OCDSGenderType getGender() {
        return gender;
    }

    public void setGender(OCDSGenderType gender) {
        this.gender = gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.fullName);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeParcelable(this.photo, flags);
        // The gender is written as its ordinal, or -1 when null, and it is the last value written.
        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
    }

    /**
     * Reads the values back in the order writeToParcel wrote them. The gender ordinal is turned
     * back into a constant through OCDSGenderType.values(), which relies on that enum keeping its
     * constant order, and -1 restores null.
     */
    protected OCDSUser(Parcel in) {
        super(null);
        this.id = in.readString();
        this.userName = in.readString();
        this.fullName = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.photo = in.readParcelable(OCDSPhoto.class.getClassLoader());
        int tmpGender = in.readInt();
        this.gender = tmpGender == -1 ? null : OCDSGenderType.values()[tmpGender];
    }
}
