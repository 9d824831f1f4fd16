package com.solvovex.framework.taglib.sform.widgets;

/**
 * A whole-line sform element that lays out form elements of its own (a collapsible block).
 */
public class FullColspanContainerElement extends FullColspanElement
{
}
