/*
 * Builds a magazine entry from JSON: the id, the title, the raw content kept in subject, and a
 * plain-text copy of that content. The nested mini_magazine_type, file and cover objects are
 * wrapped in their own model types when present. The photos list always exists and holds at most
 * the single cover photo after construction.
 */
package com.raltaza.ikolcore.data.model;

import android.text.Html;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IKOLMagazineObject extends IKOLDataContainer implements Serializable{

	int id;
	
	String title;
	
	IKOLFileObject file;
	
	String subject;
	
	String pureContent;
	
	List<IKOLPhotoObject> photos;
	
	IKOLMagazineType magazineType;
	
	public IKOLMagazineObject(JSONObject input) {
		super(input);
		id = input.optInt("id", 0);
		title = input.optString("title", "");
		// subject keeps the content field's raw HTML, while pureContent is the same field rendered
		// to text by Html.fromHtml, so tags are dropped and entities decoded. This ties
		// construction to the Android framework.
		subject = input.optString("content", "");
		pureContent = Html.fromHtml(input.optString("content", "")).toString();
		photos = new ArrayList<IKOLPhotoObject>();
		// Each nested object is optional; when one is missing, the matching field stays null,
		// apart from photos, which is left empty instead.
		JSONObject inputJSONObject = input.optJSONObject("mini_magazine_type");
		if (inputJSONObject != null) {
			magazineType = new IKOLMagazineType(inputJSONObject);
		}
		inputJSONObject = input.optJSONObject("file");
		if (inputJSONObject != null) {
			file = new IKOLFileObject(inputJSONObject);
		}
		inputJSONObject = input.optJSONObject("cover");
		if (inputJSONObject != null) {
			IKOLPhotoObject photo = new IKOLPhotoObject(inputJSONObject);
			photos.add(photo);
		}
	}

	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public IKOLFileObject getFile() {
		return file;
	}

	public void setFile(IKOLFileObject file) {
		this.file = file;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPureContent() {
		return pureContent;
	}

	public void setPureContent(String pureContent) {
		this.pureContent = pureContent;
	}

	public List<IKOLPhotoObject> getPhotos() {
		return photos;
	}

	public void setPhotos(List<IKOLPhotoObject> photos) {
		this.photos = photos;
	}

	public IKOLMagazineType getMagazineType() {
		return magazineType;
	}

	public void setMagazineType(IKOLMagazineType magazineType) {
		this.magazineType = magazineType;
	}

}
