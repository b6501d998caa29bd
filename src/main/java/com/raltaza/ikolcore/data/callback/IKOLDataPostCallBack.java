/*
 * Receives the outcome of posting an IKOLDataPostObject: the object on success, or the object and
 * its request exception on failure.
 */
package com.raltaza.ikolcore.data.callback;

import com.raltaza.ikolcore.data.model.IKOLDataPostObject;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;

public interface IKOLDataPostCallBack {

    void onSuccess(IKOLDataPostObject postObject);
    void onFail(IKOLDataPostObject postObject, IKOLDataRequestException exception);
}
