/*
 * Builds a poll question and its answer choices from JSON, choosing the layout by the web service
 * version the application reports. Below version 3, answers come from fixed fields with ids 1 to
 * 6. From version 3 on, they come from a choices array whose entries carry their own ids. orderNo
 * is never read from JSON and stays 0 until set.
 */
package com.raltaza.ikolcore.data.model;

import com.raltaza.ikolcore.IKOLApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IKOLPollObject extends IKOLDataContainer implements Serializable{

	private int id;
	
	private String title;
	
	private List<IKOLAnswerObject> answers;
	
	private int orderNo;
	
	public IKOLPollObject(JSONObject input) {
		super(input);
		
		double webServiceVersion = IKOLApplication.getApplication().getWebServiceVersion();
		title = input.optString("title", "");
		answers = new ArrayList<IKOLAnswerObject>();
		// A missing id becomes -1.
		id = input.optInt("id", -1);
		
		if(webServiceVersion < 3)
		{
			// older services send answers as fields a_1 .. a_6
			for(int i = 1 ; i < 7 ; i++)
			{
				String answer = input.optString("a_" + i);
				// Empty answers are skipped, so ids can have gaps: if only a_1 and a_3 are filled,
				// the answers get ids 1 and 3.
				if(answer != null && !answer.isEmpty())
				{
					IKOLAnswerObject answerObject = new IKOLAnswerObject(); 
					answerObject.setAnswer(answer);
					answerObject.setId(i);
					answers.add(answerObject);
				}
			}
		}
		else
		{
			JSONArray choices = input.optJSONArray("choices");
			// A missing choices array leaves the answers list empty.
			if(choices != null)
			{
				for(int i = 0 ; i < choices.length() ; i++)
				{
					JSONObject c = choices.optJSONObject(i);
					// A missing choice id becomes 0 and a missing title an empty string.
					int choiceId = c.optInt("id", 0);
					String answer = c.optString("title", "");
					
					IKOLAnswerObject a = new IKOLAnswerObject();
					a.setId(choiceId);
					a.setAnswer(answer);
					answers.add(a);
				}
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public List<IKOLAnswerObject> getAnswers() {
		return answers;
	}

	public void setAnswers(List<IKOLAnswerObject> answers) {
		this.answers = answers;
	}
}
