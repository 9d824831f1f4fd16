package com.solvovex.framework.taglib.sform.widgets;

/**
 * File field of an sform: a label and a file input (the file is sent with the form).
 */
public class FileSelectorTagImpl extends LabelledInputElement
{
    protected String getInputType()
    {
        return "file";
    }

    protected String getTagName()
    {
        return "fileSelector";
    }

    protected int getWidgetHeight()
    {
        return FormElement.FORM_FILESELECTOR_HEIGHT;
    }
}
