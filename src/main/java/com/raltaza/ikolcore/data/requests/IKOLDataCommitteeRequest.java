/*
 * Fetches the committee list from the URL the application supplies and turns the returned JSON
 * array into IKOLChannelObject results. generateRequest loads that URL as a JsonArray with Ion.
 * validateResponseWithResultObject then parses the response text element by element, sending a
 * parse failure to the validation callback it is given and a full list to the request's own
 * callback.
 */
package com.raltaza.ikolcore.data.requests;

import android.content.Context;

import com.google.gson.JsonArray;
import com.raltaza.ikolcore.IKOLApplication;
import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
import com.raltaza.ikolcore.data.callback.IKOLDataValidateResponse;
import com.raltaza.ikolcore.data.constants.IKOLDataError;
import com.raltaza.ikolcore.data.constants.IKOLDataRequestPolicy;
import com.raltaza.ikolcore.data.constants.IKOLResponseSerialization;
import com.raltaza.ikolcore.data.model.IKOLChannelObject;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IKOLDataCommitteeRequest extends IKOLDataRequest {

    public IKOLDataCommitteeRequest(IKOLDataRequestCallBack callBack, IKOLDataRequestPolicy requestPolicy, int cacheTimeout) {
        super(callBack, requestPolicy, cacheTimeout);
        setReturnedClass(IKOLChannelObject.class);
        setUrl(IKOLApplication.getApplication().getCommitteeURL());
        setResponseSerialization(IKOLResponseSerialization.IKOLResponseSerializationJSONArray);
    }

    @Override
    public <T> Future<Response<T>> generateRequest(Context context) {
        // Only the URL is used here, so the timeout, headers, parameters and method that the base
        // generateRequest applies play no part in this request.
        Future reponse = Ion.with(context).load(getUrl()).as(JsonArray.class).withResponse();
        return reponse;
    }

    @Override
    public void validateResponseWithResultObject(String result, IKOLDataValidateResponse callBack) {
        List<IKOLChannelObject> tempList = new ArrayList<IKOLChannelObject>();
        try {
            JSONArray array = new JSONArray(result);
            // An empty array yields an empty result list, which is still reported as success.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                IKOLChannelObject o = new IKOLChannelObject(object);
                tempList.add(o);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // A single malformed element aborts the whole parse, so no partial list is ever
            // reported.
            callBack.onFail((new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault)));
            return;
        }

        IKOLDataRequestResult requestResult = new IKOLDataRequestResult();
        requestResult.setResults(tempList);
        // Success goes to the request's own callback rather than the validation callback passed
        // in, while failure goes to the passed one.
        getCallBack().onSuccess(this, requestResult);
    }
}
