/*
 * Turns the text of one template sheet cell into a cell object. Text not starting with "$" becomes
 * a plain text cell, and "$X{...}" text becomes an expression cell whose element tree is built by
 * recursive descent. toParse(String) reads the keyword and its braced argument, and toParseContent
 * splits that argument into "+"-joined pieces. getFirstCecontent cuts out each piece, and
 * genCellElement turns it into a template object, a function call or literal text, recursing into
 * the piece's own argument. Along the way, dataset fields, variables and functions are reported to
 * the owning sheet, tagged with the position held in parentCell, and a failed parse is reported to
 * the sheet as an error while the cell falls back to plain text.
 */
package com.solvovex.framework.printer.parse;

import com.solvovex.framework.printer.excelStru.ExcelCell;
import com.solvovex.framework.printer.excelStru.ExcelExpressionCell;
import com.solvovex.framework.printer.excelStru.ExcelSheet;
import com.solvovex.framework.printer.excelStru.ExcelTextCell;
import com.solvovex.framework.printer.excelStru.cellElements.AbsCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.AvgCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.BreakcolumnCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.CellElement;
import com.solvovex.framework.printer.excelStru.cellElements.ConcatCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.CountCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.CurrentPageCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.DatasetCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.IntCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.LenCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.LowerCaseCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.MaxCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.MinCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.PageCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.RangeCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.RoundCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.StringCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.SubstringCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.SumCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.TextCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.TotalPageCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.UpperCaseCellElement;
import com.solvovex.framework.printer.excelStru.cellElements.VariableCellElement;

public class CellParser
{
    private ExcelSheet parentSheet;
    /**
     * Cell being parsed now; it must be set before parsing so every element built and every
     * dataset entry registered carries this cell's row and column. Each expression cell overwrites
     * it, so calls to one parser must not overlap.
     */
    private ExcelCell  parentCell;

    public CellParser(ExcelSheet sheet)
    {
        parentSheet = sheet;
    }

    /**
     * Returns null for null or empty content or a negative position. Positions are zero-based; the
     * error message adds one to each, so column 2, row 4 is reported as row 5, column 3.
     */
    public ExcelCell genExcelCell(String wholeCecontent, int column, int row)
    {
        if (wholeCecontent == null || "".equals(wholeCecontent) || column < 0 || row < 0)
        {
            return null;
        }
        ExcelCell element;
        if (ParseTool.isExpression(wholeCecontent))
        {// 如果是模板表达式
            element = new ExcelExpressionCell();
            element.setOriginalContent(wholeCecontent);
            element.setMRowId(row);
            element.setMColumnId(column);
            // Must be set before toParse, which reads it through the element builders.
            parentCell = element;
            try
            {
                toParse(element);
            }
            catch (ParseException e)
            {
                // 添加解析失败的元素
                this.parentSheet
                        .addParseErrIntoSet(
                                "模板文件中，第[" + (row + 1) + "]行，第[" + (column + 1) + "]列，解析失败的表达式:"
                                        + wholeCecontent);

                // The fallback text cell keeps the original content and position of the failed
                // expression.
                ExcelCell textelement = new ExcelTextCell();
                textelement.setOriginalContent(wholeCecontent);
                textelement.setMRowId(row);
                textelement.setMColumnId(column);
                return textelement;

            }
        }
        else
        {// 如果是文本
            element = new ExcelTextCell();
            element.setOriginalContent(wholeCecontent);
            element.setMRowId(row);
            element.setMColumnId(column);
        }
        element.setParentSheet(parentSheet);
        return element;
    }

    private CellElement toParse(ExcelCell headElement) throws ParseException
    {
        if (headElement == null)
        {
            return null;
        }

        String content = headElement.getOriginalContent();
        if (content == null)
        {
            return null;
        }
        CellElement element = null;
        // Every exception from string parsing, including runtime ones from substring on a missing
        // brace or dot, is rethrown as a ParseException with a generic message, so the fallback in
        // genExcelCell catches them all.
        try
        {
            element = toParse(content);
        }
        catch (Exception e)
        {
            throw new ParseException("解析时出现异常！");
        }
        // Only expression cells hold an element tree; its root is linked back to parentCell.
        if (headElement instanceof ExcelExpressionCell)
        {
            ((ExcelExpressionCell) headElement).setElement(element);
            element.setParentCell(parentCell);
        }
        return element;
    }

