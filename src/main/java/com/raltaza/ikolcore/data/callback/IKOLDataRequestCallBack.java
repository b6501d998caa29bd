package com.raltaza.ikolcore.data.callback;

import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.raltaza.ikolcore.data.requests.IKOLDataRequest;

/**
 * Receives the outcome of an IKOLDataRequest, passing the request back with either its result or
 * its exception, so one callback can serve several requests.
 */
public interface IKOLDataRequestCallBack {
    void onSuccess(IKOLDataRequest request, IKOLDataRequestResult response);
    void onFail(IKOLDataRequest request, IKOLDataRequestException exception);
}
