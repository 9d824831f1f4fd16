package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.sform.FormElementImplI;

import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * An sform element that takes an adjustable number of columns and holds other elements (a cell,
 * a button group).
 */
public abstract class AdjustableColspanContainerElement extends AdjustableColspanElement implements FormElementImplI
{
    private static final long serialVersionUID = 1L;

    /**
     * Width the children need when they are put side by side on one line: the sum of their
     * needed widths, 0 when hidden.
     */
    public int calculateElementSumWidth() throws JspException
    {
        if (this.isHidden())
        {
            return 0;
        }
        int sum = 0;
        List<SImpl> children = this.getChildren();
        for (int i = 0; i < children.size(); i++)
        {
            sum += children.get(i).calculateWidth();
        }
        return sum;
    }
}
