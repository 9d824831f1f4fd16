/*
 * Supplies base defaults for form widgets: genHTML and genJS return null, calculateHeight and
 * calculateWidth return 0, and toJSON returns the MImpl JSON unchanged. The constants hold fixed
 * heights, either per widget kind or per row or line for widgets that repeat.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;

import javax.servlet.jsp.JspException;

public class MFormElement extends MImpl
{
	public static final int	MFORM_LABELVALUE_HEIGHT_PER_LINE				= 22;						
	public static final int	MFORM_CHECKBOXLIST_HEIGHT_PERROW				= 26;	
	public static final int	MFORM_MULTILINETEXT_HEIGHT_PERROW				= 22;	
	
	public static final int	MFORM_COLABLOCK_TITLE_HEIGHT					= 45;
	
	public static final int	MFORM_TITLE_HEIGHT								= 45;						
	public static final int	MFORM_TEXTINPUT_HEIGHT							= 40;						
	public static final int	MFORM_SEARCH_LOVINPUT_HEIGHT					= 40;						
	public static final int	MFORM_LOVINPUT_HEIGHT							= 40;						
	public static final int	MFORM_CHECKBOX_HEIGHT							= 23;						
	public static final int	MFORM_RADIO_HEIGHT_PERROW						= 30;						
	public static final int	MFORM_BLANK_HEIGHT								= 40;						
	public static final int	MFORM_PASSWORD_HEIGHT							= 25;						
	public static final int	MFORM_MULTISELECT_HEIGHT						= 40; 				
	public static final int	MFORM_DROPDOWN_HEIGHT							= 40;						
	public static final int MFORM_FILESELECTOR_HEIGHT						= 25;
	
	public static final int MFORM_EMPTY_ROW_HEIGHT							= 40;						
	public static final int MFORM_CELL_ROW_HEIGHT							= 40;						
	
	
	@Override
	public void init() throws JspException {
	}
	
	

	@Override
	public String genHTML() throws JspException
	{
		
		return null;
	}

	@Override
	public String genJS()
			throws JspException {
		
		return null;
	}
	
	@Override
	public String toJSON() throws JspException
	{
		String json = super.toJSON();
		return json;
	}
	
	@Override
	public void addAfterInitJS(String js) throws JspException
	{
		// Each MFormElement passes the script to its parent, so it moves up through nested form
		// elements until another kind of MImpl receives it; an element with no parent throws
		// JspException.
		MImpl parent = this.getParent();
		if (parent == null)
		{
			throw new JspException("解析【MFormElement】时，找不到父元素。");
		}
		else
		{
			parent.addAfterInitJS(js);
		}
	}
	
	@Override
	public int calculateHeight()
			throws JspException {

		return 0;
	}
	
	@Override
	public int calculateWidth()
			throws JspException {
		
		return 0;
	}
}
