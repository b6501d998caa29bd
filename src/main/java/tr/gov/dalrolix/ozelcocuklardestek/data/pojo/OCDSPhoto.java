/*
 * Describes an image resource by its file name, resource type and path prefix, all read from JSON,
 * and turns them into a download URL on request. getLink builds the URL from the application's
 * root URL once and keeps it in link. The link field is not written to the Parcel, so a copy
 * rebuilt from a Parcel builds the URL again on its first call.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltaza.ikolcore.data.model.IKOLDataContainer;

import com.raltaza.ikolcore.IKOLApplication;

import org.json.JSONObject;

public class OCDSPhoto extends IKOLDataContainer implements Parcelable {

    public static final Parcelable.Creator<OCDSPhoto> CREATOR = new Parcelable.Creator<OCDSPhoto>() {
        public OCDSPhoto createFromParcel(Parcel source) {
            return new OCDSPhoto(source);
        }

        public OCDSPhoto[] newArray(int size) {
            return new OCDSPhoto[size];
        }
    };

    private String fileName;
    private String resourceType;
    private String filePathPrefix;

    private String link;

    public OCDSPhoto(JSONObject jsonObject) {
        super(jsonObject);
        this.fileName = jsonObject.optString("image");
        this.resourceType = jsonObject.optString("resource_type");
        this.filePathPrefix = jsonObject.optString("file_path_prefix");
    }

    /**
     * Once built, the stored link is returned even if the setters later change fileName,
     * resourceType or filePathPrefix. For example, type "report", file "a.jpg" and prefix "p" give
     * the root URL followed by "/api/v1/get_resource/report/a.jpg/p/med". A missing JSON key
     * arrives as an empty string and leaves an empty path segment.
     */
    public String getLink() {
        if (link != null) {
            return link;
        }

        link = IKOLApplication.getApplication().getRootURL() + "/api/v1/get_resource/" + resourceType + "/" + fileName + "/" + filePathPrefix + "/med";
        return link;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getFilePathPrefix() {
        return filePathPrefix;
    }

    public void setFilePathPrefix(String filePathPrefix) {
        this.filePathPrefix = filePathPrefix;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.resourceType);
        dest.writeString(this.filePathPrefix);
    }

    protected OCDSPhoto(Parcel in) {
        super(null);
        this.fileName = in.readString();
        this.resourceType = in.readString();
        this.filePathPrefix = in.readString();
    }
}
