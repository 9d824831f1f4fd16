/*
 * Renders a suffix container and its child components as markup and as script. genHTML wraps each
 * child's HTML in one div carrying the DOM id. genJS builds a self-invoking function that returns
 * a MUISuffix made from this object's JSON, with each child's script passed as an extra argument.
 * Its size calculations return 0, and its init and after-init hooks do nothing.
 */
package com.solvovex.muif.taglib.suffix;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

public class MUISuffixTagImpl extends MUISImpl
{
    private String domID;

    public String genHTML() throws JspException
    {
        StringBuffer ret = new StringBuffer();
        ret.append("<div id=\"" + domID + "\" class=\"dw-mui-suffix-container\">");
        for(int i = 0; i < getChildren().size(); i++)
        {
            MUISImpl impl = getChildren().get(i);
            String html = impl.genHTML();
            // A child that yields null or empty markup is skipped, so it adds nothing to the
            // container.
            if(html != null && !"".equals(html))
            {
                ret.append(html);
            }
        }
        ret.append("</div>");
        return ret.toString();
    }

    public String genJS() throws JspException
    {
        StringBuffer ret = new StringBuffer();
        ret.append("(function(){");
        ret.append("\t\treturn new MUISuffix(");
        ret.append(toJSON());
        // Each non-empty child script becomes one more constructor argument after the JSON; for
        // example, two children give MUISuffix(json,a,b).
        for(int i = 0; i < getChildren().size(); i++)
        {
            MUISImpl impl = getChildren().get(i);
            String js = impl.genJS();
            if(js != null && !"".equals(js))
            {
                ret.append("," + impl.genJS());
            }
        }
        ret.append("\t\t);");
        ret.append("}())");
        return ret.toString();
    }

    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    @Override
    public void init() throws JspException
    {

    }

    @Override
    public void addAfterInitJS(String js) throws JspException
    {

    }

    public int calculateHeight() throws JspException
    {
        return 0;
    }

    public int calculateWidth() throws JspException
    {
        return 0;
    }

    public String getDomID()
    {
        return domID;
    }

}
