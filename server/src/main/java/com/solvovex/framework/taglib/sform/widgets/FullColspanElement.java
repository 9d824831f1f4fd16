package com.solvovex.framework.taglib.sform.widgets;

/**
 * An sform element that always takes a whole line of the form, whatever the form's column count
 * (titles, collapsible blocks).
 */
public class FullColspanElement extends EntityElement
{
}
