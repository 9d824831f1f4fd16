/*
 * Acts as a line-break marker in a segment layout. It draws no HTML, reports zero size and ignores
 * value, name and colspan input. Its only output is JavaScript that builds a SegmentNextLine from
 * the base SegmentElement JSON inside an immediately invoked function.
 */
package com.solvovex.framework.taglib.segment.widgets;

import com.solvovex.framework.taglib.segment.SegmentElement;
import com.solvovex.framework.taglib.segment.SegmentElementImplI;

import javax.servlet.jsp.JspException;

public class NextLineTagImpl extends SegmentElement implements SegmentElementImplI {

	@Override
	public String genJS() throws JspException {
		try{
			StringBuffer sb=new StringBuffer();
			// The wrapping function returns the new object, so the output is still a single
			// expression, like the new X(...) output of the other widgets.
			sb.append("(function(){")
				.append("\t\treturn new SegmentNextLine(")
				.append(this.toJSON())
				.append("\t\t);")
				.append("}())");
			return sb.toString();
		}catch(Exception ex){
			throw new JspException("生成标签【nextLine】属性JSON数据时出错！", ex);
		}
		
	}

	@Override
	public void setValue(String str) {
		
	}
	public String toJSON() throws JspException{
		return super.toJSON();
	}

	@Override
	public int getItemColspan() {
		return 0;
	}

	@Override
	public void setItemColspan(int colspan) {
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public boolean getNextFollowed() {
		return false;
	}

	@Override
	public void init() throws JspException {
		
	}

	@Override
	public int calculateElementHeight(int containingWidth)
			throws JspException {
		return 0;
	}

	@Override
	public int calculateElementWidth() throws JspException {
		return 0;
	}

	@Override
	public int calculateHeight() throws JspException {
		return 0;
	}

	@Override
	public String genHTML() throws JspException {
		// This element produces no markup.
		return null;
	}

}