    // 解析字符串，生成对应CellElement针对此字符串的首个模板对象
    private CellElement toParse(String wholeContent) throws ParseException
    {
        if (wholeContent == null) return null;
        String expression = wholeContent.trim();
        CellElement element;
        if (!expression.startsWith("$")) // 确定模板对象的表达式类型
            throw new ParseException("要解析的字符串[" + wholeContent + "]不符合要求！");

        // The keyword is the run of letters and digits just before the first "{". For "$R{ds.amt}"
        // the prefix "$R" yields "R", so the keyword is "$R" and the content is "ds.amt". Text
        // after the matching "}" is not read. With no "{", begin is -1 and substring throws.
        int begin = expression.indexOf("{");
        String keyword = "$" + ParseTool.getWordFromExpression(expression.substring(0, begin));
        String content = getContentFromExpression(expression, "{", "}");

        element = toParseReserveWord(keyword, content);

        String operator = element.getOperator();
        if ("$P".equalsIgnoreCase(operator) || "$R".equalsIgnoreCase(operator)
                || "$D".equalsIgnoreCase(operator) || "$B".equalsIgnoreCase(operator))
        { // 如果是数据域
            // Data fields are split at the first dot into dataset and field, e.g. "ds.amt" gives
            // "ds" and "amt", and registered with the cell's column and row; content without a dot
            // makes substring throw.
            int d = content.indexOf(".");
            String dataSetName = content.substring(0, d);
            String values = content.substring(d + 1);
            // values为脚本中指定的数据集的字段
            int Rowsize = parentCell.getMRowId();
            int Columnsize = parentCell.getMColumnId();
            parentSheet.addDataSetName(dataSetName, values, Columnsize, Rowsize);
        }
        if ("$V".equalsIgnoreCase(operator))
        {// 如果是模板变量
            // Variables are registered bracketed and followed by two spaces, the same format used
            // for functions.
            parentSheet.addVariableIntoSet("[" + content + "]  ");

        }
        // 递归模板对象的参数表达式
        element.setValue(toParseContent(content));
        return element;
    }

    // 解析字符串，生成对应CellElement链表
    private CellElement toParseContent(String content) throws ParseException
    {
        // An empty argument still yields a head element, a text element with an empty value.
        if (content == null || "".equals(content)) // 如果参数表达式为空
        {
            CellElement textelement = new TextCellElement();
            textelement.setValue("");
            return textelement;
        }
        String wholeCecontent = getFirstCecontent(content);
        CellElement headElement = genCellElement(wholeCecontent);
        if (headElement == null) return null;
        CellElement current = headElement;
        int current_pos = 0;
        int t = content.length();
        current_pos = content.indexOf(wholeCecontent) + wholeCecontent.length();
        // Each step requires a "+" after the previous piece, moves past it and links the next
        // piece. For "'a'+'b'": the first piece "'a'" ends at 3; the rest "+'b'" passes the check,
        // the position moves to 4, "'b'" is found there, and the position reaches 7, the length,
        // ending the loop.
        while (current_pos < t)
        {
            String restStr = content.substring(current_pos).trim();
            if (!restStr.startsWith("+")) throw new ParseException("要解析的字符串[" + content
                    + "]不符合要求！");
            // Searching the untrimmed content moves just past the "+", so spaces before it are
            // skipped.
            current_pos = content.indexOf("+", current_pos) + 1;
            restStr = restStr.substring(1);
            wholeCecontent = getFirstCecontent(restStr);
            CellElement n = genCellElement(wholeCecontent);
            current.setNextElement(n);
            current = n;
            // The position moves past the piece, skipping any spaces before it.
            current_pos = content.indexOf(wholeCecontent, current_pos) + wholeCecontent.length();
        }
        return headElement;
    }

