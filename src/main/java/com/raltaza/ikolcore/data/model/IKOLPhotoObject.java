/*
 * Holds one photo in four size variants, each with a width, height and link, plus a title. The
 * JSON constructor reads all thirteen fields, and the link constructor puts one link in every size
 * slot.
 */
package com.raltaza.ikolcore.data.model;

import java.io.Serializable;

import org.json.JSONObject;

public class IKOLPhotoObject extends IKOLDataContainer implements Serializable{

	/**
	 * The prefixes t, l, m and h each group a width, height and link triple, read from JSON keys
	 * of the same names.
	 */
	private int t_width;
	private int t_height;
	private String t_link;
	private int l_width;
	private int l_height;
	private String l_link;
	private int m_width;
	private int m_height;
	private String m_link;
	private int h_width;
	private int h_height;
	private String h_link;
	private String title;
	
	public IKOLPhotoObject(JSONObject input) {
		super(input);
		
		// Missing sizes default to 0, so callers cannot tell an absent dimension from a real zero.
		t_width = input.optInt("t_width", 0);
		t_height = input.optInt("t_height", 0);
		// optString without a default returns an empty string for a missing key, so links from
		// JSON are not null when absent.
		t_link = input.optString("t_link");
		l_width = input.optInt("l_width", 0);
		l_height = input.optInt("l_height", 0);
		l_link = input.optString("l_link");
		m_width = input.optInt("m_width", 0);
		m_height = input.optInt("m_height", 0);
		m_link = input.optString("m_link");
		h_width = input.optInt("h_width", 0);
		h_height = input.optInt("h_height", 0);
		h_link = input.optString("h_link");
		// The title defaults to an empty string here, unlike the link constructor, which leaves it
		// null.
		title = input.optString("title", "");
	}
	
	/**
	 * Uses the same link for every size
	 * @param link photo link
	 */
	public IKOLPhotoObject(String link){
		// Null is passed to the base constructor. Widths and heights stay 0 and the title stays
		// null, so code reading sizes or title from a link-built photo must handle those values.
		super(null);
		// Example: new IKOLPhotoObject(link) makes getT_link, getL_link, getM_link and getH_link
		// all return that same link.
		t_link = link;
		l_link = link;
		m_link = link;
		h_link = link;
	}
	
	public int getT_width() {
		return t_width;
	}

	public void setT_width(int t_width) {
		this.t_width = t_width;
	}

	public int getT_height() {
		return t_height;
	}

	public void setT_height(int t_height) {
		this.t_height = t_height;
	}

	public String getT_link() {
		return t_link;
	}

	public void setT_link(String t_link) {
		this.t_link = t_link;
	}

	public int getL_width() {
		return l_width;
	}

	public void setL_width(int l_width) {
		this.l_width = l_width;
	}

	public int getL_height() {
		return l_height;
	}

	public void setL_height(int l_height) {
		this.l_height = l_height;
	}

	public String getL_link() {
		return l_link;
	}

	public void setL_link(String l_link) {
		this.l_link = l_link;
	}

	public int getM_width() {
		return m_width;
	}

	public void setM_width(int m_width) {
		this.m_width = m_width;
	}

	public int getM_height() {
		return m_height;
	}

	public void setM_height(int m_height) {
		this.m_height = m_height;
	}

	public String getM_link() {
		return m_link;
	}

	public void setM_link(String m_link) {
		this.m_link = m_link;
	}

	public int getH_width() {
		return h_width;
	}

	public void setH_width(int h_width) {
		this.h_width = h_width;
	}

	public int getH_height() {
		return h_height;
	}

	public void setH_height(int h_height) {
		this.h_height = h_height;
	}

	public String getH_link() {
		return h_link;
	}

	public void setH_link(String h_link) {
		this.h_link = h_link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}	
}
