/*
 * Runs the mui tag library end to end. start() seeds a resident table and a function grant in
 * PostgreSQL, starts the embedded web app, and logs one browser in. Every request then carries
 * that login's session id through get(). Most tests render a JSP through the test controller at a
 * fixed 400 x 700 screen. They check its markup, the JSON of single widgets read by type and name,
 * and the after-init script. The others call the list view, form and menu bar controllers with
 * keys taken from a rendered page or from the test controller's data method.
 */
package com.solvovex.muif.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The mui tag library in JSPs rendered by the web app in Jetty, with data the test controller
 * reads from PostgreSQL, and the tags' data controllers called through the dispatcher.
 */
public class MUITagsWebTest {

    /**
     * Shared by all tests. It stays null if start() fails before the app is up, which is why
     * stop() checks it.
     */
    private static EmbeddedWebapp web;
    private static Http browser;
    /**
     * Session uuid returned by logon; get() appends it to every request so all calls run as the
     * same logged-in user.
     */
    private static String user;


    @BeforeClass
    public static void start() throws Exception {
        // The rows are seeded before the app starts, so the first page already reads them.
        try (Connection c = EmbeddedWebapp.db()) {
            try (Statement st = c.createStatement()) {
                st.execute("create table if not exists muiftest_resident (id int primary key, name varchar(40),"
                        + " gender varchar(1), district varchar(20), birthday date, hobbies varchar(40),"
                        + " remark varchar(200), lives_alone boolean, photo varchar(80))");
                // Emptying the table keeps every run on exactly the four rows below, so counts
                // such as "3 residents" in muif-north hold even when the table already existed.
                st.execute("delete from muiftest_resident");
            }
            // Three residents in muif-north (ids 1 to 3) and one in muif-south (id 4). The tests
            // depend on these ids, names and nulls.
            Object[][] rows = {
                    {1, "Ann", "F", "muif-north", "1941-03-02", "chess,tea", "lives alone", true, "/images/ann.png"},
                    {2, "Bo", "M", "muif-north", "1938-11-20", "walk", "needs meals", false, null},
                    {3, "Cai", "M", "muif-north", "1945-07-08", "tea", null, false, null},
                    {4, "Dee", "F", "muif-south", "1950-01-15", "chess", "visits on Friday", true, null}};
            // Birthdays are bound as strings and cast by ?::date in PostgreSQL; the other values
            // keep their Java types through setObject.
            try (PreparedStatement ps = c.prepareStatement(
                    "insert into muiftest_resident values (?,?,?,?,?::date,?,?,?,?)")) {
                for (Object[] r : rows) {
                    for (int i = 0; i < r.length; i++) {
                        // JDBC parameters count from 1, hence i + 1; a null cell binds SQL null.
                        ps.setObject(i + 1, r[i]);
                    }
                    ps.executeUpdate();
                }
            }
            // the seeded user may visit residents, not move them
            try (PreparedStatement ps = c.prepareStatement(
                    "insert into sep.user_function (userid, functionid) values (?, ?) on conflict do nothing")) {
                // "on conflict do nothing" lets repeated runs keep the single grant without a
                // duplicate-key failure.
                ps.setString(1, "ADMIN");
                ps.setString(2, "muiftest.resident.visit");
                ps.executeUpdate();
            }
        }
        web = EmbeddedWebapp.start();
        browser = new Http();
        user = web.logon(browser, "admin", "admin123");
    }

    @AfterClass
    public static void stop() throws Exception {
        if (web != null) {
            web.close();
        }
    }

    /**
     * The user session is added with "&", so pathAndQuery must already hold a "?" query; every
     * caller here passes one.
     */
    static Http.Response get(String pathAndQuery) throws Exception {
        return browser.get(web.url(pathAndQuery + "&__usersession_uuid=" + user));
    }

    /** A page of the test controller in a 400 x 700 screen. */
    static Http.Response page(String query) throws Exception {
        // _width and _height give the screen the body tag lays out in; without them rendering
        // fails, as the refusal test shows.
        return get("/muiTagTest.do?method=page&_width=400&_height=700&" + query);
    }

    /** Whether the after-init script the body writes after its components holds this statement. */
    static boolean afterInit(String page, String statement) {
        // Only the first such deferred script is searched.
        int from = page.indexOf("<script type=\"text/javascript\" defer=\"defer\">;(function(){");
        int to = page.indexOf("</script>", from);
        // When the block is missing, from is -1 and the from >= 0 test stops the check before
        // substring runs.
        return from >= 0 && page.substring(from, to).contains(statement);
    }

