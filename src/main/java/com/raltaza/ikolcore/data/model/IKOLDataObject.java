/*
 * Shared content model that the IKOL item types extend. IKOLDataContainer reads the same JSON
 * first, then each field here is read from its key with a fallback, so none of the getters in this
 * class returns null. The model is built once in the constructor and has no setters for the parsed
 * values.
 */
package com.raltaza.ikolcore.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A content item (news, announcement, event, place...) parsed from JSON. Missing texts become "",
 * a missing id 0, and photos holds one IKOLPhotoObject per element of "photos".
 */
public class IKOLDataObject extends IKOLDataContainer implements Serializable {

	private int id;
	/**
	 * Not read from the JSON; it stays 0 until the caller sets it through setDataType.
	 */
	private int dataType;
	private String title;
	private String content;
	private String link;
	private String address;
	private String phoneNumber;
	private String webSite;
	private String latitude;
	private String longitude;
	private List<IKOLPhotoObject> photos;

	public IKOLDataObject(JSONObject input) {
		super(input);
		// optInt also accepts a number sent as a string, such as "42", and falls back to 0 for
		// anything it can't turn into an int.
		id = input.optInt("id", 0);
		title = input.optString("title", "");
		content = input.optString("content", "");
		link = input.optString("link", "");
		address = input.optString("address", "");
		// JSON keys differ from field names here: "phone" fills phoneNumber and "web_site" fills
		// webSite.
		phoneNumber = input.optString("phone", "");
		webSite = input.optString("web_site", "");
		// Coordinates are kept as the strings sent; nothing here checks that they are numbers.
		latitude = input.optString("latitude", "");
		longitude = input.optString("longitude", "");
		// Created before the check, so a missing "photos", or one that isn't an array, leaves an
		// empty list rather than null.
		photos = new ArrayList<IKOLPhotoObject>();
		JSONArray photoArray = input.optJSONArray("photos");
		if (photoArray != null) {
			for (int i = 0; i < photoArray.length(); i++) {
				// optJSONObject gives null for elements that aren't objects, and those are
				// skipped, so [{...}, "x", {...}] yields two photos.
				JSONObject photo = photoArray.optJSONObject(i);
				if (photo != null) {
					photos.add(new IKOLPhotoObject(photo));
				}
			}
		}
	}

	public int getId() {
		return id;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getLink() {
		return link;
	}

	public String getAddress() {
		return address;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getWebSite() {
		return webSite;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<IKOLPhotoObject> getPhotos() {
		return photos;
	}
}
