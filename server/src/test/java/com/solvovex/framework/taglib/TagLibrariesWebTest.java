/*
 * Renders pages built from the framework's tag libraries in the web app started in Jetty and
 * checks both the HTML they emit and the controllers the rendered widgets call back. Class setup
 * creates and reseeds a resident table in PostgreSQL, grants the seeded admin the view function,
 * starts the web app and logs one shared client on; tests then go through get, which adds the page
 * size and the session uuid. Widgets are read back with EmbeddedWebapp.widget, and param pulls the
 * grid and tree session ids that later calls to the grid, form, tree, menu, printer and prompt
 * controllers need. All tests share one session and the seeded rows, so tests that change grid
 * data render a grid of their own first.
 */
package com.solvovex.framework.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.linuxense.javadbf.DBFReader;
import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tag libraries (dw, ng, seg, m) in JSPs rendered by the web app in Jetty, with data the test
 * controller reads from PostgreSQL, and the tags' data controllers called through the dispatcher.
 */
public class TagLibrariesWebTest {

    private static EmbeddedWebapp web;
    private static Http browser;
    private static String user;


    @BeforeClass
    public static void start() throws Exception {
        // The table is created if missing and emptied before seeding, so a rerun against the same
        // database starts from the same rows; seeding happens before the web app starts, so the
        // first page already sees them.
        try (Connection c = EmbeddedWebapp.db()) {
            try (Statement st = c.createStatement()) {
                st.execute("create table if not exists tagtest_resident (id int primary key, name varchar(40),"
                        + " gender varchar(1), district varchar(20), birthday date, hobbies varchar(40), remark varchar(200))");
                st.execute("delete from tagtest_resident");
            }
            // Three tagtest-north residents, one in tagtest-south and one in dbftest whose remark
            // is Chinese text for the export tests; the nulls check how empty values are shown.
            Object[][] rows = {
                    {1, "Ann", "F", "tagtest-north", "1941-03-02", "chess,tea", "lives alone"},
                    {2, "Bo", "M", "tagtest-north", "1938-11-20", "walk", "needs meals"},
                    {3, "Cai", "M", "tagtest-north", "1945-07-08", "tea", null},
                    {4, "Dee", "F", "tagtest-south", "1950-01-15", "chess", "visits on Friday"},
                    {5, "Eve", "F", "dbftest", "1952-02-02", null, "\u65b0\u589eSESSION\u76d1\u63a7\u9875\u9762"}};
            // the seeded user may view residents, not remove them
            try (PreparedStatement ps = c.prepareStatement(
                    "insert into sep.user_function (userid, functionid) values (?, ?) on conflict do nothing")) {
                // on conflict do nothing keeps a rerun from failing when the grant is already
                // there.
                ps.setString(1, "ADMIN");
                ps.setString(2, "tagtest.resident.view");
                ps.executeUpdate();
            }
            // The birthday is bound as text and cast with ::date in the statement; setObject with
            // null leaves the column null.
            try (PreparedStatement ps = c.prepareStatement("insert into tagtest_resident values (?,?,?,?,?::date,?,?)")) {
                for (Object[] r : rows) {
                    for (int i = 0; i < r.length; i++) {
                        ps.setObject(i + 1, r[i]);
                    }
                    ps.executeUpdate();
                }
                // 30 residents of a district outside the tree's, for the grid's pages of 25
                for (int id = 101; id <= 130; id++) {
                    // Ids 101 to 130 give 30 rows named G101 to G130 in district gridtest, which
                    // the paging test expects to come back as 25 and then 5.
                    Object[] r = {id, "G" + id, "M", "gridtest", "1940-01-01", null, null};
                    for (int i = 0; i < r.length; i++) {
                        ps.setObject(i + 1, r[i]);
                    }
                    ps.executeUpdate();
                }
            }
        }
        web = EmbeddedWebapp.start();
        browser = new Http();
        user = web.logon(browser, "admin", "admin123");
    }

    @AfterClass
    public static void stop() throws Exception {
        // web stays null when setup failed before start, so close is only called on a started app.
        if (web != null) {
            web.close();
        }
    }

