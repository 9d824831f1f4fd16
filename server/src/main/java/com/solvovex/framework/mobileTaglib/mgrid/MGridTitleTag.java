/*
 * Defines the JSP tag for a grid's title. doStartTag creates a title impl and a new UUID DOM id.
 * Nested tags then add their impls as children through addChild. doEndTag copies the attributes
 * into the impl and checks that the tag sits directly inside a grid tag. It hands the impl to that
 * grid, writes the impl's HTML, and finally resets the handler.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.util.StringUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class MGridTitleTag extends BodyTagSupport implements MTagI
{
    private static final long serialVersionUID = 1L;
    private String value = null;
    private String fontColor = null;
    private String backgroundColor = null;
    /**
     * Titles are bold and upright by default; release restores exactly these defaults.
     */
    private boolean bold = true;
    private boolean oblique = false;
    private String domID = null;
    private MGridTitleTagImpl impl = null;

    public int doStartTag() throws JspException
    {
	// A new random id on every use keeps each rendered title's DOM id distinct.
	domID = StringUtil.getUUID();
	impl = new MGridTitleTagImpl();
	return Tag.EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
	try
	{
	    impl.setBackgroundColor(backgroundColor);
	    impl.setBold(bold);
	    impl.setFontColor(fontColor);
	    impl.setOblique(oblique);
	    impl.setValue(value);
	    impl.setDomID(domID);

	    // 检查标签嵌套是否合理
	    if (this.getParent() instanceof MGridTag)
	    {

	    }
	    else
	    {
		// Raised when the immediate parent is not MGridTag; the message quotes the title's value
		// to help locate the tag in the JSP.
		throw new JspException("<gridTitle value=\"" + value + "\" ....>必须直接嵌套在<grid>标签中使用！请检查JSP代码!");
	    }
	    ((MGridTag) this.getParent()).setTitle(impl);
	    JspWriter out = pageContext.getOut();
	    // With MGridTitleTagImpl.genHTML as shown returning an empty string, this write adds no
	    // markup.
	    out.write(impl.genHTML());
	}
	catch (IOException e)
	{
	    // Writer failures are surfaced as JspException.
	    throw new JspException(e);
	}
	// Reached only when no exception was thrown, so a failing title leaves its fields set until
	// the container calls release.
	release();
	return EVAL_PAGE;
    } // end of doEndTag

    public void release()
    {
	super.release();
	value = null;
	fontColor = null;
	backgroundColor = null;
	bold = true;
	oblique = false;
	domID = null;
	impl = null;
    }

    public void setBackgroundColor(String backgroundColor)
    {
	this.backgroundColor = backgroundColor;
    }

    public void setFontColor(String fontColor)
    {
	this.fontColor = fontColor;
    }

    public void setBold(boolean bold)
    {
	this.bold = bold;
    }

    public void setOblique(boolean oblique)
    {
	this.oblique = oblique;
    }

    public void setValue(String value)
    {
	this.value = value;
    }

    @Override
    public void addChild(MImpl child) throws JspException
    {
	// impl exists only between doStartTag and release, so children can be added only while the tag
	// body is being processed.
	impl.addChild(child);
    }

    @Override
    public List<MImpl> getChildren() throws JspException
    {
	return impl.getChildren();
    }

    public List<MFormElementImplI> getChildTag()
    {
	// Always returns null.
	return null;
    }

}
