package com.solvovex.framework.taglib;

/**
 * Render node behind every desktop tag (dw, ng, seg); the layout, the tree and the base JSON are
 * LayoutImpl's. Tags with children collect them through STagI.
 */
public abstract class SImpl extends LayoutImpl<SImpl>
{
}