    static Http.Response get(String pathAndQuery) throws Exception {
        // pathAndQuery must already contain a question mark, since the extra parameters start with
        // an ampersand; without _width and _height a root body refuses to render, as the last test
        // shows.
        return browser.get(web.url(pathAndQuery + "&_width=1000&_height=700&__usersession_uuid=" + user));
    }

    static String param(String page, String key) {
        // Finds the first "key":"value" pair whose value is letters, digits or underscores, and
        // fails with the whole page as message when none is there.
        Matcher m = Pattern.compile("\"" + key + "\":\"([0-9a-zA-Z_]+)\"").matcher(page);
        assertTrue(key + " in " + page, m.find());
        return m.group(1);
    }

    @Test
    public void formShowsItsWidgetsWithTheResidentFromTheDatabase() throws Exception {
        Http.Response r = get("/tagTest.do?method=resident&page=form&id=1");
        assertEquals(r.body, 200, r.status);
        String page = r.body;
        // the row's values reach the widgets by name
        assertEquals("Ann", EmbeddedWebapp.widget(page, "STextInput", "name").getString("value"));
        assertEquals("F", EmbeddedWebapp.widget(page, "SDropdown", "gender").getString("value"));
        assertTrue(page, page.contains("<option value=\"F\" selected>Female</option>"));
        assertEquals("chess,tea", EmbeddedWebapp.widget(page, "SCheckboxList", "hobbies").getString("value"));
        assertTrue(page, page.contains("value=\"chess\" tabIndex=-1 checked=\"checked\""));
        assertTrue(page, page.contains("value=\"tea\" tabIndex=-1 checked=\"checked\""));
        assertTrue(page, page.contains("value=\"walk\" tabIndex=-1/>"));
        assertTrue(page, page.contains("type=\"radio\" name=\"district\" value=\"tagtest-north\" tabIndex=-1 checked=\"checked\""));
        assertEquals("lives alone", EmbeddedWebapp.widget(page, "SMultiLineText", "remark").getString("value"));
        assertTrue(page, page.contains("<input name=\"pin\" type=\"password\" tabIndex=-1 class=\"dw-sform-password-widget\" maxlength=\"6\""));
        assertTrue(page, page.contains("<input name=\"photo\" type=\"file\""));
        assertEquals("Save", EmbeddedWebapp.widget(page, "SButton", "save").getString("value"));
        // buttons of a function the user lacks are left out
        assertEquals("View", EmbeddedWebapp.widget(page, "SButton", "view").getString("value"));
        assertFalse(page, page.contains("\"name\":\"remove\""));
        // layout: the body takes the requested size, the form fills it less its side margins
        assertTrue(page, page.contains("class=\"dw-body\" style=\"width:1000px; height:700px;"));
        JSONObject form = EmbeddedWebapp.widget(page, "SForm", "residentForm");
        assertEquals(1000, form.getInt("boxWidth"));
        assertEquals(1000 - form.getInt("marginLeft") - form.getInt("marginRight"), form.getInt("contentWidth"));
    }

    @Test
    public void formDataIsRefreshedThroughTheFormController() throws Exception {
        // residentData stores resident 3 and returns its session key; fillSFormData reads dataset
        // resident from it and answers with the row as JSON. The parameter decodes to {"id":1},
        // and the answer carries the id as the string 3, the date as yyyyMMddHHmmss and the null
        // remark as an empty string.
        String key = get("/tagTest.do?method=residentData&id=3").body;
        JSONObject values = new JSONObject(get("/sFormController.do?method=fillSFormData&tagdsname=resident&tagsessionid="
                + key + "&dataToStringTagNames=%7B%22id%22%3A1%7D").body);
        assertEquals("Cai", values.getString("name"));
        assertEquals("3", values.get("id"));
        assertEquals("19450708000000", values.getString("birthday"));
        assertEquals("", values.getString("remark"));
    }

    @Test
    public void menuBarsAskTheUsersFunctions() throws Exception {
        for (String bar : new String[] {"/menuBarController.do", "/mMenuBarController.do"}) {
            // Both bars must answer true for the function granted in setup and false for the one
            // the user lacks.
            assertEquals(bar, "true", get(bar + "?method=hasFunction&functionId=tagtest.resident.view").body);
            assertEquals(bar, "false", get(bar + "?method=hasFunction&functionId=tagtest.resident.remove").body);
        }
    }

