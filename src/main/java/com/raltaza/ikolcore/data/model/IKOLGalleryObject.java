package com.raltaza.ikolcore.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gallery parsed from JSON: an id, a title and one IKOLPhotoObject per element of "photos".
 */
public class IKOLGalleryObject extends IKOLDataContainer implements Serializable {

	int id;

	String title;

	List<IKOLPhotoObject> photos;

	public IKOLGalleryObject(JSONObject input) {
		super(input);
		id = input.optInt("id", 0);
		title = input.optString("title", "");
		photos = new ArrayList<IKOLPhotoObject>();
		JSONArray photoArray = input.optJSONArray("photos");
		if (photoArray != null) {
			for (int i = 0; i < photoArray.length(); i++) {
				JSONObject photo = photoArray.optJSONObject(i);
				if (photo != null) {
					photos.add(new IKOLPhotoObject(photo));
				}
			}
		}
	}
}
