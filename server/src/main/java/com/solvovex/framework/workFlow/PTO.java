/*
 * Abstract base for sending one business-table row to a remote trading service as a tracked
 * transaction, with the row's flag column acting as a state machine. doTS first calls the subclass
 * init to fill in the table, column and service settings. It then reads the row by eid and
 * branches on its flag. A null, empty or 2 flag gets a new tsid from the remote getTsid method, is
 * switched to 3 and committed, and is then sent. A flag of 1 returns at once, and a flag of 3 is
 * resent with its stored tsid. callService asks the subclass for the ticket, invokes the service
 * and writes the outcome flag back, then runs the matching callback and checks that the flag
 * survived it. The shared sql object is reused for every statement, and the tid that doTS stores
 * is what driveProcessGoPrevious later reads.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.util.TaskUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

/**
 * 协办事务处理抽象基类。它定义了一个协办业务转换成一个协办事务的步骤流程与程序设计模型。
 * <p>
 * 子类在实现时，必须实现以下抽象方法，这些方法由doTS自动调用，子类不需要调用：
 * {@link #getTACByEid(String)}，{@link #callbackWhenTSDone(String, DataObject)}，
 * {@link #callbackWhenTSRefused(String, DataObject)}，{@link #init()}。
 * <p>
 * doTS开始时会调用{@link #init()}方法，在里面必须进行如下调用：
 * <ol>
 * <li>调用{@link #setPTOColumns(String, String, String, String)}方法，初始化PTO对象。</li>
 * <li>调用{@link #setTradingSevice(String, String)}方法，初始化PTO对象。</li>
 * </ol>
 * 可选调用{@link #setWaitTime(int)}方法设置服务超时时间。
 */
public abstract class PTO
{
    private String wstableName;
    /**
     * Stays null until doTS copies it from the input, so driveProcessGoPrevious does nothing
     * before a doTS call.
     */
    private String tid;

    /**
     * The three column names and the table name are concatenated straight into SQL text rather
     * than bound as parameters.
     */
    private String eidColumnName;
    private String tsidColumnName;
    private String tradingFlagColumnName;

    private String tradingServiceName;
    private String tradingMethodName;

    //服务调用超时时间（秒），默认60秒。
    private int waittime = 60;

    /**
     * One statement object serves every query and update in sequence; each setSql replaces the
     * previous statement, so parameters are bound only after it.
     */
    protected Sql sql = new Sql();

    /**
     * 抽象方法，子类必须实现。由子类创建好发给远端应用的请求票据。
     * 请求票据必须包含key[tsid]，且其值与数据库中该事务的tsid一致；caa303由框架自动填写。
     * @param eid 协办事务业务表中该事务对应行的eid值。
     * @return 请求票据对象，不能返回空。
     * @throws AppException 甩出的或捕获的业务或系统异常。
     */
    protected abstract com.solvovex.framework.util.DataObject getTACByEid(String eid) throws AppException;

    /**
     * 抽象方法，子类必须实现。远端应用同意处理该事务时，该方法被doTS自动调用，进行相关的后续处理。
     * eid对应的行的TradingFlag字段值一定为1，且不允许修改。
     * @param eid 协办事务业务表中该事务对应行的eid值。
     * @param responseTAC 远端服务返回的结果。
     * @return 执行结果描述信息，作为返回结果的提示信息。
     * @throws AppException 甩出的或捕获的业务或系统异常。
     */
    protected abstract String callbackWhenTSDone(String eid, com.solvovex.framework.util.DataObject responseTAC) throws AppException;

    /**
     * 抽象方法，子类必须实现。远端应用拒绝处理该事务时，该方法被doTS自动调用，进行相关的后续处理。
     * eid对应的行的TradingFlag字段值一定为2，且不允许修改。
     * @param eid 协办事务业务表中该事务对应行的eid值。
     * @param responseTAC 远端服务返回的结果。
     * @return 执行结果描述信息，作为返回结果的提示信息。
     * @throws AppException 甩出的或捕获的业务或系统异常。
     */
    protected abstract String callbackWhenTSRefused(String eid, com.solvovex.framework.util.DataObject responseTAC) throws AppException;

    /**
     * 配置PTO对象所必需的信息，该方法由doTS自动调用，子类在其中调用setPTOColumns、setTradingSevice等方法。
     */
    protected abstract void init() throws AppException;

