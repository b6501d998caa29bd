/*
 * Sends a multipart POST built from a post object's key/value map and reports the outcome through
 * a callback. Entries named file or userfile become JPEG file parts taken from the path in their
 * value, every other entry becomes a text part, and app_id and post_type_id are added last.
 * Without a connection the callback fails at once with a no-internet error. Otherwise the request
 * runs asynchronously: an exception, a non-200 status, an unparseable body or a missing or empty
 * id leads to onFail with a server-fault error, and a non-empty id leads to onSuccess.
 */
package com.raltaza.ikolcore.data.connection;

import android.content.Context;

import com.google.gson.JsonObject;
import com.raltaza.ikolcore.IKOLApplication;
import com.raltaza.ikolcore.data.callback.IKOLDataPostCallBack;
import com.raltaza.ikolcore.data.constants.IKOLDataError;
import com.raltaza.ikolcore.data.constants.IKOLDataPostType;
import com.raltaza.ikolcore.data.model.IKOLDataPostObject;
import com.raltaza.ikolcore.data.model.IKOLDataRequestException;
import com.raltaza.ikolcore.util.IKOLConnectivity;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IKOLDataPostService {

	private static IKOLDataPostService mInstance;
	private IKOLApplication ikolApplication;
	private Context context;
	private int webServiceVersion;

	/**
	 * This method returns the singleton instance of IKOLDataPostService.
	 * 
	 * @param context
	 */
	public static IKOLDataPostService getmInstance(Context context) {
		if (mInstance == null) {
			mInstance = new IKOLDataPostService();
			mInstance.ikolApplication = IKOLApplication.getApplication();
			// The web service version is read only once, when the instance is first made, and
			// feeds the fallback URL.
			mInstance.webServiceVersion = (int) (IKOLApplication.getApplication().getWebServiceVersion());
		}
		// The context is replaced on every call, so the most recent caller's context is used for
		// the next request.
		mInstance.context = context;
		return mInstance;
	}

	/**
	 * This method sends a post request with given post type
	 * 
	 * @param postObject
	 * @param postType
	 * @param callBack
	 */
	public void postObjectForType(final IKOLDataPostObject postObject, final IKOLDataPostType postType, final IKOLDataPostCallBack callBack){
		Map<String, String> postHashMap = postObject.getPostHashmap();

		String url = getUrlForType();
		
		Builders.Any.M postParameters = null;
		// File parts are added to this builder directly, while text parts are collected into map
		// and set in one call after the loop.
		Builders.Any.B builder = Ion.with(context).load(url);
		
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		
		for (Map.Entry<String, String> entry : postHashMap.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// The value is used as a file path, and an empty value adds no file part.
			if (key.equals("file") || key.equals("userfile")) {
				if (!value.equals(""))
					builder.setMultipartFile(key, "image/jpeg", new File(value));
			} else {
				List<String> valueList = new ArrayList<String>();
				valueList.add(value);
				map.put(key, valueList);
			}
		}
		// Runs after the loop, so app_id and post_type_id overwrite any entries of the same name
		// from the post object.
		map = addExtraParameters(map, postType);
		postParameters = builder.setMultipartParameters(map);
		
		if (IKOLConnectivity.isConnectedToInternet(context)) {
			postParameters.asJsonObject().withResponse()
					.setCallback(new FutureCallback<Response<JsonObject>>() {
						@Override
						public void onCompleted(Exception e, Response<JsonObject> result) {
							if (e != null) {
								connectionFailedForPost(postObject,IKOLDataError.IKOLDataErrorServerFault, callBack);
								return;
							}
							if (result.getException() != null) {
								connectionFailedForPost(postObject,IKOLDataError.IKOLDataErrorServerFault, callBack);
								return;
							}
							// Any status other than 200, even another 2xx, is treated as a
							// failure.
							if (result.getHeaders().code() != 200) {
								connectionFailedForPost(postObject,IKOLDataError.IKOLDataErrorServerFault, callBack);
								return;
							}
							try {
								JSONObject jsonObject=new JSONObject(result.getResult().toString());
								// Success is decided only by a non-empty id field in the JSON
								// body; other fields are ignored.
								String id = jsonObject.optString("id", "");
								if (!id.equals("")) {
									callBack.onSuccess(postObject);
								} else {
									// fail message
									connectionFailedForPost(postObject, IKOLDataError.IKOLDataErrorServerFault,callBack);
								}
							} catch (JSONException jsonError) {
								connectionFailedForPost(postObject,IKOLDataError.IKOLDataErrorServerFault, callBack);
							}
						}
					});

		}else{
			//no internet
			connectionFailedForPost(postObject,IKOLDataError.IKOLDataErrorNoInternet, callBack);
		}
	}
	
	private String getUrlForType() {
		String postURL = "";
		try{
			// If getPostURL throws a RuntimeException, a default URL carrying the version segment
			// is used instead; for example, version 2 gives a path ending in /api/v2/post_item.
			postURL = ikolApplication.getPostURL();
		}catch(RuntimeException exception){
			postURL = "https://www.api-host.example/api/v" + webServiceVersion + "/post_item";
		}
		
		return postURL;
	}
	
	private Map<String, List<String>> addExtraParameters(Map<String, List<String>> postParameters, IKOLDataPostType postType) {
		String appId = ikolApplication.getIKOLApplicationID();
		int postTypeInt = postType.value;
		List<String> idList = new ArrayList<String>();
		idList.add(appId);
		List<String> typeList = new ArrayList<String>();
		typeList.add(String.valueOf(postTypeInt));
		// Each value is wrapped in a one-element list because multipart parameters take a list per
		// name; the post type is sent as its numeric value in text form.
		postParameters.put("post_type_id", typeList);
		postParameters.put("app_id", idList);

		return postParameters;
	}

	private void connectionFailedForPost(IKOLDataPostObject postObject, IKOLDataError errorType,
			IKOLDataPostCallBack callback) {
		// Wraps the error type in an exception so that every failure path reports through onFail
		// with the same post object.
		IKOLDataRequestException exceptionObject = new IKOLDataRequestException(
				errorType);
		callback.onFail(postObject , exceptionObject);
	}


}