    // 截取第一个模板或模板参数表达式字符串
    private String getFirstCecontent(String str) throws ParseException
    {
        if (str == null || "".equals(str)) return null;
        str = str.trim();
        // Text with no "{", "(" or quote is returned whole as one piece, "+" signs included, so
        // "ds.a+ds.b" becomes a single piece.
        if (str.indexOf("{") == -1 && str.indexOf("(") == -1 && str.indexOf("'") == -1) return str;
        int current_pos = 0;
        int tempa = 0;
        // Otherwise the first character picks where the piece ends: "$" at the "}" matching the
        // first "{", a letter at the ")" matching the first "(", a quote at the next quote.
        // Anything else, or an unmatched brace, throws; so "ds.a+'x'" is rejected, while
        // "sum($R{ds.amt})+'x'" gives "sum($R{ds.amt})".
        if (str.startsWith("$"))// 如果是模板对象
        {
            current_pos = ParseTool.getMatchedBracePos(str, "{", "}");
        }
        else if (Character.isLetter(str.charAt(0))) // 如果是模板函数
        {
            current_pos = ParseTool.getMatchedBracePos(str, "(", ")");
        }
        else if (str.startsWith("'")) // 如果是引号模式的字符串
        {
            // tempa is the closing quote's index in the text after the opening quote, so adding
            // one gives its index in str: for "'ab'+x" tempa is 2 and the piece is "'ab'".
            tempa = str.substring(1).indexOf("'");
            current_pos = tempa + 1;
        }
        else
        {
            current_pos = -1;
        }
        if (-1 == current_pos) throw new ParseException("要解析的字符串[" + str + "]不符合要求！");
        return str.substring(0, current_pos + 1);
    }

    // 根据模板或模板函数字符串生成对应的CellElement
    private CellElement genCellElement(String wholeCecontent) throws ParseException
    {
        if (wholeCecontent == null) return null;
        CellElement n;
        // Quoted pieces get -1 for both positions, so braces inside the quotes are ignored and the
        // piece stays text, quotes included.
        int ia = wholeCecontent.startsWith("'") ? -1 : wholeCecontent.indexOf("{");
        int ib = wholeCecontent.startsWith("'") ? -1 : wholeCecontent.indexOf("(");
        // Whichever of "{" and "(" comes first, at an index above 0, decides the kind.
        // "$R{ds.amt}" has "{" at 2 and no "(", so it is a template object; "sum($R{ds.amt})" has
        // "(" at 3 before "{" at 6, so it is a function. A brace at index 0, or neither brace,
        // leaves plain text.
        if ((ib > ia && ia > 0) || (ia > 0 && ib < 0))
        {// 如果是模板对象
            String s1 = "$" + ParseTool.getWordFromExpression(wholeCecontent.substring(0, ia));
            String s2 = getContentFromExpression(wholeCecontent, "{", "}");
            n = toParseReserveWord(s1, s2);
            // Same registration and recursion steps as toParse(String), applied to a nested
            // template object.
            String operator = n.getOperator();
            if ("$P".equalsIgnoreCase(operator) || "$R".equalsIgnoreCase(operator)
                    || "$D".equalsIgnoreCase(operator) || "$B".equalsIgnoreCase(operator))
            {
                int d = s2.indexOf(".");
                parentSheet.addDataSetName(s2.substring(0, d), s2.substring(d + 1),
                        parentCell.getMColumnId(), parentCell.getMRowId());
            }
            if ("$V".equalsIgnoreCase(operator))
            {
                parentSheet.addVariableIntoSet("[" + s2 + "]  ");
            }
            n.setValue(toParseContent(s2));
        }
        else
        {
            if ((ia > ib && ib > 0) || (ib > 0 && ia < 0))
            {// 如果是模板函数
                String s1 = ParseTool.getWordFromExpression(wholeCecontent.substring(0, ib));
                String s2 = getContentFromExpression(wholeCecontent, "(", ")");
                // Function arguments are parsed as a "+"-joined chain too, so "sum($R{ds.amt})"
                // gets a single template-object child.
                n = toParseFunction(s1, s2);
                n.setValue(toParseContent(s2));
            }
            else
            {// 如果是普通文本
                n = new TextCellElement();
                n.setValue(wholeCecontent);
            }
        }
        // Each element built here is tied to the cell now being parsed.
        n.setParentCell(parentCell);
        return n;
    }

