/*
 * Renders a linkButtonGroup tag as a button that opens a drop-down panel laid out as a table of
 * link buttons, and produces the JavaScript that builds its client-side LinkButtonGroup object.
 * initButtonGroupMatrix packs the child elements into a SegmentMatrix. The widest child label then
 * picks the column count (2 or 3) and the panel width, and the line count and message heights give
 * the panel height. genHTML runs these steps in a fixed order: column count, then width, then a
 * matrix rebuilt with that column count, then height, because the height divides by the column
 * count and the width. The calculate methods share the sMatrix and maxLinkButtonLength fields and
 * build them lazily on first use.
 */
package com.solvovex.framework.taglib.segment.widgets;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.segment.SegmentElement;
import com.solvovex.framework.taglib.segment.SegmentElementImplI;
import com.solvovex.framework.taglib.segment.SegmentLine;
import com.solvovex.framework.taglib.segment.SegmentMatrix;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Title: WEB应用框架
 * <p>
 * Description: 标签<b>linkButtonGroup</b>的实现
 * </p>
 */
public class LinkButtonGroupTagImpl extends SegmentElement implements SegmentElementImplI
{

    /**
     * 每列额外预留的宽度
     */
    private static final int DOT_WIDTH = 12;

    /**
     * 中文字符占用大小
     */
    private static final int CH_CHAR_WIDTH = 14;

    /**
     * 表格左边缘和链接按钮组文本框的间距
     */
    private static final int LINKBUTTONGROUP_TABLE_MARGIN_LEFT = 12;

    /**
     * 表格下边缘的间距
     */
    private static final int LINKBUTTONGROUP_TABLE_MARGIN_BOTTOM = 5;

    /**
     * 表格右边缘距离链接按钮组文本框的间距
     */
    private static final int LINKBUTTONGROUP_TABLE_MARGIN_RIGHT = 12;

    /**
     * 放入链接按钮的单元格间距
     */
    private static final int LINKBUTTONGROUP_BETWEEN_EUR_WIDTH = 12;

    /**
     * 两列显示链接按钮时链接按钮组文本框的最大宽度
     */
    private static final int MAX_LINKBUTTONGROUP_WIDTH_TOWCOL = 688;

    /**
     * 两列显示链接按钮时链接按钮组文本框的最小宽度
     */
    private static final int MIN_LINKBUTTONGROUP_WIDTH_TOWCOL = 324;

    /**
     * 三列显示链接按钮时链接按钮组文本框的最大宽度
     */
    private static final int MAX_LINKBUTTONGROUP_WIDTH_THREECOL = 726;

    /**
     * 三列显示链接按钮时链接按钮组文本框的最小宽度
     */
    private static final int MIN_LINKBUTTONGROUP_WIDTH_THREECOL = 474;

    /**
     * 两列显示时按钮宽度(中文字符数)的最大值
     */
    private static final int MAX_CHARACTER_TOWCOL = 22;

    /**
     * 两列显示时按钮宽度(中文字符数)的最小值
     */
    private static final int MIN_CHARACTER_TOWCOL = 9;

    /**
     * 三列显示时按钮宽度(中文字符数)的最大值
     */
    private static final int MAX_CHARACTER_THREECOL = 15;

    /**
     * 三列显示时按钮宽度(中文字符数)的最小值
     */
    private static final int MIN_CHARACTER_THREECOL = 9;

    /**
     * 值
     */
    private String value;

    /**
     * tip
     */
    private String tip;
    /**
     * 名字
     */
    private String name;

    /**
     * 容器对象
     */
    private SegmentMatrix sMatrix;

    /**
     * 按钮的dom id
     */
    private String btnDomID;

    /**
     * 按钮组层的dom id
     */
    private String buttonGroupDomID;
    /**
     * 按钮组容器的dom id
     */
    private String buttonGroupContainerDomID;

    /**
     * 占用列数
     */
    private int colspan;

    /**
     * 链接按钮组文本框占用的列数
     */
    private int buttonGroupColspan;

    /**
     * 链接按钮组文本框的宽度
     */
    private int buttonGroupWidth;

