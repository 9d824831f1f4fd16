package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;

/**
 * A mobile form element that takes an adjustable number of columns and holds other elements (a
 * cell, a button group).
 */
public abstract class MAdjustableColspanContainerElement extends MAdjustableColspanElement implements MFormElementImplI
{
}