    @Test
    public void gridKeepsTheResidentsOfTheDistrictForItsColumns() throws Exception {
        Http.Response r = get("/tagTest.do?method=residents&page=grid&district=tagtest-north");
        assertEquals(r.body, 200, r.status);
        JSONObject grid = EmbeddedWebapp.widget(r.body, "Grid", "residentGrid");
        // Three rows, the three tagtest-north residents, kept for the grid's columns.
        assertEquals(3, grid.getInt("rowCount"));
        assertEquals("residents", grid.getString("dataSource"));
        // a fixed height of 300 plus the grid's margins
        assertEquals(300, grid.getInt("contentHeight"));
        assertEquals(300 + grid.getInt("marginTop") + grid.getInt("marginBottom"), grid.getInt("boxHeight"));
        assertEquals("number", EmbeddedWebapp.widget(r.body, "GridTextInput", "id").getString("dataType"));
        assertEquals("date", EmbeddedWebapp.widget(r.body, "GridTextInput", "birthday").getString("dataType"));
        assertEquals("Gender", EmbeddedWebapp.widget(r.body, "GridDropdown", "gender").getString("head"));
        assertTrue(r.body, r.body.contains("getObject(\"residentGrid\")"));
    }

    @Test
    public void gridIsFilledAndPagedThroughTheGridController() throws Exception {
        // A grid rendered for tagtest-north is refilled from the 30-row gridtest result:
        // fillSGridData answers with the new row count, and virtualScrollView gives 25 rows a
        // page, so page 1 holds G101 to G125 and page 2 the last 5.
        String grid = param(get("/tagTest.do?method=residents&page=grid&district=tagtest-north").body, "gridSessionID");
        String key = get("/tagTest.do?method=residentsData&district=gridtest").body;
        String base = "/sGridController.do?gridSessionid=" + grid;
        assertEquals("30", get(base + "&method=fillSGridData&tagdsname=residents&tagsessionid=" + key
                + "&columnname=id,name,gender,birthday,remark").body);
        assertEquals("30", get(base + "&method=getRowCount").body);

        JSONObject page1 = new JSONObject(get(base + "&method=virtualScrollView&page=1").body);
        assertEquals(30, page1.getInt("total"));
        JSONArray rows = page1.getJSONArray("rows");
        assertEquals(25, rows.length());
        assertEquals("G101", rows.getJSONObject(0).getString("name"));
        assertEquals("G125", rows.getJSONObject(24).getString("name"));

        rows = new JSONObject(get(base + "&method=virtualScrollView&page=2").body).getJSONArray("rows");
        assertEquals(5, rows.length());
        assertEquals("G126", rows.getJSONObject(0).getString("name"));
        assertEquals("G130", rows.getJSONObject(4).getString("name"));
    }

    @Test
    public void gridTotalsTheNumberColumnWhoseTailIsSum() throws Exception {
        Http.Response r = get("/tagTest.do?method=residents&page=grid&district=tagtest-north");
        assertEquals(r.body, 200, r.status);
        // ids 1, 2 and 3
        assertEquals(6.0, EmbeddedWebapp.widget(r.body, "GridTextInput", "id").getDouble("sum"), 0.0);
    }

    @Test
    public void gridDeletesAnAppendedRowLeftBlank() throws Exception {
        String grid = param(get("/tagTest.do?method=residents&page=grid&district=tagtest-north").body, "gridSessionID");
        String base = "/sGridController.do?gridSessionid=" + grid;
        // appendRow adds a blank fourth row to the three rendered ones; deleteEmptyRows must
        // remove it and keep the three with data.
        assertEquals("success", get(base + "&method=appendRow").body);
        assertEquals("4", get(base + "&method=getRowCount").body);
        get(base + "&method=deleteEmptyRows");
        assertEquals("3", get(base + "&method=getRowCount").body);
    }

