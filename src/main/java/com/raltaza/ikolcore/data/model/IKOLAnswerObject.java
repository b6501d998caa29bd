package com.raltaza.ikolcore.data.model;

import java.io.Serializable;

/**
 * One answer of a poll, filled in by IKOLPollObject.
 */
public class IKOLAnswerObject implements Serializable {

	private int id;

	private String answer;

	public void setId(int id) {
		this.id = id;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