    /**
     * 所有带链接按钮【linkButtonGroup】情况下的最大长度，根据最大长度调整按钮下拉框的宽度
     */
    private int maxLinkButtonLength;

    /**
     * 初始化链接按钮组组件
     * 
     * @return 下拉框HTML
     * @throws JspException 初始化链接按钮组出错时
     */
    public String genHTML() throws JspException
    {
        // The column count must be set before the width, because calculateButtonGroupWidth
        // computes the count itself only while the field is still 0. Any matrix built lazily
        // during this call uses whatever column count the field held beforehand.
        setButtonGroupColspan(calculateButtonGroupColspan());
        setButtonGroupWidth(calculateButtonGroupWidth());
        // 表格宽度，两侧间隔12像素
        int tableWidth = buttonGroupWidth - LINKBUTTONGROUP_TABLE_MARGIN_LEFT - LINKBUTTONGROUP_TABLE_MARGIN_RIGHT;
        // Rebuilds the matrix with the column count just chosen, replacing any matrix built during
        // the calculations above, so lines wrap at the final number of columns; the height below
        // is measured on this layout.
        sMatrix = initButtonGroupMatrix();
        StringBuffer sb = new StringBuffer();
        // 链接组按钮容器高度
        int buttonGroupHeight = calculateButtonGroupHeight();
        // 没有链接按钮时返回空
        if(!sMatrix.hasLinkButton)
            return "";
        // 按钮的展示文本
        String btnLabel = LabelValueUtil.getLabelValue(value);
        // 下拉显示框
        sb.append("<div class=\"dw-segment-linkButtonGroup-btn\" name=\"" + name + "\"  id=\"" + btnDomID + "\">");
        sb.append("<div class=\"dw-segment-linkButtonGroup-btn-pic\"></div>");
        // The tooltip falls back to the button label when no tip was set.
        sb.append("<input class=\"dw-segment-linkButtonGroup-btn-text\" type=\"button\" value=\"" + btnLabel
                + "\"title=\"" + (tip == null ? btnLabel : tip) + "\" />");
        sb.append("</div>");
        // 链接按钮隐藏层容器
        sb.append("<div class=\"dw-segment-linkButtonGroup-container\"  id=\"" + buttonGroupContainerDomID + "\" style=\"width:"
                + buttonGroupWidth + "px;\">");
        // 链接按钮组层布局
        sb.append("<div class=\"dw-segment-linkButtonGroup-buttonGroup\"  id=\"" + buttonGroupDomID + "\" style=\"height:" + buttonGroupHeight
                + "px; width:" + buttonGroupWidth + "px;display:none;" + "\">");
        // 左侧灰色边线
        sb.append("<div class=\"dw-segment-linkButtonGroup-buttonGroup-leftBorderLine\"></div>");
        // 右侧灰色边线
        sb.append("<div class=\"dw-segment-linkButtonGroup-buttonGroup-rightBorderLine\"></div>");
        // The table is narrower than the panel by the 12px left and right margins; e.g. a 600px
        // panel gives a 576px table.
        sb.append("<table class=\"dw-linkButtonGroup-buttonGroup-table\" style=\"width:" + tableWidth + "px;"
                + "\">");
        // The header row holds one empty cell per column, so the table has buttonGroupColspan
        // columns even when no body row fills them all.
        sb.append("<thead>");
        sb.append("<tr>");
        for (int i = 0; i < buttonGroupColspan; i++)
        {
            sb.append("<th></th>");
        }
        sb.append("</tr>");
        sb.append("</thead>");

        sb.append("<tbody>");
        // getSegmentLine is called with i + 1, so lines are addressed from 1.
        for (int i = 0; i < sMatrix.getSegmentLineList().size(); i++)
        {
            SegmentLine s = sMatrix.getSegmentLine(i + 1);
            if (s.getItemList().size() == 0)
            {
                // 整行为空行时，需要添加一个空行，否则会折行
                sb.append("<tr>");
                // An empty line becomes a single cell spanning every column.
                sb.append("<td colspan=\"" + buttonGroupColspan + "\">");
                sb.append("<div class=\"dw-linkButtonGroup-buttonGroup-table-emptyrow\"></div>");
                sb.append("</td>");
                sb.append("</tr>");
            }
            else
            {
                sb.append("<tr>");
                for (int j = 0; j < s.getItemList().size(); j++)
                {
                    SegmentElementImplI ei = s.getItemList().get(j);
                    // Message items span the full width whatever their own colspan; link buttons
                    // use the colspan of 1 set in initButtonGroupMatrix.
                    sb.append("<td colspan=\""
                            + (ei instanceof SegmentMessageTagImpl ? buttonGroupColspan : ei.getItemColspan()) + "\">");
                    // Each item's markup comes from its own genHTML, so every matrix item must
                    // also be an SImpl.
                    sb.append(((SImpl) ei).genHTML());
                    sb.append("</td>");
                }
                sb.append("</tr>");
            }
        }
        sb.append("</tbody>");
        sb.append("</table>");
        sb.append("</div>");
        sb.append("</div>");
        return sb.toString();
    }

