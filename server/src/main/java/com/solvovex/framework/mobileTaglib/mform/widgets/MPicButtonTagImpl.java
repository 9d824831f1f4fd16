/*
 * Renders a picture button as an HTML anchor and as a client-side "new MPicButton(...)" call whose
 * argument is the JSON from toJSON, which extends the parent's JSON with disabled and iconId. The
 * layout hooks report zero colspan, zero height and no following element, and the value, colspan
 * and init hooks do nothing.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MPicButtonTagImpl extends MAbstractButton implements MFormElementImplI {

	@Override
	public String genHTML() throws JspException {
		StringBuffer buffer=new StringBuffer();
		buffer.append("<a type=\"button\" id=\""+this.domID+"\" class=\"dw-mpicButton\" name=\""+this.name+"\" href=\"###\" ");
		//readonly模式下图标切换处理灰色
		if(this.disabled){
			buffer.append(" disabled ");
		}
		//如果有tooltips设置，就显示，否则不设置tooltips
		if(title!=null&&!"".equals(title)){
			buffer.append(" title=\""+this.title+"\"");
		}
		buffer.append("></a>");
		return buffer.toString();		
	}

	@Override
	public String genJS() throws JspException {
		try {
			StringBuffer buffer = new StringBuffer();
			return buffer.append("new MPicButton(").append(toJSON()).append(
					")").toString();
		} catch (Exception e) {
			throw new JspException("生成标签属性JSON数据时出错！", e);
		}
	}

	@Override
	public String toJSON() throws JspException {
		try {
			// The parent's JSON string is parsed back into an object so the two keys can be added;
			// a parent key of the same name is overwritten by put.
			JSONObject json = new JSONObject(super.toJSON());
			json.put("disabled", this.disabled);
			json.put("iconId", this.iconId);
			return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	@Override
	public int getItemColspan() {
		return 0;
	}

	@Override
	public boolean getNextFollowed() {
		return false;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int calculateElementHeight(int width) throws JspException {
		return 0;
	}

	private String iconId;//  图标id
	
	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	@Override
	public void setValue(String value) {
	}

	@Override
	public void setItemColspan(int colspan) {
	}

	@Override
	public void init() throws JspException {
	}

}
