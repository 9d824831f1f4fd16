/*
 * Turns a line-oriented text template and a DataStore of records into the lines of a fixed-width
 * text report, split into pages. loadPrintModel splits the template into head, body, tail and
 * comment rows; comment rows carry name=value; settings that getPrintParm reads, and putValue
 * stores named variables the template can reference. printDw reads the settings and works out
 * lines per page, records per body pass and the starting page. It lets initDwForGrp insert group
 * and grand-total rows into the data, then hands the row range to fPDw, which writes head, body
 * and tail rows through fPln into the line array and marks page breaks. Placeholders in each row
 * are filled by fln or flnWithTemplateColor, which resolve names through getDwItemString using the
 * shared paging state (current page, line, record and running page totals). Callers construct with
 * a template, call putValue as needed, then printDw, and read the lines with getResult or
 * getReport.
 */
package com.solvovex.framework.dwPrint;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.smartPrinter.SPrinterNames;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataFormat;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.MathUtil;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * One instance holds all paging and output state for a render. printDw resets the output through
 * fOpen before writing, so a second render replaces the earlier lines, while putValue variables
 * and error text carry over.
 */
public class TxtPrintFactory {

    //打印机配置信息
    private PrintConfigInfo           printconfig;

    /**
     * Entries 1..lineNum of line hold the output; index 0 stays empty because fPln and changePage
     * pre-increment before writing.
     */
    private int                       lineNum                  = 0;        //结果报表总行数
    /**
     * Fixed capacity, so at most 99999 output lines, page-break markers included, fit.
     */
    private String[]                  line                     = new String[100000];    //结果报表
    /**
     * Number of page-total names found in the tail; they occupy indices 1..totalByPageVaribleNum
     * of the name and value arrays, and index 0 is unused.
     */
    private int                       totalByPageVaribleNum    = 0;
    private int                       rowsPerLine              = 1;
    /**
     * Takes over from rowsPerLine when a comment row contains [muti-page/line]; a digit offset n
     * then points n pages ahead, and changePage advances curPage by this amount.
     */
    private int                       pagesPerLine             = 1;
    private int                       leftSpaceForPrint        = 0;
    /**
     * Logical page number returned for 'page'; reset to 1 on a group break.
     */
    private int                       curPage                  = 0;
    /**
     * Lines written on the current page, header included; 0 means the next body pass starts a new
     * page, which reprints the header and zeroes page totals.
     */
    private int                       curLine                  = 0;
    /**
     * Last used index in varP; it grows by two per distinct name, so it is twice the number of
     * stored variables.
     */
    private int                       varNumber                = 0;        //参数个数
    /**
     * 1-based number of the record being printed; getDwItemString reads it as row index dwCurRow -
     * 1.
     */
    private int                       dwCurRow                 = 0;
    /**
     * Records that fit on one page, derived in printDw; 99999999 when paging is off.
     */
    private int                       rowPerPage               = 0;
    private int                       totalPage                = 0;
    /**
     * Taken from the second comment row; 0 turns paging off.
     */
    private int                       linePerPage              = 0;
    /**
     * Running sums for page-total names, zeroed at the start of each page and indexed like
     * totalByPageVaribleName.
     */
    private double[]                  totalByPageVaribleValue  = new double[1000];
    private boolean                   newPageOnGroupBreak      = false;
    private boolean                   groupLineOnHead          = false;
    private boolean                   autoPageTotal            = false;
    /**
     * True while the first record of a page is being printed; getDwItemString then prints grouped
     * char columns even when they repeat the previous record.
     */
    private boolean                   firstRowofAPage          = true;
    /**
     * Accumulated messages returned by printDw; error() only appends to it.
     */
    private String                    errText                  = "";
    /**
     * Name of the char column whose runs of equal values form groups; empty disables grouping.
     */
    private String                    grpKey                   = "";
    /**
     * Comma-separated char columns blanked, in a grouped report, when their value equals the
     * previous record's.
     */
    private String                    suppressColumnsInGroup   = "";
    /**
     * Comma-separated columns summed (numeric) or copied (char) onto inserted group rows; empty
     * makes initDwForGrp return at once.
     */
    private String                    columnsOnGroupLine       = "";
    /**
     * Column that receives the record count on each group row and on the grand-total row.
     */
    private String                    columnNameForRows        = "";
    /**
     * Char column that receives a fixed label on group and grand-total rows.
     */
    private String                    staticColumnOnGroup      = "";
    /**
     * Extra line printed once, after the footer of the last page.
     */
    private String                    rooterString             = "";
    private String                    staticValueOnGroup       = "";
    /**
     * When non-empty, printDw restricts printing to the contiguous run of records whose columnName
     * value equals columnValue.
     */
    private String                    columnName               = "";
    private String                    columnValue              = "";
    /**
     * Names are stored lowercase at odd indices from 1, each value at the following even index;
     * index 0 is unused.
     */
    private String[]                  varP                     = new String[20000];    //参数的名称和取值组成的交替的一维数组    赋值时候是"名称"，"取值"交替出现
    /**
     * Names are lowercase and carry no leading '$'.
     */
    private String[]                  totalByPageVaribleName   = new String[1000];
    private String                    userid                   = "";
    private String                    username                 = "";
    /**
     * Template sections built by loadPrintModel; the template text of each row is in column gs.
     */
    private DataStore                 DsHead                   = null;
    private DataStore                 DsBody                   = null;
    private DataStore                 DsTail                   = null;
    private DataStore                 DsComment                = null;
    private DataStore                 DsDual                   = null;
    /**
     * The store being rendered: the caller's DataStore, which initDwForGrp edits in place, or
     * DsDual when the body section is empty.
     */
    private DataStore                 DsToPrint                = null;
    /**
     * Names already met while filling the current template row; cleared at the start of each row.
     */
    private HashMap<String, Object>   varsPerLine              = new HashMap<String, Object>(30);
    /**
     * Per-column format masks from the ColumnPrintMask parameter, written as name{mask}name{mask};
     * see getColumnPrintMask.
     */
    private String                    ColumnPrintMask          = "";

    /**
     * When false, the header prints once before the first record and later pages open with a top
     * border made from the first body row.
     */
    private boolean                   showHeaderForEachPage    = true;
    /**
     * When false, page breaks close with a bottom border made from the first body row instead of
     * the tail rows.
     */
    private boolean                   showFooterForEachPage    = true;

