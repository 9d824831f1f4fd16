/*
 * Runs the automatic step of a workflow task. It looks up the task's eid, piid and tpid in
 * bpzone.ti_view, loads the step definition with TDBean.createTDBean(tpid), and calls the class
 * and method named in its executeclass and executemethod attributes. The suffix of the class name
 * selects one of three call styles (BKO, WSO or PTO), and the PRBean that call produces goes back
 * to the caller. Exceptions other than BusinessException and AppException are wrapped in
 * AppException.
 */
package com.solvovex.apps.process.component.at.aut;

import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.ATO;
import com.solvovex.framework.workFlow.BKO;
import com.solvovex.framework.workFlow.PTO;

public class AutoUserTaskATO extends ATO {

  /**
   * Only tpid and piid are checked for emptiness; eid is passed on to the target as read, which
   * can be null.
   */
  @Override
  public PRBean autoExcuteMethod(String tid, CurrentUser user)
      throws AppException, BusinessException {
    String eid = null;
    String tpid = null;
    String piid = null;
    Sql sql = new Sql();
    sql.setSql(" select eid,piid,tpid from bpzone.ti_view t where t.tid=? ");
    sql.setString(1, tid);
    DataStore ds = sql.executeQuery();
    if (ds == null || ds.rowCount() == 0) {
      throw new BusinessException("执行AutoUserTaskATO时出错，任务号" + tid
          + "在ti_view中不存在，请联系开发法人员！");
    }
    tpid = ds.getString(0, "tpid");
    piid = ds.getString(0, "piid");
    eid = ds.getString(0, "eid");
    if (tpid == null || tpid.equals("")) {
      throw new BusinessException("执行AutoUserTaskATO时出错，任务号" + tid
          + "的tpid为空，请联系开发法人员！");
    }
    if (piid == null || piid.equals("")) {
      throw new BusinessException("执行AutoUserTaskATO时出错，任务号" + tid
          + "的piid为空，请联系开发法人员！");
    }
    TDBean td = TDBean.createTDBean(tpid);
    PRBean result = new PRBean();
    String executeClass = td.getFjsxMap().get("executeclass");
    // The suffix check runs before Class.forName, so a class name ending in anything else is
    // rejected with AppException without being loaded.
    if (!executeClass.endsWith("BKO") && !executeClass.endsWith("WSO")
        && !executeClass.endsWith("PTO")) {
      throw new AppException("配置的执行类【" + executeClass + "】不合法，【" + executeClass
          + "】必须是BKO、WSO或PTO的子类。");
    }
    String executeMethod = td.getFjsxMap().get("executemethod");
    try {
      // All three branches get the same tid, eid and piid inputs. Only the BKO branch also gets
      // the user inside the DataObject under _user; WSO receives it as an argument and PTO through
      // setCuser.
      DataObject in = new DataObject();
      in.put("tid", tid);
      in.put("eid", eid);
      in.put("piid", piid);
      if (executeClass.endsWith("BKO")) {
        BKO bko = newBKO(Class.forName(executeClass));
        in.put("_user", user);
        result = bko.doMethod(executeMethod, in);
      } else if (executeClass.endsWith("WSO")) {
        result = newWSO(Class.forName(executeClass)).doSTMMethod(executeMethod, in, user);
      } else if (executeClass.endsWith("PTO")) {
        // PTO classes are created through reflection with their no-argument constructor and run
        // through doTS; executeMethod is not used on this branch.
        PTO pto = (PTO) Class.forName(executeClass).newInstance();
        pto.setCuser(user);
        result = pto.doTS(in);
      }
    } catch (Exception e) {
      // Framework exceptions are rethrown unchanged so their messages reach the caller. Reflection
      // failures and every other exception are wrapped in a new AppException.
      if (e instanceof BusinessException) {
        throw (BusinessException) e;
      } else if (e instanceof AppException) {
        throw (AppException) e;
      } else if (e instanceof ClassNotFoundException) {
        throw new AppException(e);
      } else if (e instanceof IllegalAccessException) {
        throw new AppException(e);
      } else {
        throw new AppException(e);
      }
    }
    return result;
  }

}
