/*
 * Renders a collapsible form block. Its child form elements are laid out into rows of colCount
 * columns, then emitted as an HTML table inside a head div and a content div, along with a
 * JavaScript constructor call and a JSON description of the block. initCollapsiableBlockMatrix
 * builds the row layout once and caches it in bMatrix. genHTML, toJSON and calculateElementHeight
 * all read that cached layout, so colCount and the children must be in place before the first of
 * them runs. genHTML can also copy one row of a DataStore into the children's values before
 * rendering.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.DataFormat;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollapsibleBlockTagImpl extends FullColspanContainerElement implements FormElementImplI
{
    private String value;
    private int colCount;
    private String fontColor;
    private boolean collapsed;
    /**
     * Defaults to a fresh DataStore instead of null, so genHTML enters the binding step unless
     * setData(null) is called.
     */
    DataStore data = new DataStore();
    private String onCollapse;
    private String onExpand;
    /**
     * Built lazily by the first of genHTML, getBMatrixArry or calculateElementHeight and never
     * rebuilt, so later changes to colCount or the children do not reach the layout.
     */
    private BlockMatrix bMatrix = null;

    @Override
    public String genHTML() throws JspException
    {
        if (bMatrix == null) bMatrix = initCollapsiableBlockMatrix();
        
        /**
         * 如果设置了data属性的值，需要为块内所有控件设置值
         */
        if (data != null)
        {
            try
            {
                // More than one row is rejected. The JspException thrown here is caught by the
                // catch below and rethrown as the cause of the parse error.
                if (data.rowCount() > 1)
                {
                    throw new JspException("CollapsiableBlock标签【" + name
                            + "】的数据源格式错误！");
                }

                if (data.rowCount() > 0)
                {
                    DataObject row = data.getRow(0);

                    for (int i = 0; i < getChildren().size(); i++)
                    {
                        FormElementImplI child = (FormElementImplI) getChildren().get(i);

                        String tempFieldName = child.getName();

                        // Only children with a non-empty name that is a key of the row are
                        // touched; every other child keeps its current value.
                        if (tempFieldName != null && !"".equals(tempFieldName)
                                && row.containsKey(child.getName()))
                        {
                            // This local value shadows the block's own value field.
                            Object value = row.getObject(child.getName());

                            String strValue = null;
                            // A null or empty-string row value leaves strValue null, so the
                            // child's value is set to null rather than left unchanged. Dates
                            // become 14-digit yyyyMMddHHmmss text.
                            if (value != null && !"".equals(value))
                            {
                                if (value instanceof Date)
                                    strValue = DataFormat.formatValue(value, "yyyyMMddHHmmss");
                                else if (value instanceof Integer)
                                    strValue = "" + value;
                                else
                                    strValue = value.toString();
                            }
                            child.setValue(strValue);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                throw new JspException("解析CollapsiableBlock标签【" + name + "】的数据源出错！", ex);
            }
        }

        StringBuffer html = new StringBuffer();

        html.append("<div id=\"" + domID + "\" name=\"" + name
                + "\" class=\"dw-sform-clapblock\">   \t");

        // Without a leading title child the built-in head div is always visible. With a
        // CollapsibleBlockTitleTagImpl first, the head shows only while collapsed and hides while
        // expanded. The content div below does the opposite and hides while collapsed.
        if (getChildren().size() == 0
                || (getChildren().size() > 0 && !(getChildren().get(0) instanceof CollapsibleBlockTitleTagImpl)))
        {
            html.append("\t\t<div name=\"__collapsibleBlock__head\">\t\t\t\t\t\t  \t\t");
        }
        else if (getChildren().size() > 0
                && (getChildren().get(0) instanceof CollapsibleBlockTitleTagImpl))
        {
            html
                    .append("\t\t<div name=\"__collapsibleBlock__head\" style=\"" + (this.collapsed ? "" : "display:none;")
                            + "\">\t\t\t\t\t\t  \t\t");
        }
        html.append("\t\t\t\t<span class=\"dw-sform-clapblock-head-title\" data-bind=\"text:value, style: { color: fontColor() }\"></span>");
        html.append("\t\t\t\t<span name=\"btn\" class=\"dw-sform-clapblock-head-btn\" data-bind=\"attr:{ title:title() }, css:image()\"></span>\t");
        html.append("\t\t</div>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

        html.append("\t\t<div name=\"__collapsibleBlock__content\" style=\"" + (collapsed ? "display:none;" : "") + "\">\t\t\t\t\t\t\t");
        html.append("\t\t\t\t<table class=\"dw-sform-table\">\t\t\t\t\t\t\t");

        html.append("\t\t\t\t\t<thead>\t\t\t\t\t\t\t\t\t\t\t\t\t");
        html.append("\t\t\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t");
        for (int i = 0; i < colCount; i++)
        {
            html.append("\t\t\t\t\t\t<th></th>\t\t\t\t\t\t\t\t\t\t");
        }
        html.append("\t\t\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
        html.append("\t\t\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t");

        html.append("\t\t\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");

        // Block lines are fetched with 1-based indexes, hence i + 1.
        for (int i = 0; i < bMatrix.blockLineList.size(); i++)
        {
            BlockLine line = bMatrix.getBlockLine(i + 1);

            // An empty line, such as one left by two NextLine tags in a row, becomes one cell
            // spanning every column. That cell holds a theme-specific spacer div; a theme other
            // than default or ext gets an empty cell.
            if (line.itemList.size() == 0)
            {
                html.append("\t\t\t\t<tr>");
                html.append("\t\t\t\t\t<td colspan=\"" + colCount + "\">\t\t\t\t\t");
                if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
                {
                    html.append("\t\t\t\t\t\t<div class=\"dw-sform-emptyrow\"></div>\t\t");
                }
                else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
                {
                    html.append("\t\t\t\t\t\t<div class=\"dw-sform-emptyrow-ext\"></div>\t\t");
                }
                html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
                html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
            }
            else
            {
                html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t");
                for (int j = 0; j < line.itemList.size(); j++)
                {
                    FormElementImplI item = line.itemList.get(j);

                    int colspan = 1;

                    // Full-colspan items always span colCount whatever their own colspan is. A
                    // colspan of 0 still emits a cell, but hides it.
                    if (item instanceof FullColspanElement)
                    {
                        colspan = colCount;
                    }
                    else
                    {
                        colspan = item.getItemColspan();
                    }

                    html.append("\t\t\t\t<td colspan=\"" + colspan + "\" "
                            + (colspan == 0 ? "style=\"display:none;\"" : "") + ">");
                    html.append(((SImpl) item).genHTML());
                    html.append("\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
                }
                html.append("\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
            }
        }

        html.append("\t\t\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t");
        html.append("\t\t\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t");
        html.append("\t\t\t</div>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        html.append("\t</div>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        return html.toString();
    }

    /**
     * Fills lines greedily in child order. Each child first gets the number of columns it needs,
     * and if the current line has fewer left, a new line is started before the child is added.
     */
    private BlockMatrix initCollapsiableBlockMatrix() throws JspException
    {
        BlockMatrix bMatrix = new BlockMatrix();

        BlockLine line = bMatrix.newLine();

        for (int i = 0; i < getChildren().size(); i++)
        {
            FormElementImplI child = (FormElementImplI) getChildren().get(i);

            // NextLine tags only start a new line; they are not added to any line, so they get no
            // cell and no height.
            if (child instanceof NextLineTagImpl)
            {
                line = bMatrix.newLine();
            }
            else
            {
                int tempColCount = 0;
                if (child instanceof FullColspanElement)
                {
                    tempColCount = colCount;
                }
                else if (child instanceof ButtonsTagImpl)
                {
                    tempColCount = bMatrix.getCurrentLine().getRemainingColCount();

                    ButtonsTagImpl temp = (ButtonsTagImpl) child;

                    int buttonsUsedWidth = temp.calculateElementSumWidth();

                    int lineWidth = getParent().getContentWidth();

                    // Buttons try the space left on the current line if it is wide enough in
                    // pixels. Example: content width 800 and colCount 4 give 200 per column. With
                    // 2 columns left the buttons keep colspan 2 only if their summed width is
                    // below 400; otherwise they take the full row and move to a new line unless
                    // the current one is empty. A colCount of 0 throws ArithmeticException here.
                    if ((lineWidth / colCount) * tempColCount > buttonsUsedWidth)
                    {
                        temp.setColspan(tempColCount);
                    }
                    else
                    {
                        temp.setColspan(colCount);
                        tempColCount = colCount;
                    }
                }
                else if (child.getNextFollowed())
                {
                    // For a chained item, the width needed is the sum of colspans from this child
                    // through the first unchained one, inclusive. The chain therefore starts a new
                    // line unless it fits whole. Example: colspans 2 (chained) then 1 need 3, so
                    // with 2 columns left the first item moves down. Later chain members are still
                    // placed one by one.
                    for (int k = i; k < getChildren().size(); k++)
                    {
                        if (((FormElementImplI) getChildren().get(k)).getNextFollowed())
                        {
                            tempColCount += ((FormElementImplI) getChildren().get(k)).getItemColspan();
                        }
                        else
                        {
                            tempColCount += ((FormElementImplI) getChildren().get(k)).getItemColspan();
                            break;
                        }
                    }
                }
                else
                {
                    tempColCount = child.getItemColspan();
                }

                int remaining = bMatrix.getCurrentLine().getRemainingColCount();

                // An item wider than colCount still goes onto the new line and drives its
                // remaining count below zero, which sends the next item to yet another line. The
                // line it left behind stays in the matrix, even if empty.
                if (remaining < tempColCount)
                {
                    line = bMatrix.newLine();
                }

                // line and bMatrix.getCurrentLine() are the same object here, because newLine
                // updates both.
                line.addItem(child);

            }
        }

        return bMatrix;
    }

    @Override
    public String genJS() throws JspException
    {
        // Produces new SCollapsibleBlock(json, childJs, ...), leaving out children whose genJS
        // returns null or an empty string.
        StringBuffer js = new StringBuffer();

        js.append("new SCollapsibleBlock(");

        try
        {
            js.append(toJSON());
            for (int i = 0; i < getChildren().size(); i++)
            {
                SImpl child = getChildren().get(i);
                
                String childJsCode = child.genJS();
                
                if (childJsCode != null && !"".equals(childJsCode))
                {
                    // The appended text comes from a second genJS call, so each child that
                    // produces output has genJS run twice.
                    js.append("," + child.genJS());
                }
            }
        }
        catch (Exception ex)
        {
            throw new JspException("生成标签【SCollapsiableBlock:" + name + "】属性JSON数据时出错！", ex);
        }

        js.append(")");

        return js.toString();
    }

    public String toJSON() throws JspException
    {
        try
        {
            // Starts from the superclass's JSON properties and overlays the block's own fields on
            // them.
            String props = super.toJSON();

            JSONObject jo = new JSONObject(props);
            jo.put("domID", domID);
            jo.put("value", value);
            jo.put("collapsed", collapsed);
            jo.put("fontColor", fontColor);
            jo.put("onExpand", onExpand);
            jo.put("onCollapse", onCollapse);
            jo.put("colCount", colCount);
            // The layout goes in as the string form of the nested array, not as a nested JSON
            // value.
            jo.put("bMatrix", getBMatrixArry().toString());

            return jo.toString();
        }
        catch (JSONException ex)
        {
            throw new JspException(ex);
        }
    }

    /**
     * Gives each line an array of running indexes over the non-blank items of the whole block, in
     * line order. Blank items get no index and do not advance the counter. Example: lines [A,
     * Blank, B] and [C] give [[0,1],[2]].
     */
    private JSONArray getBMatrixArry() throws JspException
    {
        if (bMatrix == null) bMatrix = initCollapsiableBlockMatrix();

        JSONArray lineArray = new JSONArray();

        int currentIdx = 0;

        for (int i = 0; i < bMatrix.getBlockLineList().size(); i++)
        {
            JSONArray tempArry = new JSONArray();

            BlockLine line = bMatrix.getBlockLine(i + 1);

            for (int j = 0; j < line.getItemList().size(); j++)
            {
                if (!(line.getItemList().get(j) instanceof BlankTagImpl))
                {
                    tempArry.put(currentIdx);
                    currentIdx = currentIdx + 1;
                }

            }
            lineArray.put(tempArry);
        }

        return lineArray;
    }

    @Override
    public int getItemColspan()
    {
        // The block claims colCount columns of its parent's layout.
        return colCount;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public void init() throws JspException
    {
    }

    /**
     * Ignored, so getItemColspan keeps returning colCount.
     */
    @Override
    public void setItemColspan(int colspan)
    {

    }

    @Override
    public void setValue(String value)
    {
        // Emitted as "value" in the JSON, where the head title span binds it as text; it is not
        // passed to the children.
        this.value = value;
    }
    /**
     * A collapsed block is a fixed 45. Otherwise each line adds the height of its tallest item,
     * and an empty line adds a theme-dependent spacer height. Items are measured at their colspan
     * times eleWidth / colCount: with 800 and 4, a colspan-2 item is measured 400 wide. A colCount
     * of 0 throws ArithmeticException unless collapsed.
     */
    public int calculateElementHeight(int eleWidth) throws JspException
    {
        if (bMatrix == null) bMatrix = initCollapsiableBlockMatrix();
        
        if (collapsed) return 45;
        
        int result = 0;
        
        int singleColWidth = eleWidth / colCount;
        
        for(int i=0;i<bMatrix.getBlockLineList().size();i++)
        {
            BlockLine line = bMatrix.getBlockLine(i+1);
            
            int lineHeight = 0;
            
            if (line.getItemList().size() == 0)
            {
                // Empty lines count 40 under the default theme, 25 under ext, and 0 under any
                // other theme.
                if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
                {
                    lineHeight = 40;
                }
                else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
                {
                    lineHeight = 25;
                }
            }
            else
            {
                for (int j = 0; j < line.getItemList().size(); j++)
                {
                    FormElementImplI item = line.getItemList().get(j);

                    // Each item is sized at the colspan genHTML gives it: a full row for full-colspan items.
                    int itemHeight = item.calculateElementHeight((item instanceof FullColspanElement ? colCount : item.getItemColspan()) * singleColWidth);

                    if (itemHeight > lineHeight)
                    {
                        lineHeight = itemHeight;
                    }
                }
            }
            
            result = result + lineHeight;
        }

        // The 45 for the built-in head is added only when that head is rendered. A leading title
        // child is instead measured among the line items.
        if (getChildren().size() == 0
                || (getChildren().size() > 0 && !(getChildren().get(0) instanceof CollapsibleBlockTitleTagImpl)))
        {
            int __collapsibleBlock__head_total_height = 45;
            
            result = result + __collapsibleBlock__head_total_height;
        }

                  
        return result;
    }
    public void setCollapsed(boolean collapsed)
    {
        this.collapsed = collapsed;
    }

    public void setFontColor(String fontColor)
    {
        this.fontColor = fontColor;
    }

    public void setColCount(int colCount)
    {
        this.colCount = colCount;
    }

    public void setData(DataStore data)
    {
        this.data = data;
    }

    @Override
    public boolean getNextFollowed()
    {
        return false;
    }

    public void setOnExpand(String onExpand)
    {
        this.onExpand = onExpand;
    }

    public void setOnCollapse(String onCollapse)
    {
        this.onCollapse = onCollapse;
    }
    
    /**
     * remainingColCount starts from the outer colCount when the line is created. A full-colspan
     * item zeroes it and any other item subtracts its colspan; a null item is ignored.
     */
    public class BlockLine
    {
        private ArrayList<FormElementImplI> itemList = new ArrayList<FormElementImplI>();
        private int lineColCount = colCount;
        private int remainingColCount = colCount;

        public void addItem(FormElementImplI item)
        {
            if (item != null)
            {
                itemList.add(item);

                if(item instanceof FullColspanElement)
                {
                    remainingColCount = 0;
                }
                else
                {
                    remainingColCount -= item.getItemColspan();
                }
            }
        }

        public ArrayList<FormElementImplI> getItemList()
        {
            return itemList;
        }

        public int getRemainingColCount()
        {
            return remainingColCount;
        }
    }

    public class BlockMatrix
    {
        private BlockLine currentLine;
        private int blockColCount = colCount;
        private ArrayList<BlockLine> blockLineList = new ArrayList<BlockLine>();

        /**
         * Appends the line and makes it current, so getCurrentLine always returns the last line
         * created.
         */
        public BlockLine newLine()
        {
            BlockLine line = new BlockLine();
            blockLineList.add(line);

            currentLine = line;

            return line;
        }

        /**
         * 1-based: an index above the line count returns null, and 0 or below throws
         * IndexOutOfBoundsException.
         */
        public BlockLine getBlockLine(int lineIdx)
        {
            if (blockLineList.size() >= lineIdx)
            {
                BlockLine line = blockLineList.get(lineIdx - 1);

                return line;
            }
            else
            {

                return null;
            }
        }

        public BlockLine getCurrentLine()
        {
            return currentLine;
        }

        public ArrayList<BlockLine> getBlockLineList()
        {
            return blockLineList;
        }

        public void setBlockColCount(int blockColCount)
        {
            this.blockColCount = blockColCount;
        }

    }

}
