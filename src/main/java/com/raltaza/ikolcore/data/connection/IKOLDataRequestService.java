/*
 * Serves data requests from the local cache when possible and from the network otherwise, handing
 * results to the request's callback. A fresh cached row is used first; failing that, a request
 * marked preload may get an expired row; failing that, the request is sent if the device is
 * online. A network response must pass the request's own error handling, then a format check
 * against its expected serialization, then the request's validation. Only a validated, non-empty
 * result is cached, and only when the policy allows caching. Network errors go through the
 * request's connectionFailedForRequest, while validation failures of cached data go straight to
 * the callback's onFail.
 */
package com.raltaza.ikolcore.data.connection;

import android.content.Context;

import com.raltaza.ikolcore.data.callback.IKOLDataValidateResponse;
import com.raltaza.ikolcore.data.constants.IKOLDataError;
import com.raltaza.ikolcore.data.constants.IKOLDataRequestPolicy;
import com.raltaza.ikolcore.data.model.IKOLDataCache;
import com.raltaza.ikolcore.data.model.IKOLDataContainer;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.raltaza.ikolcore.data.requests.IKOLDataRequest;
import com.raltaza.ikolcore.util.IKOLConnectivity;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;

public class IKOLDataRequestService {

    /**
     * One shared instance: the cache controller is set once, and the context is replaced on each
     * getmInstance call.
     */
    static IKOLDataRequestService mInstance;
    IKOLDataCacheController cacheController;
    Context context;

    public static IKOLDataRequestService getmInstance(Context _context){
        if(mInstance == null){
            mInstance = new IKOLDataRequestService();
            mInstance.cacheController = IKOLDataCacheController.getInstance();
        }
        mInstance.context = _context;
        return mInstance;
    }

    /**
     * This function serves the request from cache if possible, otherwise sends it
     * @param _request
     */
    public void addRequest(final IKOLDataRequest _request){
        // Checked before anything else, so a misconfigured request throws at once instead of
        // failing later during validation.
        if(_request.getReturnedClass() == null){
            throw new IllegalArgumentException("Default class is not defined. Use returnedClass property of IKOLDataRequest");
        }else if(!IKOLDataContainer.class.isAssignableFrom(_request.getReturnedClass())){
            throw new IllegalArgumentException("returnedClass property " + _request.getReturnedClass().getName() + " of IKOLDataRequest should be subclass of IKOLDataContainer");
        }

        //if cache exists. retrieve up-to-date results from cache
        IKOLDataCache cacheModel = cacheController.getCacheOfRequestResponse(_request, false);
        // A fresh hit is delivered with preload false and the method returns, so no network call
        // is made.
        if(cacheModel != null){
            resultFromCache(cacheModel, _request, false);
            return;
        }

        //if preload set, return results from cache even if expired
        if(_request.isPreload()){
            // The second lookup ignores expiry, and a hit here also ends the call, so with preload
            // set an expired row is delivered instead of fetching.
            cacheModel = cacheController.getCacheOfRequestResponse(_request, true);
            if(cacheModel != null){
                resultFromCache(cacheModel, _request, true);
                return;
            }
        }

        // check if connected to the internet
        if(IKOLConnectivity.isConnectedToInternet(context)){
            // The callback runs asynchronously once the request completes, after addRequest has
            // already returned.
            _request.generateRequest(context).setCallback(new FutureCallback<Response<Object>>() {
                @Override
                public void onCompleted(Exception _error, Response<Object> _result) {
                    // A false return means the request has already handled the error itself, so
                    // nothing more is reported here.
                    if(!_request.handleErrorWithExceptionAndResponse(_error, _result, _request)){
                        // there is error
                        return;
                    }

                    // Declared final so the nested validation callback can cache this exact text.
                    final String result = _result.getResult().toString();

                    // check if response is valid
                    if(!checkResponseIsValid(_request, result)){
                        // report a serialization error
                        if (result != null && !result.isEmpty()) {
                            // A non-empty body that fails the format check is reported as a
                            // serialization error, and an empty body as a server fault.
                            _request.connectionFailedForRequest(context,
                                    new IKOLDataRequestException(
                                            IKOLDataError.IKOLDataErrorSerialization));
                        } else {
                            _request.connectionFailedForRequest(context,
                                    new IKOLDataRequestException(
                                            IKOLDataError.IKOLDataErrorServerFault));
                        }

                        return;
                    }

                    // The raw string, not the parsed result, is what gets cached, so later cached
                    // reads pass through this same validation.
                    _request.validateResponseWithResultObject(result, new IKOLDataValidateResponse() {
                        @Override
                        public void onSuccess(IKOLDataRequestResult _requestResult) {
                            // cache if needed
                            if(_request.getRequestPolicy() != IKOLDataRequestPolicy.IKOLDataRequestPolicyDoNotCache && !_requestResult.getResults().isEmpty()){
                                // Skipped when the policy is do-not-cache or the validated results
                                // are empty, so an empty answer leaves any earlier cached row in
                                // place.
                                cacheController.cacheResponseOfRequest(_request, result);
                            }

                            // on success callback
                            _request.getCallBack().onSuccess(_request, _requestResult);
                        }

                        @Override
                        public void onFail(IKOLDataRequestException ex) {
                            // validation of the response failed
                            _request.connectionFailedForRequest(context, ex);
                        }
                    });

                }
            });

        }else{
            // no internet !?
            _request.connectionFailedForRequest(context, new IKOLDataRequestException(
                    IKOLDataError.IKOLDataErrorNoInternet));
        }

    }

