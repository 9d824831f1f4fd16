package com.solvovex.framework.mobileTaglib;

import com.solvovex.framework.taglib.LayoutImpl;

/**
 * Render node behind every mobile tag; the layout, the tree and the base JSON are LayoutImpl's.
 * Tags with children collect them through MTagI.
 */
public abstract class MImpl extends LayoutImpl<MImpl>
{
}