    @Test
    public void bodyLaysThePageFrameOutInTheRequestedScreen() throws Exception {
        Http.Response r = page("page=layout&district=muif-north");
        // The body is passed as the message so a failing status shows the page.
        assertEquals(r.body, 200, r.status);
        String page = r.body;
        assertTrue(page, page.contains("class=\"mui-panel\" style=\"width:400px; height:700px;  background-color:#ffffff;"));
        assertTrue(page, page.contains("<div id=\"jspPath\">/muiftest/layout.jsp</div>"));
        assertTrue(page, page.contains("class=\"mui-restitle\">Residents of muif-north</div>"));
        // the diy block keeps its body, here the number of residents from the database
        assertTrue(page, page.contains("name=\"note\" style=\"width:390px; height:40px;\"><b>3 residents</b></div>"));
        JSONObject main = EmbeddedWebapp.widget(page, "MUIPanel", "main");
        // Box and content differ by 10 pixels here, both in height (210 against 200) and in width
        // (400 screen against 390).
        assertEquals(200, main.getInt("contentHeight"));
        assertEquals(210, main.getInt("boxHeight"));
        assertEquals(390, main.getInt("contentWidth"));
        // the sheets lie on top of each other: each gets the container's whole height
        for (String sheet : new String[] {"sheet1", "sheet2"}) {
            // [^>]* lets other attributes sit between name and style, but only inside the same
            // tag.
            assertTrue(page, Pattern.compile("name=\"" + sheet + "\"[^>]*style=\"height:100px; width:400px;").matcher(page).find());
        }
        assertEquals(80, EmbeddedWebapp.widget(page, "MUIPanel", "tabs").getInt("contentHeight"));
        // the panel without a height gets what the title, the fixed blocks and the menu bar leave
        JSONObject menu = EmbeddedWebapp.widget(page, "MUIMenuBar", "bottomMenu");
        assertEquals(55, menu.getInt("boxHeight"));
        // Worked: 700 - 50 - 210 - 80 - 100 - 55 leaves 205 pixels for the panel "rest".
        assertEquals(700 - 50 - 210 - 80 - 100 - 55, EmbeddedWebapp.widget(page, "MUIPanel", "rest").getInt("boxHeight"));
        assertTrue(page, afterInit(page, "getObject(\"bottomMenu\").doActionAfterInit();"));
        // The page script builds its frame object through MUIMFrame.
        assertTrue(page, page.contains("return new MUIMFrame("));
    }

    @Test
    public void latticesAndBadgesShowTheResidents() throws Exception {
        Http.Response r = page("page=grid&district=muif-north");
        assertEquals(r.body, 200, r.status);
        String page = r.body;
        assertEquals("Residents of muif-north", EmbeddedWebapp.widget(page, "MUILatticeTitle", "latticeTitle").getString("value"));
        assertEquals("Ann", EmbeddedWebapp.widget(page, "MUILattice", "l1").getString("value"));
        // Resident 3 is Cai, so the third lattice opens that row's id.
        assertEquals("openResident(3)", EmbeddedWebapp.widget(page, "MUILattice", "l3").getString("onclick"));
        // below 1000 pixels the lattices go three to a line
        assertEquals(3, page.split("<li class=\"dw-mui-lattice-container\" style=\"width: 133px\" >", -1).length - 1);
        // one line of two badges: the first resident and "more", which opens a menu of the others
        assertEquals(2, page.split("<li class=\"dw-mui-badge-container\" style=\"width: 200px\" >", -1).length - 1);
        // Only the first badge is rendered as an element; Bo and Cai appear only as entries in the
        // pop-up menu checked below.
        assertTrue(page, page.contains("name=\"b1\""));
        assertFalse(page, page.contains("name=\"b2\""));
        // The menu order is Cai (id 3) before Bo (id 2), and each action calls openResident with
        // that id.
        assertTrue(page, afterInit(page, "showPopMenu([{iconid:\"person\",value:\"Cai\",action:function(){openResident(3);}},"
                + "{iconid:\"person\",value:\"Bo\",action:function(){openResident(2);}}])"));
    }

    @Test
    public void widgetsCloseEveryElementTheyOpen() throws Exception {
        // the page is HTML, where <div .../> opens a div: the widgets after it would nest inside
        for (String query : new String[] {"page=grid&district=muif-north", "page=form&id=1"}) {
            Http.Response r = page(query);
            assertTrue(r.header("Content-Type"), r.header("Content-Type").startsWith("text/html"));
            // "<div[ />]" counts "<div ", "<div/" and "<div>" but not longer tag names. Equal
            // piece counts mean as many openings as "</div>" closings.
            assertEquals(r.body, r.body.split("<div[ />]", -1).length, r.body.split("</div>", -1).length);
            // "<i[ />]" avoids matching <img or <input.
            assertEquals(r.body, r.body.split("<i[ />]", -1).length, r.body.split("</i>", -1).length);
        }
    }

