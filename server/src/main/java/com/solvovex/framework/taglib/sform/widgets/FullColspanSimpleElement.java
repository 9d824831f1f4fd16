package com.solvovex.framework.taglib.sform.widgets;

/**
 * A whole-line sform element without form content of its own (a title row; its children are the
 * buttons shown in it).
 */
public class FullColspanSimpleElement extends FullColspanElement
{
}
