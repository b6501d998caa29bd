/*
 * Turns a chosen poll answer into form parameters for posting. Their shape depends on the web
 * service version the application reports when getPostHashmap is called, not when the object is
 * built.
 */
package com.raltaza.ikolcore.data.model;

import com.raltaza.ikolcore.IKOLApplication;

import java.util.HashMap;
import java.util.Map;

public class IKOLPollPostObject extends IKOLDataPostObject {

	int question_id;
	
	int answer_id;
	
	public IKOLPollPostObject(){
		
	}
	
	public IKOLPollPostObject(int question_id, int answer_id){
		this.question_id = question_id;
		this.answer_id = answer_id;
	}
	
	public int getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

	public int getAnswer_id() {
		return answer_id;
	}

	public void setAnswer_id(int answer_id) {
		this.answer_id = answer_id;
	}

	@Override
	public Map<String, String> getPostHashmap() {
		Map<String, String> params = new HashMap<String, String>();
        // poll_id is sent in both parameter formats.
        params.put("poll_id", String.valueOf(question_id));
        
        double currentWebServiceVersion = IKOLApplication.getApplication().getWebServiceVersion();
        
        if(currentWebServiceVersion < 3)
        {
	        // older services expect a_1 .. a_6 flags with the chosen one set to 1
	        for(int i = 1 ; i < 7 ; i++)
	 		{
	 			// Example: answer_id 3 gives a_3 as 1 and the other five as 0. An answer_id
	 			// outside 1 to 6 sends all six as 0.
	 			if(answer_id == i){
	 				params.put("a_" + i, String.valueOf(1));
	 			}else
	 			{
	 				params.put("a_" + i, String.valueOf(0));
	 			}
	 		}
        }
        else
        {
        	// From version 3 on, the chosen id is sent alone under answer_id.
        	params.put("answer_id", String.valueOf(answer_id));
        }
		return params;
	}
	
}
