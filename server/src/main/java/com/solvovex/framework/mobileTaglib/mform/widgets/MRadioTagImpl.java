package com.solvovex.framework.mobileTaglib.mform.widgets;

/**
 * Radio list of a mobile form: one radio button per code of codeMap, countPerRow to a line; the
 * value is the one chosen code.
 */
public class MRadioTagImpl extends MCheckboxListTagImpl
{
    @Override
    protected String getInputType()
    {
        return "radio";
    }

    @Override
    protected String getCssName()
    {
        return "radio";
    }

    @Override
    protected String getJsClassName()
    {
        return "MRadio";
    }

    @Override
    protected boolean isChecked(String key)
    {
        return key.equals(value);
    }
}
