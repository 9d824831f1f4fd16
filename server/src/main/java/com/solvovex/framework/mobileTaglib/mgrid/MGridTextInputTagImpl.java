/*
 * Describes one grid text column as a JSON object and wraps it in a JavaScript constructor call
 * string. toJSON parses the parent's JSON, adds this column's fields, and serialises the result.
 * genJS depends on toJSON. The overridden getters expose head, name, width and required, which are
 * not declared here, through the column interface.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

/**
 * Model of one text column, emitted as a MGridTextInput constructor call.
 */
public class MGridTextInputTagImpl extends MGridTextElement implements MGridColumnI
{
    private static final long serialVersionUID = 1L;
    private String dataType;
    private String mask;
    private String sourceMask;
    private String sourceType;
    private double sum;
    private String tabFn;

    /**
     * Defaults to false until setZeroDisplayAs0 is called.
     */
    private boolean zeroDisplayAs0;

    public String genJS() throws JspException
    {
	try
	{
	    StringBuffer sb = new StringBuffer();
	    // The result looks like new MGridTextInput({...}). Any exception from toJSON, including a
	    // JSON parse failure, is rethrown as a JspException that keeps the message and cause.
	    sb.append("new MGridTextInput(" + this.toJSON());
	    sb.append(")");
	    return sb.toString();
	}
	catch (Exception e)
	{
	    throw new JspException(e.getMessage(), e);
	}
    }

    public String toJSON() throws Exception
    {
	// The parent string must parse as a JSON object, or the JSONObject constructor throws. The
	// puts below overwrite any keys of the same name from it.
	String super_JSON = super.toJSON();

	JSONObject jsonObj = new JSONObject(super_JSON);
	// In org.json, putting a null value removes the key, so string fields that were never set are
	// left out of the output.
	jsonObj.put("dataType", dataType);
	jsonObj.put("mask", mask);
	jsonObj.put("zeroDisplayAs0", zeroDisplayAs0);
	jsonObj.put("sourceType", sourceType);
	jsonObj.put("sourceMask", sourceMask);
	// sum is the last value passed to setSum, or 0.0 if it was never set.
	jsonObj.put("sum", sum);

	jsonObj.put("tabFn", tabFn);

	return jsonObj.toString();
    }

    public void setDataType(String dataType)
    {
	this.dataType = dataType;
    }

    public void setMask(String mask)
    {
	this.mask = mask;
    }

    public void setZeroDisplayAs0(boolean zeroDisplayAs0)
    {
	this.zeroDisplayAs0 = zeroDisplayAs0;
    }

    public void setSourceType(String sourceType)
    {
	this.sourceType = sourceType;
    }

    public void setSourceMask(String sourceMask)
    {
	this.sourceMask = sourceMask;
    }

    @Override
    public String getHead() throws JspException
    {
	return head;
    }

    @Override
    public String getName() throws JspException
    {
	return name;
    }

    @Override
    public int getWidth() throws JspException
    {
	// width must be a plain decimal integer. null or "120px" throws NumberFormatException.
	return Integer.parseInt(width);
    }

    public void setSum(double sum)
    {
	this.sum = sum;
    }

    public String getDataType()
    {
	return dataType;
    }

    public String getMask()
    {
	return mask;
    }

    /**
     * The result depends only on tail and ignores the sum field, so a null tail gives false.
     */
    public boolean hasSum()
    {
	// This is a case-insensitive substring test, so "SUM" and "subsum" both count.
	if (tail != null && tail.toLowerCase().indexOf("sum") != -1)
	{
	    return true;
	}
	return false;
    }

    @Override
    public boolean getRequired() throws JspException
    {
	return required;
    }

    public String getSourceMask()
    {
	return sourceMask;
    }

    public String getTabFn()
    {
	return tabFn;
    }

    public void setTabFn(String tabFn)
    {
	this.tabFn = tabFn;
    }
}
