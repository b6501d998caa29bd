/*
 * Stores and looks up cached responses for data requests in a local database, through one shared
 * instance that holds the database helper. Each request maps to a cache key made by hashing its
 * cache key plus the text of its params with IKOLSHA1, so the same request with different params
 * gets a different row. Caching first removes any existing row for that key, then writes the
 * response with the current time and app version, encrypted when the request asks for it.
 */
package com.raltaza.ikolcore.data.connection;

import com.raltaza.ikolcore.IKOLApplication;
import com.raltaza.ikolcore.data.constants.IKOLDataRequestPolicy;
import com.raltaza.ikolcore.data.model.IKOLDataCache;
import com.raltaza.ikolcore.data.requests.IKOLDataRequest;
import com.raltaza.ikolcore.util.IKOLAES128;
import com.raltaza.ikolcore.util.IKOLCommands;
import com.raltaza.ikolcore.util.IKOLSHA1;

import java.util.Date;

public class IKOLDataCacheController {

    /**
     * Created lazily by getInstance, which sets dbHelper right after construction, so other code
     * should obtain the controller through getInstance rather than new.
     */
    static IKOLDataCacheController mInstance;
    IKOLDataRequestDatabaseHelper dbHelper;

    /**
     * This function is an singleton method.
     *
     * @return returns a singleton instance of IKOLDataCacheController
     */
    public static IKOLDataCacheController getInstance() {
        if (mInstance == null) {
            mInstance = new IKOLDataCacheController();
            mInstance.dbHelper = IKOLDataRequestDatabaseHelper.getInstance(IKOLApplication.getContext());
        }
        return mInstance;
    }

    /**
     * This function caches response and created request.
     *
     * @param _request is a IKOLDataRequest object
     * @param _response is a String for response
     */
    public void cacheResponseOfRequest(IKOLDataRequest _request, String _response) {
        // if exist remove it
        IKOLDataCache dataCache = dbHelper.getDataCache(_request, true);
        // The lookup ignores expiry, so even an old row is removed before the insert and this path
        // leaves at most one row per key.
        if (dataCache != null) {
            dbHelper.removeDataCache(dataCache);
        }

        dataCache = new IKOLDataCache();
        dataCache.setKey(keyForRequest(_request));
        dataCache.setDateUpdated(new Date());
        dataCache.setAppVersion(IKOLCommands.getApplicationVersionNumber());

        // encrypt it
        if (_request.isShouldEncyrptCachedResponse()) {
            // Only the stored text is encrypted; the encrypted flag tells readers to decrypt it.
            dataCache.setResponse(IKOLAES128.getInstance().encrypt(_response));
            dataCache.setEncrypted(true);
        } else {
            dataCache.setResponse(_response);
            dataCache.setEncrypted(false);
        }

        // set it to db
        dbHelper.createDataCache(dataCache);
    }

    /**
     * If a data cached returns it.
     *
     * @param _request is a IKOLDataRequest object
     * @param _ignoreExpiry if response is expired, if set will return it.
     * @return a Data cache instance for request
     */
    public IKOLDataCache getCacheOfRequestResponse(IKOLDataRequest _request, boolean _ignoreExpiry) {
        // An up-to-date-only policy never reads the cache, so the caller falls through to the
        // network.
        if (_request.getRequestPolicy().equals(IKOLDataRequestPolicy.IKOLDataRequestPolicyUpToDateOnly)) {
            return null;
        } else {
            return dbHelper.getDataCache(_request, _ignoreExpiry);
        }
    }

    // get a security sha-1 of request
    public String keyForRequest(IKOLDataRequest _request) {
        String key = _request.getKeyForCache();
        // Params are appended through toString, so the key depends on that text form; with null
        // params only the request's cache key is hashed.
        if (_request.getParams() != null) {
            key += _request.getParams().toString();
        }

        return IKOLSHA1.encrypt(key);
    }

}