    /**
     * Builds an immediately invoked function that returns new LinkButtonGroup(json, child1,
     * child2, ...). Here json is toJSON() and each child argument is that child's genJS output;
     * children that produce null or empty script are left out of the argument list. Any failure,
     * including a child's, is rethrown as a JspException.
     */
    public String genJS() throws JspException
    {
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("(function(){");
            sb.append("		return new LinkButtonGroup(");
            sb.append(toJSON());
            for (int i = 0; i < this.getChildren().size(); i++)
            {
                SImpl child = this.getChildren().get(i);
                String tmp = child.genJS();
                if (tmp != null && !"".equals(tmp))
                {
                    sb.append("," + tmp);
                }
            }
            sb.append("		);");
            sb.append("}())");

            return sb.toString();
        }
        catch (Exception e)
        {
            throw new JspException("生成标签属性JSON数据时出错！", e);
        }
    }

    /**
     * Starts from the superclass JSON and adds this tag's fields. buttonGroupColspan and
     * buttonGroupWidth hold the computed layout only if genHTML or their setters ran first;
     * otherwise they are 0.
     */
    public String toJSON() throws JspException
    {
        String str;
        try
        {
            str = super.toJSON();
            JSONObject obj = new JSONObject(str);

            obj.put("name", name);
            obj.put("value", value);
            obj.put("tip", tip);
            obj.put("btnDomID", btnDomID);
            obj.put("buttonGroupDomID", buttonGroupDomID);
            obj.put("buttonGroupContainerDomID", buttonGroupContainerDomID);
            obj.put("colspan", colspan);
            obj.put("buttonGroupColspan", buttonGroupColspan);
            obj.put("buttonGroupWidth", buttonGroupWidth);
            str = obj.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
        return str;
    }

    /**
     * 初始化链接按钮组容器对象
     * 
     * @return 链接按钮组容器对象
     * @throws JspException 初始化容器对象时出错时
     */
    private SegmentMatrix initButtonGroupMatrix() throws JspException
    {
        // The matrix starts with one open line, and items are appended in child order. A new line
        // opens whenever the current one has fewer remaining columns than the item's weight.
        SegmentMatrix m = new SegmentMatrix(buttonGroupColspan);
        m.newLine();

        for (int i = 0; i < this.getChildren().size(); i++)
        {
            SegmentElementImplI ei = (SegmentElementImplI) this.getChildren().get(i);
            // nextLine and blank children are dropped, so they neither break lines nor take cells
            // inside the panel.
            if (ei instanceof NextLineTagImpl)
            {
                continue;
            }

            boolean isBlankLabel = ei instanceof BlankTagImpl;

            // 标签【blank】跳过
            if (isBlankLabel)
            {
                continue;
            }

            // 如果组件，占用的列数原始数据大于总列数
            if (ei.getItemColspan() > this.buttonGroupColspan)
            {
                ei.setItemColspan(this.buttonGroupColspan);
            }

            if (ei.getItemColspan() < 0)
            {
                ei.setItemColspan(1);
            }

            // 不允许添加在同一行【SegmentMessageTag】，只允许独占一行
            int weight = 0;
            // A message item weighs the full column count, so it opens a new line unless the
            // current line still has every column free; e.g. with 3 columns, buttons A and B
            // followed by a message give [A B] and then a line starting with the message.
            if (ei instanceof SegmentMessageTagImpl)
            {
                weight = buttonGroupColspan;
            }
            else if (isBlankLabel)
            {
                // 设置默认占用的列数
                ei.setItemColspan(1);
                weight = ei.getItemColspan();
            }
            else
            {
                // Any child other than nextLine, blank or message counts as a link button here,
                // and this flag is what lets genHTML output anything.
                m.hasLinkButton = true;
                // 设置链接按钮宽度为一列
                ei.setItemColspan(1);
                weight = ei.getItemColspan();
            }

            // With 2 columns and five one-column buttons this yields lines [1 2], [3 4], [5].
            if (m.getCurrentLine().getRemainingColCount() < weight)
            {
                m.newLine();
            }

            m.getCurrentLine().addItem(ei);
        }

        return m;
    }

    /**
     * 判断链接按钮组文本框下是否嵌套了链接按钮
     * 
     * @return 存在链接按钮时返回true
     * @throws JspException 过滤标签【linkButtonGroup】是否存在链接按钮标签【linkButton】
     */
    public boolean hasLinkButton() throws JspException
    {
        // Looks only at direct children and only for LinkButtonTagImpl, unlike the matrix's
        // hasLinkButton flag, which any non-message, non-blank, non-nextLine child sets.
        try
        {
            for (int i = 0; i < this.getChildren().size(); i++)
            {
                SImpl child = this.getChildren().get(i);
                if (child instanceof LinkButtonTagImpl)
                {
                    return true;
                }
            }
        }
        catch (JspException e)
        {
            throw new JspException("解析标签【linkButtonGroup】是否存在子标签【linkButtonGroup】出错！", e);
        }
        return false;
    }

    /**
     * 计算按钮组按钮的最大长度
     * 
     * @return 按钮组按钮的最大长度
     * @throws JspException 计算链接按钮的最大长度宽度时
     */
    public int calculateLinkButtonMaxWidth() throws JspException
    {
        // 初始化按钮框容器对象
        if (sMatrix == null)
        {
            // Built lazily so this can run before genHTML; the layout then uses whatever column
            // count the field holds at that moment.
            sMatrix = initButtonGroupMatrix();
        }
        // Message items count as 0, so the result is the widest non-message child, or 0 when there
        // is none.
        int maxLength = 0;
        for (int i = 0; i < sMatrix.getSegmentLineList().size(); i++)
        {
            SegmentLine s = sMatrix.getSegmentLine(i + 1);
            if (s.getItemList().size() == 0)
            {
                continue;
            }

            for (int j = 0; j < s.getItemList().size(); j++)
            {
                SegmentElementImplI ei = s.getItemList().get(j);
                int elem = 0;
                if (ei instanceof SegmentMessageTagImpl)
                {
                    elem = 0;
                }
                else
                {
                    elem = ei.calculateElementWidth();

                }
                if (elem > maxLength)
                {
                    maxLength = elem;
                }
            }
        }

        return maxLength;
    }

    /**
     * Sums one height per matrix line, then adds the 5px bottom margin and a 1px border; e.g. four
     * lines of buttons give 4 × 28 + 5 + 1 = 118px. buttonGroupColspan must be non-zero and
     * buttonGroupWidth already set, since the column width below divides one by the other.
     */
    public int calculateButtonGroupHeight() throws JspException
    {
        // 初始化按钮框容器对象
        if (sMatrix == null)
        {
            sMatrix = initButtonGroupMatrix();
        }
        int totalHeight = 0;
        // Width of one column inside the table, e.g. (600 − 24) / 3 = 192px.
        int onecolwidth = (buttonGroupWidth - LINKBUTTONGROUP_TABLE_MARGIN_LEFT - LINKBUTTONGROUP_TABLE_MARGIN_RIGHT)
                / buttonGroupColspan;
        for (int i = 0; i < sMatrix.getSegmentLineList().size(); i++)
        {
            SegmentLine s = sMatrix.getSegmentLine(i + 1);
            // 默认不存在折行也是1行
            int elem = 28;
            if (s.getItemList().size() != 0)
            {
                // 取本行中最高元素的高度
                elem = 0;
                for (int j = 0; j < s.getItemList().size(); j++)
                {
                    SegmentElementImplI ei = s.getItemList().get(j);
                    int itemcolspan = ei.getItemColspan();
                    // A colspan of 0 is treated as spanning every column.
                    if (itemcolspan == 0)
                    {
                        itemcolspan = buttonGroupColspan;
                    }

                    int itemHeight;
                    if (ei instanceof SegmentMessageTagImpl)
                    {
                        // A message is measured at the width of the columns it spans, less 12px,
                        // while a link button row is always 28px; the tallest item sets the line
                        // height.
                        itemHeight = ei.calculateElementHeight(onecolwidth * itemcolspan) - 12;
                    }
                    else
                    {
                        itemHeight = 28;
                    }
                    if (itemHeight > elem)
                    {
                        elem = itemHeight;
                    }
                }
            }
            totalHeight += elem;
        }

        totalHeight += LINKBUTTONGROUP_TABLE_MARGIN_BOTTOM;

        // 1px的border
        totalHeight += 1;
        return totalHeight;
    }

    /**
     * 计算按钮组列数
     * 
     * @return 按钮组列数
     * @throws JspException 初始化链接按钮组文本框时，计算列数出错
     */
    public int calculateButtonGroupColspan() throws JspException
    {
        try
        {
            //初始化按钮框容器对象
            if (sMatrix == null)
            {
                sMatrix = initButtonGroupMatrix();
            }

            // A cached width of 0 counts as not yet computed, so a group whose widest button
            // measures 0 recomputes it on every call.
            if (maxLinkButtonLength == 0)
            {
                maxLinkButtonLength = calculateLinkButtonMaxWidth();
            }
            // 计算链接按钮组文本框的列数
            // 行数大于5且链接按钮的最大宽度不大于15个中文字符宽度时三列显示，否则两列显示

            if (sMatrix.getSegmentLineList().size() > 5 && maxLinkButtonLength <= MAX_CHARACTER_THREECOL * CH_CHAR_WIDTH)
            {
                // Three columns need more than five matrix lines and a widest button of at most
                // 210px (15 × 14). E.g. 6 lines with a widest of 180px give 3, while 6 lines at
                // 220px, or 5 lines at any width, give 2.
                return 3;
            }
            else
            {
                return 2;
            }
        }
        catch (JspException e)
        {
            throw new JspException("计算标签【linkButtonGroup】下拉框列数【colspan】出错！", e);
        }
    }

    /**
     * 计算按钮组宽度
     * 
     * @return 按钮组宽度
     * @throws JspException 初始化链接按钮组文本框时，计算列数出错
     */
    public int calculateButtonGroupWidth() throws JspException
    {
        try
        {
            // 初始化按钮框容器对象
            if (sMatrix == null)
            {
                sMatrix = initButtonGroupMatrix();
            }

            if (maxLinkButtonLength == 0)
            {
                maxLinkButtonLength = calculateLinkButtonMaxWidth();
            }

            // Uses the column count already set if there is one; genHTML sets it before calling
            // this.
            if (buttonGroupColspan == 0)
            {
                buttonGroupColspan = calculateButtonGroupColspan();
            }
            // 计算按钮框的宽度
            // 如果设置为两列展示
            if (buttonGroupColspan == 2)
            {
                // Two columns: up to 126px (9 × 14) gives the 324px minimum, and over 308px (22 ×
                // 14) gives the 688px maximum. In between the width is 2 × max + 2 × 12 gap + 2 ×
                // 12 reserve + 24 margins; e.g. 200px gives 400 + 24 + 24 + 24 = 472px.
                if (maxLinkButtonLength <= MIN_CHARACTER_TOWCOL * CH_CHAR_WIDTH)
                {
                    return MIN_LINKBUTTONGROUP_WIDTH_TOWCOL;
                }
                else if (maxLinkButtonLength > MAX_CHARACTER_TOWCOL * CH_CHAR_WIDTH)
                {
                    return MAX_LINKBUTTONGROUP_WIDTH_TOWCOL;
                }
                else
                {
                    return maxLinkButtonLength * buttonGroupColspan + buttonGroupColspan * LINKBUTTONGROUP_BETWEEN_EUR_WIDTH
                            + buttonGroupColspan * DOT_WIDTH + LINKBUTTONGROUP_TABLE_MARGIN_LEFT
                            + LINKBUTTONGROUP_TABLE_MARGIN_RIGHT;
                }
            }
            else
            {
                // Three columns: up to 126px gives 474px, over 210px gives 726px, and otherwise
                // the width is 3 × max + 96; e.g. 168px gives 504 + 36 + 36 + 24 = 600px.
                if (maxLinkButtonLength <= MIN_CHARACTER_THREECOL * CH_CHAR_WIDTH)
                {
                    return MIN_LINKBUTTONGROUP_WIDTH_THREECOL;
                }
                else if (maxLinkButtonLength > MAX_CHARACTER_THREECOL * CH_CHAR_WIDTH)
                {
                    return MAX_LINKBUTTONGROUP_WIDTH_THREECOL;
                }
                else
                {
                    return maxLinkButtonLength * buttonGroupColspan + buttonGroupColspan * LINKBUTTONGROUP_BETWEEN_EUR_WIDTH
                            + buttonGroupColspan * DOT_WIDTH + LINKBUTTONGROUP_TABLE_MARGIN_LEFT
                            + LINKBUTTONGROUP_TABLE_MARGIN_RIGHT;
                }
            }
        }
        catch (JspException e)
        {
            throw new JspException("计算标签【linkButtonGroup】下拉框列数【colspan】出错！", e);
        }
    }

    @Override
    public void addAfterInitJS(String js) throws JspException
    {
        // Script is passed up to the parent tag, and a group with no parent fails.
        SImpl parent = this.getParent();
        if (parent == null)
        {
            throw new JspException("解析【SegmentTagImpl】时，找不到父元素。");
        }
        parent.addAfterInitJS(js);
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setTip(String tip)
    {
        this.tip = tip;
    }

    public void setBtnDomID(String btnDomID)
    {
        this.btnDomID = btnDomID;
    }

    public void setButtonGroupDomID(String buttonGroupDomID)
    {
        this.buttonGroupDomID = buttonGroupDomID;
    }

    public void setButtonGroupContainerDomID(String buttonGroupContainerDomID)
    {
        this.buttonGroupContainerDomID = buttonGroupContainerDomID;
    }

    /**
     * getItemColspan and getColspan share one field, so setItemColspan and setColspan overwrite
     * each other.
     */
    public int getItemColspan()
    {
        return colspan;
    }

    public void setItemColspan(int i)
    {
        colspan = i;
    }

    public String getName()
    {
        return name;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setColspan(int colspan)
    {
        this.colspan = colspan;
    }

    public int getColspan()
    {
        return colspan;
    }

    public void setButtonGroupColspan(int buttonGroupColspan)
    {
        this.buttonGroupColspan = buttonGroupColspan;
    }

    public int getButtonGroupColspan()
    {
        return buttonGroupColspan;
    }

    public void setButtonGroupWidth(int buttonGroupWidth)
    {
        this.buttonGroupWidth = buttonGroupWidth;
    }

    public int getButtonGroupWidth()
    {
        return buttonGroupWidth;
    }

    @Override
    public void init() throws JspException
    {
    }

    /**
     * 链接按钮组按钮的宽度
     * 
     * @return 链接按钮组按钮的宽度
     */
    public int calculateElementWidth() throws JspException
    {
        // Weights getChnNumber's count by 14px and getchrNumber's by 8px; e.g. counts of 4 and 2
        // give 56 + 16 = 72px.
        return StringUtil.getChnNumber(this.value) * 14 + StringUtil.getchrNumber(this.value) * 8;
    }

    /**
     * 链接按钮组按钮高度（固定40px）
     */
    public int calculateElementHeight(int width) throws JspException
    {
        return 40;
    }

    public boolean getNextFollowed()
    {
        return false;
    }

    @Override
    public int calculateHeight() throws JspException
    {
        return 0;
    }
}
