/*
 * Holds a message code, text and detail, and serializes them as a JSON object string.
 */
package com.solvovex.apps.process.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MSGBean {

		private String code;
		private String msg_text;
		private String msg_detail;
		
		
		public String getCode(){
			return this.code;
		}
		public void setCode(String code){
			this.code=code;
		}
		

		public String getMsg_text(){
			return this.msg_text;
		}
		public void setMsg_text(String msg_text){
			this.msg_text=msg_text;
		}
		
		public String getMsg_detail(){
			return this.msg_detail;
		}
		public void setMsg_detail(String msg_detail){
			this.msg_detail=msg_detail;
		}
		
		public String toJSOString() throws JSONException
		{
			// org.json drops a key whose value is put as null, so unset fields are absent from the
			// output.
			JSONObject msgjo=new JSONObject();
			msgjo.put("code", this.code);
			msgjo.put("msg_text", this.msg_text);
			msgjo.put("msg_detail", this.msg_detail);
			return msgjo.toString();
		}
		
}