    /**
     * 配置PTO对象所必需的信息，由子类在init方法中调用。
     * @param wstableName String 数据表的名称。
     * @param eidColumnName String 事项唯一标识所在的列名。
     * @param tsidColumnName String 请求票据的唯一编号所在的列名。
     * @param tradingFlagColumnName String 交易标志所在的列名。
     */
    protected void setPTOColumns(String wstableName, String eidColumnName, String tsidColumnName, String tradingFlagColumnName) throws AppException
    {
        // Empty names are rejected here because they would otherwise produce malformed SQL later
        // in doTS.
        if (wstableName == null || "".equals(wstableName))
        {
            throw new AppException("\u8c03\u7528setPTOColumns\u51fa\u9519\uff1awstableName\u4e0d\u80fd\u4e3a\u7a7a\u3002");
        }
        if (eidColumnName == null || "".equals(eidColumnName))
        {
            throw new AppException("\u8c03\u7528setPTOColumns\u51fa\u9519\uff1aeidColumnName\u4e0d\u80fd\u4e3a\u7a7a\u3002");
        }
        if (tsidColumnName == null || "".equals(tsidColumnName))
        {
            throw new AppException("\u8c03\u7528setPTOColumns\u51fa\u9519\uff1atsidColumnName\u4e0d\u80fd\u4e3a\u7a7a\u3002");
        }
        if (tradingFlagColumnName == null || "".equals(tradingFlagColumnName))
        {
            throw new AppException("\u8c03\u7528setPTOColumns\u51fa\u9519\uff1atradingFlagColumnName\u4e0d\u80fd\u4e3a\u7a7a\u3002");
        }

        this.wstableName = wstableName;

        this.eidColumnName = eidColumnName;
        this.tsidColumnName = tsidColumnName;
        this.tradingFlagColumnName = tradingFlagColumnName;
    }

    /**
     * 配置PTO对象所必需的信息，由子类在init方法中调用。
     * @param tradingServiceName String 调用的远端服务的名称。
     * @param tradingMethodName String 调用的远端服务的方法名称。
     */
    protected void setTradingSevice(String tradingServiceName, String tradingMethodName) throws AppException
    {
        if (tradingServiceName == null || "".equals(tradingServiceName))
        {
            throw new AppException("\u8c03\u7528setTradingSevice\u51fa\u9519\uff1atradingServiceName\u4e0d\u80fd\u4e3a\u7a7a\u3002");
        }
        if (tradingMethodName == null || "".equals(tradingMethodName))
        {
            throw new AppException("\u8c03\u7528setTradingSevice\u51fa\u9519\uff1atradingMethodName\u4e0d\u80fd\u4e3a\u7a7a\u3002");
        }

        this.tradingServiceName = tradingServiceName;
        this.tradingMethodName = tradingMethodName;
    }

    /**
     * 配置调用远端服务时的超时时间，由子类在init方法中调用。
     * @param waittime int 超时时间，单位为秒，最小值60秒，默认60秒。
     */
    protected void setWaitTime(int waittime) throws AppException
    {
        // Values below 60 are rejected, so 30 throws while 120 is kept and later becomes 120000 ms
        // in callService.
        if (waittime < 60)
        {
            throw new AppException("\u8c03\u7528setWaitTime\u51fa\u9519\uff1a\u670d\u52a1\u8d85\u65f6\u65f6\u95f4\u6700\u5c0f\u503c\u4e3a60\u79d2\u3002");
        }
        this.waittime = waittime;
    }