    @Test
    public void listViewRowsComeThroughTheListViewController() throws Exception {
        Http.Response r = page("page=list&district=muif-north");
        assertEquals(r.body, 200, r.status);
        JSONObject list = EmbeddedWebapp.widget(r.body, "MUIListView", "residentList");
        // Three rows, one for each muif-north resident.
        assertEquals(3, list.getInt("rowCount"));
        assertEquals(300, list.getInt("contentHeight"));
        // the tabula lays its items out in the list's width: the image its fixed box, the panel the rest
        JSONObject image = EmbeddedWebapp.widget(r.body, "MUIListImage", "photo");
        JSONObject texts = EmbeddedWebapp.widget(r.body, "MUIListPanel", "texts");
        // The photo box and the text panel together fill the 400-pixel width.
        assertEquals(400, image.getInt("boxWidth") + texts.getInt("boxWidth"));
        assertEquals("large", EmbeddedWebapp.widget(r.body, "MUIListText", "name").getString("fontSize"));

        // The list controller finds the list's data in the user's session under the
        // listViewSessionId that the page wrote into the widget.
        String base = "/muiListViewController.do?muiflistviewSessionId=" + list.getString("listViewSessionId");
        assertEquals("3", get(base + "&method=getRowCount").body);
        JSONArray all = new JSONArray(get(base + "&method=getAllData").body);
        assertEquals("Ann", all.getJSONObject(0).getString("name"));
        assertEquals("Cai", all.getJSONObject(2).getString("name"));
        // getRowData, getCellValue and setCellValue count rows from 1
        assertEquals("Bo", new JSONArray(get(base + "&method=getRowData&rowNum=2").body).getJSONObject(0).getString("name"));
        // The column is named REMARK here and remark at the next call, so names match regardless
        // of case.
        assertEquals("success", get(base + "&method=setCellValue&rowNum=2&colName=REMARK&value=moved").body);
        assertEquals("moved", get(base + "&method=getCellValue&rowNum=2&colName=remark").body);
        String third = get(base + "&method=getRowData&rowNum=3").body;
        // Row 3 is unchanged, so setCellValue wrote only to row 2.
        assertTrue(third, third.contains("Cai") && !third.contains("moved"));

        // filled anew with the query result of another district
        String key = get("/muiTagTest.do?method=data&district=muif-south").body;
        assertEquals("1", get(base + "&method=fillListviewData&tagdsname=residents&tagsessionid=" + key).body);
        assertEquals("Dee", get(base + "&method=getCellValue&rowNum=1&colName=name").body);
        // After clear the same session key still answers, now with 0 rows.
        assertEquals("success", get(base + "&method=clear").body);
        assertEquals("0", get(base + "&method=getRowCount").body);
    }

    @Test
    public void formShowsTheResidentAndIsRefreshedThroughTheFormController() throws Exception {
        Http.Response r = page("page=form&id=1");
        assertEquals(r.body, 200, r.status);
        String page = r.body;
        // The page=form&id=1 values come from Ann's row.
        assertEquals("F", EmbeddedWebapp.widget(page, "MUISingleDropdown", "gender").getString("value"));
        assertEquals("chess,tea", EmbeddedWebapp.widget(page, "MUIMultiDropdown", "hobbies").getString("value"));
        assertEquals("muif-north", EmbeddedWebapp.widget(page, "MUIRadio", "district").getString("value"));
        // Only the radio for the row's district is checked; the muif-south input closes without
        // checked.
        assertTrue(page, page.contains("type=\"radio\" class=\"dw-mui-mform-radio-widgets-value-input\" value=\"muif-north\" checked=\"checked\" />"
                + "<label for=\""));
        assertTrue(page, page.contains("value=\"muif-south\" /><label"));
        // Dates are rendered as yyyyMMddHHmmss. Worked: 1941-03-02 becomes 19410302000000.
        assertEquals("19410302000000", EmbeddedWebapp.widget(page, "MUIDateBox", "birthday").getString("value"));
        assertTrue(EmbeddedWebapp.widget(page, "MUICheckbox", "lives_alone").getBoolean("value"));
        // a switch with no column in the row keeps its own value
        assertFalse(EmbeddedWebapp.widget(page, "MUISwitch", "visited").getBoolean("value"));
        assertEquals("?", EmbeddedWebapp.widget(page, "MUIButton", "why").getString("value"));
        assertEquals("saveResident()", EmbeddedWebapp.widget(page, "MUIButton", "save").getString("onclick"));
        JSONObject form = EmbeddedWebapp.widget(page, "MUIForm", "residentForm");
        // The form's content is 398 pixels wide in the 400-pixel screen.
        assertEquals(398, form.getInt("contentWidth"));
        assertTrue(form.toString(), form.getInt("contentHeight") > 0);

        // The key is for resident 4. fillMUIFormData reads it under the dataset name "resident"
        // and returns the row as one JSON object.
        String key = get("/muiTagTest.do?method=data&id=4").body;
        JSONObject values = new JSONObject(
                get("/muiFormController.do?method=fillMUIFormData&tagdsname=resident&tagsessionid=" + key).body);
        assertEquals("Dee", values.getString("name"));
        assertEquals(4, values.getInt("id"));
        assertEquals("19500115000000", values.getString("birthday"));
        assertTrue(values.getBoolean("lives_alone"));
        // Dee's photo is null in the table and arrives as an empty string.
        assertEquals("", values.getString("photo"));
    }

