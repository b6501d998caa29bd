/*
 * Holds a channel's id, data type and display name. It can be built from the JSON fields id, title
 * and data_type, or by parsing the subscription string that generateNameForSubOrUnSub produces.
 * That string round-trips the id and data type but not the name, which comes back empty.
 */
package com.raltaza.ikolcore.data.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * This is the {@link IKOLChannelObject} class. This class is used to store each
 * notification.
 */
public class IKOLChannelObject extends IKOLDataContainer implements Serializable {

	private int id;

	private String name;

	private int dataType;

	/**
	 * Selection state is never read from JSON or the parse string, so it starts false in every
	 * constructor.
	 */
	private boolean isChecked = false;

	public IKOLChannelObject() {
		super(new JSONObject());
	}

	public IKOLChannelObject(int id, int dataType, String name) {
		super(new JSONObject());
		this.id = id;
		this.dataType = dataType;
		this.name = name;
	}

	/**
	 * Constructor with parse string.<br/>
	 * ikolparse_dataType-48_id-3341
	 *
	 * @param customString string in the form produced by {@link #generateNameForSubOrUnSub()}
	 */
	public IKOLChannelObject(String customString) {
		super(null);

		// Example: ikolparse_dataType-48_id-3341 splits on underscores into three tokens, giving
		// id 3341 from token 2 and data type 48 from token 1. Any other token count leaves both at
		// 0. A token without a dash, or non-numeric text after it, throws.
		String[] tokens = customString.split("_");
		if (tokens.length == 3) {
			String id = tokens[2].split("-")[1];
			this.id = Integer.parseInt(id);

			String dataType = tokens[1].split("-")[1];
			this.dataType = Integer.parseInt(dataType);
		} else {
			this.id = 0;
			this.dataType = 0;
		}

		this.name = "";
	}

	public IKOLChannelObject(JSONObject input) {
		super(input);

		// The opt calls give 0 or an empty string for missing keys, so a partial object does not
		// throw.
		this.id = input.optInt("id");
		this.name = input.optString("title");
		this.dataType = input.optInt("data_type");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean checked) {
		isChecked = checked;
	}

	public String generateNameForSubOrUnSub() {
		return "ikolparse_dataType-" + this.dataType + "_id-" + this.id;
	}

}
