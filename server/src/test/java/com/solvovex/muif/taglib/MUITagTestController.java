package com.solvovex.muif.taglib;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Test controller (muiTagTest.do): reads the residents the mui tag tests seeded and forwards to
 * the test pages under /muiftest, as a business controller forwards to its JSP.
 */
public class MUITagTestController extends BizDispatchControler {

    private static final String COLUMNS = "id, name, gender, district, birthday, hobbies, remark, lives_alone, photo";

    static DataStore residents(String district) throws Exception {
        Sql sql = new Sql();
        sql.setSql("select " + COLUMNS + " from muiftest_resident where district = ? order by id");
        sql.setString(1, district);
        return sql.executeQuery();
    }

    static DataStore resident(int id) throws Exception {
        Sql sql = new Sql();
        sql.setSql("select " + COLUMNS + " from muiftest_resident where id = ?");
        sql.setInt(1, id);
        return sql.executeQuery();
    }

    /**
     * page: the JSP under /muiftest; district: whose residents the page gets as "residents"; id
     * (if given): the resident the page gets as "resident".
     */
    public ModelAndView page(HttpServletRequest request, HttpServletResponse response, DataObject para)
            throws Exception {
        DataObject model = new DataObject();
        model.put("district", para.getString("district", ""));
        model.put("residents", residents(para.getString("district", "")));
        if (!"".equals(para.getString("id", ""))) {
            model.put("resident", resident(para.getInt("id")));
        }
        return forward(GlobalNames.DEFAULT_BIZ, "/muiftest/" + para.getString("page") + ".jsp", model);
    }

    /** Keeps the resident as "resident" and the district's residents as "residents" in the session; answers the key. */
    public ModelAndView data(HttpServletRequest request, HttpServletResponse response, DataObject para)
            throws Exception {
        DataObject data = new DataObject();
        if (!"".equals(para.getString("id", ""))) {
            data.put("resident", resident(para.getInt("id")));
        }
        if (!"".equals(para.getString("district", ""))) {
            data.put("residents", residents(para.getString("district")));
        }
        return fillData(request, response, data);
    }
}
