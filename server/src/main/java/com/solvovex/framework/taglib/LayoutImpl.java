package com.solvovex.framework.taglib;

import com.solvovex.framework.bizscene.BizSceneLoggerConstant;
import com.solvovex.framework.bizscene.BizSceneUtil;
import com.solvovex.framework.exception.AppException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Render node behind the JSP tags (desktop SImpl, mobile MImpl). A tag builds its impl, hands it to
 * the parent tag (STagI / MTagI addChild), and the root body lays the whole tree out (handleWidth,
 * then handleHeight) before asking it for HTML and script.
 * <p>
 * Box model: box = margin + border + padding + content. Width and height modes: 0 the content size
 * is fixed (fixContentWidth / fixContentHeight), 1 the content size is what calculateWidth /
 * calculateHeight need, 2 the box fills the room its container gives it (never less than the
 * minimum). Display type 0 lays the node out inline beside its siblings; 1 (default) stacks it.
 * Tag types: 0 body/page, 1 widget, 2 dock bar, 3 tab, 4 sheet container, 6 fieldset.
 */
public abstract class LayoutImpl<N extends LayoutImpl<N>>
{
    private N parent = null;
    private List<N> children = new ArrayList<N>();

    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    private int marginLeft = 0;
    private int borderTop = 0;
    private int borderRight = 0;
    private int borderBottom = 0;
    private int borderLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    private int paddingLeft = 0;

    private int heightMode = 1;
    private int widthMode = 2;
    private int fixContentHeight = 0;
    private int fixContentWidth = 0;
    private int minHeight = 0;
    private int minWidth = 0;

    private int contentWidth = 0;
    private int contentHeight = 0;
    private int boxWidth = 0;
    private int boxHeight = 0;

    private int displayType = 1;
    private int tagType = 1;
    private boolean hidden = false;

    /** 场景日志业务标签属性 **/
    private JSONObject bizSceneTagAttrs = new JSONObject();
    /** 场景日志业务标签名称 **/
    private String bizSceneTagName;
    /** 场景日志业务标签刷新类型 **/
    private String bizSceneDataRefreshType;

    public abstract String genHTML() throws JspException;

    public abstract String genJS() throws JspException;

    public abstract void init() throws JspException;

    /**
     * Content height this node needs, read once its width is known.
     */
    public abstract int calculateHeight() throws JspException;

    /**
     * Content width this node needs.
     */
    public abstract int calculateWidth() throws JspException;

    /**
     * Script to run once the page's objects exist; the root of the tree collects it.
     */
    public abstract void addAfterInitJS(String js) throws JspException;