    // 副方法，根据一定的参数生成对应的CellElement,即模板
    private CellElement toParseReserveWord(String operator, String content) throws ParseException
    {
        // Keywords match without case, so "$r" works like "$R"; any keyword beyond these six
        // throws.
        CellElement n;
        if ("$V".equalsIgnoreCase(operator))
        {
            n = new VariableCellElement();
        }
        else if ("$S".equalsIgnoreCase(operator))
        {
            n = new StringCellElement();
        }
        else if ("$R".equalsIgnoreCase(operator))
        {
            n = new RangeCellElement();
        }
        else if ("$P".equalsIgnoreCase(operator))
        {
            n = new PageCellElement();
        }
        else if ("$D".equalsIgnoreCase(operator))
        {
            n = new DatasetCellElement();
        }
        else if ("$B".equalsIgnoreCase(operator))
        {
            n = new BreakcolumnCellElement();
        }
        else
        {
            throw new ParseException("解析错误，不存在关键字！");
        }
        return n;
    }

    // 副方法，根据一定的参数生成对应的CellElement,即模板函数
    private CellElement toParseFunction(String functionName, String content)
            throws ParseException
    {
        // Names match without case, and each recognized function is registered with the sheet by
        // its element's own operator rather than the written name.
        CellElement n;
        if ("sum".equalsIgnoreCase(functionName))
        {
            n = new SumCellElement();
        }
        else if ("avg".equalsIgnoreCase(functionName))
        {
            n = new AvgCellElement();
        }
        else if ("min".equalsIgnoreCase(functionName))
        {
            n = new MinCellElement();
        }
        else if ("max".equalsIgnoreCase(functionName))
        {
            n = new MaxCellElement();
        }
        else if ("count".equalsIgnoreCase(functionName))
        {
            n = new CountCellElement();
        }
        else if ("abs".equalsIgnoreCase(functionName))
        {
            n = new AbsCellElement();
        }
        else if ("int".equalsIgnoreCase(functionName))
        {
            n = new IntCellElement();
        }
        else if ("round".equalsIgnoreCase(functionName))
        {
            n = new RoundCellElement();
        }
        else if ("substring".equalsIgnoreCase(functionName))
        {
            n = new SubstringCellElement();
        }
        else if ("concat".equalsIgnoreCase(functionName))
        {
            n = new ConcatCellElement();
        }
        else if ("lowerCase".equalsIgnoreCase(functionName))
        {
            n = new LowerCaseCellElement();
        }
        else if ("upperCase".equalsIgnoreCase(functionName))
        {
            n = new UpperCaseCellElement();
        }
        else if ("len".equalsIgnoreCase(functionName))
        {
            n = new LenCellElement();
        }
        else if ("currentPage".equalsIgnoreCase(functionName))
        {
            n = new CurrentPageCellElement();
        }
        else if ("totalPage".equalsIgnoreCase(functionName))
        {
            n = new TotalPageCellElement();
        }
        else
        {
            throw new ParseException("解析错误，不存在内置函数名！");
        }

        parentSheet.addFuncIntoSet("[" + n.getOperator() + "]  ");

        return n;
    }

    // 截取模板或模板函数的参数表达式部分
    private static String getContentFromExpression(String wholeCecontent, String brace_a,
            String brace_b)
    {
        // Returns the text between the first opening brace and its match: for "sum(a(b))" with "("
        // and ")" that is "a(b)". With no match the end index is -1 and substring throws.
        int brace_a_pos = wholeCecontent.indexOf(brace_a);
        int brace_b_pos = ParseTool.getMatchedBracePos(wholeCecontent, brace_a, brace_b);
        return wholeCecontent.substring(brace_a_pos + 1, brace_b_pos);
    }

}
