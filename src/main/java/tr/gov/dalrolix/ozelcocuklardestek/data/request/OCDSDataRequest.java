/*
 * Describes each backend call as an IKOLDataRequest configured from an OCDSRequestType. The
 * constructor derives the URL, HTTP method, caching and default headers or parameters from the
 * type; generateRequest then builds an Ion call whose body form depends on the method,
 * handleErrorWithExceptionAndResponse maps HTTP failures to callback errors and retries 401s after
 * a token refresh, and validateResponseWithResultObject passes the JSON text to OCDSParser for the
 * same type. The OAuth credentials in OCDSSharedPreference are shared state: read for the bearer
 * header and refresh, rewritten after a refresh and cleared when it fails.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.request;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.raltaza.ikolcore.IKOLApplication;
import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
import com.raltaza.ikolcore.data.callback.IKOLDataValidateResponse;
import com.raltaza.ikolcore.data.connection.IKOLDataRequestDatabaseHelper;
import com.raltaza.ikolcore.data.connection.IKOLDataRequestService;
import com.raltaza.ikolcore.data.constants.IKOLDataError;
import com.raltaza.ikolcore.data.constants.IKOLDataRequestPolicy;
import com.raltaza.ikolcore.data.constants.IKOLHTTPMethod;
import com.raltaza.ikolcore.data.constants.IKOLResponseSerialization;
import com.raltaza.ikolcore.data.model.IKOLDataContainer;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.requests.IKOLDataRequest;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import tr.gov.dalrolix.ozelcocuklardestek.OCDSSignInActivity;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSConstants;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSRequestType;
import tr.gov.dalrolix.ozelcocuklardestek.data.parser.OCDSParser;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSOAuthCredentials;
import tr.gov.dalrolix.ozelcocuklardestek.event.GoToLoginEvent;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

public class OCDSDataRequest extends IKOLDataRequest {

    /**
     * Used for the token refresh, sign-out and the Ion request; the refresh callback still uses it
     * after the request has been sent.
     */
    private Context context;
    private OCDSRequestType requestType;

    public OCDSDataRequest(IKOLDataRequestCallBack callBack, OCDSRequestType requestType, Context context) {
        super(callBack, IKOLDataRequestPolicy.IKOLDataRequestPolicyLocalIfFails, 0);
        this.context = context;
        // requestType must be set before the setters below, because every per-type method switches
        // on it.
        this.requestType = requestType;
        setUrl(getUrlForType());
        setHttpMethod(this.getHttpMethodForType());
        setCacheTimeout(this.getCacheTimeoutForType());
        setReturnedClass(IKOLDataContainer.class);
        setRequestPolicy(this.getRequestPolicyForType());
        setResponseSerialization(IKOLResponseSerialization.IKOLResponseSerializationJSONObject);
        // Adds the type-specific Authorization header or OAuth client parameters; types not listed
        // there get neither.
        addDefaultParams();
    }


    /**
     * Appends a fixed path to the IKOLApplication root URL, e.g. Report_GET gives root plus
     * /api/v1/my-reports; a type without a case returns null.
     */
    String getUrlForType() {
        String root = IKOLApplication.getApplication().getRootURL();
        switch (requestType) {
            case Sign_In_GET: {
                return root + "/oauth/v2/token";
            }
            case Profile_GET:
                return root + "/api/v1/profile";
            case Sign_Up_Confirm_PUT:
                return root + "/usermanagement/activate";
            case Sign_Up_POST:
                return root + "/usermanagement/register";
            case Sign_Up_Confirm_ReSend_SMS_PUT:
                return root + "/usermanagement/resend-sms";
            case Forgot_Password_Step_One_PUT:
                return root + "/usermanagement/forgot-password-step1";
            case Forgot_Password_Step_Two_PUT:
                return root + "/usermanagement/forgot-password-step2";
            case Edit_Profile_POST:
                return root + "/api/v1/edit-profile";
            case Suggestion_POST:
                return root + "/api/v1/suggestion";
            case Report_POST:
                return root + "/api/v1/report";
            case Report_GET:
                return root + "/api/v1/my-reports";
            default:
                return null;
        }
    }

    /**
     * Every type gets a timeout of 0, and below every type also gets the DoNotCache policy.
     */
    int getCacheTimeoutForType() {
        return 0;
    }

    /**
     * Sign_In_GET is sent as POST, so its grant and client parameters go out as multipart fields
     * in generateRequest.
     */
    IKOLHTTPMethod getHttpMethodForType() {
        switch (requestType) {
            case Sign_In_GET:
            case Report_POST:
            case Edit_Profile_POST:
            case Sign_Up_POST:
            case Suggestion_POST:
                return IKOLHTTPMethod.IKOLHTTPMethodPOST;
            case Sign_Up_Confirm_ReSend_SMS_PUT:
            case Forgot_Password_Step_One_PUT:
            case Forgot_Password_Step_Two_PUT:
            case Sign_Up_Confirm_PUT:
                return IKOLHTTPMethod.IKOLHTTPMethodPUT;
            case Profile_GET:
            case Report_GET:
                return IKOLHTTPMethod.IKOLHTTPMethodGET;

        }

        // Reached only for a type with no case above; generateRequest switches on this value.
        return null;
    }

    IKOLDataRequestPolicy getRequestPolicyForType() {
        return IKOLDataRequestPolicy.IKOLDataRequestPolicyDoNotCache;
    }


    // Signed-in requests carry the bearer token; sign in and sign up carry the client credentials
    void addDefaultParams() {
        // Sign up receives the same grant_type password and client parameters as sign in; the PUT
        // account steps get no header and no parameters.
        switch (requestType) {
            case Profile_GET:
            case Suggestion_POST:
            case Edit_Profile_POST:
            case Report_GET:
            case Report_POST: {
                OCDSOAuthCredentials credentials = OCDSSharedPreference.getInstance().getOAuthCredentials();
                // Without stored credentials the request goes out with no Authorization header,
                // and a resulting 401 ends in sign-out through refreshToken.
                if (credentials != null) {
                    addHeader("Authorization", "Bearer " + credentials.getAccessToken());
                }
                break;
            }
            case Sign_Up_POST:
            case Sign_In_GET:
                addParam("grant_type", "password");
                addParam("client_id", OCDSConstants.CLIENT_ID);
                addParam("client_secret", OCDSConstants.CLIENT_SECRET);
                break;
        }
    }

    /**
     * Signs the user out locally: clears stored user data and the request cache, cancels the app's
     * notifications, opens the sign-in screen and posts GoToLoginEvent on the default EventBus.
     */
    void refreshTokenFailed() {
        OCDSSharedPreference.getInstance().clearUserInformations();
        IKOLDataRequestDatabaseHelper.getInstance(context).clearAllDataCache();
        try {
            // A failure here is only logged, so the sign-in screen still opens.
            NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Intent intent = new Intent(context, OCDSSignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        EventBus.getDefault().post(new GoToLoginEvent());
    }

    // Gets a new access token and queues the request again; on failure the user is signed out
    void refreshToken(IKOLDataRequest request) {

        OCDSOAuthCredentials recentCredentials = OCDSSharedPreference.getInstance().getOAuthCredentials();
        if (recentCredentials != null && recentCredentials.getRefreshToken() != null) {
            // Uses the same token endpoint as sign in, with grant_type refresh_token plus the
            // client id and secret as query parameters.
            String url = IKOLApplication.getApplication().getRootURL() + "/oauth/v2/token?" +
                    "client_id=" + OCDSConstants.CLIENT_ID +
                    "&client_secret=" + OCDSConstants.CLIENT_SECRET +
                    "&grant_type=refresh_token" +
                    "&refresh_token=" + recentCredentials.getRefreshToken();

            // The callback runs after this method returns; any exception in it, including a
            // missing access_token or a null result, leads to refreshTokenFailed.
            Ion.with(context).load("POST", url).asJsonObject().withResponse().setCallback((e, result) -> {
                try {
                    String resultString = result.getResult().toString();
                    JSONObject resultObject = new JSONObject(resultString);
                    String accessToken = resultObject.getString("access_token");

                    if (accessToken != null && !accessToken.isEmpty()) {
                        OCDSOAuthCredentials credentials = new OCDSOAuthCredentials(resultObject);
                        OCDSSharedPreference.getInstance().storeOAuthCredentials(credentials);
                        // The original request gets the new bearer header and is queued again on
                        // IKOLDataRequestService with its same callback.
                        request.addHeader("Authorization", "Bearer " + credentials.getAccessToken());
                        IKOLDataRequestService.getmInstance(context).addRequest(request);
                    } else {
                        refreshTokenFailed();
                    }
                } catch (Exception ex) {
                    refreshTokenFailed();
                }
            });
        } else {
            refreshTokenFailed();
        }
    }

    /**
     * Returns false whenever the failure was dealt with here; true only for a status other than
     * 401, 400, 404, 500 or 600 with a non-null result.
     */
    @Override
    public boolean handleErrorWithExceptionAndResponse(Exception exception, Response<Object> result, IKOLDataRequest dataRequest) {
        if (exception == null && result != null) {
            int statusCode = result.getHeaders().code();

            // A 401 never calls onFail: refreshToken either retries the request with a new token
            // or signs the user out.
            if (statusCode == 401) {
                refreshToken(dataRequest);
                return false;
            } else if (statusCode == 400) {
                try {
                    JSONObject jsonObject = new JSONObject(result.getResult().toString());
                    // A 400 body whose error is invalid_grant is reported as Unauthorized; any
                    // other 400 body, or one that is not JSON, becomes ServerFault with the
                    // status.
                    if (jsonObject.has("error") && jsonObject.get("error").equals("invalid_grant")) {
                        dataRequest.getCallBack().onFail(dataRequest, new IKOLDataRequestException(IKOLDataError.IKOLDataErrorUnauthorized));
                    } else {
                        dataRequest.getCallBack().onFail(dataRequest, new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, statusCode));
                    }

                } catch (Exception ex) {
                    dataRequest.getCallBack().onFail(dataRequest, new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, statusCode));
                }
                return false;

            } else if (statusCode == 404 || statusCode == 500 || statusCode == 600 || result.getResult() == null) {
                dataRequest.getCallBack().onFail(dataRequest, new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, statusCode));
                return false;
            }
        } else if (exception != null && exception instanceof UnknownHostException) {
            dataRequest.getCallBack().onFail(dataRequest, new IKOLDataRequestException(IKOLDataError.IKOLDataErrorNoInternet));
            return false;
        } else {
            dataRequest.getCallBack().onFail(dataRequest, new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault));
            return false;
        }

        return true;
    }

    @Override
    public <T> Future generateRequest(Context context) {
        Future ionRequest = null;
        Builders.Any.M multiPartIonBuilder;
        Builders.Any.B ionBuilder;
        Map<String, List<String>> formParams;
        IKOLHTTPMethod methodType = this.getHttpMethod();
        formParams = new HashMap<>();
        ionBuilder = Ion.with(context).load(methodType.value, getUrl());
        if (getHeaders() != null && !getHeaders().isEmpty()) {
            ionBuilder.addHeaders(getHeaders());
        }

        switch (methodType) {
            case IKOLHTTPMethodPUT:
                // Each param becomes a single-value list, the shape Ion's parameter map takes.
                Map<String, List<String>> formParamsPut = new HashMap<>();
                if (getParams() != null && !getParams().isEmpty()) {
                    Iterator it = getParams().entrySet().iterator();
                    while (it.hasNext()) {
                        // Keys and values are cast to String, so every param must be a String.
                        Map.Entry pair = (Map.Entry) it.next();
                        String key = (String) pair.getKey();
                        String value = (String) pair.getValue();
                        List<String> values = new ArrayList<>();
                        values.add(value);
                        formParamsPut.put(key, values);
                    }
                }

                ionRequest = ionBuilder.setBodyParameters(formParamsPut).asJsonObject().withResponse();
                break;
            case IKOLHTTPMethodGET:
                if (getParams() != null && !getParams().isEmpty()) {
                    Iterator it = this.getParams().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        String key = (String) pair.getKey();
                        String value = (String) pair.getValue();
                        ionBuilder.addQuery(key, value);
                    }
                }
                ionRequest = ionBuilder.asJsonObject().withResponse();
                break;
            case IKOLHTTPMethodPOST:
                if (this.getParams() != null && !this.getParams().isEmpty()) {
                    Iterator it = this.getParams().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        String key = (String) pair.getKey();
                        String value = (String) pair.getValue();
                        // File parameters go as multipart files, the rest as multipart fields
                        if (key.contains("image")) {
                            // An empty path adds no file part, and the key is not sent as a plain
                            // field either.
                            if (!value.equals("")) {
                                // A path holding ".jpeg" or ".jpg" is sent as JPEG; anything
                                // else as PNG.
                                if (value.contains(".jpeg") || value.contains(".jpg")) {
                                    ionBuilder.setMultipartFile(key, "image/jpeg", new File(value));
                                } else
                                    ionBuilder.setMultipartFile(key, "image/png", new File(value));
                            }
                            continue;
                        }

                        // Keys containing sound are sent as audio/wav whatever the extension; the
                        // image check runs first, so a key containing both is sent as an image.
                        if (key.contains("sound")) {
                            if (!value.equals("")) {
                                ionBuilder.setMultipartFile(key, "audio/wav", new File(value));
                            }
                            continue;
                        }

                        List<String> values = new ArrayList<>();
                        values.add(value);
                        formParams.put(key, values);
                    }
                }

                // Called even when formParams is empty.
                multiPartIonBuilder = ionBuilder.setMultipartParameters(formParams);
                ionRequest = multiPartIonBuilder.asJsonObject().withResponse();
                break;
        }


        return ionRequest;

    }

    @Override
    public void validateResponseWithResultObject(String jsonString, IKOLDataValidateResponse dataValidateResponse) {
        OCDSParser<?> ocdsParser = new OCDSParser<>(jsonString, requestType, dataValidateResponse);
        ocdsParser.execute();
    }
}