    /** The name and remark of the resident of district dbftest, exported by the grid controller in that format. */
    static Http.Response exportGrid(String format) throws Exception {
        // The dbftest grid holds only Eve. exportFile lists column, field name and length;
        // remark's 60 is the field length checked below, counted in bytes of the encoded text.
        String grid = param(get("/tagTest.do?method=residents&page=grid&district=dbftest").body, "gridSessionID");
        String columns = "[{\"name\":\"name\",\"type\":\"string\",\"mask\":\"\",\"dataType\":\"text\"},"
                + "{\"name\":\"remark\",\"type\":\"string\",\"mask\":\"\",\"dataType\":\"text\"}]";
        Http.Response r = browser.post(web.url("/sGridController.do"), new String[][] {{"method", "exportGridData"},
                {"format", format}, {"gridSessionID", grid}, {"exportCol", "name,remark"},
                {"exportFile", "name:NAME:20,remark:REMARK:60"}, {"columnsInfo", columns}, {"__usersession_uuid", user}});
        assertEquals(r.body, 200, r.status);
        return r;
    }

    @Test
    public void gridExportsChineseTextToDbfFieldsCountedInBytes() throws Exception {
        Http.Response r = exportGrid("dbf");
        // The reader is set to GBK, so the remark matches only when the export wrote it in that
        // charset; trim drops the padding of the fixed-length fields.
        DBFReader dbf = new DBFReader(new ByteArrayInputStream(r.bytes));
        dbf.setCharactersetName("GBK");
        assertEquals(60, dbf.getField(1).getFieldLength());
        Object[] row = dbf.nextRecord();
        assertEquals("Eve", ((String) row[0]).trim());
        assertEquals("\u65b0\u589eSESSION\u76d1\u63a7\u9875\u9762", ((String) row[1]).trim());
    }

    @Test
    public void gridExportsToPdfInTheChineseFont() throws Exception {
        // ISO-8859-1 maps each byte to one char, so the binary PDF can be searched as text for its
        // header and the STSong-Light font name.
        String pdf = new String(exportGrid("pdf").bytes, StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("/STSong-Light"));
    }

    @Test
    public void printerGetsThePagesOfATextPrintThroughThePrinterController() throws Exception {
        // three lines a page: the head, one resident, the tail
        String key = get("/tagTest.do?method=residentsPrint&district=tagtest-north&lines=3").body;
        JSONObject print = new JSONObject(get("/sPrinterController.do?method=fillPrinterData&tagdsname=print&tagsessionid="
                + key).body);
        String lodop = print.getString("lodop");
        // Three pages give three parts when split on the NEWPAGE calls between them; each line is
        // placed one line height lower than the one above.
        String[] pages = lodop.split("this\\.LODOP\\.NEWPAGE\\(\\);");
        assertEquals(lodop, 3, pages.length);
        assertTrue(lodop, pages[1].contains("ADD_PRINT_TEXT(\"4.23mm\",\"0.0mm\",\"22.86mm\",\"4.23mm\",\"Bo     M\")"));
        // a Chinese character takes two columns
        assertTrue(lodop, pages[2].contains("ADD_PRINT_TEXT(\"8.46mm\",\"0.0mm\",\"12.7mm\",\"4.23mm\",\"\u5171\u8ba1\")"));
        String html = print.getString("html");
        // split yields one part more than there are page elements, hence the minus one.
        assertEquals(html, 3, html.split("class=\"dw-print-page\"").length - 1);
        assertTrue(html, html.contains("top:4.23mm;left:0.0mm;white-space:pre;\">Cai    M</div>"));
    }

    @Test
    public void bodyGivesTheRoomLeftToTheGridThatFillsIt() throws Exception {
        // restGrid's box height is what the 700 body leaves after searchForm's and fixedGrid's
        // boxes, so boxes of 60 and 220 would leave 420; it also takes the full 1000 width.
        Http.Response r = get("/tagTest.do?method=residents&page=layout&district=tagtest-south");
        assertEquals(r.body, 200, r.status);
        JSONObject form = EmbeddedWebapp.widget(r.body, "SForm", "searchForm");
        JSONObject fixed = EmbeddedWebapp.widget(r.body, "Grid", "fixedGrid");
        JSONObject rest = EmbeddedWebapp.widget(r.body, "Grid", "restGrid");
        assertTrue(form.toString(), form.getInt("boxHeight") > 0);
        assertEquals(200, fixed.getInt("contentHeight"));
        // the hidden form takes no room
        assertEquals(700 - form.getInt("boxHeight") - fixed.getInt("boxHeight"), rest.getInt("boxHeight"));
        assertEquals(1000, rest.getInt("boxWidth"));
    }

