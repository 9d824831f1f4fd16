package com.solvovex.framework.taglib;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.smartPrinter.SPrinter;
import com.solvovex.framework.taglib.sprompt.SPromptUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Test controller (tagTest.do): reads the residents the tests seeded and forwards to the test
 * pages under /tagtest, as a business controller forwards to its JSP.
 */
public class TagTestController extends BizDispatchControler {

    static DataStore residents(String district) throws Exception {
        Sql sql = new Sql();
        sql.setSql("select id, name, gender, district, birthday, hobbies, remark from tagtest_resident"
                + " where district = ? order by id");
        sql.setString(1, district);
        return sql.executeQuery();
    }

    /** page: the JSP under /tagtest; district: whose residents the page gets as "residents". */
    public ModelAndView residents(HttpServletRequest request, HttpServletResponse response, DataObject para)
            throws Exception {
        DataObject model = new DataObject();
        model.put("residents", residents(para.getString("district")));
        model.put("district", para.getString("district"));
        return forward(GlobalNames.DEFAULT_BIZ, "/tagtest/" + para.getString("page") + ".jsp", model);
    }

    static DataStore resident(int id) throws Exception {
        Sql sql = new Sql();
        sql.setSql("select id, name, gender, district, birthday, hobbies, remark from tagtest_resident where id = ?");
        sql.setInt(1, id);
        return sql.executeQuery();
    }

    /** page: the JSP under /tagtest; id: the resident the page gets as "resident". */
    public ModelAndView resident(HttpServletRequest request, HttpServletResponse response, DataObject para)
            throws Exception {
        return forward(GlobalNames.DEFAULT_BIZ, "/tagtest/" + para.getString("page") + ".jsp", "resident",
                resident(para.getInt("id")));
    }

    /** Keeps the resident id as "resident" in the session for a form's refresh; answers the key. */
    public ModelAndView residentData(HttpServletRequest request, HttpServletResponse response, DataObject para)
            throws Exception {
        DataObject data = new DataObject();
        data.put("resident", resident(para.getInt("id")));
        return fillData(request, response, data);
    }

    /** Keeps the residents of the district as "residents" in the session for a grid's fill; answers the key. */
    public ModelAndView residentsData(HttpServletRequest request, HttpServletResponse response, DataObject para)
            throws Exception {
        DataObject data = new DataObject();
        data.put("residents", residents(para.getString("district")));
        return fillData(request, response, data);
    }

    /**
     * Prints the residents of the district with a text template (head, one line per resident, tail;
     * lines per page in the second comment line, "lines") and keeps the result as "print" in the
     * session for a printer's refresh; answers the key.
     */
    public ModelAndView residentsPrint(HttpServletRequest request, HttpServletResponse response, DataObject para)
            throws Exception {
        SPrinter printer = new SPrinter();
        printer.putDataStore(residents(para.getString("district")));
        String template = "Residents\n#eoh\n@name  @gender\n#eob\n\u5171\u8ba1\n#eot\nresidents\n"
                + para.getString("lines") + "\nend\n";
        DataObject data = new DataObject();
        data.put("print", printer.printWithTxtModel(template, true, true));
        return fillData(request, response, data);
    }

    /** Binds the session's progress object promptId to this thread (SPromptUtil.init); answers the thread's name. */
    public ModelAndView promptInit(HttpServletRequest request, HttpServletResponse response, DataObject para)
            throws Exception {
        SPromptUtil.init(request, response, para.getString("promptId"));
        response.getWriter().write(Thread.currentThread().getName());
        return null;
    }

    /** Answers the thread's name and whether SPromptUtil.getSPrompt() gives a progress object ("name:true"). */
    public ModelAndView promptBound(HttpServletRequest request, HttpServletResponse response, DataObject para)
            throws Exception {
        response.getWriter().write(Thread.currentThread().getName() + ":" + (SPromptUtil.getSPrompt() != null));
        return null;
    }
}
