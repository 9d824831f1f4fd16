/*
 * Drives the framework's pages end to end through one embedded webapp and one logged-on browser
 * shared by all tests. start first seeds release-note rows (release 9001, details 9001 and 9002,
 * sub-applications PAGETEST_A and PAGETEST_B) straight into the sep schema, then starts the webapp
 * and logs the seeded admin on; stop closes the server and deletes those rows again. Tests fetch
 * pages through get, pull the widget JSON out of each page's script with EmbeddedWebapp.widget,
 * and follow the ids found there (gridSessionID, treeSessionId) into the grid and tree
 * controllers. Tests that write further rows check them and remove them themselves.
 */
package com.solvovex.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The framework's own pages, written with its tag libraries (dw, ng, seg, m), opened through the
 * controllers that forward to them as a browser opens them: logged on as the seeded user, with the
 * page size the body tags lay out in.
 */
public class FrameworkPagesWebTest {

    /**
     * Set once in start and read by every test. web stays null when seeding or startup throws,
     * which stop checks for.
     */
    private static EmbeddedWebapp web;
    private static Http browser;
    private static String user;


    /**
     * Binds values in order to placeholders 1..n through setObject and runs the statement. The
     * statement is closed even when executeUpdate throws, and the update count is dropped, so
     * deleting rows that do not exist is not an error.
     */
    static void update(Connection c, String sql, Object... values) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // two sub-applications of this application (APPID sef), one release of the first with two
        // notes, unread by the seeded user, who follows the first sub-application only
        try (Connection c = EmbeddedWebapp.db()) {
            // Rows left by an earlier run that never reached stop are removed first, so the fixed
            // keys 9001 and 9002 and the PAGETEST app ids can be inserted again.
            removeReleaseNotes(c);
            update(c, "insert into sep.app_info (appid, appname, apptype, parent) values (?, ?, '1', 'sef')",
                    "PAGETEST_A", "Residents");
            update(c, "insert into sep.app_info (appid, appname, apptype, parent) values (?, ?, '1', 'sef')",
                    "PAGETEST_B", "Meals");
            // The release uses logid 9001, the number the detail rows, the read row,
            // removeReleaseNotes and the detail-page requests all refer to.
            update(c, "insert into sep.updatelog_natl (logid, appid, version, createtime) values (?, 'sef', ?, now())",
                    9001, "pagetest-2.0");
            // Both notes belong to PAGETEST_A, so the detail grid shows two rows for it and none
            // for PAGETEST_B.
            update(c, "insert into sep.updatelog_detail (logdetaiid, logid, subappid, gnwz, xqczh, xqms, sjsm)"
                    + " values (?, ?, ?, ?, ?, ?, ?)", 9001, 9001, "PAGETEST_A", "Residents", "R-1",
                    "Search residents by district", "District search added");
            update(c, "insert into sep.updatelog_detail (logdetaiid, logid, subappid, gnwz, xqczh, xqms, sjsm)"
                    + " values (?, ?, ?, ?, ?, ?, ?)", 9002, 9001, "PAGETEST_A", "Residents", "R-2",
                    "Print the resident list", "Printing added");
            // readstatus '0' with logcount 2 leaves the release unread for ADMIN;
            // releaseNotesComeFromTheDatabase expects '1' once the detail page has been opened.
            update(c, "insert into sep.updatelog_read (logid, userid, readstatus, logcount) values (?, 'ADMIN', '0', 2)",
                    9001);
            // Only PAGETEST_A is followed. This decides which link each sub-application gets on
            // the subscription page: customed_ for followed ones, canCustom_ for the others.
            update(c, "insert into sep.updatelog_custom (appid, subappid, userid, username) values ('sef', ?, 'ADMIN', ?)",
                    "PAGETEST_A", "admin");
        }
        web = EmbeddedWebapp.start();
        browser = new Http();
        // user holds the __usersession_uuid that get and the tests' own URLs add to every request.
        user = web.logon(browser, "admin", "admin123");
    }

    /**
     * Runs both before seeding and after the class, so every delete must tolerate missing rows,
     * and it does: a delete that matches nothing leaves the table unchanged. Notes go before their
     * release, and sub-application rows go last.
     */
    static void removeReleaseNotes(Connection c) throws Exception {
        update(c, "delete from sep.updatelog_detail where logid = ?", 9001);
        update(c, "delete from sep.updatelog_natl where logid = ?", 9001);
        update(c, "delete from sep.updatelog_read where logid = ?", 9001);
        update(c, "delete from sep.updatelog_custom where subappid like ?", "PAGETEST%");
        update(c, "delete from sep.app_info where appid like ?", "PAGETEST%");
    }

    @AfterClass
    public static void stop() throws Exception {
        // web is null when start failed before or inside EmbeddedWebapp.start, so the close is
        // guarded. The rows are removed either way.
        if (web != null) {
            web.close();
        }
        try (Connection c = EmbeddedWebapp.db()) {
            removeReleaseNotes(c);
        }
    }

    /** A page or an action of the logged-on user, with the size a body lays out in. */
    static Http.Response get(String pathAndQuery) throws Exception {
        // Joins the extra parameters with '&', so pathAndQuery must already hold a '?' query.
        // get("/x.do?method=a") requests base +
        // "/x.do?method=a&_width=800&_height=600&__usersession_uuid=" + uuid. The size parameters
        // are what body tags lay out in; without them a page fails, as
        // pagesRefuseWhatTheirControllerRefuses checks.
        return browser.get(web.url(pathAndQuery + "&_width=800&_height=600&__usersession_uuid=" + user));
    }

    static String enc(String s) throws Exception {
        // Encodes a query value as UTF-8. debugLocation encodes userParameter twice, so it is
        // still encoded once after the container decodes the query.
        return URLEncoder.encode(s, "UTF-8");
    }

    static String param(String page, String key) {
        // Takes the first "key":"value" pair whose value is only letters, digits and underscores.
        // If the value holds any other character, or there is a space around the colon, nothing
        // matches and the assertion fails with the page in its message.
        Matcher m = Pattern.compile("\"" + key + "\":\"([0-9a-zA-Z_]+)\"").matcher(page);
        assertTrue(key + " in " + page, m.find());
        return m.group(1);
    }

    /** The choices a drop-down, radio or checkbox list offers, as value=text pairs. */
    static String choices(JSONObject widget) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Each codeArray entry is a one-key object, and only its first key is read. Example:
        // [{"M":"Male"},{"F":"Female"}] gives "M=Male,F=Female".
        JSONArray codes = widget.getJSONArray("codeArray");
        for (int i = 0; i < codes.length(); i++) {
            JSONObject code = codes.getJSONObject(i);
            String key = code.keys().next();
            // A comma goes before every pair except the first, which is detected by the builder
            // still being empty.
            sb.append(sb.length() == 0 ? "" : ",").append(key).append('=').append(code.get(key));
        }
        return sb.toString();
    }

    /** The rows the grid of the page keeps in the session, through the grid controller. */
    static JSONArray gridRows(String page) throws Exception {
        // The rows are not in the page. The grid's id is read from the page and sent back as
        // gridSessionid, and the rows array of page 1 of virtualScrollView is returned.
        String grid = param(page, "gridSessionID");
        return new JSONObject(get("/sGridController.do?method=virtualScrollView&page=1&gridSessionid=" + grid).body)
                .getJSONArray("rows");
    }

    static String link(String page, String text) {
        // Matches an anchor written exactly as <a href="...">text</a>, with text used as a regex.
        // The href comes back with &amp; unescaped and a leading slash so it can go to url. For
        // example, sessionMonitor.do?method=a&amp;b=1 becomes /sessionMonitor.do?method=a&b=1.
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + text + "</a>").matcher(page);
        assertTrue(text + " in " + page, m.find());
        return "/" + m.group(1).replace("&amp;", "&");
    }

    @Test
    public void sessionMonitorTreeListsTheSessionAttributesAndOpensOne() throws Exception {
        // The monitor is opened through the menu's link, as a user reaches it, not through a
        // hard-coded URL.
        Http.Response main = browser.get(web.url("/mainFrame.jsp?__usersession_uuid=" + user));
        Http.Response page = browser.get(web.url(link(main.body, "SESSION监控")));
        assertEquals(page.body, 200, page.status);
        JSONObject tree = EmbeddedWebapp.widget(page.body, "SmartTree", "sessionTree");
        String base = "/smartTreeController.do?method=getChildNodesByNodeId&treeSessionId=" + tree.getString("treeSessionId");

        // Only the first request names the builder class and init method. Later requests send just
        // a nodeId with the same treeSessionId, so the tree is kept in the session between calls.
        JSONArray roots = new JSONArray(get(base + "&className=" + tree.getString("className") + "&initMethod=init").body);
        assertEquals(1, roots.length());
        assertEquals("SESSION监控", roots.getJSONObject(0).getString("name"));
        // the root's children are the session's attributes, among them the logged-on user
        JSONArray items = new JSONArray(get(base + "&nodeId=" + roots.getJSONObject(0).getString("nodeId")).body);
        JSONObject userItem = null;
        for (int i = 0; i < items.length(); i++) {
            // Attribute items are named "(SimpleClass)value", so the user's item is the one ending
            // in ")" plus the uuid. If several match, the last one wins.
            if (items.getJSONObject(i).getString("name").endsWith(")" + user)) {
                userItem = items.getJSONObject(i);
            }
        }
        assertTrue(items.toString(), userItem != null);

        // onFocusUrl comes without a leading slash and already holds a query, which get extends.
        Http.Response leaf = get("/" + userItem.getString("onFocusUrl"));
        assertEquals(leaf.body, 200, leaf.status);
        assertEquals(user, EmbeddedWebapp.widget(leaf.body, "STextInput", "sessionattrid").getString("value"));
        String userClass = EmbeddedWebapp.widget(leaf.body, "STextInput", "attrclass").getString("value");
        // Ties the item's name to the attribute's class: a value of com.x.UserSession gives the
        // prefix "(UserSession)".
        assertTrue(userItem.getString("name"), userItem.getString("name").startsWith(
                "(" + userClass.substring(userClass.lastIndexOf('.') + 1) + ")"));
    }

    @Test
    public void treePageShowsTheTreeOfTheBuilderItNames() throws Exception {
        // Opens the generic tree page directly with a builder class and reads the tree's init
        // method back from the page.
        Http.Response page = get("/smartTreeController.do?method=enterTreeVAP&initMethod=init&className="
                + "com.solvovex.framework.sessionmonitor.SessionItemsEnumTree");
        assertEquals(page.body, 200, page.status);
        JSONObject tree = EmbeddedWebapp.widget(page.body, "SmartTree", "treeVAP");
        JSONArray roots = new JSONArray(get("/smartTreeController.do?method=getChildNodesByNodeId&treeSessionId="
                + tree.getString("treeSessionId") + "&className=" + tree.getString("className")
                + "&initMethod=" + tree.getString("initMethod")).body);
        assertEquals("SESSION监控", roots.getJSONObject(0).getString("name"));
    }

    @Test
    public void listOfValuesShowsTheChoicesOfTheCodeString() throws Exception {
        // "M:Male;;F:Female" splits at each ';' into M:Male, an empty segment and F:Female. That
        // gives three rows with the middle one empty, which is why Female is at index 2.
        Http.Response grid = get("/sGridController.do?method=showSelectInGrid&colName=gender&codeString="
                + enc("M:Male;;F:Female"));
        assertEquals(grid.body, 200, grid.status);
        // a list-of-values table: read-only, one row picked, the code column under the column's name
        JSONObject table = EmbeddedWebapp.widget(grid.body, "Grid", "lovInGrid");
        assertTrue(table.getBoolean("readonly"));
        assertEquals("single", table.getString("selectionMode"));
        assertEquals("代码", EmbeddedWebapp.widget(grid.body, "GridTextInput", "gender").getString("head"));
        // the empty segment keeps its row, left empty
        JSONArray rows = gridRows(grid.body);
        assertEquals(3, rows.length());
        assertEquals("M", rows.getJSONObject(0).getString("gender"));
        assertEquals("Male", rows.getJSONObject(0).getString("content"));
        assertEquals("Female", rows.getJSONObject(2).getString("content"));

        Http.Response form = get("/sFormController.do?method=showSelectInForm&tagName=district&codeString="
                + enc("N:North;S:South"));
        assertEquals(form.body, 200, form.status);
        // The form variant takes tagName instead of colName. widget throws AssertionError when the
        // widget is missing, so this bare call checks that a GridTextInput named after the tag
        // exists.
        EmbeddedWebapp.widget(form.body, "GridTextInput", "district");
        rows = gridRows(form.body);
        assertEquals(2, rows.length());
        assertEquals("South", rows.getJSONObject(1).getString("content"));
    }

    @Test
    public void gridDialogsOfferTheColumnsAndChoicesTheirControllerHands() throws Exception {
        // URL-encoded column descriptors. The filter and sort dialogs turn each one into a
        // columnName=columnHead choice.
        String columns = enc("[{\"columnName\":\"name\",\"columnHead\":\"Name\"},{\"columnName\":\"birthday\",\"columnHead\":\"Birthday\"}]");
        Http.Response filter = get("/sGridController.do?method=enterFilter&columnsInfo=cols&jFilterColumns=" + columns);
        assertEquals("name=Name,birthday=Birthday", choices(EmbeddedWebapp.widget(filter.body, "SDropdown", "columnName")));
        assertEquals("cols", EmbeddedWebapp.widget(filter.body, "STextInput", "columnsInfo").getString("value"));

        Http.Response sort = get("/sGridController.do?method=enterCombinedSort&jSortableColumns=" + columns);
        assertEquals("name=Name,birthday=Birthday", choices(EmbeddedWebapp.widget(sort.body, "SDropdown", "sortColumn2")));
        assertEquals("asc=升序,desc=降序", choices(EmbeddedWebapp.widget(sort.body, "SRadio", "sortOrder1")));

        // the export settings come with the defaults the controller fills in
        Http.Response export = get("/sGridController.do?method=forwardExportGridRes&selectionMode=multi&format=txt"
                + "&exportableColumnCode=" + enc("[{\"value\":\"name\",\"content\":\"Name\"}]"));
        // Only format=txt and the column list were sent; the file name, scope and sum flag checked
        // below are the controller's defaults.
        assertEquals("txt", EmbeddedWebapp.widget(export.body, "SDropdown", "format").getString("value"));
        assertEquals("excel=excel,txt=txt,dbf=dbf,pdf=pdf", choices(EmbeddedWebapp.widget(export.body, "SDropdown", "format")));
        assertEquals("导出数据", EmbeddedWebapp.widget(export.body, "STextInput", "fileName").getString("value"));
        assertEquals("all=全部,selected=选中行", choices(EmbeddedWebapp.widget(export.body, "SRadio", "scope")));
        assertEquals("true", EmbeddedWebapp.widget(export.body, "SRadio", "exportSum").getString("value"));
        assertEquals("name=Name", choices(EmbeddedWebapp.widget(export.body, "SCheckboxList", "exportColumns")));
        // a grid of single selection has no selected rows to export
        Http.Response single = get("/sGridController.do?method=forwardExportGridRes&selectionMode=single"
                + "&exportableColumnCode=" + enc("[{\"value\":\"name\",\"content\":\"Name\"}]"));
        // With selectionMode=single, the scope radio offers only "all".
        assertEquals("all=全部", choices(EmbeddedWebapp.widget(single.body, "SRadio", "scope")));

        Http.Response width = get("/sGridController.do?method=enterGetWidthConfig&widthConfig=" + enc("{\"name\":120}"));
        assertEquals("{\"name\":120}", EmbeddedWebapp.widget(width.body, "SMultiLineText", "widthConfig").getString("value"));

        Http.Response order = get("/sGridController.do?method=fwdAdjustColumnOrder&frozenColumnInfoArr="
                + enc("[{\"columnName\":\"id\",\"columnHead\":\"No.\"}]") + "&unFrozenColumnInfoArr="
                + enc("[{\"columnName\":\"name\",\"columnHead\":\"Name\"},{\"columnName\":\"remark\",\"columnHead\":\"Remark\"}]"));
        // One frozen descriptor and two unfrozen ones give grids of one and two rows.
        assertEquals(order.body, 1, EmbeddedWebapp.widget(order.body, "Grid", "frozenColumns").getInt("rowCount"));
        assertEquals(2, EmbeddedWebapp.widget(order.body, "Grid", "unfrozenColumns").getInt("rowCount"));

        Http.Response printer = get("/sGridController.do?method=fwdGridPrinter&gridSessionID=g1&gridTitle=Residents"
                + "&columnInfos=" + enc("[{\"name\":\"name\"}]"));
        assertEquals("g1", EmbeddedWebapp.widget(printer.body, "STextInput", "gridSessionID").getString("value"));
        assertEquals("Residents", EmbeddedWebapp.widget(printer.body, "SFormTitle", "title").getString("value"));
    }

    @Test
    public void batchSetDialogsShowAWidgetPerColumn() throws Exception {
        Http.Response single = get("/sGridController.do?method=enterSingleBatchSet&columnName=birthday&columnHead=Birthday&dataType=date");
        // dataType=date is passed on to the input named after the column.
        JSONObject input = EmbeddedWebapp.widget(single.body, "STextInput", "birthday");
        assertEquals("date", input.getString("dataType"));
        assertEquals("all=全部行,selected=选中行", choices(EmbeddedWebapp.widget(single.body, "SRadio", "batchSetScope")));

        Http.Response oneColumn = get("/sGridController.do?method=enterMultiBatchSetOneColumn&columnName=gender"
                + "&columnHead=Gender&arrayCode=" + enc("M:Male,F:Female"));
        // arrayCode uses ',' between pairs and ':' inside each pair, and the dropdown offers the
        // pairs in that order.
        assertEquals("M=Male,F=Female", choices(EmbeddedWebapp.widget(oneColumn.body, "SDropdown", "gender")));

        Http.Response columns = get("/sGridController.do?method=enterMultiBatchSetColumns&jBatchSetColumns=" + enc(
                "[{\"columnName\":\"remark\",\"columnHead\":\"Remark\",\"dataType\":\"string\"},"
                + "{\"columnName\":\"gender\",\"columnHead\":\"Gender\",\"arrayCode\":\"M:Male,F:Female\"}]"));
        assertEquals("string", EmbeddedWebapp.widget(columns.body, "STextInput", "remark").getString("dataType"));
        assertEquals("M=Male,F=Female", choices(EmbeddedWebapp.widget(columns.body, "SDropdown", "gender")));
    }

    @Test
    public void debugLocationShowsThePageAndItsCallStack() throws Exception {
        Http.Response location = get("/debugModeLocaion.do?method=showLocation&jspPath=/jsp/residents.jsp");
        assertEquals("/jsp/residents.jsp", EmbeddedWebapp.widget(location.body, "STextInput", "jspPath").getString("value"));
        // Without a callstack parameter, the page has no call-stack tree.
        assertFalse(location.body, location.body.contains("new SmartTree("));

        // Node 2 names node 1 as its parent, so it is the root's only child, and its cost of 9 is
        // shown as "9ms".
        String stack = "[{\"nodeId\":\"1\",\"parentNodeId\":\"\",\"className\":\"ResidentController\",\"methodName\":\"query\",\"cost\":12},"
                + "{\"nodeId\":\"2\",\"parentNodeId\":\"1\",\"className\":\"ResidentBPO\",\"methodName\":\"query\",\"cost\":9}]";
        Http.Response trace = get("/debugModeLocaion.do?method=showLocation&jspPath=/jsp/residents.jsp&callstack=" + enc(stack));
        // the stack goes to the tree's builder with the tree's first request, from the page's form
        assertEquals(stack, EmbeddedWebapp.widget(trace.body, "STextInput", "callStackTraceJson").getString("value"));
        JSONObject tree = EmbeddedWebapp.widget(trace.body, "SmartTree", "callStackTree");
        String base = "/smartTreeController.do?method=getChildNodesByNodeId&treeSessionId=" + tree.getString("treeSessionId");
        JSONObject init = new JSONObject().put("callStackTraceJson", stack);
        // The stack reaches the builder inside a JSON userParameter that is encoded twice, as the
        // page's form sends it on the tree's first request.
        JSONArray roots = new JSONArray(get(base + "&className=" + tree.getString("className") + "&initMethod=init"
                + "&userParameter=" + enc(enc(init.toString()))).body);
        assertEquals("ResidentController --> query", roots.getJSONObject(0).getString("name"));
        JSONArray calls = new JSONArray(get(base + "&nodeId=" + roots.getJSONObject(0).getString("nodeId")).body);
        assertEquals("ResidentBPO --> query", calls.getJSONObject(0).getString("name"));

        Http.Response node = get("/" + calls.getJSONObject(0).getString("onFocusUrl"));
        assertEquals("ResidentBPO", EmbeddedWebapp.widget(node.body, "STextInput", "className").getString("value"));
        assertEquals("9ms", EmbeddedWebapp.widget(node.body, "STextInput", "cost").getString("value"));
    }

    @Test
    public void mobileErrorPageShowsWhatTheClientSent() throws Exception {
        Http.Response r = get("/mCommanController.do?method=showExceptionInMobile&errorInfo=" + enc("网络异常"));
        assertEquals(r.body, 200, r.status);
        assertEquals("网络异常", EmbeddedWebapp.widget(r.body, "MMultiLineText", "errorInfo").getString("value"));
        // The page has no widget for a "method" field.
        assertFalse(r.body, r.body.contains("\"name\":\"method\""));
        // split gives n+1 pieces around n occurrences that are followed by more text, so the
        // result being 1 means exactly one MMultiLineText.
        assertEquals(1, r.body.split("new MMultiLineText\\(").length - 1);
    }

    @Test
    public void releaseNotesComeFromTheDatabase() throws Exception {
        Http.Response main = browser.get(web.url("/mainFrame.jsp?__usersession_uuid=" + user));
        // The subscription page is reached through its menu link, like the session monitor.
        Http.Response custom = browser.get(web.url(link(main.body, "订阅升级说明")));
        assertEquals(custom.body, 200, custom.status);
        // the followed sub-application in the first segment, the other one in the second
        assertEquals("Residents", EmbeddedWebapp.widget(custom.body, "LinkButton", "customed_PAGETEST_A").getString("value"));
        assertEquals("cancelCustomLog('PAGETEST_A','sef')",
                EmbeddedWebapp.widget(custom.body, "LinkButton", "customed_PAGETEST_A").getString("onclick"));
        assertEquals("customLog('PAGETEST_B','sef')",
                EmbeddedWebapp.widget(custom.body, "LinkButton", "canCustom_PAGETEST_B").getString("onclick"));
        // Each sub-application appears in only one segment, as the seeded follow row decides.
        assertFalse(custom.body, custom.body.contains("canCustom_PAGETEST_A"));
        assertFalse(custom.body, custom.body.contains("customed_PAGETEST_B"));

        Http.Response detail = get("/updateLogController.do?method=showDetailUpdateLog&logid=9001&subappid=PAGETEST_A");
        assertEquals(detail.body, 200, detail.status);
        // rowCount is the page's count of notes for PAGETEST_A; gridRows then fetches their
        // contents.
        assertEquals(2, EmbeddedWebapp.widget(detail.body, "Grid", "detailLogGrid").getInt("rowCount"));
        JSONArray rows = gridRows(detail.body);
        assertEquals("Residents", rows.getJSONObject(0).getString("appname"));
        assertTrue(rows.toString(), rows.toString().contains("Print the resident list"));
        // opening the notes marks the user's releases read
        try (Connection c = EmbeddedWebapp.db(); PreparedStatement ps = c.prepareStatement(
                "select readstatus from sep.updatelog_read where logid = 9001 and userid = 'ADMIN'")) {
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals("1", rs.getString(1));
        }
        // another sub-application has no notes in that release
        Http.Response none = get("/updateLogController.do?method=showDetailUpdateLog&logid=9001&subappid=PAGETEST_B");
        assertEquals(0, EmbeddedWebapp.widget(none.body, "Grid", "detailLogGrid").getInt("rowCount"));
    }

    /** A release-notes sheet: the header row (with the database id after the colon), one sub-application, one note. */
    static byte[] releaseNotesSheet(String subAppId) throws Exception {
        // Builds an .xls workbook in memory with jxl. Label takes column, row and text, so
        // cells[r][c] lands at row r, column c.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        jxl.write.WritableWorkbook wb = jxl.Workbook.createWorkbook(out);
        jxl.write.WritableSheet sheet = wb.createSheet("notes", 0);
        // Row two holds the sub-application id after the prefix in its fourth cell, and row three
        // is the single note, with L-1 under the header that ends in a colon.
        String[][] cells = {{"序号", "需求描述", "功能位置", "升级说明", "需求传真号:"},
                {"一", "", "Lowercase", "子系统：" + subAppId, ""},
                {"1", "Search by name", "Lowercase", "Name search added", "L-1"}};
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                sheet.addCell(new jxl.write.Label(c, r, cells[r][c]));
            }
        }
        // write comes before close, and the bytes are read only after both, once the workbook has
        // been written out.
        wb.write();
        wb.close();
        return out.toByteArray();
    }

    @Test
    public void aLowerCaseSubApplicationIsImportedAgainInTheNextRelease() throws Exception {
        try {
            // The same lowercase sub-application is imported in two releases, one upload per file
            // name, each through a multipart post with the sheet as importLogFile.
            for (String release : new String[] {"Residents1.1.xls", "Residents1.2.xls"}) {
                Http.Response r = browser.postMultipart(web.url("/updateLogController.do"), new String[][] {
                        {"method", "importUpdateLog"}, {"__usersession_uuid", user}}, "importLogFile", release,
                        releaseNotesSheet("pagetest_lower"));
                assertEquals(r.body, 200, r.status);
                assertTrue(release + ": " + r.body, r.body.contains("上传成功"));
            }
            try (Connection c = EmbeddedWebapp.db(); PreparedStatement ps = c.prepareStatement(
                    "select count(*) from sep.updatelog_detail where subappid = 'pagetest_lower'")) {
                ResultSet rs = ps.executeQuery();
                assertTrue(rs.next());
                // Each sheet holds one note, so two imports give two detail rows for
                // pagetest_lower.
                assertEquals(2, rs.getInt(1));
            }
        } finally {
            // Runs even when an assertion fails. It removes read and detail rows through their
            // releases' versions first, then the releases, then the sub-application.
            try (Connection c = EmbeddedWebapp.db()) {
                update(c, "delete from sep.updatelog_read where logid in (select logid from sep.updatelog_natl where version like ?)", "Residents1.%");
                update(c, "delete from sep.updatelog_detail where logid in (select logid from sep.updatelog_natl where version like ?)", "Residents1.%");
                update(c, "delete from sep.updatelog_natl where version like ?", "Residents1.%");
                update(c, "delete from sep.app_info where appid = ?", "pagetest_lower");
            }
        }
    }

    @Test
    public void followingASubApplicationPostsItsRowsAsAGrid() throws Exception {
        // customLog takes the sub-applications to follow as a JSON array of appid and parent.
        Http.Response r = browser.post(web.url("/updateLogController.do"), new String[][] {{"method", "customLog"},
                {"__usersession_uuid", user}, {"logCanSubscribed", "[{\"appid\":\"PAGETEST_B\",\"parent\":\"sef\"}]"}});
        assertEquals(r.body, 200, r.status);
        try (Connection c = EmbeddedWebapp.db(); PreparedStatement ps = c.prepareStatement(
                "select appid from sep.updatelog_custom where userid = 'ADMIN' and subappid = 'PAGETEST_B'")) {
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals("sef", rs.getString(1));
            // The new follow row is removed so that only PAGETEST_A stays followed for the other
            // tests.
            update(c, "delete from sep.updatelog_custom where subappid = ?", "PAGETEST_B");
        }
    }

    @Test
    public void pagesRefuseWhatTheirControllerRefuses() throws Exception {
        Http.Response order = get("/sGridController.do?method=fwdAdjustColumnOrder");
        // The refusal is found through text in the returned body, which names an error page and
        // the controller's message.
        assertTrue(order.body, order.body.contains("errorPage") && order.body.contains("提交的数据中不包含列信息定义!"));
        Http.Response printer = get("/sGridController.do?method=fwdGridPrinter&gridSessionID=g1&columnInfos=&gridTitle=");
        assertTrue(printer.body, printer.body.contains("columnInfos没有设置"));
        // a page built by a body tag needs the size to lay out in
        Http.Response noSize = browser.get(web.url("/sessionMonitor.do?method=openSessionMonitor&__usersession_uuid=" + user));
        assertEquals(500, noSize.status);
    }
}
