/*
 * Marks a line break between form elements. It renders no HTML, has zero height and colspan, no
 * name and no next-follow flag, and ignores any value set on it. Its only output is the script
 * from genJS, which wraps the inherited FormElement JSON in an immediately invoked function that
 * returns a new SNextLine object.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.sform.FormElementImplI;

import javax.servlet.jsp.JspException;

public class NextLineTagImpl extends FormElement implements FormElementImplI
{
    public NextLineTagImpl()
    {
    }

    @Override
    public int calculateElementHeight(int theWidth) throws JspException
    {
        return 0;
    }

    @Override
    public void init() throws JspException
    {
    }

    @Override
    public String genHTML() throws JspException
    {
        // Returns null rather than an empty string, since the break produces no markup.
        return null;
    }

    public String genJS() throws JspException
    {

        try
        {
            StringBuffer buffer = new StringBuffer();
            // The constructor call is wrapped in a self-invoking function whose return value is
            // the SNextLine object.
            buffer.append("(function(){");
            buffer.append("\t\treturn new SNextLine(");
            buffer.append(this.toJSON());
            buffer.append("\t\t);");
            buffer.append("}())");

            return buffer.toString();
        } catch (Exception e)
        {
            // Any failure while building the script is rethrown as JspException with a fixed
            // message.
            throw new JspException("生成标签【nextLine】属性JSON数据时出错！", e);
        }

    }

    @Override
    public void setValue(String value)
    {
    }

    @Override
    public String toJSON() throws JspException
    {
        return super.toJSON();
    }

    public int getItemColspan()
    {
        return 0;
    }

    @Override
    public void setItemColspan(int colspan)
    {
    }

    public boolean getNextFollowed()
    {
        return false;
    }

    @Override
    public String getName()
    {
        return null;
    }

}
