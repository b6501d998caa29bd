/*
 * Gathers fixed app-wide values in static final fields: the service, socket and video calling
 * endpoints, a client id and secret, the privacy policy address, and four integer request codes.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.constant;

public class OCDSConstants {
    public static final String BASE_URL = "https://service.example/";

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";

    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";


    public static final String SOCKET_URL = "https://service.example:4443/";

    public static final String VIDEO_CALLING_URL = "https://service.example:3003";

    // Privacy Url
    public static final String PRIVACY_POLICY_URL = "https://service.example/agreement/";

    /**
     * The four codes run from 1 to 4 and are distinct from one another, so a code received back
     * identifies exactly one of these requests.
     */
    public static final int REQUEST_LOCATION_EDIT = 1;

    public static final int REQUEST_CAMERA = 2;

    public static final int REQUEST_GALLERY = 3;

    public static final int REQUEST_BATTERY = 4;

}
