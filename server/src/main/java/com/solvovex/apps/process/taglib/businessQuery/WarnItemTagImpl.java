/*
 * Client-side model of a warning item. genJS wraps the superclass JSON as new WarnItem(json) and
 * rethrows a serialisation failure as a JspException. genHTML returns an empty string, so the item
 * exists only in the list's JS.
 */
package com.solvovex.apps.process.taglib.businessQuery;

import javax.servlet.jsp.JspException;

public class WarnItemTagImpl extends AlarmTypeElement implements AlarmTypeI {
	private static final long serialVersionUID = 1L;

	@Override
    public String genJS() throws JspException {
    	StringBuffer js = new StringBuffer();
		js.append("new WarnItem(");
    	try {
    		js.append(toJSON());
		} catch (Exception e) {
			throw new JspException("生成标签属性JSON数据时出错！", e);
		}
		js.append(")");
		return js.toString();
    }
	
    public String genHTML() throws JspException {
    	StringBuffer html = new StringBuffer();
    	return html.toString();
    }
	
	public String toJSON() throws Exception {
		return super.toJSON();
	}

	public void init() throws JspException {
	}

}
