/*
 * Wraps an IKOLDataError kind and a status code in a checked exception. Unless a custom message is
 * given, the message is localized text looked up in the application's resources for that kind.
 */
package com.raltaza.ikolcore.data.model;

import com.raltaza.ikolcore.IKOLApplication;
import com.raltaza.ikolcore.R;
import com.raltaza.ikolcore.data.constants.IKOLDataError;

public class IKOLDataRequestException extends Exception
{

    private int statusCode;

    private IKOLDataError type;

    public IKOLDataRequestException(IKOLDataError type)
    {
        // The description is computed before any field is set, so the application context must
        // already be available whenever this exception is built without a custom message.
        super(getIKOLDataRequestErrorDescription(type));
        this.type = type;
        statusCode = 0;
    }

    public IKOLDataRequestException(IKOLDataError type, int statusCode)
    {
        super(getIKOLDataRequestErrorDescription(type));
        this.type = type;
        this.statusCode = statusCode;
    }

    /**
     * statusCode keeps its default of 0 here, as in the first constructor.
     */
    public IKOLDataRequestException(IKOLDataError type, String customMessage)
    {
        super(customMessage);
        this.type = type;
    }

    public IKOLDataError getType()
    {
        return type;
    }

    public void setType(IKOLDataError type)
    {
        this.type = type;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    /**
     * Example: IKOLDataErrorNoDataFromServer returns the same NO_LOCAL_DATA text as the
     * no-internet-and-no-local-data case. IKOLDataErrorSerialization and IKOLDataErrorUnauthorized
     * fall to the default and get the server-fault text, while IKOLDataErrorNone gives an empty
     * string.
     */
    public static String getIKOLDataRequestErrorDescription(IKOLDataError errorType)
    {
        // A null errorType makes this switch throw a NullPointerException.
        switch (errorType)
        {
            case IKOLDataErrorNone:
                return "";

            case IKOLDataErrorNoInternet:
                return IKOLApplication.getContext().getResources().getString(R.string.CHECK_INTERNET);

            case IKOLDataErrorNoInternetAndNoLocalData:
                return IKOLApplication.getContext().getResources().getString(R.string.NO_LOCAL_DATA);

            case IKOLDataErrorNoDataFromServer:
                return IKOLApplication.getContext().getResources().getString(R.string.NO_LOCAL_DATA);

            case IKOLDataErrorServerFault:
            case IKOLDataErrorServerFaultAndNoLocalData:
            case IKOLDataErrorUndefined:
                return IKOLApplication.getContext().getResources().getString(R.string.SERVER_FAULT);

            default:
                return IKOLApplication.getContext().getResources().getString(R.string.SERVER_FAULT);
        }
    }

}
