/*
 * Parses a raw JSON server response off the main thread into model objects, choosing the parsing
 * rule by the request type it was built with. onPreExecute creates the result list, doInBackground
 * fills it or reports a failure, and onPostExecute passes the list to onSuccess only when no
 * failure was flagged. Status-only responses compare a numeric status with the codes that count as
 * success and map other codes to localized error messages. Some branches store data, or accept a
 * status, without adding results, so a success can carry an empty list.
 */
package tr.gov.dalrolix.ozelcocuklardestek.data.parser;

import android.os.AsyncTask;

import com.raltaza.ikolcore.data.callback.IKOLDataValidateResponse;
import com.raltaza.ikolcore.data.constants.IKOLDataError;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.raltaza.ikollocalizedstrings.IKOLLocalization;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tr.gov.dalrolix.ozelcocuklardestek.R;
import tr.gov.dalrolix.ozelcocuklardestek.data.constant.OCDSRequestType;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSOAuthCredentials;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSReport;
import tr.gov.dalrolix.ozelcocuklardestek.data.pojo.OCDSUser;
import tr.gov.dalrolix.ozelcocuklardestek.util.OCDSSharedPreference;

public class OCDSParser<T> extends AsyncTask<Void, Void, Void> {
    /**
     * Raw JSON text. It must be a JSON object; otherwise construction in doInBackground throws and
     * a generic failure is reported.
     */
    String response;
    OCDSRequestType requestType;
    IKOLDataValidateResponse callBack;
    /**
     * Set whenever onFail has been called, so that onPostExecute does not also call onSuccess.
     */
    boolean isFail = false;
    /**
     * Created in onPreExecute rather than in the constructor, so it exists only once the task
     * runs. It is filled in the background and handed to the callback afterwards.
     */
    List<Object> resultList;

    public OCDSParser(String response, OCDSRequestType requestType, IKOLDataValidateResponse callBack) {
        this.response = response;
        this.requestType = requestType;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        resultList = new ArrayList<>();
    }

