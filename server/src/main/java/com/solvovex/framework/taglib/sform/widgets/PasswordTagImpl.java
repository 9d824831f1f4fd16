/*
 * Password field: LabelledInputElement supplies the markup, script and height, and this class only
 * names the input type and tag, picks the password line height and adds an optional maxlength.
 */
package com.solvovex.framework.taglib.sform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password field of an sform: a label and a password input, like the text input.
 */
public class PasswordTagImpl extends LabelledInputElement
{
    private int maxLength;

    protected String getInputType()
    {
        return "password";
    }

    protected String getTagName()
    {
        return "password";
    }

    protected int getWidgetHeight()
    {
        return FormElement.FORM_PASSWORD_HEIGHT;
    }

    protected String getInputAttributes()
    {
        // Only a positive maxLength adds the attribute, e.g. 20 gives ' maxlength="20"'; 0, the
        // unset value, adds nothing.
        return maxLength > 0 ? " maxlength=\"" + maxLength + "\"" : "";
    }

    public String toJSON() throws JspException
    {
        try
        {
            JSONObject json = new JSONObject(super.toJSON());
            // maxLength is always sent, as 0 when unset.
            json.put("maxLength", maxLength);
            return json.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
    }
}