    /**
     * Repeats header and footer on every page, then reads the current user's id and name for the
     * 'rybh' and 'ryxm' placeholders.
     */
    public TxtPrintFactory(String printModel) throws Exception {
        showHeaderForEachPage = true;
        showFooterForEachPage = true;
        loadPrintModel(printModel);
        try {
            // Outside a servlet request getRequestAttributes returns null, so getRequest throws;
            // the empty catch then leaves userid and username empty.
            ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            HttpServletRequest request = attr.getRequest();
            if (null != request) {
                CurrentUser cu = SessionUtil.getUser(request);
                if (null != cu) {
                    userid = cu.getUserid();
                    username = cu.getUsername();
                }
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Same as the one-argument constructor, but lets the caller turn off per-page repetition of
     * the header and footer.
     */
    public TxtPrintFactory(String printModel, boolean showHeaderForEachPage, boolean showFooterForEachPage)
            throws Exception {
        this.showHeaderForEachPage = showHeaderForEachPage;
        this.showFooterForEachPage = showFooterForEachPage;
        loadPrintModel(printModel);
        try {
            ServletRequestAttributes attr = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            HttpServletRequest request = attr.getRequest();
            if (null != request) {
                CurrentUser cu = SessionUtil.getUser(request);
                if (null != cu) {
                    userid = cu.getUserid();
                    username = cu.getUsername();
                }
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Stores or replaces a variable for ':', ';' and '!' placeholders; names are lowercased on
     * store and lookup. For example putValue("Title","X") then putValue("TITLE","Y") leaves
     * varP[1]="title", varP[2]="Y" and varNumber 2.
     */
    public void putValue(String varname, String varvalue) throws Exception {
        int pn = 0;
        if (varname == null) {
            error("变量名为空!");
        }
        //1,判断是否已经定义过该变量名称
        for (pn = 1; pn <= varNumber; pn += 2) {
            if (varname.toLowerCase().equals(varP[pn])) {
                varP[pn + 1] = varvalue;
                return;
            }
        }
        // 否则是第一次定义
        varP[varNumber + 1] = varname.toLowerCase();
        // A new name takes the next free pair; the 20000-slot array holds 9999 pairs.
        varP[varNumber + 2] = varvalue;
        varNumber += 2;
    }

    /**
     * Renders records startRow..endRow (1-based) of ds and returns the accumulated error text,
     * empty when nothing has been reported. startRow 0 means the first record; endRow at or below
     * 0, or past the end, means the last; negative startRow is handled below.
     */
    public String printDw(DataStore ds, int startRow, int endRow) throws Exception {
        int r;
        curLine = 0;
        DsToPrint = ds;

        String colType;
        // The type list (name:type pairs separated by commas) is required because every column
        // type is looked up in it.
        if (ds.getTypeList() != null && !"".equals(DsToPrint.getTypeList())) {
        } else {
            throw new BusinessException("printDw时数据窗口类型列表为空！");
        }

        // A left margin of 0..80 is accepted; non-numeric or out-of-range values give 0.
        leftSpaceForPrint = 0;
        String leftSpaceStr = getPrintParm("leftSpaceForPrint");
        rooterString = getPrintParm("rooterString");
        if (!"".equals(leftSpaceStr) && MathUtil.isNumber(leftSpaceStr)) {
            leftSpaceForPrint = Integer.parseInt(leftSpaceStr);
            if (leftSpaceForPrint < 0 || leftSpaceForPrint > 80) {
                leftSpaceForPrint = 0;
            }
        }
        grpKey = getPrintParm("groupKey");
        if ("".equals(grpKey)) {
            suppressColumnsInGroup = "";
            newPageOnGroupBreak = false;
        } else {
            // The group column's type is the letter after the next ':' following its name: for the
            // list "name:s,amt:n" and key "name" the ':' is at 4 and the type is 's'.
            r = DsToPrint.getTypeList().indexOf(grpKey);
            r = DsToPrint.getTypeList().indexOf(":", r + 1);
            colType = DsToPrint.getTypeList().charAt(r + 1) + "";
            if (!("s".equals(colType))) {
                error("错误,打印格式指定的分组列groupKey=" + grpKey + "的类型是" + colType + ",系统要求必须是char!");
                return errText;
            }
            suppressColumnsInGroup = getPrintParm("suppressColumnsInGroup");
            // The comparison ignores case, so TRUE also turns on a page break at each group
            // change.
            if ("true".equals(getPrintParm("newPageOnGroupBreak").toLowerCase())) {
                newPageOnGroupBreak = true;
            } else {
                newPageOnGroupBreak = false;
            }
        }
        columnsOnGroupLine = getPrintParm("columnsOnGroupLine");
        columnNameForRows = getPrintParm("columnNameForRows");
        groupLineOnHead = false;
        if ("true".equals(getPrintParm("groupLineOnHead").trim().toLowerCase())) {
            groupLineOnHead = true;
        }

        ColumnPrintMask = getPrintParm("ColumnPrintMask");
        staticColumnOnGroup = getPrintParm("staticColumnOnGroup");
        staticValueOnGroup = getPrintParm("staticValueOnGroup");
        // A blank label falls back to a fixed default text.
        if ("".equals(staticValueOnGroup)) {
            staticValueOnGroup = "合计";
        }
        // The comment section must hold at least three rows; the second one (index 1) gives the
        // number of lines per page.
        if (DsComment.size() < 3) {
            throw new AppException("打印格式编辑错误：comment至少3行");
        }
        String str = DsComment.getString(1, "gs");
        // Non-numeric text gives 60 lines; a negative number is reported and also replaced by 60.
        if (MathUtil.isNumber(str)) {
            linePerPage = StringUtil.stringToInt(str);
        } else {
            linePerPage = 60;
        }
        if (linePerPage < 0) {
            error("每页的行数不能为" + linePerPage);
            linePerPage = 60;
        }
        // Header, one body pass and tail must fit on one page unless paging is off; with 60 lines
        // per page, 6 head, 2 body and 4 tail rows need 12 and pass.
        if (DsHead.rowCount() + DsBody.rowCount() + DsTail.rowCount() <= linePerPage || linePerPage == 0) {
        } else {
            throw new AppException(
                    "当前模板的【每页打印行数】为 【" + linePerPage + "】，实际需要的打印行数为【" + (DsHead.rowCount() + DsBody.rowCount() + DsTail.rowCount()) + "】，请调整模板的【每页打印行数】参数设置!");
        }

        //没有明细行
        if (DsBody.rowCount() == 0) {
            // A single empty record lets fPDw run its loop once, so header and tail still print.
            DsDual = new DataStore();
            DsDual.setTypeList("name:s");
            DsDual.addRow();
            DsToPrint = DsDual;
        }

        //根据明细行中@n或&n的行偏移数字确定每行打印的记录数
        rowsPerLine = 1;
        pagesPerLine = 1;
        // Each '@' or '&' directly followed by a digit raises rowsPerLine to that digit plus one.
        // For "@1a &2b": '@' at 0 leaves "1a &2b" and gives 2; the '&' then leaves "2b" and gives
        // 3; no marker remains, so rowsPerLine is 3.
        for (r = 0; r < DsBody.rowCount(); r++) {
            str = DsBody.getString(r, "gs");
            while (true) {
                int i = str.indexOf("@");
                int j = str.indexOf("&");
                int k;

                if (i < 0) {
                    k = j;
                } else {
                    k = i;

                    //当@和&同时存在的时候，要取用较小的那个
                    if (i > j && j > 0) {
                        k = j;
                    }
                }
                if (k < 0) {
                    break;
                }
                str = str.substring(k + 1);
                if (str.charAt(0) >= '0' && str.charAt(0) <= '9') {
                    if (str.charAt(0) - '0' + 1 > rowsPerLine) {
                        rowsPerLine = str.charAt(0) - '0' + 1;
                    }
                }
            }
        }

        // [muti-page/line] turns the largest offset from records into pages: with offsets up to 1,
        // rowsPerLine returns to 1, pagesPerLine becomes 2, and a body pass prints record r and
        // record r + rowPerPage.
        for (r = 0; r < DsComment.rowCount(); r++) {
            if (DsComment.getString(r, "gs").toLowerCase().indexOf("[muti-page/line]") >= 0) {
                if (rowsPerLine > 1) {
                    pagesPerLine = rowsPerLine;
                    rowsPerLine = 1;
                }
            }
        }
        // Group page breaks and page offsets cannot be combined; the report is abandoned with the
        // error text.
        if (pagesPerLine > 1 && !"".equals(grpKey) && newPageOnGroupBreak) {
            error("错误,分组换页时,不能再分页打印!");
            return errText;
        }
        // Remembers, before startRow is rewritten, whether a negative startRow came with group
        // paging.
        boolean k = false;
        if (startRow < 0) {
            if (!"".equals(grpKey) && newPageOnGroupBreak) {
                k = true;
            }
        }

        autoPageTotal = false;
        // Runs before the page count is taken, because it may insert group and grand-total rows
        // into DsToPrint.
        initDwForGrp();
        if (linePerPage != 0 && DsBody.rowCount() != 0) {
            // Integer division of the space left after head and tail by the body height, times
            // records per pass: 60 lines with 6 head, 4 tail and 2 body rows give (60-6-4)/2*1 =
            // 25 records per page.
            rowPerPage = (linePerPage - DsHead.rowCount() - DsTail.rowCount()) / DsBody.rowCount() * rowsPerLine;
        } else {
            rowPerPage = 99999999;
        }

        // Ceiling division: 51 records at 25 per page give (51+24)/25 = 3 pages.
        totalPage = (DsToPrint.rowCount() + rowPerPage - 1) / rowPerPage;

        if (endRow <= 0 || endRow > DsToPrint.rowCount()) {
            endRow = DsToPrint.rowCount();
        }
        // A start beyond the data prints nothing and returns the error text so far.
        if (startRow > DsToPrint.rowCount()) {
            return errText;
        }
        // A negative startRow prints everything from row 0 when paging is off, records an error
        // and starts from 0 when paging is on, and prints all records from 1 when groups force
        // page breaks.
        if (startRow == 0) {
            startRow = 1;
        } else if (startRow <= 0) {
            if (("".equals(grpKey) || (!newPageOnGroupBreak))) {
                if (linePerPage == 0) {
                    startRow = 0;
                    endRow = DsToPrint.rowCount();
                } else {
                    error("txt打印不支持打印预揽");
                    startRow = (k == true ? 1 : 0);
                }
            } else {
                startRow = 1;
                endRow = DsToPrint.rowCount();
            }
        }
        // With group paging numbering starts at 1. Otherwise the start moves back to the first
        // record of its page: startRow 60 at 25 per page gives curPage 59/25+1 = 3 and startRow
        // 51, while startRow 0 maps to page 1 since -1/25 truncates to 0.
        if (!"".equals(grpKey) && newPageOnGroupBreak) {
            curPage = 1;
        } else {
            curPage = (startRow - 1) / (rowPerPage * pagesPerLine) * pagesPerLine + 1;
            startRow = (curPage - 1) * rowPerPage + 1;
        }

        // Narrows the range to the run of records matching columnName = columnValue, starting at
        // the first match.
        if (!"".equals(columnName)) {
            for (r = 0; r < DsToPrint.rowCount(); r++) {
                if (columnValue.equals(DsToPrint.getString(r, columnName))) {
                    break;
                }
            }
            if (!columnValue.equals(DsToPrint.getString(r, columnName))) {
                // Before giving up, rows that initDwForGrp marked with pagetotal "0" are removed
                // from the store again.
                if (autoPageTotal) {
                    for (int i = DsToPrint.rowCount() - 1; i >= 0; i--) {
                        if ("0".equals(DsToPrint.getString(i, "pageTotal"))) {
                            DsToPrint.delRow(i);
                        }
                    }
                }
                error("没有符合条件的数据！" + "\n" + columnName + "=" + columnValue);
                return errText;
            }
            startRow = r;
            endRow = DsToPrint.rowCount();
            for (r = startRow; r < DsToPrint.rowCount(); r++) {
                if (!columnValue.equals(DsToPrint.getString(r, columnName))) {
                    endRow = r - 1;
                    break;
                }
            }
            if (endRow > DsToPrint.rowCount()) {
                endRow = DsToPrint.rowCount();
            }
        }
        // Writes the report lines; messages raised along the way end up in errText.
        fPDw(startRow, endRow);

        return errText;
    }

    /**
     * 改变页并进行必要的处理
     */
    private void changePage() {
        // A page break is a line of its own holding the marker ~chpg, counted in lineNum like
        // text. curPage grows by pagesPerLine so numbering skips the pages whose records appeared
        // through page offsets.
        line[++lineNum] = "~chpg";

        curPage += pagesPerLine;
        curLine = 0;
        firstRowofAPage = true;
    }

    /**
     * Appends the message, wrapped in a fixed prefix and suffix, to errText and returns; it throws
     * nothing, so callers decide whether to go on. A null message is ignored.
     */
    private void error(String newErrText) throws Exception {
        if (newErrText == null) {
            return;
        }
        if (errText == null) {
            errText = "";
        }
        errText = errText + "[txt打印报错：" + newErrText.trim() + ",请与社保中心管理员联系]";
    }

    /**
     * 找出本次报表中需要进行分页汇总的所有变量
     */
    private void findTotalByPageVarible() throws Exception {
        int i, j;
        char ch;
        String str;

        // Scans every tail row for '$' tokens. A token runs from '$' up to a space, '|' or
        // non-ASCII character, with '!' dropped; it is stored lowercase without '$'. For "$!amt |"
        // the token read is "$amt" and the stored name "amt".
        totalByPageVaribleNum = 0;
        for (i = 0; i < DsTail.rowCount(); i++) {
            str = DsTail.getString(i, "gs");
            while (true) {
                j = str.indexOf("$");
                if (j < 0) {
                    break;
                }
                String temp = "";
                while (true) {
                    ch = str.charAt(j);
                    // Each token needs a space, '|' or non-ASCII character after it within the
                    // row; the loop reads on until it finds one.
                    if (ch >= 128 || " |".indexOf(str.substring(j, j + 1)) >= 0) {
                        break;
                    }
                    if (str.charAt(j) != '!') {
                        temp += str.substring(j, j + 1);
                    }
                    j++;
                }
                // Scanning resumes after the token, so several tokens in one row are all
                // collected.
                str = str.substring(j);
                int k;
                for (k = 0; k < totalByPageVaribleNum; k++) {
                    if (totalByPageVaribleName[k] != null
                            && totalByPageVaribleName[k].equalsIgnoreCase(temp)) {
                        break;
                    }
                }
                if (k == totalByPageVaribleNum) {
                    // Pre-increment keeps index 0 unused, matching the 1-based loops in
                    // getDwItemString and fPDw.
                    totalByPageVaribleName[++totalByPageVaribleNum] = temp.substring(1).toLowerCase();
                    totalByPageVaribleValue[totalByPageVaribleNum] = 0;
                }
            }
        }
    }

    /**
     * Alternative to fln, chosen by fPln when SPrinterNames.ENABLE_TEMPLATE_COLOR is set.
     * Placeholders are found and sized the same way, but each value is enclosed in 'β' characters
     * and joined with spaces: two after it when neither neighbour is a space, otherwise one on
     * each side.
     */
    private String flnWithTemplateColor(String line) throws Exception {
        int i, j, k, m;
        String str, temp;
        boolean first;
        boolean blankZero;

        if (line == null || "".equals(line)) {
            return line;
        }

        line = StringUtil.rTrim(line) + " ";
        m = line.length();

        // 模板行含"~0.00"时零值照常打印，否则零值打印为空白
        i = line.indexOf("~0.00");
        if (i < 0) {
            blankZero = true;
        } else {
            line = line.substring(0, i) + line.substring(i + 5);
            blankZero = false;
        }
        varsPerLine.clear();
        str = "";
        j = 0;
        while (j < m) {
            int b = line.indexOf("@");
            int e = line.indexOf("&");
            int n = 0;
            if (b < 0 && e < 0) {
                str += line.substring(j);
                break;
            } else {
                // Takes whichever of '@' and '&' comes first; tokens are overwritten with spaces
                // below, so each round finds the next one.
                if ((b < e && b >= 0) || e < 0) {
                    n = b;
                } else {
                    n = e;
                }
            }
            temp = "";
            k = n;
            do {
                while (true) {
                    if (!(line.charAt(k) < 128)) {
                        break;
                    }
                    if (!(" |~".indexOf(line.substring(k, k + 1)) < 0)) {
                        break;
                    }
                    temp += line.substring(k, k + 1);
                    line = line.substring(0, k) + " " + line.substring(k + 1);
                    k++;
                }
            } while (false);

            final String varName = temp.substring(1).toLowerCase();
            first = true;
            for (int ki = 1; ki < varsPerLine.size(); ki++) {
                if (varsPerLine.containsKey(varName)) {
                    first = false;
                    break;
                }
            }
            if (first) {
                varsPerLine.put(varName, null);

            }

            String value = getDwItemString(varName, first);

            // The 'β' pair adds two characters, so the width checks below count them as part of
            // the value.
            value = "β" + c2b(value) + "β";

            if (value == null) {
                value = "";
            }

            if (".00".equals(value)) {
                value = "0.00";
            }
            if (".0000".equals(value)) {
                value = "0.0000";
            }
            if (blankZero && ("0".equals(value) || "0.00".equals(value) || ".".equals(value) || "0.0000".equals(value))) {
                value = "  ";
            }

            int l = 2;
            if (n == b) {
                str += line.substring(j, n);
                n += 2;
                if (value.length() < 2) {
                    value += " ";
                }
                if (value.length() < 2) {
                    value += " ";
                }
                for (i = n; i < line.length() - 1 && l < value.length(); i++) {
                    if (line.charAt(i) == ' ') {
                        l++;
                    } else {
                        break;
                    }
                }
                // A value wider than the field keeps its last l characters and gets its leading
                // 'β' back if that was cut off.
                if (l < value.length() && value.length() <= 700) {
                    value = value.trim();
                    if (l < value.length()) {
                        value = value.substring(value.length() - l);
                    }
                    if (value.charAt(0) != 'β') {
                        value = 'β' + value;
                    }
                    while (value.length() < l) {
                        value += " ";
                    }
                    final char firstChar = value.charAt(0);
                    // For an empty prefix lastChar is '\0', which counts as a non-space.
                    final char lastChar = str.length() == 0 ? '\0' : str.charAt(str.length() - 1);
                    if ((lastChar != ' ') && (firstChar != ' ')) {
                        str += value + "  ";
                    } else {
                        str += ' ' + value + ' ';
                    }
                } else {
                    final char firstChar = value.charAt(0);
                    final char lastChar = str.length() == 0 ? '\0' : str.charAt(str.length() - 1);
                    if ((lastChar != ' ') && (firstChar != ' ')) {
                        str += value + "  ";
                    } else {
                        str += ' ' + value + ' ';
                    }
                }
                j = i;
            } else {
                // Right-aligned branch: sized as in fln, with a trailing 'β' restored after
                // truncation.
                k = e + varName.length();
                if (value.length() < 2) {
                    value = " " + value;
                }
                if (value.length() < 2) {
                    value = " " + value;
                }
                for (l = 1, i = k; i > j && l < value.length(); i--, l++) {
                    if (line.charAt(i - 1) != ' ') {
                        break;
                    }
                }
                if (l < value.length()) {
                    value = value.trim();
                    if (l < value.length()) {
                        if (MathUtil.isNumber(value)) {
                            value = "**";
                        } else {
                            value = value.substring(0, l);
                        }
                    }
                    if (value.charAt(value.length() - 1) != 'β') {
                        value += 'β';
                    }
                    while (value.length() < l) {
                        value = ' ' + value;
                    }
                }
                str += line.substring(j, i);
                final char firstChar = value.charAt(0);
                final char lastChar = str.charAt(str.length() - 1);
                if ((lastChar != ' ') && (firstChar != ' ')) {
                    str += value + "  ";
                } else {
                    str += ' ' + value + ' ';
                }
                j = k + 1;
            }
        }
        line = StringUtil.rTrim(str);
        if (line.length() != 0 && line.charAt(line.length() - 1) == '~') {
            line = line.substring(0, line.length() - 1);
        }
        // Removes the '`' width markers added by c2b.
        return b2c(line);
    }

    /**
     * Fills every '@' and '&' placeholder in one template row and returns the text. Tokens are
     * blanked out of the row so their width plus nearby spaces form the field: '@' fields grow
     * rightwards and are left-aligned, '&' fields grow leftwards and are right-aligned.
     */
    private String fln(String line) throws Exception {
        int i, j, k, m;
        String str, temp;
        boolean first;
        boolean blankZero;

        //判断传进来的 line 是否为空
        if (line == null || "".equals(line)) {
            return line;
        }

        //去除右边的空格，然后在末尾加上一个空格
        line = StringUtil.rTrim(line) + " ";
        // The trailing space guarantees that a token at the end of the row still stops at a space.
        m = line.length();

        // 模板行含"~0.00"时零值照常打印，否则零值打印为空白
        i = line.indexOf("~0.00");
        if (i < 0) {
            blankZero = true;
        } else {
            // The marker is cut out so it does not print.
            line = line.substring(0, i) + line.substring(i + 5);
            blankZero = false;
        }
        varsPerLine.clear();
        str = "";
        j = 0;

        while (j < m) {
            // 找 @ 或 & 的索引位置，@ 和 & 符号都是用来代替变量的
            int b = line.indexOf("@");
            int e = line.indexOf("&");
            int n2 = 0;
            if (b < 0 && e < 0) {//未找到@,&
                str += line.substring(j);
                break;
            } else {
                if ((b < e && b >= 0) || e < 0) {
                    n2 = b; //@在的索引
                } else {
                    n2 = e;  //&在的索引
                }
            }
            temp = "";
            k = n2;
            // 读出变量名，并将其在模板行中的位置替换为空格
            while (true) {
                // A token ends at a non-ASCII character, a space, '|' or '~'.
                if (!(line.charAt(k) < 128)) {
                    break;
                }
                if (!(" |~".indexOf(line.substring(k, k + 1)) < 0)) {
                    break;
                }
                temp += line.substring(k, k + 1);
                line = line.substring(0, k) + " " + line.substring(k + 1);
                k++;
            }

            // first 表示该变量在本行中是否第一次出现
            String varName = temp.substring(1).toLowerCase() + "";
            first = true;
            for (int ki = 1; ki < varsPerLine.size(); ki++) {
                if (varsPerLine.containsKey(varName)) {
                    first = false;
                    break;
                }
            }
            if (first) {
                varsPerLine.put(varName, null);
            }
            // first is passed on so getDwItemString adds a numeric value to page totals only when
            // this use is flagged as the first in the row.
            String value = getDwItemString(varName, first);

            // c2b puts a '`' after each non-ASCII character, so that length-based field sizing
            // counts such a character as two columns; b2c strips them at the end.
            value = c2b(value);
            if (value == null) {
                value = "";
            }
            // Bare fractions such as ".00" get a leading zero so the zero test below recognises
            // them.
            if (".00".equals(value)) {
                value = "0.00";
            }
            if (".0000".equals(value)) {
                value = "0.0000";
            }
            if (blankZero) {
                // Blanked zeros become two spaces, the minimum field width.
                if ("0".equals(value) || "0.00".equals(value) || ".".equals(value) || "0.0000".equals(value)) {
                    value = "  ";
                }
            }

            // l is the field width; for '@' it starts at 2, covering the marker and the first name
            // character.
            int l = 2;
            if (n2 == b) {
                // @变量：左对齐，可占用其后的空格
                str += line.substring(j, n2);
                // Skips the marker and first name character already counted in l; the loop below
                // adds one column per following space until the value fits.
                n2 += 2;

                if (value.length() < 2) {
                    value += " ";
                }
                if (value.length() < 2) {
                    value += " ";
                }
                // For the row "@amt   |" and value "123.45": the token leaves spaces up to the
                // '|', l rises from 2 to 6 over positions 2 to 5, the value fits, j moves to 6,
                // and the row becomes "123.45 |".
                for (i = n2; i < line.length() - 1 && l < value.length(); i++) {
                    if (line.charAt(i) == ' ') {
                        l++;
                    } else {
                        break;
                    }
                }

                // A value wider than the field, up to 700 characters, is trimmed and keeps only
                // its last l characters, then is padded to l; "1234567" in a 5-wide field prints
                // "34567".
                if (l < value.length() && value.length() <= 700) {
                    value = value.trim();
                    if (l < value.length()) {
                        value = value.substring(value.length() - l);
                    }
                    while (value.length() < l) {
                        value += " ";
                    }
                }
                str += value;
                j = i;
            } else {
                // &变量：右对齐，可占用其前的空格
                k = e + varName.length();
                if (value.length() < 2) {
                    value = " " + value;
                }
                if (value.length() < 2) {
                    value = " " + value;
                }

                // Widens the field leftwards, one column per space, stopping at the previous
                // output position j. For "|    &qty|" and value "12", k is 8, the field reaches
                // width 2 at position 7, and the row becomes "|      12|".
                for (l = 1, i = k; i > j && l < value.length(); i--, l++) {
                    if (line.charAt(i - 1) != ' ') {
                        break;
                    }
                }
                if (l < value.length()) {
                    value = value.trim();
                    if (l < value.length()) {
                        // Too-wide numbers become "**" padded to the field; too-wide text keeps
                        // its first l characters.
                        if (MathUtil.isNumber(value)) {
                            value = "**";
                        } else {
                            value = value.substring(0, l);
                        }
                    }
                    while (value.length() < l) {
                        value = ' ' + value;
                    }
                }
                str += line.substring(j, i) + value;
                // Spaces the field did not need were copied ahead of the value, which gives the
                // right alignment; output resumes after the token.
                j = k + 1;
            }

        }
        str = StringUtil.rTrim(str);
        // A trailing '~' in the template is dropped from the output.
        if (str.length() != 0 && str.charAt(str.length() - 1) == '~') {
            str = str.substring(0, str.length() - 1);
        }

        return b2c(str);
    }

    /**
     * 返回模板变量对应的取值，如page返回当前页数，数字前缀表示相对当前行的行偏移
     */
    private String getDwItemString(String str, boolean curFlag) throws Exception {
        char ch;
        int i, p;
        String t;

        // Fixed names are tried first: page, a digit plus page (that many pages ahead), pages,
        // line, rybh and ryxm (userid and username from the constructor), sysdate and __rownum.
        // Otherwise the first character selects a variable, a page total or a column.
        str = str.toLowerCase();

        if ("page".equals(str)) {
            str = DataFormat.formatInt(curPage);
        } else if (str.length() > 1 && "page".equals(str.substring(1)) && (str.charAt(0) <= '9' && str.charAt(0) >= '0')) {
            // '1page' on page 2 of 3 gives 3; on page 3 it gives an empty string.
            int curPage1 = curPage + Integer.parseInt(str.substring(0, 1));
            String pageStr = DataFormat.formatInt(curPage1);
            if (Integer.parseInt(pageStr) <= totalPage) {
                str = pageStr;
            } else {
                str = "";
            }
        } else if ("pages".equals(str)) {
            str = DataFormat.formatInt(totalPage);
        } else if ("line".equals(str)) {
            str = DataFormat.formatInt(curLine);
        } else if ("rybh".equals(str)) {
            str = userid;
        } else if ("ryxm".equals(str)) {
            str = username;
        } else if ("sysdate".equals(str)) {
            // Uses database time, formatted by the sysdatemask parameter or yyyy.MM.dd.
            str = DateUtil.dateToString(DateUtil.getDBTime(), getPrintParm("sysdatemask", "yyyy.MM.dd"));
        } else if ("__rownum".equals(str)) {
            str = dwCurRow + "";
        } else {
            ch = str.charAt(0);
            // ':' reads a putValue variable and reports a missing one; ';' does the same lookup
            // but quietly returns an empty string.
            if (ch == ':') {
                str = nameIn(str.substring(1));
            } else if (ch == ';') {
                str = nameIn(str.substring(1), "");
            } else if (ch == '!') {
                // The variable is converted by DataFormat.numberToChinese after commas are
                // removed; non-numeric values are reported and print empty.
                t = nameIn(str.substring(1));
                t = (t == null ? "" : t).replaceAll(",", "");
                if (MathUtil.isNumber(t)) {
                    str = DataFormat.numberToChinese(StringUtil.stringToDouble(t));
                } else {
                    error("    变量" + str.substring(1) + "不是数值型变量,");
                    error("        不能变转换成大写人民币的形式!");
                    str = "";
                }
            } else if (ch == '$') {
                // Leading digits and '!' are skipped, and the rest is matched against the names
                // gathered from the tail. The sum uses the column's mask (default 0.00); a '!'
                // anywhere in the token converts it with numberToChinese.
                String varName = str.substring(1);
                while (true) {
                    if (varName.length() <= 0) {
                        break;
                    }
                    if ((varName.charAt(0) <= '9' && varName.charAt(0) >= '0') || varName.charAt(0) == '!') {
                        varName = varName.substring(1);
                    } else {
                        break;
                    }
                }

                String format = getColumnPrintMask(varName, "0.00");

                for (p = 1; p <= totalByPageVaribleNum; p++) {
                    if (totalByPageVaribleName[p].equals(varName)) {
                        String retStr = DataFormat.formatDouble(totalByPageVaribleValue[p], format);
                        if (str.indexOf('!') >= 0) {
                            return DataFormat.numberToChinese(StringUtil.stringToDouble(retStr));
                        }
                        return retStr;
                    }
                }
                error("    未找到分页合计变量：" + str);
                error("        注意分页变量必须出现在页尾");
                str = "";
            } else {
                String colName;
                int row;
                // A leading digit is a record offset from dwCurRow, or a page offset times
                // rowPerPage: with dwCurRow 3 and rowPerPage 25, '1amt' reads record 4, or record
                // 28 when pages are offset.
                if (str.charAt(0) <= '9' && str.charAt(0) >= '0') {
                    if (pagesPerLine > 1) {
                        row = dwCurRow + (str.charAt(0) - '0') * rowPerPage;
                    } else {
                        row = dwCurRow + str.charAt(0) - '0';
                    }
                    colName = str.substring(1);
                } else {
                    colName = str;
                    row = dwCurRow;
                }

                // Offsets past the last record print empty, so a final partial pass leaves its
                // extra slots blank.
                if (row > DsToPrint.rowCount()) {
                    return "";
                }
                char charPageTotal = ' ';

                // Notes the type of a pagetotal column; "pagetotal:" is 10 characters long, so its
                // type letter is at i + 10.
                i = DsToPrint.getTypeList().indexOf("pagetotal:");
                if (i >= 0) {
                    charPageTotal = DsToPrint.getTypeList().charAt(i + 10);
                }

                // An unknown column prints empty without an error; its type letter follows the
                // next ':' after the name.
                i = DsToPrint.getTypeList().indexOf(colName + ":");
                if (i < 0) {
                    return "";
                }
                i = DsToPrint.getTypeList().indexOf(":", i + 1);
                char cType = DsToPrint.getTypeList().charAt(i + 1);
                switch (cType) {
                    case 's':
                        // In grouped reports a listed char column is blanked when it equals the
                        // previous record, except on a page's first record. Rows are 1-based, so
                        // row - 2 and row - 1 index the previous and current records.
                        if (row > 1 && !firstRowofAPage) {
                            if (!"".equals(grpKey))//分组
                            {
                                String s;
                                s = "," + suppressColumnsInGroup.trim().toLowerCase() + ",";
                                if (s.indexOf("," + colName + ",") >= 0) {
                                    String s1 = DsToPrint.getString(row - 2, colName);
                                    String s2 = DsToPrint.getString(row - 1, colName);
                                    if (s1 == null) {
                                        s1 = "";
                                    }
                                    if (s2 == null) {
                                        s2 = "";
                                    }
                                    if (s1.equals(s2) && !firstRowofAPage) {
                                        return "";
                                    }
                                }
                            }
                        }
                        str = DsToPrint.getString(row - 1, colName);
                        break;
                    case 'n':
                        // Numbers use the column's mask, default 0.00; this formatted text is what
                        // gets added to page totals.
                        t = getColumnPrintMask(colName, "0.00");
                        t = DataFormat.formatDouble(DsToPrint.getDouble(row - 1, colName), t);

                        if (!curFlag) {
                        } else {
                            for (p = 1; p <= totalByPageVaribleNum; p++) {
                                // A page total matches the full placeholder name, or the bare
                                // column name when a pass covers several records. Rows whose char
                                // pagetotal starts with "0", the rows initDwForGrp inserts, are
                                // left out of the sum.
                                if (totalByPageVaribleName[p].equals(str) || (rowsPerLine > 1 && totalByPageVaribleName[p].equals(colName))) {
                                    if (charPageTotal == 's' && String.valueOf(DsToPrint.getString(row - 1, "pagetotal")).startsWith("0")) {
                                    } else {
                                        totalByPageVaribleValue[p] += Double.parseDouble(t);
                                    }
                                    break;
                                }
                            }
                        }
                        str = t;
                        break;
                    case 'd':
                        // Dates default to yyyy.MM.dd when the column has no mask.
                        str = getColumnPrintMask(colName, "yyyy.MM.dd");
                        str = DateUtil.FormatDate(DsToPrint.getDate(row - 1, colName), str);
                        break;
                    default:
                        error("  列" + colName + "的类型系统不支持！");
                        str = "";
                        break;
                }
            }
        }

        return str;

    }

    /**
     * 根据变量名称，返回变量的取值
     */
    private String nameIn(String str) throws Exception {
        // Scans stored names at odd indices up to varNumber; the first match wins, and a miss is
        // reported and yields an empty string.
        for (int i = 1; i <= varNumber; i += 2) {
            if (varP[i].trim().equals(str.toLowerCase())) {
                return varP[i + 1];
            }
        }
        error("没有找到变量：" + str);
        return "";
    }

    /**
     * 根据变量名称，返回变量的取值 如果不存在，返回预定义的缺省值
     */
    private String nameIn(String str, String defaultValue) {
        // Same lookup without reporting a miss.
        for (int i = 1; i <= varNumber; i += 2) {
            if (varP[i].trim().equals(str.toLowerCase())) {
                return varP[i + 1];
            }
        }
        return defaultValue;
    }

    /**
     * Resets the output before a render; only lineNum is reset, the array entries are overwritten
     * as new lines arrive.
     */
    private boolean fOpen() {
        firstRowofAPage = true;
        lineNum = 0;
        return true;
    }

    //打印结果报表中的一行数据
    private void fPln(String val) throws Exception {

        // Writes the filled row at the next index and counts it toward the page; header and tail
        // rows count just like body rows.
        lineNum++;
        if (SPrinterNames.ENABLE_TEMPLATE_COLOR) {
            line[lineNum] = flnWithTemplateColor(val);
        } else {
            line[lineNum] = fln(val);
        }

        curLine++;
    }

    /**
     * Walks records startRow..endRow, one body pass per rowsPerLine records. A pass ends the page
     * when another pass plus the tail would not fit, when the group key changes under group
     * paging, or with printFooter=true at the last record; the last page's tail follows the loop.
     */
    private boolean fPDw(int startRow, int endRow) throws Exception {

        fOpen();
        findTotalByPageVarible();
        dwCurRow = startRow;
        //表头不在每页重复时，先打印一次报表头
        if (!showHeaderForEachPage) {
            for (int i = 0; i < DsHead.rowCount(); i++) {
                fPln(DsHead.getString(i, "gs"));
            }
        }
        //换页后是否将页码重置为1
        boolean breakOnGroup = true;
        while (true) {
            boolean pageFlag = false;

            // Counts tail rows up to the first whose template has '$' after its first character.
            int jgtzRow = 0;
            while (jgtzRow < DsTail.rowCount()) {
                int jgtzRowTemp = DsTail.getString(jgtzRow, "gs").indexOf("$");
                if (jgtzRowTemp > 0) {
                    break;
                }
                jgtzRow++;
            }

            // With printFooter=true the last record skips the normal body pass: its page is closed
            // at once, and the final body rows may be printed under the page-total tail line
            // further down.
            if ("true".equals(getPrintParm("printFooter").trim().toLowerCase())) {
                if (dwCurRow == endRow && jgtzRow >= 0) {
                    pageFlag = true;
                }
            }

            if (!pageFlag) {
                //到每页的第一行需要将分页合计变量清零
                if (curLine == 0) {
                    // Index 0 is unused, so totals are cleared from 1.
                    for (int i = 1; i <= totalByPageVaribleNum; i++) {
                        totalByPageVaribleValue[i] = 0;
                    }
                    //如果是每页都会有表头，那么还要打印表头
                    if (showHeaderForEachPage) {
                        for (int i = 0; i < DsHead.rowCount(); i++) {
                            fPln(DsHead.getString(i, "gs"));
                        }
                    }
                    firstRowofAPage = true;
                }
                for (int i = 0; i < DsBody.rowCount(); i++) {
                    //表头不重复时，非首页的第一条明细行改为表格上边框
                    if (!showHeaderForEachPage && firstRowofAPage && curPage > 1 && i == 0) {
                        fPln(replaceStringForHeader(DsBody.getString(i, "gs")));
                    } else {
                        fPln(DsBody.getString(i, "gs"));
                    }
                }

                // Page-full test for the next pass: with 60 lines per page, 2 body and 4 tail
                // rows, curLine 54 still fits (60) but 55 does not.
                if (linePerPage > 0 && (curLine + DsBody.rowCount() + DsTail.rowCount()) > linePerPage) {
                    pageFlag = true;
                }

                //分组换页
                breakOnGroup = false;
                // Group breaks apply only without page offsets; the current record is index
                // dwCurRow - 1 and the next is dwCurRow, so the last record is not compared.
                if (newPageOnGroupBreak && !"".equals(grpKey) && pagesPerLine == 1) {
                    if (dwCurRow < DsToPrint.rowCount()) {
                        String temp1 = DsToPrint.getString(dwCurRow - 1, grpKey);
                        String temp2 = DsToPrint.getString(dwCurRow, grpKey);
                        if (temp1 == null) {
                            temp1 = "";
                        }
                        if (temp2 == null) {
                            temp2 = "";
                        }
                        if (!temp1.equals(temp2)) {
                            pageFlag = true;
                            breakOnGroup = true;
                        }
                    }
                }
            }

            //当需要换页的时候，需要先打印页尾，然后进行换页
            if (pageFlag) {
                if (showFooterForEachPage) {
                    for (int i = 0; i < DsTail.rowCount(); i++) {
                        fPln(DsTail.getString(i, "gs"));
                        String currStr = DsTail.getString(i, "gs");
                        //含分页合计变量的页尾行，在最后一页最后一行时补打明细的最后两行
                        if (currStr.indexOf("$") > 0) {
                            // Only on the last page at the last record: the final two body
                            // template rows print, or just the last when the body has one row.
                            if ("true".equals(getPrintParm("printFooter").trim().toLowerCase())) {
                                if (curPage == totalPage && dwCurRow == endRow) {
                                    if (DsBody.rowCount() > 1) {
                                        fPln(DsBody.getString(DsBody.rowCount() - 2, "gs"));
                                    }
                                    fPln(DsBody.getString(DsBody.rowCount() - 1, "gs"));
                                }
                            }
                        }
                    }
                } else {
                    // 页尾不重复时，用第一条明细行改成的表格下边框封底
                    if (DsBody.rowCount() > 0) {
                        fPln(replaceStringForFooter(DsBody.getString(0, "gs")));
                    }
                }
                // rooterString appears once, after the footer of the last page.
                if (!"".equals(rooterString)
                        && curPage == totalPage && dwCurRow == endRow) {
                    fPln(rooterString);
                }
                changePage();
                // changePage has already advanced curPage, so a group break sets it back to 1
                // afterwards.
                if (breakOnGroup) {
                    curPage = 1;
                }
                // In page-offset mode the records shown through offsets are skipped: with
                // rowPerPage 25 and pagesPerLine 2 the next page starts 25 records further on.
                dwCurRow += rowPerPage * (pagesPerLine - 1);
            }
            // firstRowofAPage is cleared even after a break; curLine 0 sets it again at the top of
            // the next pass.
            dwCurRow += rowsPerLine;
            firstRowofAPage = false;
            if (dwCurRow > endRow) {
                break;
            }
        }
        // Steps back to the last record handled so tail placeholders read it rather than a row
        // past the end.
        dwCurRow -= rowsPerLine;

        //循环结束后需要把表尾信息都打印一下，并且进行换页操作
        if (curLine > 0) {
            // A partly filled page gets the full tail and a closing break.
            for (int i = 0; i < DsTail.rowCount(); i++) {
                fPln(DsTail.getString(i, "gs"));
            }
            changePage();
        } else if (!showFooterForEachPage) {
            // 第一行做页首标识处理
            for (int i = 0; i < DsTail.rowCount(); i++) {
                if (i == 0) {
                    fPln(replaceStringForDetail(DsTail.getString(i, "gs")));
                } else {
                    fPln(DsTail.getString(i, "gs"));
                }
            }
            changePage();
        }

        return true;
    }

    /**
     * Turns middle junctions into top-border characters and bottom junctions into plain horizontal
     * lines; used on the first tail row when the tail opens a page.
     */
    private String replaceStringForDetail(String fPln) {
        fPln = fPln.replace('├', '┌');
        fPln = fPln.replace('┼', '┬');
        fPln = fPln.replace('┤', '┐');
        fPln = fPln.replace('┴', '─');
        return fPln;
    }

    // 将表格中间线替换为上边框
    private String replaceStringForHeader(String fPln) {
        fPln = fPln.replace('├', '┌');
        fPln = fPln.replace('┼', '┬');
        fPln = fPln.replace('┤', '┐');
        return fPln;
    }

    // 将表格中间线替换为下边框
    private String replaceStringForFooter(String fPln) {
        fPln = fPln.replace('├', '└');
        fPln = fPln.replace('┼', '┴');
        fPln = fPln.replace('┤', '┘');
        return fPln;
    }

    //从comment部分查找 名称=取值 形式的打印参数
    private String getPrintParm(String str) throws Exception {
        if (str == null) {
            return "";
        }
        // Each comment row is wrapped in ';' and searched, ignoring case, for ';name='; the value
        // runs to the next ';' and is trimmed, the first matching row wins, and an unknown name
        // gives "". Row "groupKey=name;printFooter=true" gives "name" for groupKey.
        for (int i = 0; i < DsComment.rowCount(); i++) {
            str = str.trim().toLowerCase();

            String t = DsComment.getString(i, "gs");
            if (t != null) {
                t = ";" + t + ";";
                int j = t.toLowerCase().indexOf(";" + str + "=");
                if (j >= 0) {
                    j += (";" + str + "=").length();

                    int m = t.indexOf(";", j);
                    if (m < 0) {
                        return "";
                    } else {
                        str = t.substring(j, m);
                        return str.trim();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Empty results fall back to defaultValue, since a missing parameter and an empty one both
     * read as "".
     */
    private String getPrintParm(String str, String defaultValue) throws Exception {
        str = getPrintParm(str);
        if ("".equals(str) || str == null) {
            str = defaultValue;
        }
        return str;
    }

    //插入分组合计行，并对列进行合计
    private void initDwForGrp() throws Exception {
        int startRow, endRow, r;
        String colName = "", colList = ",";
        String nowGrpKey;
        char colType;

        boolean printGroupLine;
        String[] sumCols = new String[1000];
        String[] copyCols = new String[1000];
        int sumCols_No = 0;
        int copyCols_No = 0;
        int m;

        // Inserted rows are marked with pagetotal "0", which is how the rest of the class tells
        // them from data rows, so a char column pagetotal is required.
        if ("".equals(columnsOnGroupLine)) {
            return;
        }
        autoPageTotal = true;
        if (DsToPrint.getTypeList().indexOf("pagetotal:s") < 0) {
            error("   错误:因为没有字符型列pagetotal,无法分组合计!");
            return;
        }
        //先删除原有的分组合计行
        for (r = DsToPrint.rowCount() - 1; r >= 0; r--) {
            // Deleting from the end keeps the indexes of rows not yet visited valid; removing
            // earlier marks stops a second render from doubling them.
            if ("0".equals(DsToPrint.getString(r, "pagetotal"))) {
                DsToPrint.delRow(r);
            }
        }

        // The group key is appended, so it is copied onto each group row. Numeric columns go to
        // sumCols and char columns to copyCols, both 1-based; any other type is reported and stops
        // parsing by emptying colList.
        colList = columnsOnGroupLine.trim().toLowerCase() + "," + grpKey + ",";
        colName = "";
        while (true) {
            if (colList.length() <= 0) {
                break;
            }
            r = colList.indexOf(",");
            if (r < 0) {
                break;
            }
            colName = colList.substring(0, r).trim();
            colList = colList.substring(r + 1);
            if ("".equals(colName)) {
                continue;
            }

            // The type is the letter after the first ':' following the first occurrence of the
            // name in the type list.
            r = DsToPrint.getTypeList().indexOf(colName);
            r = DsToPrint.getTypeList().indexOf(":", r + 1);
            colType = DsToPrint.getTypeList().charAt(r + 1);
            switch (colType) {
                case 'n':
                    sumCols_No++;
                    sumCols[sumCols_No] = colName;
                    break;
                case 's':
                    copyCols_No++;
                    copyCols[copyCols_No] = colName;
                    break;
                default:
                    error("  列" + colName + "的类型是" + colType + ",系统不支持这样的列放在分组行上！");
                    colList = "";
                    break;
            }
        }

        //为每个分组插入一行分组合计行
        if (!"".equals(grpKey)) {
            printGroupLine = true;
            if ("false".equals(getPrintParm("printGroupLine").trim().toLowerCase())) {
                printGroupLine = false;
            }
            startRow = -1;
            // Groups are runs of equal grpKey values in the current row order, null counting as
            // empty; no sorting happens here. printGroupLine=false skips group rows but keeps the
            // grand-total step below.
            while (printGroupLine) {
                startRow++;
                if (startRow >= DsToPrint.rowCount()) {
                    break;
                }
                nowGrpKey = DsToPrint.getString(startRow, grpKey);
                if (nowGrpKey == null) {
                    nowGrpKey = "";
                }
                // endRow stops on the last row of the run.
                for (endRow = startRow; endRow < DsToPrint.rowCount(); endRow++) {
                    if (endRow + 1 < DsToPrint.rowCount()) {
                        colName = DsToPrint.getString(endRow + 1, grpKey);
                    } else {
                        colName = null;
                    }
                    if (colName == null) {
                        colName = "";
                    }
                    if (!colName.equals(nowGrpKey)) {
                        break;
                    }
                }
                // 插入后：startRow 为合计行，tempStartRow 至 endRow 为本组数据行
                int tempStartRow = 0;
                // With keys A, A, B: below the group, a row is inserted at 2, giving A, A, S, B
                // with tempStartRow 0, endRow 1, startRow 2; on head, at 0, giving S, A, A, B with
                // tempStartRow 1, endRow 2, startRow 0.
                if (groupLineOnHead) {
                    tempStartRow = startRow + 1;
                    endRow++;
                    DsToPrint.insertRowWithDefaultColumns(startRow);
                } else {
                    // When the run ends the store, the row is appended instead.
                    if (endRow < DsToPrint.rowCount() - 1) {
                        DsToPrint.insertRowWithDefaultColumns(endRow + 1);
                    } else {
                        DsToPrint.addRowWithDefaultColumns();
                    }
                    tempStartRow = startRow;
                    startRow = endRow + 1;
                }

                if (!"".equals(columnNameForRows)) {
                    r = DsToPrint.getTypeList().indexOf(columnNameForRows);
                    r = DsToPrint.getTypeList().indexOf(":", r + 1);
                    colType = DsToPrint.getTypeList().charAt(r + 1);
                    switch (colType) {
                        case 's':
                            // The number of records in the group goes into columnNameForRows.
                            DsToPrint.put(startRow, columnNameForRows, endRow - tempStartRow + 1);
                            break;
                        case 'n':
                            DsToPrint.put(startRow, columnNameForRows, endRow - tempStartRow + 1);
                            break;
                        default:
                            error("  列" + colName + "的类型是" + colType + ",系统分组行数放在这样的列上！");
                            break;
                    }
                }
                DsToPrint.put(startRow, "pagetotal", "0");

                // Sums cover only the group's own records, tempStartRow..endRow.
                for (m = 1; m <= sumCols_No; m++) {
                    double fs0 = 0;
                    for (r = tempStartRow; r <= endRow; r++) {
                        fs0 += DsToPrint.getDouble(r, sumCols[m]);
                    }
                    DsToPrint.put(startRow, sumCols[m], fs0);
                }
                for (m = 1; m <= copyCols_No; m++) {
                    // Char columns take the value of the group's first record.
                    DsToPrint.put(startRow, copyCols[m], DsToPrint.getString(tempStartRow, copyCols[m]));
                }
                if (!"".equals(staticColumnOnGroup)) {
                    r = DsToPrint.getTypeList().indexOf(staticColumnOnGroup);
                    r = DsToPrint.getTypeList().indexOf(":", r + 1);
                    colType = DsToPrint.getTypeList().charAt(r + 1);
                    if (colType == 's') {
                        DsToPrint.put(startRow, staticColumnOnGroup, staticValueOnGroup);
                    } else {
                        throw new AppException("存放分组静态文字的列【" + staticColumnOnGroup + "】必须是String类型！当前类型为【" + colType + "】!");
                    }
                }
                // Moves to the last row handled; the loop's increment then lands on the next
                // group's first row.
                if (groupLineOnHead) {
                    startRow = endRow;
                } else {
                    startRow = endRow + 1;
                }
            }
        }

        // The grand-total row is added only with printFooter=true.
        if (!"true".equals(getPrintParm("printFooter").trim().toLowerCase())) {
            return;
        }
        //在结尾处增加合计行
        DsToPrint.addRowWithDefaultColumns();
        // Parses the type list entry by entry: "name:s,amt:n," gives name with type s, then amt
        // with type n; numeric columns start at 0 and others at null on the new row.
        colList = DsToPrint.getTypeList() + ",";

        do {
            if (colList == null) {
                colList = "";
            }
            if ("".equals(colList.trim())) {
                break;
            }
            colName = colList.substring(0, colList.indexOf(","));
            colList = colList.substring(colList.indexOf(",") + 1);
            colType = colName.substring(colName.indexOf(":") + 1).charAt(0);
            colName = colName.substring(0, colName.indexOf(":"));
            if (colType == 'n') {
                DsToPrint.put(DsToPrint.rowCount() - 1, colName, 0);
            } else {
                DsToPrint.put(DsToPrint.rowCount() - 1, colName, null);
            }
        } while (true);
        // endRow - 1 is the index of the appended row.
        endRow = DsToPrint.rowCount();
        DsToPrint.put(DsToPrint.rowCount() - 1, "pagetotal", "0");
        if (!"".equals(columnNameForRows)) {
            // The record count on the grand-total row counts only rows not marked with pagetotal
            // "0".
            double fs = 0;
            for (r = 0; r < DsToPrint.rowCount() - 1; r++) {
                colName = DsToPrint.getString(r, "pagetotal");
                if (colName == null) {
                    colName = "";
                }
                if (!"0".equals(colName)) {
                    fs++;
                }
            }
            r = DsToPrint.getTypeList().indexOf(columnNameForRows);
            r = DsToPrint.getTypeList().indexOf(":", r + 1);
            colType = DsToPrint.getTypeList().charAt(r + 1);
            switch (colType) {
                case 's':
                    DsToPrint.put(endRow - 1, columnNameForRows, fs);
                    break;
                case 'n':
                    DsToPrint.put(endRow - 1, columnNameForRows, fs);
                    break;
                default:
                    error("  列" + colName + "的类型是" + colType + ",系统分组行数放在这样的列上！");
                    break;
            }
        }
        // Grand totals add up data rows only, skipping group rows, so group sums are not counted
        // twice.
        for (m = 1; m <= sumCols_No; m++) {
            double fs1 = 0;
            for (r = 0; r < DsToPrint.rowCount() - 1; r++) {
                final String nowGrpKey1 = DsToPrint.getString(r, "pagetotal");
                if (nowGrpKey1 == null) {
                    colName = "";
                } else {
                    colName = nowGrpKey1;
                }
                if (!"0".equals(colName)) {
                    fs1 += DsToPrint.getDouble(r, sumCols[m]);
                }
            }
            DsToPrint.put(endRow - 1, sumCols[m], fs1);
        }
        if (!"".equals(staticColumnOnGroup)) {
            r = DsToPrint.getTypeList().indexOf(staticColumnOnGroup);
            r = DsToPrint.getTypeList().indexOf(":", r + 1);
            colType = DsToPrint.getTypeList().charAt(r + 1);
            if (colType == 's') {
                // The footer label comes from staticValueOnFooter, with the same fixed default
                // text as group rows.
                colName = getPrintParm("staticValueOnFooter");
                if ("".equals(colName)) {
                    colName = "合计";
                }
                DsToPrint.put(endRow - 1, staticColumnOnGroup, colName);
            } else {
                error("   存放分组静态文字的列" + staticColumnOnGroup + "必须是char型！不能是" + colType);
            }
        }
    }

    //在每个非ASCII字符后追加占位符`
    private String c2b(String pickStr) {
        String ret = "";
        int i = 0;

        // null becomes an empty string; for "中a" the result is "中`a", length 3.
        if (pickStr == null) {
            return "";
        }
        while (i < pickStr.length()) {
            String s = pickStr.substring(i, i + 1);
            if (s.charAt(0) >= 128) {
                ret += s + "`";
            } else {
                ret += s;
            }
            i++;
        }
        return ret;
    }

    /**
     * Undoes c2b by removing every '`'; null gives an empty string.
     */
    private String b2c(String pickStr) {
        if (pickStr == null) {
            return "";
        }
        return pickStr.replaceAll("`", "");
    }

    /**
     * Packages the rendered lines as a DataStore with one row per line: nr holds the text and xh
     * its 0-based position. The paper_width and paper_length parameters are attached to row 0 as
     * width and length.
     */
    public DataStore getReport() throws Exception {
        DataStore ds = new DataStore();

        //定义表结构
        ds.setTypeList("nr:s,xh:n");

        //加入数据
        for (int i = 1; i <= lineNum; i++) {
            ds.addRow();
            ds.put(i - 1, "nr", line[i]);
            ds.put(i - 1, "xh", i - 1);
        }

        ds.put(0, "width", getPrintParm("paper_width"));
        ds.put(0, "length", getPrintParm("paper_length"));

        return ds;
    }

    /**
     * Returns the rendered lines as a 0-based array; if nothing has been rendered yet, one empty
     * record is printed first, so the template's header and tail still appear.
     */
    public String[] getResult() throws Exception {
        //如果还没有打印结果，就用空数据打印一次
        if (lineNum == 0) {
            DsDual = new DataStore();
            DsDual.setTypeList("name:s");
            DsDual.addRow();

            // startRow 0 and endRow 0 select the whole placeholder store.
            printDw(DsDual, 0, 0);
        }
        String[] retArray = new String[lineNum];
        for (int i = 1; i <= lineNum; i++) {
            retArray[i - 1] = line[i];
        }
        return retArray;
    }

    // 模板位置 wz: h 表头, b 明细, t 表尾, c 注释参数
    public void loadPrintModel(String printModel) throws Exception {
        DataStore ds = new DataStore();
        ds.setTypeList("wz:s,jgtz:s,xh:n,gs:s");
        ds.impFromString(printModel);

        //取其四部分，重新排列
        DsHead = new DataStore(ds.findAll("wz == h "));
        DsBody = new DataStore(ds.findAll("wz == b "));
        DsTail = new DataStore(ds.findAll("wz == t "));
        DsComment = new DataStore(ds.findAll("wz == c"));

        //设置typeList
        DsHead.setTypeList(ds.getTypeList());
        DsBody.setTypeList(ds.getTypeList());
        DsTail.setTypeList(ds.getTypeList());
        DsComment.setTypeList(ds.getTypeList());

        // Sorting is skipped when the template has no rows.
        if ((DsHead.rowCount() + DsBody.rowCount() + DsTail.rowCount() + DsComment.rowCount()) > 0) {
            DsHead = DsHead.sort("xh");
            DsBody = DsBody.sort("xh");
            DsTail = DsTail.sort("xh");
            DsComment = DsComment.sort("xh");
        }
    }

    //取指定列的打印格式
    private String getColumnPrintMask(String colName) {
        String retStr;

        if (ColumnPrintMask == null || "".equals(ColumnPrintMask) || colName == null || "".equals(colName)) {
            return "";
        }
        retStr = "}" + ColumnPrintMask + "{";
        int i = retStr.indexOf("}" + colName + "{");
        if (i < 0) {
            return "";
        } else {
            retStr = retStr.substring(i + ("}" + colName + "}").length());
            retStr = retStr.substring(0, retStr.indexOf("}"));
            retStr = retStr.replaceAll("escp", "{");
            retStr = retStr.replaceAll("escq", "}");
            return retStr;
        }
    }

    /**
     * An empty result means defaultMask is used.
     */
    private String getColumnPrintMask(String colName, String defaultMask) {
        String dateStr = getColumnPrintMask(colName);
        if ("".equals(dateStr) || dateStr == null) {
            dateStr = defaultMask;
        }
        return dateStr;
    }

    public PrintConfigInfo getPrintconfig() {
        return printconfig;
    }

    public void setPrintconfig(PrintConfigInfo printconfig) {
        this.printconfig = printconfig;
    }
}
