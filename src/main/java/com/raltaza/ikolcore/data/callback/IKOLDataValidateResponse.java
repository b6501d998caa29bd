package com.raltaza.ikolcore.data.callback;

import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;

/**
 * Receives the outcome of checking a response: a new IKOLDataRequestResult on success, or an
 * IKOLDataRequestException on failure.
 */
public interface IKOLDataValidateResponse {

    void onSuccess(IKOLDataRequestResult newDataRequestResult);
    void onFail(IKOLDataRequestException exception);
}