    /**
     * Gets and sets result from cache
     * @param _cacheModel is modal to retrieve response from it
     * @param _request is IKOLDataRequest object from which result will be set
     * @param _preload whether the result is served as a preload
     */
    void resultFromCache(final IKOLDataCache _cacheModel, final IKOLDataRequest _request, final boolean _preload){
        // Cached text goes through the same validation as a network response, and the row's update
        // time and the preload flag are copied onto the result so callers can tell cached or stale
        // data.
        _request.validateResponseWithResultObject(_cacheModel.getResponse(), new IKOLDataValidateResponse() {
            @Override
            public void onSuccess(IKOLDataRequestResult requestResult) {
                // set cached variables
                requestResult.setDateUpdated(_cacheModel.getDateUpdated());
                requestResult.setPreload(_preload);

                // call success
                _request.getCallBack().onSuccess(_request, requestResult);
            }

            @Override
            public void onFail(IKOLDataRequestException ex) {
                // Failures here go to the callback directly, not through
                // connectionFailedForRequest as network failures do.
                _request.getCallBack().onFail(_request, ex);
            }
        });
    }

    /**
     * This function returns true if response is valid
     * @param _request
     * @param _stringResponse
     */
    boolean checkResponseIsValid(IKOLDataRequest _request, String _stringResponse){
        // Only checks that the text parses as the expected kind; the parsed object is discarded.
        switch (_request.getResponseSerialization()) {
            case IKOLResponseSerializationNone: {
                // With no serialization, any text is accepted.
                return true;
            }
            case IKOLResponseSerializationJSONObject: {
                try{
                    new JSONObject(_stringResponse);
                }catch(Exception ex){
                    return false;
                }
                return true;
                
            }
            case IKOLResponseSerializationJSONArray: {
                try{
                    new JSONArray(_stringResponse);
                }catch(Exception ex){
                    return false;
                }
                return true;
                
            }
            case IKOLResponseSerializationXML: {
                try{
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setExpandEntityReferences(false);
                    try {
                        // If the parser rejects one of these features, the remaining setFeature
                        // calls in this block are skipped and parsing still goes ahead.
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    } catch (ParserConfigurationException unsupported) {
                        // the platform parser does not support these features
                    }
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    InputSource is = new InputSource(new StringReader(_stringResponse));
                    builder.parse(is);
                }catch(Exception ex){
                    ex.printStackTrace();
                    return false;
                }

                return true;
            }
            default: {
                // Any other serialization value is treated as invalid, so such a response is
                // always reported as a failure.
                return false;
            }
        }
    }
}