    /**
     * Runs on a worker thread, so any onFail call made here reaches the callback off the main
     * thread, unlike onSuccess, which comes from onPostExecute.
     */
    @Override
    protected Void doInBackground(Void... params) {
        try {
            JSONObject responseJsonObject = new JSONObject(response);
            JSONArray dataArray;

            switch (requestType) {
                // Sign-in yields exactly one credentials object, built from the whole response.
                case Sign_In_GET:
                    OCDSOAuthCredentials authCredentials = new OCDSOAuthCredentials(responseJsonObject);
                    resultList.add(authCredentials);
                    break;
                case Sign_Up_POST:
                    // getInt throws if status is absent or not numeric, and the outer catch turns
                    // that into a generic server fault.
                    int sign_up_status = responseJsonObject.getInt("status");
                    // Only status 1 counts as success, and it adds nothing to the results. For
                    // example, {"status":3} sets isFail and fails with the phone-exists message;
                    // unlisted codes get the unknown-error message.
                    if (sign_up_status != 1) {
                        isFail = true;
                        String error;
                        switch (sign_up_status) {
                            case 2:
                                error = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REGISTER_ERROR_TC_EXISTS);
                                break;
                            case 3:
                                error = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.REGISTER_ERROR_PHONE_EXISTS);
                                break;
                            case 14:
                                error = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.ERROR_CITIZEN_INFO);
                                break;
                            default:
                                error = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.ERROR_UNKNOWN);
                                break;
                        }
                        callBack.onFail(new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, error));
                    }

                    break;
                case Sign_Up_Confirm_PUT:
                    int sign_up_confirm_status = responseJsonObject.getInt("status");
                    // Both 7 and 8 are accepted. Status 5 maps to the expired-code message, 9 to
                    // the wrong-code message, and anything else, for example 1, to the unknown
                    // error.
                    if (sign_up_confirm_status != 8 && sign_up_confirm_status != 7) {
                        isFail = true;
                        String confirm_error;
                        switch (sign_up_confirm_status) {
                            case 5:
                                confirm_error = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.CODE_ERROR_EXPIRED);
                                break;
                            case 9:
                                confirm_error = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.CODE_ERROR_WRONG);
                                break;
                            default:
                                confirm_error = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.ERROR_UNKNOWN);
                                break;
                        }
                        callBack.onFail(new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, confirm_error));
                    }
                    break;
                case Sign_Up_Confirm_ReSend_SMS_PUT:
                    int resend_sms_status = responseJsonObject.getInt("status");
                    // Only 8 is success. Status 7 still flags failure and calls onFail, but with
                    // IKOLDataErrorNone and no message, unlike the other codes.
                    if (resend_sms_status != 8) {
                        isFail = true;
                        switch (resend_sms_status) {
                            case 6:
                                callBack.onFail(new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.CODE_ERROR_ALREADY_SENT)));
                                break;
                            case 7:
                                callBack.onFail(new IKOLDataRequestException(IKOLDataError.IKOLDataErrorNone));
                                break;
                            default:
                                callBack.onFail(new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.ERROR_UNKNOWN)));
                                break;
                        }
                    }
                    break;
                case Profile_GET:
                    OCDSUser user = new OCDSUser(responseJsonObject);
                    resultList.add(user);
                    break;
                case Edit_Profile_POST:
                    // getJSONArray is used here, so a missing items array fails the whole parse.
                    // Only the first element is read, and the user is saved to shared preferences
                    // instead of returned, so success carries an empty list.
                    dataArray = responseJsonObject.getJSONArray("items");
                    JSONObject userJSONObject = dataArray.getJSONObject(0);
                    OCDSUser receivedUser = new OCDSUser(userJSONObject);
                    OCDSSharedPreference.getInstance().storeUser(receivedUser);
                    break;
                case Report_GET:
                case Report_POST:
                    // Both report requests share this path. Each element of items becomes one
                    // OCDSReport, in array order, so an empty array gives an empty success. If
                    // items is absent, optJSONArray yields null, and the length call then lands in
                    // the catch as a generic server fault.
                    dataArray = responseJsonObject.optJSONArray("items");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.optJSONObject(i);
                        OCDSReport report = new OCDSReport(object);
                        resultList.add(report);
                    }
                    break;
                case Suggestion_POST:
                    int suggestion_status = responseJsonObject.getInt("status");
                    // Any status other than 8 is reported with the unknown-error message; this
                    // branch has no per-code mapping.
                    if (suggestion_status != 8) {
                        isFail = true;
                        callBack.onFail(new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.ERROR_UNKNOWN)));
                    }
                    break;
                case Forgot_Password_Step_One_PUT:
                    int fp_step_one_status = responseJsonObject.getInt("status");
                    // Only 8 succeeds. Codes 4, 6, 9 and 14 each select a specific message, and
                    // all other codes get the unknown error; for example, 6 gives the already-sent
                    // message.
                    if (fp_step_one_status != 8) {
                        isFail = true;
                        String error;
                        switch (fp_step_one_status) {
                            case 4:
                                error = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.FORM_ERROR_TC_NOT_EXISTS);
                                break;
                            case 6:
                                error = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.CODE_ERROR_ALREADY_SENT);
                                break;
                            case 9:
                                error = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.CODE_ERROR_WRONG);
                                break;
                            case 14:
                                error = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.ERROR_CITIZEN_INFO);
                                break;
                            default:
                                error = IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.ERROR_UNKNOWN);
                                break;
                        }
                        callBack.onFail(new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, error));
                    }
                    break;
                case Forgot_Password_Step_Two_PUT:
                    int fp_step_two_status = responseJsonObject.getInt("status");
                    if (fp_step_two_status != 8) {
                        isFail = true;
                        // Status 5 flags failure with IKOLDataErrorNone and no message, 9 gives
                        // the wrong-code message, and any other non-8 code gets the unknown error.
                        switch (fp_step_two_status) {
                            case 5:
                                callBack.onFail(new IKOLDataRequestException(IKOLDataError.IKOLDataErrorNone));
                                break;
                            case 9:
                                callBack.onFail(new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.CODE_ERROR_WRONG)));
                                break;
                            default:
                                callBack.onFail(new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, IKOLLocalization.getInstance().getLocalizedStringWithLanguage(null, R.string.ERROR_UNKNOWN)));
                                break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception from parsing or from the model constructors, including a missing key,
            // ends here as a server fault that carries no message.
            callBack.onFail(new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault));
            isFail = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread after doInBackground. When a branch has already called onFail,
        // nothing more is delivered, so the callback receives either the failure or the result
        // list, never both.
        if (!isFail) {
            IKOLDataRequestResult<Object> result = new IKOLDataRequestResult<>();
            result.setResults(resultList);
            callBack.onSuccess(result);
        }
    }
}