    @Test
    public void rowTakesTheWidthOfItsPanelsAndAHiddenPanelWithABackgroundStaysHidden() throws Exception {
        Http.Response r = get("/tagtest/panels.jsp?district=none");
        assertEquals(r.body, 200, r.status);
        // width "auto": the row is as wide as its content
        assertEquals(1, EmbeddedWebapp.widget(r.body, "LayoutPanel", "autoRow").getInt("widthMode"));
        // The panel's markup is cut from its name attribute to the next class attribute, so the
        // display:none found is the one on that panel.
        String hidden = r.body.substring(r.body.indexOf("name=\"hiddenPanel\""));
        hidden = hidden.substring(0, hidden.indexOf("class="));
        assertTrue(hidden, hidden.contains("display:none;"));
    }

    @Test
    public void everyFieldSetWithoutAMinimumHeightTakesTheDefault() throws Exception {
        Http.Response r = get("/tagtest/panels.jsp?district=none");
        assertEquals(r.body, 200, r.status);
        // Both sets are checked, so the default must reach the second set as well as the first.
        assertEquals(50, EmbeddedWebapp.widget(r.body, "FieldSet", "firstSet").getInt("minHeight"));
        assertEquals(50, EmbeddedWebapp.widget(r.body, "FieldSet", "secondSet").getInt("minHeight"));
    }

    @Test
    public void buttonTakesAHotKeyWrittenWithSpaces() throws Exception {
        Http.Response r = get("/tagtest/hotkey.jsp?district=none");
        assertEquals(r.body, 200, r.status);
        // assistKeyObject is itself a JSON string; the hot key written with spaces must still
        // parse to ctrl plus key code 83.
        JSONObject key = new JSONObject(EmbeddedWebapp.widget(r.body, "SButton", "save").getString("assistKeyObject"));
        assertTrue(key.toString(), key.getBoolean("ctrlKey"));
        assertEquals("[83]", key.getJSONArray("keyCodes").toString());
    }

    @Test
    public void formDropdownListsACodeWithEmptyText() throws Exception {
        // Code 1 has an empty text after its colon; it must still be listed, giving the list grid
        // two rows.
        Http.Response r = get("/sFormController.do?method=showSelectInForm&tagName=code&codeString=1:;2:Two");
        assertEquals(r.body, 200, r.status);
        assertEquals(2, EmbeddedWebapp.widget(r.body, "Grid", "lovInForm").getInt("rowCount"));
    }

    @Test
    public void segmentListsALinkButtonPerResident() throws Exception {
        Http.Response r = get("/tagTest.do?method=residents&page=segment&district=tagtest-north");
        assertEquals(r.body, 200, r.status);
        String page = r.body;
        for (String name : new String[] {"Ann", "Bo", "Cai"}) {
            assertTrue(page, page.contains("type=\"button\" value=\"" + name + "\""));
        }
        assertFalse(page, page.contains("value=\"Dee\""));
        // The link button of resident 2 is named p2 and its onclick passes that id.
        assertEquals("openResident(2)", EmbeddedWebapp.widget(page, "LinkButton", "p2").getString("onclick"));
        assertEquals("3 residents", EmbeddedWebapp.widget(page, "SegmentMessage", "count").getString("value"));
        assertEquals("Residents of tagtest-north", EmbeddedWebapp.widget(page, "SegmentTitle", "segTitle").getString("value"));
    }

    @Test
    public void chartsTakeTheirCategoriesAndLegendFromTheColumnsTheyName() throws Exception {
        Http.Response r = get("/tagTest.do?method=residents&page=chart&district=tagtest-north");
        assertEquals(r.body, 200, r.status);
        JSONObject axis = EmbeddedWebapp.widget(r.body, "AxisChart", "idChart");
        assertEquals("name", axis.getString("xAxisDsColumnName"));
        // The axis categories are the name column of the three rows in row order; the pie legend
        // is their hobbies column, also in row order.
        assertTrue(r.body, axis.toString().contains("[\"Ann\",\"Bo\",\"Cai\"]"));
        JSONObject pie = EmbeddedWebapp.widget(r.body, "PieChart", "hobbyPie").getJSONObject("chartOpt");
        assertEquals("[\"chess,tea\",\"walk\",\"tea\"]", pie.getJSONObject("legend").getJSONArray("data").toString());
    }