    /**
     * 实现PTO事务的具体执行过程。具体步骤如下：
     * <ol>
     * <li>在协办事务业务表中以eid为关键字，查询该行的tsid及交易标志。</li>
     * <li>如果交易标志为空或2，则生成新的tsid，更新交易标志为3并提交，然后调用远端服务。</li>
     * <li>如果交易标志为1，则事务已完成，直接返回。</li>
     * <li>如果交易标志为3，则使用已有的tsid重新调用远端服务。</li>
     * <li>返回执行结果提示信息。</li>
     * </ol>
     * @param dataobj DataObject 输入参数，包含eid和tid。
     * @return PRBean 执行结果。
     * @throws AppException 甩出的或捕获的业务或系统异常。
     */
    public PRBean doTS(DataObject dataobj) throws AppException
    {
        // init runs on every doTS call, so its settings are reapplied each time; the checks that
        // follow catch an init that skipped one of the required setters.
        init();

        //检查必要参数是否正确配置
        if (wstableName == null || "".equals(wstableName))
        {
            throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u672a\u5728init\u65b9\u6cd5\u4e2d\u521d\u59cb\u5316\u53c2\u6570wstableName\u3002");
        }

        if (eidColumnName == null || "".equals(eidColumnName))
        {
            throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u672a\u5728init\u65b9\u6cd5\u4e2d\u521d\u59cb\u5316\u53c2\u6570eidColumnName\u3002");
        }

        if (tsidColumnName == null || "".equals(tsidColumnName))
        {
            throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u672a\u5728init\u65b9\u6cd5\u4e2d\u521d\u59cb\u5316\u53c2\u6570tsidColumnName\u3002");
        }

        if (tradingFlagColumnName == null || "".equals(tradingFlagColumnName))
        {
            throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u672a\u5728init\u65b9\u6cd5\u4e2d\u521d\u59cb\u5316\u53c2\u6570tradingFlagColumnName\u3002");
        }

        if (tradingServiceName == null || "".equals(tradingServiceName))
        {
            throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u672a\u5728init\u65b9\u6cd5\u4e2d\u521d\u59cb\u5316\u53c2\u6570tradingServiceName\u3002");
        }

        if (tradingMethodName == null || "".equals(tradingMethodName))
        {
            throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u672a\u5728init\u65b9\u6cd5\u4e2d\u521d\u59cb\u5316\u53c2\u6570tradingMethodName\u3002");
        }

        String eid = dataobj.getString("eid");

        this.tid = dataobj.getString("tid");

        // A missing tid stops the call before any database work; eid itself is not checked here.
        if(tid==null||"".equals(tid)){
        	throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u4f20\u5165\u7684tid\u4e3a\u7a7a\uff0ceid\u4e3a["+eid+"]");
        }
        //在相应的表中查询出eid对应的tradingFlag（0为oracle，1为postgre）
        if (DatabaseSessionUtil.getDBType() == 0)
        {
            // nvl maps a null flag to '2', so a row that was never sent looks like a refused one;
            // the alias keeps the column name, so the later getString by tradingFlagColumnName
            // still finds the value.
            sql.setSql("select " + tsidColumnName + " , nvl(" + tradingFlagColumnName + ", '2') " + tradingFlagColumnName + " from " +
                       wstableName + " where " + eidColumnName + " = ? ");
        }
        else if (DatabaseSessionUtil.getDBType() == 1)
        {
            // COALESCE maps only NULL, so an empty-string flag reaches the branch test as "" and
            // is handled there alongside "2".
            sql.setSql("select " + tsidColumnName + " , COALESCE(" + tradingFlagColumnName + ", '2') " + tradingFlagColumnName +
                       " from " + wstableName + " where " + eidColumnName + " = ? ");
        }
        else
        {
            throw new AppException("\u652f\u6301\u7684\u6570\u636e\u5e93\u7c7b\u578b\u6709\uff1aoracle\u3001postgre\uff0c\u5f53\u524d\u6570\u636e\u5e93\u7c7b\u578b\u4e3a\u3010" + DatabaseSessionUtil.getDBType() + "\u3011\uff0c\u4e0d\u652f\u6301\u3002");
        }

        sql.setString(1, eid);
        DataStore ds0 = sql.executeQuery();
        // Exactly one row must match the eid; zero rows or several rows both stop the call before
        // anything is changed.
        if (ds0 == null || ds0.rowCount() == 0)
        {
            throw new AppException("\u8c03\u7528doTs\u51fa\u9519\uff1a\u8868[" + wstableName + "]\u4e2d\u4e0d\u5b58\u5728" + eidColumnName + "=" + eid + "\u7684\u6570\u636e\u3002");
        }
        else if (ds0.rowCount() > 1)
        {
            throw new AppException("\u8c03\u7528doTs\u51fa\u9519\uff1a\u8868[" + wstableName + "]\u4e2d\u5b58\u5728\u591a\u884c" + eidColumnName + "=" + eid + "\u7684\u6570\u636e\u3002");
        }
        String tradingFlag = ds0.getString(0, tradingFlagColumnName);
        String tsid = ds0.getString(0, tsidColumnName);

        //如果为辅助字段的初始值，完成数据初始化后，就进入待执行状态。
        if (tradingFlag == null || "".equals(tradingFlag) || "2".equals(tradingFlag))
        {
            //生成一个唯一的请求票据标识编号。
            tsid = getTsid();

            //更新数据表中的请求票据标识编号及状态。
            if (DatabaseSessionUtil.getDBType() == 0)
            {
                // The extra condition makes this a compare-and-set: the row is updated only while
                // its flag, with null counted as 2, is still 2, so a concurrent doTS that already
                // moved it to 3 makes this update touch zero rows.
                sql.setSql("update " + wstableName + " set " + tradingFlagColumnName + "=?, " + tsidColumnName + "=? " + " where " +
                           eidColumnName + "=?  and nvl(" + tradingFlagColumnName + ",?)=?");
            }
            else if (DatabaseSessionUtil.getDBType() == 1)
            {
                // NULLIF turns an empty flag into NULL first, so here both '' and NULL count as 2,
                // matching the treatment in the select.
                sql.setSql("update " + wstableName + " set " + tradingFlagColumnName + "=?, " + tsidColumnName + "=? " + " where " +
                           eidColumnName + "=?  and COALESCE(NULLIF(" + tradingFlagColumnName + ", ''),?)=?");
            }
            else
            {
                throw new AppException("\u652f\u6301\u7684\u6570\u636e\u5e93\u7c7b\u578b\u6709\uff1aoracle\u3001postgre\uff0c\u5f53\u524d\u6570\u636e\u5e93\u7c7b\u578b\u4e3a\u3010" + DatabaseSessionUtil.getDBType() + "\u3011\uff0c\u4e0d\u652f\u6301\u3002");
            }

            // Binds new flag 3, the fresh tsid and the eid, then the default 2 substituted for
            // null and the expected value 2.
            sql.setString(1, "3");
            sql.setString(2, tsid);
            sql.setString(3, eid);
            sql.setString(4, "2");
            sql.setString(5, "2");

            // Zero updated rows means the flag changed after the select, so the call fails instead
            // of sending a second tsid for the same row.
            if (sql.executeUpdate() == 0)
            {
                throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u53d1\u8d77doTS\u8bf7\u6c42\u65f6\uff0c\u4ea7\u751f\u5e76\u53d1\u9519\u8bef\u3002\u60a8\u53ef\u4ee5\u5c1d\u8bd5\u91cd\u505a\uff0c\u4ee5\u89e3\u51b3\u6b64\u95ee\u9898\u3002");
            }

            // Committing before the remote call keeps flag 3 and the tsid even if the call fails
            // or times out; the next doTS then takes the flag-3 branch and resends the same tsid
            // instead of fetching a new one.
            TransactionManager.getTransaction().commit();

            return callService(tsid, eid);
        }
        //如果为已经处理完的，直接返回。
        else if (tradingFlag.equals("1"))
        {
            // A completed row calls neither the remote service nor any callback and reports a
            // fixed text.
            PRBean retBean = new PRBean();
            retBean.setWorkFlag(PRBean.ALLDONE);
            retBean.setReportText("\u4ea4\u6613\u5b8c\u6210");
            return retBean;
        }
        //如果为已发起但未完成的，使用已有的tsid重新调用远端服务
        else if (tradingFlag.equals("3"))
        {
            // Resends with the stored tsid, so getTACByEid must put that same value into the
            // ticket or callService rejects it.
            return callService(tsid, eid);
        }
        else
        {
            // Any other stored flag, such as "0" or "4", is rejected without touching the row.
            throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u8868[" + wstableName + "]\u4e2d" + eidColumnName + "=" + eid + "\u7684\u503c" + tradingFlagColumnName +
                                   "\u4e0d\u5408\u6cd5\u3002");
        }
    }

    /**
     * 执行远程服务的调用。
     * @param tsid String
     * @param eid String
     * @throws AppException
     * @return PRBean
     */
    private PRBean callService(String tsid, String eid) throws AppException
    {
        //从表中获取要发送给远端应用处理的请求票据。
        DataObject tac = getTACByEid(eid);

        //判断票据是否存在
        if (tac == null)
        {
            // The ticket must come back non-null, contain a tsid key, and carry exactly the tsid
            // that doTS read or generated.
            throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u901a\u8fc7\u65b9\u6cd5getTAC\u83b7\u53d6\u7684\u8bf7\u6c42\u7968\u636e\u4e3a\u7a7a");
        }

        //判断取出的票据中是否包含tsid
        if (!tac.containsKey("tsid"))
        {
            throw new AppException("\u8c03\u7528doTs\u51fa\u9519\uff1agetTAC\u8fd4\u56de\u7684\u8bf7\u6c42\u7968\u636e\u5fc5\u987b\u5305\u542bkey[tsid]");
        }

        //判断取出票据的tsid和传入的tsid是否相同
        if (!tac.getString("tsid").equals(tsid))
        {
            throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1agetTAC\u4e2d\u7684tsid\u4e0e\u6570\u636e\u5e93\u4e2d\u7684tsid\u4e0d\u4e00\u81f4\u3002");
        }

        //在请求票据中添加caa303信息（应用ID）
        tac.put("caa303", BusinessNames.APPID);

        //准备其他参数。
        DataObject param = new DataObject();
        // The service receives tsid and eid as plain values and the ticket serialized to an XML
        // string, with caa303 already added.
        param.put("tsid", tsid);
        param.put("eid", eid);
        param.put("tac", XMLUtil.DataObjectToXmlString(tac));

        //实现远端服务调用。
        DataObject result;
        try
        {
            // waittime is held in seconds, so the default 60 is passed as 60000.
            result = LocalServiceClient.invokeServiceWithWaitTime(tradingServiceName, tradingMethodName, param, waittime * 1000);
        }
        catch (BusinessException e)
        {
            // Service-layer business errors are rewrapped so that callers only see AppException.
            throw new AppException(e);
        }

        //返回结果（1表示同意处理，2表示拒绝处理，其他值不合法，抛出异常）
        String tsflag = result.getString("tsflag");

        // Only "1" and "2" are accepted; any other value, including a missing tsflag, ends in the
        // exception at the bottom.
        if ("1".equals(tsflag))
        { //对方同意做。

            //修改相应表中该事务对应行的tradingFlag为1
            sql.setSql("update " + wstableName + " set " + tradingFlagColumnName + "=?  where " + tsidColumnName + "=? ");
            // This update finds the row by tsid rather than by eid, and its row count is not
            // checked.
            sql.setString(1, "1");
            sql.setString(2, tsid);
            sql.executeUpdate();

            //调用子类定义的对方同意时的回调函数
            String reportText = callbackWhenTSDone(eid, result);

            //回调返回空时使用空串
            if (reportText == null)
            {
                // A null text from the callback is turned into an empty string, so the PRBean
                // never carries null text.
                reportText = "";
            }

            //检查callbackWhenTSDone不能修改业务表中tradingFlagColumnName这一列的值
            sql.setSql("select " + eidColumnName + " from " + wstableName + " where " + eidColumnName + " =? and " + tradingFlagColumnName +
                       "=?");
            // Reads the row again after the callback; if the callback moved the flag away from 1,
            // no row matches and the call fails.
            sql.setString(1, eid);
            sql.setString(2, "1");
            DataStore ds = sql.executeQuery();
            if (ds == null || ds.rowCount() == 0)
            {
                throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u5b50\u7c7b\u65b9\u6cd5callbackWhenTSDone\u4e0d\u5141\u8bb8\u4fee\u6539\u8868[" + wstableName + "]\u4e2d\u5217[" + tradingFlagColumnName +
                                       "]\u7684\u503c\u3002");
            }

            //返回执行结果，PR.ALLDONE方式。
            PRBean retBean = new PRBean();
            // ALLDONE tells the caller that the remote side accepted the transaction.
            retBean.setWorkFlag(PRBean.ALLDONE);
            retBean.setReportText(reportText);

            return retBean;
        }
        else if ("2".equals(tsflag))
        { //对方拒绝做。

            //修改相应表中该事务对应行的tsid为空，tradingFlag为2
            sql.setSql("update " + wstableName + " set " + tsidColumnName + "=?, " + tradingFlagColumnName + "=?  where " + eidColumnName +
                       "=? ");
            // Clearing tsid and setting flag 2 puts the row back into doTS's first branch, so a
            // later call fetches a new tsid.
            sql.setString(1, "");
            sql.setString(2, "2");
            sql.setString(3, eid);
            sql.executeUpdate();

            //调用子类定义的对方拒绝时的回调函数
            String reportText = callbackWhenTSRefused(eid, result);

            //回调返回空时使用空串
            if (reportText == null)
            {
                reportText = "";
            }

            //检查callbackWhenTSRefused不能修改业务表中的tradingFlag
            sql.setSql("select " + eidColumnName + " from " + wstableName + " where " + eidColumnName + " =? and " + tradingFlagColumnName +
                       "=?");
            // The same post-callback check as the accepted path, here requiring the flag to still
            // be 2.
            sql.setString(1, eid);
            sql.setString(2, "2");
            DataStore ds = sql.executeQuery();
            if (ds == null || ds.rowCount() == 0)
            {
                throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u5b50\u7c7b\u65b9\u6cd5callbackWhenTSDone\u4e0d\u5141\u8bb8\u4fee\u6539\u8868[" + wstableName + "]\u4e2d\u5217[" + tradingFlagColumnName +
                                       "]\u7684\u503c\u3002");
            }

            //返回执行结果，PR.NOTHINGDONE方式。
            PRBean retBean = new PRBean();
            // NOTHINGDONE reports the refusal; the row has already been reset so that it can be
            // resent.
            retBean.setWorkFlag(PRBean.NOTHINGDONE);
            retBean.setReportText(reportText);

            return retBean;
        }
        else
        {
            // The message names the service and method that returned the unexpected result.
            throw new AppException("\u8c03\u7528\u670d\u52a1\u540d\u4e3a[" + tradingServiceName + "]\uff0c\u65b9\u6cd5\u540d\u4e3a[" + tradingMethodName + "]\u7684\u670d\u52a1\u5931\u8d25\uff1a\u8fd4\u56de\u7ed3\u679c\u4e0d\u5408\u6cd5," +
                                   "\u8fd4\u56de\u7ed3\u679c\u53ea\u80fd\u4e3a1\u62162");
        }
    }

    /**
     * 通过远端服务的getTsid方法获取一个唯一的请求票据标识编号。
     * @return String 唯一的请求票据标识编号。
     */
    private String getTsid() throws AppException
    {
        // Repeats doTS's configuration check, since this method goes straight to the remote
        // service.
        if (tradingServiceName == null || "".equals(tradingServiceName))
        {
            throw new AppException("\u8c03\u7528doTS\u51fa\u9519\uff1a\u672a\u5728init\u65b9\u6cd5\u4e2d\u521d\u59cb\u5316\u53c2\u6570tradingServiceName\u3002");
        }

        DataObject param = new DataObject();

        DataObject result;
        try
        {
            // Always calls the fixed method name getTsid on the configured trading service, with
            // an empty parameter object and the client's default wait time.
            result = LocalServiceClient.invokeService(tradingServiceName, "getTsid", param);
        }
        catch (BusinessException e)
        {
            throw new AppException(e);
        }

        return result.getString("tsid");
    }

    /**
     * Returns whatever setCuser last stored, which is null until it is called.
     */
    protected CurrentUser getCuser()
    {
        return cuser;
    }

    /**
     * 设置完成任务时候的用户信息
     * @param cuser CurrentUser
     */
    public void setCuser(CurrentUser cuser)
    {
        this.cuser = cuser;
    }

    /**
     * Public, so it can also be assigned directly without going through setCuser.
     */
    public CurrentUser cuser = null;

    /**
     * 如果当前任务所在节点为AUTWithPre，则以匿名用户完成该任务（按钮btn_goPrevious），驱动流程前进。<br>
     * 完成任务时的异常只打印，不抛出。
     */
    protected void driveProcessGoPrevious() throws AppException
    {

        // With no tid recorded by doTS there is no task to complete, so the method returns
        // quietly.
        if (tid == null || "".equals(tid))
        {
            return;
        }

        // The task's node id is looked up from the tid, and only the node id AUTWithPre lets the
        // task be completed.
        TIBean ti = new TIBean(tid);
        String pid = ti.getTdid();
        //这里必须是反向AUTWithPre，例如B-->C，反向则为 C-->B
        if (!"AUTWithPre".equals(pid))
        {
            return;
        }

        try
        {
            // The task is completed by a freshly built anonymous user, not by the cuser field set
            // through setCuser.
            CurrentUser cuser = new CurrentUser();
            cuser.setUserid("anonymous");

            TaskUtil.completeTask(tid, "btn_goPrevious", cuser);

        }
        catch (Exception e)
        {
            // Failures are only printed, so a task that cannot advance never makes this method
            // throw.
            e.printStackTrace();
        }
    }

}
