package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.sform.FormElementImplI;

/**
 * An sform element that takes an adjustable number of columns and holds other elements (a cell,
 * a button group).
 */
public abstract class AdjustableColspanContainerElement extends AdjustableColspanElement implements FormElementImplI
{
}