    @Test
    public void treeGivesItsChildrenThroughTheTreeController() throws Exception {
        Http.Response page = get("/tagtest/tree.jsp?className=" + TagTestTree.class.getName());
        assertEquals(page.body, 200, page.status);
        String tree = param(page.body, "treeSessionId");
        // Every call carries the tree's session id; only the first passes className and
        // initMethod, which build the roots.
        String base = "/smartTreeController.do?method=getChildNodesByNodeId&treeSessionId=" + tree;

        // the roots (districts) come with their first level built
        JSONArray roots = new JSONArray(get(base + "&className=" + TagTestTree.class.getName() + "&initMethod=init").body);
        assertEquals(2, roots.length());
        assertEquals("tagtest-north", roots.getJSONObject(0).getString("name"));
        assertEquals("tagtest-south", roots.getJSONObject(1).getString("name"));

        // Children are asked for by the nodeId each root returned: north gives its three residents
        // from Ann to Cai, south gives Dee.
        JSONArray north = new JSONArray(get(base + "&nodeId=" + roots.getJSONObject(0).getString("nodeId")).body);
        assertEquals(3, north.length());
        assertEquals("Ann", north.getJSONObject(0).getString("name"));
        assertEquals("Cai", north.getJSONObject(2).getString("name"));
        JSONArray south = new JSONArray(get(base + "&nodeId=" + roots.getJSONObject(1).getString("nodeId")).body);
        assertEquals(1, south.length());
        assertEquals("Dee", south.getJSONObject(0).getString("name"));
    }

    @Test
    public void treeHandsOnTheWholeValueOfEachInitParameter() throws Exception {
        Http.Response r = get("/tagtest/tree.jsp?className=" + TagTestTree.class.getName());
        assertEquals(r.body, 200, r.status);
        JSONObject para = EmbeddedWebapp.widget(r.body, "SmartTree", "residentTree").getJSONObject("initPara");
        // The value with a colon comes through whole, and an empty value stays an empty string
        // rather than being dropped.
        assertEquals("09:30", para.getString("visit"));
        assertEquals("", para.getString("note"));
    }

    @Test
    public void treeFindsNoNodeForAPathBelowALeaf() throws Exception {
        String tree = param(get("/tagtest/tree.jsp?className=" + TagTestTree.class.getName()).body, "treeSessionId");
        // The roots are built first with the same call as the previous test; a path joins the
        // district and resident ids with dots, so tagtest-north.1 finds Ann and any step below her
        // finds nothing.
        String base = "/smartTreeController.do?treeSessionId=" + tree;
        get(base + "&method=getChildNodesByNodeId&className=" + TagTestTree.class.getName() + "&initMethod=init");
        // resident 1 (Ann) has no children
        String ann = get(base + "&method=searchItemByPath&nodepath=tagtest-north.1").body;
        assertFalse(ann, ann.isEmpty());
        assertEquals("", get(base + "&method=searchItemByPath&nodepath=tagtest-north.1.2").body);
    }

    @Test
    public void sheetContainerUnderAConditionIsShownTopLevel() throws Exception {
        Http.Response r = get("/tagtest/sheet.jsp?show=yes");
        assertEquals(r.body, 200, r.status);
        // With show=yes the sheet sits under a condition, and its markup must still appear in the
        // page.
        assertTrue(r.body, r.body.contains("name=\"detailSheet\""));
    }

    @Test
    public void menuBarsOnAPageWithoutABodyAreShownWithTheirAfterInitCall() throws Exception {
        Http.Response r = get("/tagtest/menubar.jsp?x=1");
        assertEquals(r.body, 200, r.status);
        // The page has no body tag, yet each bar must be rendered and have its doActionAfterInit
        // call written.
        for (String bar : new String[] {"topBar", "mTopBar"}) {
            assertEquals(bar, EmbeddedWebapp.widget(r.body, "MenuBar", bar).getString("name"));
            assertTrue(r.body, r.body.contains("getObject(\"" + bar + "\").doActionAfterInit()"));
        }
    }

