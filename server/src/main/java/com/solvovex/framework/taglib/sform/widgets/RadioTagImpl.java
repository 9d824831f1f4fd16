package com.solvovex.framework.taglib.sform.widgets;

/**
 * Radio list of an sform: one radio button per code of codeMap, countPerRow to a line; the value
 * is the one chosen code.
 */
public class RadioTagImpl extends CheckboxListTagImpl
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
        return "SRadio";
    }

    @Override
    protected boolean isChecked(String key)
    {
        return key.equals(value);
    }
}
