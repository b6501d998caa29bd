/*
 * Holds the tokens parsed from a token reply's JSON; missing string keys stay null and a missing
 * expires_in becomes 0.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.pojo;

import com.raltaza.ikolcore.data.model.IKOLDataContainer;

import org.json.JSONObject;

/**
 * OAuth tokens from the token reply; kept as Gson JSON by OCDSSharedPreference.
 */
public class OCDSOAuthCredentials extends IKOLDataContainer {

    private String accessToken;
    private String refreshToken;
    private String tokenType;
    /**
     * Parsed from expires_in (seconds in OAuth 2 replies), but no getter here reads it.
     */
    private long expiresIn;

    public OCDSOAuthCredentials(JSONObject jsonObject) {
        super(jsonObject);
        this.accessToken = jsonObject.optString("access_token", null);
        this.refreshToken = jsonObject.optString("refresh_token", null);
        this.tokenType = jsonObject.optString("token_type", null);
        this.expiresIn = jsonObject.optLong("expires_in");
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