    @Test
    public void gridMultiEditColumnTakesThePopMenuInsideIt() throws Exception {
        Http.Response r = get("/tagTest.do?method=residents&page=gridmenu&district=tagtest-north");
        assertEquals(r.body, 200, r.status);
        assertEquals("Remark", EmbeddedWebapp.widget(r.body, "GridMultiEditType", "remark").getString("head"));
        // the column's menu (its ColMenu) holds the item and the separator; the grid's own menu follows
        String column = r.body.substring(r.body.indexOf("new GridMultiEditType("), r.body.indexOf("new GridMenu("));
        String menu = column.substring(column.indexOf("new ColMenu("));
        assertTrue(menu, menu.contains("new GridMenuItem({") && menu.contains("\"value\":\"Clear\"")
                && menu.contains("new GridMenuItem()"));
    }

    @Test
    public void progressBoundInOneRequestIsNotSeenByTheNextOnTheSameThread() throws Exception {
        String prompt = get("/sPromptController.do?method=createPromptInSession").body;
        // promptInit binds progress for the new prompt and answers with a name of the server
        // thread that served it.
        String thread = get("/tagTest.do?method=promptInit&promptId=" + prompt).body;
        // the server's threads take the requests in turn: ask until one comes to that thread again
        for (int i = 0; i < 200; i++) {
            // Each answer is thread:bound; the first that lands on the same thread must report
            // false, and 200 tries without a match fail the test.
            String[] bound = get("/tagTest.do?method=promptBound").body.split(":");
            if (bound[0].equals(thread)) {
                assertEquals("false", bound[1]);
                return;
            }
        }
        fail("no request came to " + thread + " again");
    }

    @Test
    public void everyTabWithoutMinHeightGetsTheDefault() throws Exception {
        Http.Response r = get("/tagtest/tab.jsp?x=1");
        assertEquals(r.body, 200, r.status);
        // Both tabs are checked, so the default must reach each one and not only the first.
        assertEquals(60, EmbeddedWebapp.widget(r.body, "Tab", "firstTab").getInt("minHeight"));
        assertEquals(60, EmbeddedWebapp.widget(r.body, "Tab", "secondTab").getInt("minHeight"));
    }

    @Test
    public void tabPageTakesAShortcutWrittenWithSpaces() throws Exception {
        Http.Response r = get("/tagtest/tab.jsp?x=1");
        assertEquals(r.body, 200, r.status);
        JSONObject key = new JSONObject(EmbeddedWebapp.widget(r.body, "TabPage", "secondPage").getString("assistKeyObject"));
        assertTrue(key.toString(), key.getBoolean("ctrlKey"));
        assertEquals("[83]", key.getJSONArray("keyCodes").toString());
    }

    @Test
    public void mobileFormShowsTheResident() throws Exception {
        Http.Response r = get("/tagTest.do?method=resident&page=mform&id=4");
        assertEquals(r.body, 200, r.status);
        String page = r.body;
        assertEquals("Dee", EmbeddedWebapp.widget(page, "MTextInput", "name").getString("value"));
        assertEquals("F", EmbeddedWebapp.widget(page, "MDropdown", "gender").getString("value"));
        assertTrue(page, page.contains("type=\"radio\" name=\"district\" value=\"tagtest-south\" tabIndex=-1 checked=\"checked\""));
        assertTrue(page, page.contains("type=\"checkbox\" name=\"hobbies\" value=\"chess\" tabIndex=-1 checked=\"checked\""));
        assertEquals("visits on Friday", EmbeddedWebapp.widget(page, "MMultiLineText", "remark").getString("value"));
    }

    @Test
    public void mobileFormTakesTheColumnCountOfItsPage() throws Exception {
        String page = get("/tagTest.do?method=resident&page=mform&id=4").body;
        // colCount must be 1, the count the mform page sets, not a default.
        assertEquals(page, 1, EmbeddedWebapp.widget(page, "MForm", "mResidentForm").getInt("colCount"));
    }

    @Test
    public void mobileFormKeepsTheElementIdAndTheEmptyLabelItsPageGives() throws Exception {
        Http.Response r = get("/tagTest.do?method=resident&page=mform&id=4");
        assertEquals(r.body, 200, r.status);
        // domID keeps the element id written on the page, and the checkbox with the empty label is
        // still rendered.
        assertEquals("mResidentName", EmbeddedWebapp.widget(r.body, "MTextInput", "name").getString("domID"));
        assertTrue(r.body, r.body.contains("type=\"checkbox\" name=\"hobbies\" value=\"other\""));
    }

