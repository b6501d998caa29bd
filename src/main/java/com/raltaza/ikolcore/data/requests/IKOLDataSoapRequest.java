/*
 * Sends a SOAP call as a POST whose body is the XML string from setSoapXML, and returns the
 * response as a plain string. It keeps its own headers map, which hides the base class field:
 * addHeader here and generateRequest use this map, while the inherited setHeaders and getHeaders
 * use the other one. The cache key is the XML body, not the URL, and parsing is left to a further
 * subclass.
 */
package com.raltaza.ikolcore.data.requests;

import android.content.Context;

import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
import com.raltaza.ikolcore.data.callback.IKOLDataValidateResponse;
import com.raltaza.ikolcore.data.constants.IKOLDataRequestPolicy;
import com.raltaza.ikolcore.data.constants.IKOLResponseSerialization;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IKOLDataSoapRequest extends IKOLDataRequest
{
    protected String soapXML;
    protected Map<String,List<String>> headers;

    public IKOLDataSoapRequest(IKOLDataRequestCallBack callBack, IKOLDataRequestPolicy requestPolicy, int cacheTimeout)
    {
        super(callBack, requestPolicy, cacheTimeout);
        setResponseSerialization(IKOLResponseSerialization.IKOLResponseSerializationXML);
    }

    public void setSoapXML(String soapXML)
    {
        this.soapXML = soapXML;
    }

    @Override
    public void addHeader(String key, final String value)
    {
        if(headers == null)
            headers = new HashMap<String, List<String>>();

        headers.put(key,new ArrayList<String>(){ { add(value); }});
    }

    @Override
    public String getKeyForCache() {
        return soapXML;
    }

    @Override
    public <T> Future<Response<String>> generateRequest(Context context) {
        // Both checks throw before any network work, so at least one addHeader call and a
        // non-empty body are required.
        if(headers == null)
            throw new RuntimeException("You should add headers about request");

        if( soapXML == null || soapXML.equals(""))
            throw new RuntimeException("You should set xml body of request");

        return Ion.with(context).load("POST", getUrl()).addHeaders(headers).setStringBody(soapXML)
                .asString().withResponse();
    }

    @Override
    public void validateResponseWithResultObject(String result, IKOLDataValidateResponse callBack)
    {
        // Like the base version, this always throws, so a concrete SOAP request must override it.
        throw new RuntimeException("You should override validateResponseWithResultObject method");
    }
}
