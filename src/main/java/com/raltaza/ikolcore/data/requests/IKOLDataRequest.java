/*
 * Describes one HTTP call made with Ion and the steps around it: URL, method, parameters, headers
 * and response format are set first, then generateRequest turns that state into a Future whose
 * result type follows responseSerialization. handleErrorWithExceptionAndResponse screens a
 * finished response by status code and reports failures through the request's callback.
 * validateResponseWithResultObject, which subclasses must override, parses a response string and
 * passes the result on. connectionFailedForRequest is the failure path: under the local-if-fails
 * policy it reloads a cached response string through the request database helper and feeds it
 * through the same validation.
 */
package com.raltaza.ikolcore.data.requests;

import android.content.Context;

import com.raltaza.ikolcore.IKOLApplication;
import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
import com.raltaza.ikolcore.data.callback.IKOLDataValidateResponse;
import com.raltaza.ikolcore.data.connection.IKOLDataRequestDatabaseHelper;
import com.raltaza.ikolcore.data.constants.IKOLDataError;
import com.raltaza.ikolcore.data.constants.IKOLDataRequestPolicy;
import com.raltaza.ikolcore.data.constants.IKOLHTTPMethod;
import com.raltaza.ikolcore.data.constants.IKOLResponseSerialization;
import com.raltaza.ikolcore.data.model.IKOLDataCache;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IKOLDataRequest implements Serializable
{
    /**
     * Random per instance and final, so two requests with the same URL still have distinct ids.
     */
    final UUID id = UUID.randomUUID();

    String url = "";
    Class returnedClass;
    IKOLDataRequestPolicy requestPolicy;
    IKOLDataRequestCallBack callBack;
    /**
     * Used only when responseSerialization is neither JSON form; an unknown name falls back to
     * ISO-8859-1 when the request is built.
     */
    String charset = "ISO-8859-1";
    boolean shouldEncyrptCachedResponse = false;

    /**
     * A null map means generateRequest sends no parameters and loads the bare url field.
     */
    Map<String,String> params;
    boolean preload = false;

    /**
     * GET is the default and is the only method that puts parameters in the query string.
     */
    IKOLHTTPMethod httpMethod = IKOLHTTPMethod.IKOLHTTPMethodGET;
    IKOLResponseSerialization responseSerialization = IKOLResponseSerialization.IKOLResponseSerializationJSONObject;

    /**
     * Headers are applied only when this map is non-null and non-empty, so an empty map and a null
     * map both send no extra headers.
     */
    Map<String,List<String>> headers ;

    int cacheTimeout;

    public IKOLDataRequest(IKOLDataRequestCallBack callBack, IKOLDataRequestPolicy requestPolicy, int cacheTimeout)
    {
        this.callBack = callBack;
        this.requestPolicy = requestPolicy;
        this.cacheTimeout = cacheTimeout;
    }

    /**
     * The base version always throws, so every subclass whose responses get parsed must override
     * it.
     */
    public void validateResponseWithResultObject(String result, IKOLDataValidateResponse callBack)
    {
        throw new RuntimeException("You should override \"validateReponseWithResultObject\" method of request object");
    }

    /**
     * Returns true only when the response is usable; whenever it returns false it has already
     * called onFail on the passed request's callback. For example, 404 gives a server fault
     * carrying 404, 401 gives an unauthorized error, and 200 with a null result gives a server
     * fault carrying 200.
     */
    public boolean handleErrorWithExceptionAndResponse(Exception e, Response<Object> response, IKOLDataRequest request)
    {
        if(e == null && response != null)
        {
            int responseCode = response.getHeaders().code();

            IKOLDataRequestException exception = null;

            // Every code from 400 up but 401, including the nonstandard 600, is treated as a server
            // fault regardless of body.
            if (responseCode >= 400 && responseCode != 401)
            {
                exception = new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, responseCode);
            }
            else if (responseCode == 401)
            {
                // Unauthorized
                exception = new IKOLDataRequestException(IKOLDataError.IKOLDataErrorUnauthorized,responseCode);
            }
            else
            {
                // Any code below 400, including 3xx, passes when a result was produced without a
                // transport exception.
                if(response.getException() != null || response.getResult() == null)
                {
                    // Server fault
                    exception = new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault, responseCode);
                }
            }

            if(exception != null)
            {
                request.getCallBack().onFail(request,exception);
                return false; // we have error
            }
        }
        else
        {
            // A transport exception or a missing response has no status code, so the exception is
            // built without one.
            request.getCallBack().onFail(request,new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault));
            return false; // request failed or response is null
        }

        return true;
    }

    /**
     * GET with parameters appends them to the URL as a query string, any other method with
     * parameters sends them as body parameters, and without parameters the plain url is loaded.
     * Every path applies the application's request timeout and adds headers only when there are
     * some.
     */
    public <T> Future generateRequest(Context context)
    {
        int requestTimeout = IKOLApplication.getApplication().getRequestTimeout();
        LoadBuilder<Builders.Any.B> loadBuilder = Ion.with(context);

        // Load parameters
        if( this.params != null)
        {
            if(httpMethod.equals(IKOLHTTPMethod.IKOLHTTPMethodGET))
            {
                String url = getUrl();
                // The first entry is prefixed with ? and later ones with &, so base with params
                // a=1 and b=2 becomes base?a=1&b=2. Keys and values go in as stored, so only pairs
                // added with encoding on are URL-encoded.
                int index = 0;
                for(Map.Entry<String, String> entry : getParams().entrySet())
                {
                    if(index == 0)
                        url += "?";
                    else
                        url += "&";

                    url += entry.getKey()+"="+entry.getValue();
                    index ++;
                }


                if(headers != null && !headers.isEmpty())
                    return returnRequestForSerialization(loadBuilder.load(httpMethod.value, url).
                                        setTimeout(requestTimeout).
                                        addHeaders(headers));
                else
                    return returnRequestForSerialization(loadBuilder.load(httpMethod.value, url).
                                        setTimeout(requestTimeout));
            }
            else
            {
                final Builders.Any.B b;
                if(headers != null && !headers.isEmpty())
                    b = loadBuilder.load(httpMethod.value, getUrl()).
                                        setTimeout(requestTimeout).addHeaders(headers);
                else
                    b= loadBuilder.load(httpMethod.value, getUrl()).
                                        setTimeout(requestTimeout);

                Builders.Any.U parameterBuilder = null;

                if(getParams() != null && !getParams().isEmpty())
                {
                    // Ion's body parameters take a list per name, so each value is wrapped in a
                    // one-element list; this HashMap does not keep the order of params.
                    Map<String,List<String>> params = new HashMap<String, List<String>>();

                    for(final Map.Entry<String, String> entry : getParams().entrySet()) {
                        params.put(entry.getKey(), new ArrayList<String>() {
                            { add(entry.getValue()); }
                        });
                    }

                    parameterBuilder = b.setBodyParameters(params);
                }

                // parameterBuilder stays null when params is empty, and the request is then sent
                // without body parameters.
                if(parameterBuilder != null)
                    return returnRequestForSerialization(parameterBuilder);

                return returnRequestForSerialization(b);
            }
        }
        else
        {
            // This branch reads the url field directly, while the parameter branches call getUrl.
            if(headers != null && !headers.isEmpty())
                return returnRequestForSerialization(loadBuilder.load(httpMethod.value, this.url).
                                    setTimeout(requestTimeout).addHeaders(headers));
            else
                return returnRequestForSerialization(loadBuilder.load(httpMethod.value, this.url).
                                    setTimeout(requestTimeout));

        }
    }

    <T>Future returnRequestForSerialization(Builders.Any.B b)
    {
        // JSON array and JSON object serializations get the matching Ion result type; any other
        // value, such as XML, gets a string decoded with the configured charset.
        switch (responseSerialization)
        {
            case IKOLResponseSerializationJSONArray:
                return b.asJsonArray().withResponse();
            case IKOLResponseSerializationJSONObject:
                return b.asJsonObject().withResponse();
            default:
            {
                Charset charset;
                try
                {
                    // Charset.forName throws for a null, malformed or unsupported name, and the
                    // catch lets the request fall back to ISO-8859-1.
                    charset = Charset.forName(this.charset);
                }
                catch (Exception e)
                {
                    charset = Charset.forName("ISO-8859-1"); // default charset
                }

                return b.asString(charset).withResponse();
            }

        }
    }
    <T>Future returnRequestForSerialization(Builders.Any.U b)
    {
        switch (responseSerialization)
        {
            case IKOLResponseSerializationJSONArray:
                return b.asJsonArray().withResponse();
            case IKOLResponseSerializationJSONObject:
                return b.asJsonObject().withResponse();
            default:
            {
                Charset charset;
                try
                {
                    charset = Charset.forName(this.charset);
                }
                catch (Exception e)
                {
                    charset = Charset.forName("ISO-8859-1"); // default charset
                }

                return b.asString(charset).withResponse();
            }

        }
    }

    /**
     * The key is the url field alone, so parameters are not part of it.
     */
    public String getKeyForCache()
    {
        return getUrl();
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public UUID getId()
    {
        return id;
    }

    public int getCacheTimeout()
    {
        return cacheTimeout;
    }

    public void setCacheTimeout(int cacheTimeout)
    {
        this.cacheTimeout = cacheTimeout;
    }

    public String getCharset()
    {
        return charset;
    }

    public void setCharset(String charset)
    {
        this.charset = charset;
    }

    public void setHeaders(Map<String, List<String>> headers)
    {
        this.headers = headers;
    }

    public IKOLDataRequestPolicy getRequestPolicy()
    {
        return requestPolicy;
    }

    public void setRequestPolicy(IKOLDataRequestPolicy requestPolicy)
    {
        this.requestPolicy = requestPolicy;
    }

    public IKOLDataRequestCallBack getCallBack()
    {
        return callBack;
    }

    public void setCallBack(IKOLDataRequestCallBack callBack)
    {
        this.callBack = callBack;
    }

    public Class getReturnedClass()
    {
        return returnedClass;
    }

    public void setReturnedClass(Class returnedClass)
    {
        this.returnedClass = returnedClass;
    }

    public boolean isShouldEncyrptCachedResponse()
    {
        return shouldEncyrptCachedResponse;
    }

    public void setShouldEncyrptCachedResponse(boolean shouldEncyrptCachedResponse)
    {
        this.shouldEncyrptCachedResponse = shouldEncyrptCachedResponse;
    }

    public Map<String, String> getParams()
    {
        return params;
    }

    public void setParams(Map<String, String> params)
    {
        this.params = params;
    }

    public boolean isPreload()
    {
        return preload;
    }

    public void setPreload(boolean preload)
    {
        this.preload = preload;
    }

    public IKOLResponseSerialization getResponseSerialization()
    {
        return responseSerialization;
    }

    public void setResponseSerialization(IKOLResponseSerialization responseSerialization)
    {
        this.responseSerialization = responseSerialization;
    }

    public Map<String, List<String>> getHeaders()
    {
        return headers;
    }

    /**
     * put replaces any earlier values for the same name, so each header holds the single latest
     * value, and the LinkedHashMap keeps insertion order.
     */
    public void addHeader(final String headerKey, final String headerValue)
    {
        if(headers == null)
            headers = new LinkedHashMap<String, List<String>>();

        headers.put(headerKey,new ArrayList<String>() {{ add(headerValue); }});
    }

    /**
     * Leaves the map empty but non-null, which generateRequest treats the same as no headers.
     */
    public void clearHeaders()
    {
        if(this.headers != null)
            this.headers.clear();
    }

    public IKOLHTTPMethod getHttpMethod()
    {
        return httpMethod;
    }

    public void setHttpMethod(IKOLHTTPMethod httpMethod)
    {
        this.httpMethod = httpMethod;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void addParam(String key, String value)
    {
        if(params == null)
            params = new LinkedHashMap<String, String>();

        params.put(key, value); // not encoded
    }

    /**
     * With encoding on, key and value are both UTF-8 URL-encoded, so a value "a b" is stored as
     * "a+b". If encoding throws, the raw pair is stored instead.
     */
    public void addParam(String key, String value, boolean encoding)
    {
        if(params == null)
            params = new LinkedHashMap<String, String>();

        if(encoding)
        {
            try
            {
                params.put(URLEncoder.encode(key,"UTF-8"),URLEncoder.encode(value, "UTF-8"));
            }
            catch (Exception ex)
            {
                params.put(key, value); // encoding error.
            }
        }
        else
            params.put(key, value);
    }

    /**
     * Each entry is copied into the existing map, so incoming keys overwrite matching ones already
     * present; nothing is encoded.
     */
    public void addParams(Map<String, String> params)
    {
        if(this.params == null)
            this.params = new LinkedHashMap<String, String>();

        for(Map.Entry<String, String> item : params.entrySet())
            this.params.put(item.getKey(), item.getValue());
    }

    /**
     * Any policy other than local-if-fails passes e to the callback unchanged. With no cached
     * entry, the error becomes a no-local-data variant that keeps the no-internet distinction.
     */
    public void connectionFailedForRequest(Context context, IKOLDataRequestException e)
    {
        // Request could not be completed; fall back to the local cache if the policy allows it.
        if(getRequestPolicy() == IKOLDataRequestPolicy.IKOLDataRequestPolicyLocalIfFails)
        {
            IKOLDataRequestDatabaseHelper databaseHelper = IKOLDataRequestDatabaseHelper.getInstance(context);
            IKOLDataCache cache = databaseHelper.getDataCache(this, true);

            if(cache == null) // cannot find data from local cache
            {
                IKOLDataRequestException error;

                if(e.getType() == IKOLDataError.IKOLDataErrorNoInternet)
                    error = new IKOLDataRequestException(IKOLDataError.IKOLDataErrorNoInternetAndNoLocalData);
                else
                    error = new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFaultAndNoLocalData);

                getCallBack().onFail(this, error);
            }
            else
            {
                // Both outcomes go to getCallBack with this request, so a cache hit is reported
                // like a normal response.
                validateResponseWithResultObject(cache.getResponse(), new IKOLDataValidateResponse() {
                    @Override
                    public void onSuccess(IKOLDataRequestResult result) {
                        getCallBack().onSuccess(IKOLDataRequest.this, result);
                    }

                    @Override
                    public void onFail(IKOLDataRequestException error) {
                        getCallBack().onFail(IKOLDataRequest.this, error);
                    }
                });
            }
        }
        else
        {
            getCallBack().onFail(this, e);
        }
    }
}
