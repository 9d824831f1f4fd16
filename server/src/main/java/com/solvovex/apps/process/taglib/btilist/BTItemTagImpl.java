/*
 * Produces the client script for one list item. genJS wraps the JSON of the inherited properties
 * in a BTItem constructor call, and genHTML contributes no markup.
 */
package com.solvovex.apps.process.taglib.btilist;

import com.solvovex.apps.process.taglib.businessQuery.AlarmTypeElement;
import com.solvovex.apps.process.taglib.businessQuery.AlarmTypeI;

import javax.servlet.jsp.JspException;

/**
 * BTItem标签的实现类，生成创建BTItem对象的JS。
 */
public class BTItemTagImpl extends AlarmTypeElement implements AlarmTypeI {

	private static final long serialVersionUID = 1L;

	public BTItemTagImpl() {

	}

	/**
	 * Nothing to prepare; all state comes from the setters called by BTItemTag.
	 */
	public void init() throws JspException {
		
	}

	public String genJS() throws JspException {
		StringBuffer out = new StringBuffer();
		try {
			// Yields an expression such as new BTItem({...}), which BTListTagImpl.genJS appends as
			// an extra constructor argument.
			out.append("new BTItem(" + toJSON() + ")");
		}
		catch (Exception e) {
			throw new JspException("生成标签BTItemTag属性JSON数据时出错！", e);
		}
		return out.toString();
	}

	public String genHTML() throws JspException {
		StringBuffer out = new StringBuffer();
		// Always the empty string.
		return out.toString();
	}

	@Override
	public String toJSON() throws Exception {
		String json = super.toJSON();
		return json;
	}

}