    @Test
    public void mobileGridCellIsSetInTheRowItIsReadFrom() throws Exception {
        String page = get("/tagTest.do?method=residents&page=mgrid&district=tagtest-north").body;
        String base = "/mGridController.do?gridSessionid=" + param(page, "gridSessionID");
        // rowNum counts from 1: row 2 is Bo, and setting it to Bob must leave row 3 (Cai) and the
        // count of three untouched.
        assertEquals("success", get(base + "&method=setCellValue&rowNum=2&colName=name&value=Bob").body);
        assertEquals("Bob", get(base + "&method=getCellValue&rowNum=2&colName=name").body);
        assertEquals("Cai", get(base + "&method=getCellValue&rowNum=3&colName=name").body);
        assertEquals("3", get(base + "&method=getRowCount").body);
    }

    @Test
    public void mobileGridKeysOfTwoColumnsAreNotTakenForDuplicatesWhenOnlyTheirTextsJoinAlike() throws Exception {
        String page = get("/tagTest.do?method=residents&page=mgrid&district=tagtest-north").body;
        String base = "/mGridController.do?gridSessionid=" + param(page, "gridSessionID");
        // row 1 is Ann, F; row 2 becomes AnnF with no gender
        get(base + "&method=setCellValue&rowNum=2&colName=name&value=AnnF");
        get(base + "&method=setCellValue&rowNum=2&colName=gender&value=");
        assertEquals("", get(base + "&method=checkRepeatedKeys&colList=name,gender&startRowNum=1").body.trim());
        assertEquals("", get(base + "&method=checkRepeatedKeysIgnoreEmptyRows&colList=name,gender&startRowNum=1").body.trim());
    }

    @Test
    public void mobileGridRowsComeThroughTheGridController() throws Exception {
        Http.Response page = get("/tagTest.do?method=residents&page=mgrid&district=tagtest-north");
        assertEquals(page.body, 200, page.status);
        String grid = param(page.body, "gridSessionID");
        String base = "/mGridController.do?gridSessionid=" + grid;
        assertEquals("3", get(base + "&method=getRowCount").body);
        assertEquals("Bo", get(base + "&method=getCellValue&rowNum=2&colName=name").body);
        assertTrue(get(base + "&method=getAllData").body.contains("Cai"));
    }

    @Test
    public void pagesAreRefusedWhereTheTagsCheckTheirInput() throws Exception {
        // a root body needs the page size
        Http.Response noSize = browser.get(web.url("/tagTest.do?method=resident&page=form&id=1&__usersession_uuid=" + user));
        // Plain browser.get sends no page size, so the root body tag throws and the container
        // answers 500 with the tag method in the body.
        assertEquals(500, noSize.status);
        assertTrue(noSize.body, noSize.body.contains("com.solvovex.framework.taglib.body.BodyTag.doStartTag"));
        // a text input without its data type
        Http.Response noType = get("/tagtest/noDataType.jsp?x=1");
        assertEquals(500, noType.status);
        assertTrue(noType.body, noType.body.contains("dataType"));
        // grid data asked for under a key the session does not hold
        Http.Response noGrid = get("/mGridController.do?method=getRowCount&gridSessionid=nosuchgrid");
        // An unknown grid key gives a body naming the key instead of a row count.
        assertTrue(noGrid.body, noGrid.body.contains("nosuchgrid"));
        assertFalse(noGrid.body, noGrid.body.trim().matches("[0-9]+"));
        // a desktop grid filled from a query result the session does not hold
        String grid = param(get("/tagTest.do?method=residents&page=grid&district=tagtest-north").body, "gridSessionID");
        Http.Response noData = get("/sGridController.do?method=fillSGridData&gridSessionid=" + grid
                + "&tagdsname=residents&tagsessionid=nosuchresult&columnname=id");
        // Filling from an unknown result key answers with the key and leaves the grid's three
        // rendered rows in place.
        assertTrue(noData.body, noData.body.contains("nosuchresult"));
        assertEquals("3", get("/sGridController.do?method=getRowCount&gridSessionid=" + grid).body);
    }
}
