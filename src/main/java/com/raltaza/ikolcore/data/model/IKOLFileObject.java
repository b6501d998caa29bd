package com.raltaza.ikolcore.data.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A file attached to a magazine parsed from JSON. A missing id becomes 0 and a missing title "".
 */
public class IKOLFileObject extends IKOLDataContainer implements Serializable {

	int id;

	String title;

	public IKOLFileObject(JSONObject input) {
		super(input);
		id = input.optInt("id", 0);
		title = input.optString("title", "");
	}
}