    /**
     * Layout data shared by every node, plus the business-scene info while scene logging is on.
     */
    public String toJSON() throws JspException
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("tagType", tagType);
            json.put("displayType", displayType);
            json.put("heightMode", heightMode);
            json.put("widthMode", widthMode);
            json.put("hidden", hidden);
            json.put("boxWidth", boxWidth);
            json.put("boxHeight", boxHeight);
            json.put("contentWidth", contentWidth);
            json.put("contentHeight", contentHeight);
            json.put("minHeight", getMinHeight());
            json.put("minWidth", minWidth);
            json.put("marginTop", marginTop);
            json.put("marginRight", marginRight);
            json.put("marginBottom", marginBottom);
            json.put("marginLeft", marginLeft);
            json.put("borderTop", borderTop);
            json.put("borderRight", borderRight);
            json.put("borderBottom", borderBottom);
            json.put("borderLeft", borderLeft);
            json.put("paddingTop", paddingTop);
            json.put("paddingRight", paddingRight);
            json.put("paddingBottom", paddingBottom);
            json.put("paddingLeft", paddingLeft);
            if (BizSceneLoggerConstant.BIZ_SCENE_LOG_ENABLE)
            {
                json.put("bizSceneTagName", bizSceneTagName);
                json.put("bizSceneTagAttrs", bizSceneTagAttrs);
                json.put("bizSceneDataRefreshType", bizSceneDataRefreshType);
            }
            return json.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }

    /**
     * 将业务标签相关属性设置到实现类，用于场景日志记录；失败只打印，不影响标签。
     */
    public void attachBizSceneTagInfo(TagSupport tag)
    {
        try
        {
            this.bizSceneTagAttrs = BizSceneUtil.genBizsceneTagAttrsByTagInstance(tag);
            this.bizSceneTagName = BizSceneUtil.genBizSceneTagNameByTagInstance(tag);
            this.bizSceneDataRefreshType = BizSceneUtil.genBizSceneTagDataRefreshTypeByTagInstance(tag);
        }
        catch (AppException e)
        {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- tree

    public N getParent()
    {
        return parent;
    }

    public void setParent(N parent)
    {
        this.parent = parent;
    }

    public List<N> getChildren() throws JspException
    {
        return children;
    }

    @SuppressWarnings("unchecked")
    public void addChild(N child)
    {
        child.setParent((N) this);
        children.add(child);
    }

    // ---------------------------------------------------------------- layout

    private int horizontalExtra()
    {
        return marginLeft + marginRight + borderLeft + borderRight + paddingLeft + paddingRight;
    }

    private int verticalExtra()
    {
        return marginTop + marginBottom + borderTop + borderBottom + paddingTop + paddingBottom;
    }

    /**
     * Box width this node needs when it does not fill: the fixed or the calculated content width
     * plus margin, border and padding, at least the minimum width.
     */
    public int getNeedBoxWidth() throws JspException
    {
        int content = (widthMode == 0) ? fixContentWidth : calculateWidth();
        return Math.max(content + horizontalExtra(), minWidth);
    }

    /**
     * Box height this node needs: the fixed content height (mode 0) or the calculated one, plus
     * margin, border and padding, at least the minimum height. Call after handleWidth.
     */
    public int getNeedBoxHeight() throws JspException
    {
        int content = (heightMode == 0) ? fixContentHeight : calculateHeight();
        return Math.max(content + verticalExtra(), getMinHeight());
    }

    /**
     * Sets this node's width from the width its container offers, then lays the children out in
     * the content width.
     */
    public void handleWidth(int containerWidth) throws JspException
    {
        if (widthMode == 2)
        {
            boxWidth = Math.max(containerWidth, minWidth);
        }
        else
        {
            boxWidth = getNeedBoxWidth();
        }
        contentWidth = Math.max(boxWidth - horizontalExtra(), 0);
        layoutChildrenWidth();
    }

    private void layoutChildrenWidth() throws JspException
    {
        List<N> inline = new ArrayList<N>();
        for (N child : children)
        {
            if (child.getDisplayType() == 0)
            {
                inline.add(child);
            }
            else
            {
                child.handleWidth(contentWidth);
            }
        }
        if (inline.isEmpty())
        {
            return;
        }
        // inline children share the line: the ones that do not fill take what they need, the
        // fillers split the rest
        int used = 0;
        int fillers = 0;
        for (N child : inline)
        {
            if (child.getWidthMode() == 2)
            {
                fillers++;
            }
            else
            {
                used += child.getNeedBoxWidth();
            }
        }
        int share = fillers > 0 ? Math.max(contentWidth - used, 0) / fillers : 0;
        for (N child : inline)
        {
            child.handleWidth(child.getWidthMode() == 2 ? share : contentWidth);
        }
    }

    /**
     * Sets this node's height from the height its container offers, then lays the children out in
     * the content height.
     */
    public void handleHeight(int containerHeight) throws JspException
    {
        if (heightMode == 2)
        {
            boxHeight = Math.max(containerHeight, getMinHeight());
        }
        else
        {
            boxHeight = getNeedBoxHeight();
        }
        contentHeight = Math.max(boxHeight - verticalExtra(), 0);
        layoutChildrenHeight();
    }

    private void layoutChildrenHeight() throws JspException
    {
        if (children.isEmpty())
        {
            return;
        }
        if (tagType == 3 || tagType == 4)
        {
            // tab pages and sheets lie on top of each other: each one gets the whole content
            for (N child : children)
            {
                child.handleHeight(contentHeight);
            }
            return;
        }
        // stacked children: inline ones on one line count as one row of the tallest
        int used = 0;
        int fillers = 0;
        int inlineNeed = 0;
        boolean inlineFills = false;
        for (N child : children)
        {
            if (child.isHidden())
            {
                continue;
            }
            if (child.getDisplayType() == 0)
            {
                if (child.getHeightMode() == 2)
                {
                    inlineFills = true;
                }
                else
                {
                    inlineNeed = Math.max(inlineNeed, child.getNeedBoxHeight());
                }
            }
            else if (child.getHeightMode() == 2)
            {
                fillers++;
            }
            else
            {
                used += child.getNeedBoxHeight();
            }
        }
        if (inlineFills)
        {
            fillers++;
        }
        else
        {
            used += inlineNeed;
        }
        int share = fillers > 0 ? Math.max(contentHeight - used, 0) / fillers : 0;
        for (N child : children)
        {
            if (child.getDisplayType() == 0 && child.getHeightMode() == 2)
            {
                child.handleHeight(share);
            }
            else if (child.getDisplayType() == 0)
            {
                child.handleHeight(inlineFills ? share : inlineNeed);
            }
            else
            {
                child.handleHeight(child.getHeightMode() == 2 ? share : contentHeight);
            }
        }
    }

    public int getContentWidth()
    {
        return contentWidth;
    }

    public int getContentHeight()
    {
        return contentHeight;
    }

    public int getBoxWidth()
    {
        return boxWidth;
    }

    public int getBoxHeight()
    {
        return boxHeight;
    }

    public int getHeightMode()
    {
        return heightMode;
    }

    public void setHeightMode(int heightMode)
    {
        this.heightMode = heightMode;
    }

    public int getWidthMode()
    {
        return widthMode;
    }

    public void setWidthMode(int widthMode)
    {
        this.widthMode = widthMode;
    }

    public int getFixContentHeight()
    {
        return fixContentHeight;
    }

    public void setFixContentHeight(int fixContentHeight)
    {
        this.fixContentHeight = fixContentHeight;
    }

    public int getFixContentWidth()
    {
        return fixContentWidth;
    }

    public void setFixContentWidth(int fixContentWidth)
    {
        this.fixContentWidth = fixContentWidth;
    }

    public int getMinHeight()
    {
        return minHeight;
    }

    public void setMinHeight(int minHeight)
    {
        this.minHeight = minHeight;
    }

    public int getMinWidth()
    {
        return minWidth;
    }

    public void setMinWidth(int minWidth)
    {
        this.minWidth = minWidth;
    }

    public int getDisplayType()
    {
        return displayType;
    }

    public void setDisplayType(int displayType)
    {
        this.displayType = displayType;
    }

    public int getTagType()
    {
        return tagType;
    }

    public void setTagType(int tagType)
    {
        this.tagType = tagType;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public int getMarginTop()
    {
        return marginTop;
    }

    public void setMarginTop(int marginTop)
    {
        this.marginTop = marginTop;
    }

    public int getMarginRight()
    {
        return marginRight;
    }

    public void setMarginRight(int marginRight)
    {
        this.marginRight = marginRight;
    }

    public int getMarginBottom()
    {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom)
    {
        this.marginBottom = marginBottom;
    }

    public int getMarginLeft()
    {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft)
    {
        this.marginLeft = marginLeft;
    }

    public int getBorderTop()
    {
        return borderTop;
    }

    public void setBorderTop(int borderTop)
    {
        this.borderTop = borderTop;
    }

    public int getBorderRight()
    {
        return borderRight;
    }

    public void setBorderRight(int borderRight)
    {
        this.borderRight = borderRight;
    }

    public int getBorderBottom()
    {
        return borderBottom;
    }

    public void setBorderBottom(int borderBottom)
    {
        this.borderBottom = borderBottom;
    }

    public int getBorderLeft()
    {
        return borderLeft;
    }

    public void setBorderLeft(int borderLeft)
    {
        this.borderLeft = borderLeft;
    }

    public int getPaddingTop()
    {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop)
    {
        this.paddingTop = paddingTop;
    }

    public int getPaddingRight()
    {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight)
    {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom()
    {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom)
    {
        this.paddingBottom = paddingBottom;
    }

    public int getPaddingLeft()
    {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft)
    {
        this.paddingLeft = paddingLeft;
    }
}