    @Test
    public void aRadioWithoutCodesListsNoneOfTheRadioBeforeIt() throws Exception {
        Http.Response r = page("page=radios");
        assertEquals(r.body, 200, r.status);
        assertTrue(r.body, r.body.contains("<input name=\"district\""));
        assertFalse(r.body, r.body.contains("<input name=\"ward\""));
    }

    @Test
    public void dropdownsWhoseCascadeDataIsMissingShowNoCascadeOptions() throws Exception {
        Http.Response r = page("page=cascade&id=1");
        assertEquals(r.body, 200, r.status);
        // Neither dropdown gets cascade entries, which leaves an empty map rather than no map.
        assertEquals(0, EmbeddedWebapp.widget(r.body, "MUISingleDropdown", "street").getJSONObject("cascadeCodeMap").length());
        assertEquals(0, EmbeddedWebapp.widget(r.body, "MUIMultiDropdown", "shops").getJSONObject("cascadeCodeMap").length());
    }

    @Test
    public void menuBarAsksTheUsersFunctions() throws Exception {
        // start() granted only the visit function to the seeded user, so move answers false.
        assertEquals("true", get("/muiMenuBarController.do?method=hasFunction&functionId=muiftest.resident.visit").body);
        assertEquals("false", get("/muiMenuBarController.do?method=hasFunction&functionId=muiftest.resident.move").body);
    }

    @Test
    public void menuBarUnderAConditionWithoutABodyIsShownWithItsAfterInitCall() throws Exception {
        // The JSP is requested directly, not through the test controller; show=yes meets its
        // condition.
        Http.Response r = get("/muiftest/menubar.jsp?show=yes");
        assertEquals(r.body, 200, r.status);
        assertEquals("soloMenu", EmbeddedWebapp.widget(r.body, "MUIMenuBar", "soloMenu").getString("name"));
        assertTrue(r.body, r.body.contains("getObject(\"soloMenu\").doActionAfterInit()"));
    }

    @Test
    public void pagesAndControllersRefuseWhatTheTagsCannotUse() throws Exception {
        // a page asked for without the screen size the body lays out in
        Http.Response noSize = get("/muiTagTest.do?method=page&page=layout&district=muif-north");
        // Each failure comes back as status 500 with a stack trace in the body. The trace's frame
        // names the tag method that refused.
        assertEquals(noSize.body, 500, noSize.status);
        assertTrue(noSize.body, noSize.body.contains("at com.solvovex.muif.taglib.body.MUIBodyTag.doStartTag"));
        // a checkbox takes only a boolean column
        Http.Response badForm = page("page=badform&id=1");
        assertEquals(badForm.body, 500, badForm.status);
        assertTrue(badForm.body, badForm.body.contains("at com.solvovex.muif.taglib.mform.MUIFormTagImpl.genHTML"));
        // a list text of a size it does not know
        Http.Response badText = page("page=notext&district=muif-north");
        assertEquals(badText.body, 500, badText.status);
        assertTrue(badText.body, badText.body.contains("at com.solvovex.muif.taglib.listview.MUIListTextTag.doEndTag"));
        // list rows asked for under a key the session does not hold
        Http.Response noList = get("/muiListViewController.do?method=getRowCount&muiflistviewSessionId=nosuchlist");
        // An unknown key gives an answer that names the key instead of a row count.
        assertTrue(noList.body, noList.body.contains("nosuchlist"));
        assertFalse(noList.body, noList.body.trim().matches("[0-9]+"));
        // a function check without a function
        Http.Response noFunction = get("/muiMenuBarController.do?method=hasFunction&functionId=");
        // An empty functionId gives neither "true" nor "false".
        assertFalse(noFunction.body, noFunction.body.trim().matches("true|false"));
    }
}
