package com.raltaza.ikolcore.data.model;

import org.json.JSONObject;

/**
 * Gallery parsed from JSON as an IKOLDataObject: an id, a title and its photos.
 */
public class IKOLGalleryObject extends IKOLDataObject {

	public IKOLGalleryObject(JSONObject input) {
		super(input);
	}
}
