/*
 * Builds and runs a cloud data request for one data type. The constructor picks the response
 * format and request parameters from the application's web service version, and getUrl derives the
 * endpoint from the same version. The type, language and filter setters keep the parameter map in
 * step as they change. validateResponseWithResultObject parses the body off the main thread into
 * model objects of the class chosen for the type, and hands them to the callback. Static helpers
 * build query strings, file URLs and channel names from the same parameter names.
 */
package com.raltaza.ikolcore.data.requests;

import android.os.AsyncTask;

import com.raltaza.ikolcore.IKOLApplication;
import com.raltaza.ikolcore.data.callback.IKOLDataRequestCallBack;
import com.raltaza.ikolcore.data.callback.IKOLDataValidateResponse;
import com.raltaza.ikolcore.data.constants.IKOLDataError;
import com.raltaza.ikolcore.data.constants.IKOLDataRequestPolicy;
import com.raltaza.ikolcore.data.constants.IKOLDataType;
import com.raltaza.ikolcore.data.constants.IKOLHTTPMethod;
import com.raltaza.ikolcore.data.constants.IKOLResponseSerialization;
import com.raltaza.ikolcore.data.model.IKOLCityGuideMainCategory;
import com.raltaza.ikolcore.data.model.IKOLCityGuideSubCategory;
import com.raltaza.ikolcore.data.model.IKOLDataObject;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.data.model.IKOLDataRequestRange;
import com.raltaza.ikolcore.data.model.IKOLDataRequestResult;
import com.raltaza.ikolcore.data.model.IKOLGalleryObject;
import com.raltaza.ikolcore.data.model.IKOLMagazineObject;
import com.raltaza.ikolcore.data.model.IKOLPollObject;
import com.raltaza.ikolcore.data.model.IKOLPresidentObject;
import com.raltaza.ikolcore.data.model.IKOLProjectObject;
import com.raltaza.ikolcore.data.model.IKOLPublisherInfoObject;
import com.raltaza.ikolcore.data.model.IKOLQueryObject;
import com.raltaza.ikolcore.util.IKOLDataFilter;
import com.raltaza.ikollocalizedstrings.IKOLLocalization;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IKOLDataCloudRequest extends IKOLDataRequest implements Serializable
{
	/**
	 * Static initializers run before instance ones, so ikolApplication is already set here, and
	 * this runs before the constructor body that reads the version.
	 */
	double webServiceVersion = ikolApplication.getWebServiceVersion();
	static IKOLApplication ikolApplication = IKOLApplication.getApplication();
	/**
	 * These parameter names are shared by the constructor, the setters and the static URL builder,
	 * so renaming one changes every request shape.
	 */
	static String PARAM_IM = "im";
	static String PARAM_ID = "id";
	static String PARAM_CORP = "corp_id";
	static String PARAM_DATA_TYPE = "data_type_id";
	static String PARAM_LANG = "language";
	static String PARAM_APP = "app_id";
	private int dataType;
	private IKOLDataFilter filter;
	private String languageIdentifier;
	private IKOLDataRequestRange range;

	/**
	 * Below version 3.0 the response is read as a JSON array and the type goes in the im parameter
	 * as the type plus "-0" (type 4 gives "4-0"), and corp_id is added only when the version
	 * equals exactly 2.5; from 3.0 on the response is an object and the type, request language and
	 * application id go in separate parameters.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public IKOLDataCloudRequest ( IKOLDataRequestCallBack callback,int dataType ,
			IKOLDataRequestPolicy policy ,
			  int timeOutSeconds)
	{
		super(callback, policy, timeOutSeconds);

		this.dataType = dataType;
		this.languageIdentifier = IKOLLocalization.getInstance().getRequestLanguage();

		// returnedClass must be set before any response arrives, since parsing builds each result
		// through it.
		this.returnedClass = this.defaultClassForDataType();
		this.httpMethod = IKOLHTTPMethod.IKOLHTTPMethodGET;
		this.responseSerialization = this.webServiceVersion < 3.0 ? IKOLResponseSerialization.IKOLResponseSerializationJSONArray : IKOLResponseSerialization.IKOLResponseSerializationJSONObject;
		if (this.webServiceVersion < 3.0)
		{
			this.addParam(PARAM_IM, String.valueOf(dataType) + "-0");
			if(this.webServiceVersion == 2.5)
			{
				String corpId = ikolApplication.getIKOLPubClientID();//add publisher id.
				this.addParam(PARAM_CORP, corpId);
			}
			
		}
		else
		{
			this.addParam(PARAM_DATA_TYPE, String.valueOf(dataType));
			this.addParam(PARAM_LANG, this.languageIdentifier);
			this.addParam(PARAM_APP, ikolApplication.getIKOLApplicationID());
		}               
	}
	

	
	public IKOLDataCloudRequest(IKOLDataRequestCallBack callback, IKOLDataType dataType ,
			IKOLDataRequestPolicy policy ,
			  int timeOutSeconds)
	{
		// Passes the enum's int value on, so both constructors set up the parameters the same way.
		this(callback, dataType.value, policy, timeOutSeconds);
	}

	public int getDataType() {
		
		return dataType;
	}

	/**
	 * Keeps the parsed class and the type parameters in step with the new type; data_type_id is
	 * written for every version, im only below 3.0.
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
		this.returnedClass = this.defaultClassForDataType();
		this.params.put(PARAM_DATA_TYPE, String.valueOf(dataType));
		if (this.webServiceVersion < 3.0)
		{
			this.params.put(PARAM_IM, String.valueOf(dataType) + "-0");
		}
	}

	public String getLanguageIdentifier() {
		return languageIdentifier;
	}

	public void setLanguageIdentifier(String languageIdentifier) {
		this.languageIdentifier = languageIdentifier;
		this.params.put(PARAM_LANG,languageIdentifier);
	}

	public IKOLDataRequestRange getRange() {
		return range;
	}

	public void setRange(IKOLDataRequestRange range) {
		this.range = range;
	}

	public IKOLDataFilter getFilter() {
		return filter;
	}

	public void setFilter(IKOLDataFilter filter) {
		// Removes each key the previous filter contributed before adding the new filter's
		// parameters, so switching filters leaves no stale keys.
		if (this.filter != null && this.params != null && this.params.size() > 0)
		{
			Set<Map.Entry<String, String>> prevFilterParams = this.filter.getParams().entrySet();
			for (Map.Entry<String, String> object : prevFilterParams)
			{
				if (this.params.containsKey(object.getKey()))
				{
					this.params.remove(object.getKey());
				}
			}
			
		}
		this.filter = filter;
		// A null filter only clears the previous filter's keys.
		if (this.filter != null)
			this.addParams(this.filter.getParams());
	}

	
	/**
	 * Builds the endpoint only when the base class holds no url, and stores it in url before
	 * returning it.
	 */
	public String getUrl() {
		
		if (super.getUrl().isEmpty() && super.getUrl().equals(""))
		{
			// Default root kept when getRootURL throws a RuntimeException.
			String rootUrl = "https://www.vendor.example";
			try
			{
				rootUrl = ikolApplication.getRootURL();
			}
			catch (RuntimeException ex)
			{
				
			}
			
			// Below version 3 the smart_data path is used; otherwise the version is cut to an int
			// in the path, so 3.0 gives /api/v3/get_query.
			this.url =  this.webServiceVersion < 3 ? rootUrl+ "/index.php/api/smart_object/smart_data" : rootUrl + "/api/v" + (int)ikolApplication.getWebServiceVersion() + "/get_query";
		    return this.url;
		}
		else
		{
			return super.getUrl();
		}
		
	}
	
	public void addQueryString(List<IKOLQueryObject> queryObjects)
	{
		
		String queryString = generateQueryString(queryObjects);
		// generateQueryString returns null for a null or empty list, so query_string is then left
		// out.
		if (queryString != null)
		{
			this.addParam("query_string", queryString);
		}
		
	}

	/**
	 * Maps the request's type to the model class whose JSONObject constructor parses each result;
	 * an unknown type int or an unlisted type gives null.
	 */
	private Class defaultClassForDataType()
	{
		IKOLDataType dt = IKOLDataType.getType(this.dataType);
		
		if (dt == null) return null;
		switch (dt)
		{
		
		case IKOLDataTypeNews:
		case IKOLDataTypeAnnouncements:
		case IKOLDataTypeEvents:
		case IKOLDataTypeServices:
		case IKOLDataTypeUnits:
		case IKOLDataTypeCulture:
		case IKOLDataTypeCameras:
		case IKOLDataTypeFirms:
		case IKOLDataTypeFairs:
		case IKOLDataTypeCampaign:
		case IKOLDataTypeBidding:
		case IKOLDataTypeCorporationInfo:
		case IKOLDataTypeCityGuide:
			
			return IKOLDataObject.class;
			
		case IKOLDataTypeCityGuideSubCategory:
			
			return IKOLCityGuideSubCategory.class;
			
		case IKOLDataTypeCityGuideMainCategory:
		
			return IKOLCityGuideMainCategory.class;
		
		case IKOLDataTypeProjectsAll:
			
			return IKOLProjectObject.class;
			
		case IKOLDataTypeMagazine:
		case IKOLDataTypeMagazineSecondary:
		case IKOLDataTypeNewsPaper:
			return IKOLMagazineObject.class;
			
		case IKOLDataTypePoll:
			return IKOLPollObject.class;
			
		case IKOLDataTypePresident :
			return IKOLPresidentObject.class;
			
		case IKOLDataTypeGallery:
			return IKOLGalleryObject.class;
		case IKOLDataTypePublisherInfo:
			return IKOLPublisherInfoObject.class;
		default:
			break;
		}
		
		
		return null;
	}

	@Override
	public void validateResponseWithResultObject(String response ,
			IKOLDataValidateResponse responseCallback)
	{

		// Returns at once; the callback runs later from the task's onPostExecute.
		ParseAndSendResult parseAndSendResult = new ParseAndSendResult();
		parseAndSendResult.response = response;
		parseAndSendResult.responseCallback = responseCallback;
		parseAndSendResult.execute();
		
	}
	
	/**
	 * Parsing runs in doInBackground; onSuccess and onFail are both called on the main thread from
	 * onPostExecute.
	 */
	class ParseAndSendResult extends AsyncTask<Void, Void, Void>
	{
		String response;
		IKOLDataValidateResponse responseCallback;
		List<Object> resultList;
		boolean isFail = false;

		@Override
		protected void onPreExecute()
		{
			// onPreExecute runs before doInBackground, so the list exists when the background loop
			// adds to it.
			this.resultList = new ArrayList<Object>();
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				JSONArray smartObjectsArray;
				// Below version 3 the body is an array whose first object holds the items under
				// key "5", falling back to key "1"; getJSONArray throws a JSONException when that
				// key is missing too, which marks the task as failed.
				if(webServiceVersion < 3)
				{
					JSONArray responseArray  = new JSONArray(this.response);
					JSONObject responseSmartObject = responseArray.getJSONObject(0);
					smartObjectsArray = responseSmartObject.optJSONArray("5");
					if(smartObjectsArray == null)
					{
						smartObjectsArray = responseSmartObject.getJSONArray("1");
					}
				}
				else
				{
					// From version 3 on, the items sit under results in a top-level object.
					JSONObject responseSmartObject = new JSONObject(this.response);
					smartObjectsArray = responseSmartObject.getJSONArray("results");
				}
				for (int i = 0; i < smartObjectsArray.length(); i++)
				{
					JSONObject smartObject = smartObjectsArray.getJSONObject(i);
					try
					{
						// Items are built reflectively, so every class that
						// defaultClassForDataType returns needs a public constructor taking a
						// JSONObject.
						Object object = returnedClass.getConstructor(JSONObject.class).newInstance(smartObject);
						// Only IKOLDataObject gets the request's type, since that one class serves
						// many types.
						if (returnedClass.equals(IKOLDataObject.class))
						{
							((IKOLDataObject)object).setDataType(dataType);
						}
						resultList.add(object);
						
					}
					catch (NoSuchMethodException e)
					{
						// This RuntimeException is not among the caught types, so it leaves
						// doInBackground instead of setting isFail.
						throw new RuntimeException("Your constructor should take JSONObject object");
					}
				}
			}
			catch (JSONException e)
			{

				e.printStackTrace();
				// Any JSON or reflection failure sets isFail; items already added are then
				// dropped, because onPostExecute reports only the fault.
				this.isFail = true;
			}
			catch (InvocationTargetException e)
			{

				e.printStackTrace();
				this.isFail = true;
			}
			catch (InstantiationException e)
			{

				e.printStackTrace();
				this.isFail = true;
			}
			catch (IllegalAccessException e)
			{

				e.printStackTrace();
				this.isFail = true;
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			if (!this.isFail)
			{
				IKOLDataRequestResult dataRequestResult = new IKOLDataRequestResult();
				dataRequestResult.setResults(resultList);
				this.responseCallback.onSuccess(dataRequestResult);
			}
			else
			{
				this.responseCallback.onFail(new IKOLDataRequestException(IKOLDataError.IKOLDataErrorServerFault));
			}
			
		}
		
	}



	/**
	 * Joins key, statement value and value for each query, separated by commas, then strips the
	 * trailing comma; with a statement whose value is "=", queries (a,1) and (b,2) give "a=1,b=2".
	 * The early null return also keeps substring from running on an empty string.
	 */
	public static String generateQueryString(List<IKOLQueryObject> queries)
	{
		if (queries == null ||queries.isEmpty()) return null;
		
		String queryParam = "";
		for (IKOLQueryObject object : queries)
		{
			queryParam += object.getKey() + object.getStatement().value + object.getValue() + ",";
		}
		queryParam = queryParam.substring(0, queryParam.length() - 1);
		return queryParam;
	}
	
	/**
	 * Builds a get_file URL from the integer web service version and the shared parameter names;
	 * dataType 7 and id "12" give a URL ending in
	 * get_file?data_type_id=7&language=…&app_id=…&id=12.
	 */
	public static String generateFileUrlWithIDAndDataType(String id ,int dataType)
	{
		IKOLApplication ikolApplication = IKOLApplication.getApplication();
		int version = (int) ikolApplication.getWebServiceVersion();
		String rootUrl = "https://www.vendor.example";
		try
		{
		    rootUrl = ikolApplication.getRootURL();
		}
		catch(RuntimeException rex)
		{
			
		}
		String clearUrl = rootUrl + "/api/v" + version + "/get_file?";
		clearUrl +=	PARAM_DATA_TYPE +"=" + dataType;
		clearUrl += "&" + PARAM_LANG + "=" + IKOLLocalization.getInstance().getRequestLanguage();
		clearUrl += "&" + PARAM_APP + "=" + ikolApplication.getIKOLApplicationID();
		clearUrl += "&" + PARAM_ID + "=" + id; 
		return clearUrl;
 	}
	
	/**
	 * Appends the type and id to a fixed prefix; dataType 3 and id 42 give
	 * "ikolparsech-1_dataType-3_id-42".
	 */
	public static String generateChannelStringWithDataTypeAndId(int dataType,int id)
	{
		String channelString = "ikolparsech-1";
		channelString += "_dataType-"+dataType+"_id-"+id;
		return channelString;
	}
	
}
