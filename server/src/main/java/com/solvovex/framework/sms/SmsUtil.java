/*
 * Turns a stored SMS template into message text and hands it off for sending, either by publishing
 * it as a "sendSMS" news item through PLHClient or by calling the local SDPService. Each entry
 * point loads every sep.sms_model row whose mbbh starts with the template code, then looks for
 * that code extended with the suffix the JGTZ getter returns for biz. It drops the last
 * dot-separated segment until a row matches. The matched row's mbnr text has its ${name}
 * placeholders filled from a DataObject by replaceVarnameInConfig. The two sendSMS overloads do
 * this lookup inline and read the tfbz flag, while the other public methods share getModelInfo.
 */
package com.solvovex.framework.sms;

import com.solvovex.apps.dwpublish.publisher.PLHClient;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.BlobUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import java.sql.Blob;

/**
 * 根据短信模板，发送短信
 */
public class SmsUtil
{
    /**
     * 根据短信模板，发送短信。改方法同时向模板中指定的业务系统发送一条消息，以同步业务平台短信发送状态
     *
     * @param biz
     *            在调用平台接口时的机构标识
     * @param templateCode
     *            短信模板编号
     * @param params
     *            短信模板的取值sql中的参数
     * @throws Exception
     *             短信发送异常
     */
    public static void sendSMS(String biz, String templateCode, DataObject params) throws Exception
    {
        StringBuffer sb = new StringBuffer();
        DataObject sqlRetDataObject = new DataObject();
        DataStore modelDs;
        Sql sql;
        DataObject dtSms = new DataObject();
        // sjhm and tssfzhm start empty and are set only when the value SQL returns columns with
        // exactly those names, so a result without an sjhm column fails the phone check below.
        String sjhm = "";
        String tssfzhm = "";
        String content;// 短信内容

        //参数校验
        if (biz == null || biz.isEmpty())
        {
            throw new AppException("传入的biz为空，请检查！");

        }
        if (templateCode == null || "".equals(templateCode))
        {
            throw new AppException("传入的模板编号为空，请检查！");
        }
        if (params == null)
        {
            throw new AppException("传入的取值sql参数为空，请检查！");
        }

        // Only a trailing .dw is rejected here, whereas the methods built on getModelInfo reject
        // .dw anywhere in the code.
        if (templateCode.endsWith(".dw"))
        {
            throw new AppException("获取短信模板时，传入的模板编号不应该包含.dw");
        }

        //查找模板
        sql = new Sql();
        sb.setLength(0);
        // One query fetches all candidate rows by prefix so the fallback walk below filters them
        // in memory without querying again; a parent code shorter than templateCode does not start
        // with it and so is not among these rows.
        sb.append(" select mbbh, sql, mbnr, tfbz,mbmc            ");
        sb.append("   from sep.sms_model ");
        sb.append("  where mbbh like  ?        ");
        sql.setSql(sb.toString());
        sql.setString(1, templateCode + "%");
        modelDs = sql.executeQuery();

        // The starting code is templateCode, a dot and the JGTZ value for biz; for example, with
        // templateCode T1 and a suffix a.b the walk tries T1.a.b, then T1.a, then T1, and throws
        // once getParentMbbh returns "".
        String findmodelcode = templateCode + "." + (SmsJGTZGetterFactory.getInstance().getJGTZ(biz));
        /**
         * 查询条件为（短信模板位）：短信取值sql,接短门户平台唯一服务编号,短信模板文本,短信通知方式,jgtz向上查询直到有数据为止
         */
        while (true)
        {
            String mc;// 名称
            String mbsql = null;// 取值sql
            String mbnr;// 模块内容
            String tfbz;// 停发标志
            // findAll narrows the prefetched rows to the current code, and only row 0 of a match
            // is read.
            DataStore modelfilterDs = modelDs.findAll(" mbbh == " + findmodelcode);
            if (modelfilterDs.rowCount() > 0)
            {
                if (modelfilterDs.rowCount() == 0)
                {
                    throw new AppException("未查询到短信模板！");
                }

                mc = modelfilterDs.getString(0, "mbmc");
                mbnr = modelfilterDs.getString(0, "mbnr");
                tfbz = modelfilterDs.getString(0, "tfbz");
                // The value SQL is stored as a Blob and decoded with the platform default charset;
                // a null or empty Blob leaves mbsql null so the check below rejects the template.
                Blob blob = (Blob) modelfilterDs.get(0).get("sql");

                if (blob != null && blob.length() != 0)
                {
                    byte[] bytes = BlobUtil.getBytes(blob);
                    if (bytes.length > 0)
                    {
                        mbsql = new String(bytes);
                    }
                }

                if (mbnr == null || "".equals(mbnr))
                {
                    throw new AppException("发送短信时短信模板为空，请检查！");
                }
                if (mbsql == null || "".equals(mbsql))
                {
                    throw new AppException("发送短信时取值sql为空，请检查！");
                }

                /**
                 * 短信内容取值
                 */
                if ("0".equals(tfbz))
                {
                    // Only a tfbz of "0" leads to a send; any other value, including null, still
                    // counts as a match, so nothing is sent and the loop ends at the break.
                    SmsSqlUtil sqlUtil = new SmsSqlUtil(mbsql);
                    DataStore ds = null;
                    try
                    {
                        // SmsSqlUtil runs the template's own SQL with params; on failure the error
                        // is rewrapped with the SQL text so the template that failed can be
                        // identified.
                        ds = sqlUtil.executeQuery(params);
                    }
                    catch (Exception e)
                    {
                        throw new AppException(e.getMessage() + " 【对应的取值SQL】：" + "{" + mbsql + "}");
                    }

                    // sql返回给dt
                    String[] cols = ds.getColumnName();
                    // Every column of the first result row is copied into sqlRetDataObject under
                    // its column name, making it usable as a ${column} placeholder, and sjhm and
                    // tssfzhm are also picked out as the phone and ID number.
                    for (String col : cols)
                    {
                        String val = ds.getString(0, col);// 列对应的值
                        sqlRetDataObject.put(col, val);
                        if (col.equals("sjhm"))
                        {
                            sjhm = val;
                        }
                        if (col.equals("tssfzhm"))
                        {
                            tssfzhm = val;
                        }
                    }
                    if (sjhm == null || "".equals(sjhm))
                    {
                        throw new AppException("传入的手机号码为空，请检查！");
                    }

                    // 内容拼装
                    try
                    {
                        // Placeholders here are filled from the query result, not from params
                        // directly.
                        content = replaceVarnameInConfig(mbnr, sqlRetDataObject);
                    }
                    catch (Exception e)
                    {
                        throw new AppException(e.getMessage());
                    }

                    if ("".equals(content) || content == null)
                    {
                        throw new AppException("短信内容为空，请检查！");
                    }
                    // The payload carries phone, text, template name, the matched code (possibly a
                    // parent of the starting code), biz, ID number and the DB time from DateUtil,
                    // and is published under the hsuSMS and sendSMS names.
                    dtSms.clear();
                    dtSms.put("sjhm", sjhm);
                    dtSms.put("content", content);
                    dtSms.put("fwmc", mc);
                    dtSms.put("fwbh", findmodelcode);
                    dtSms.put("jbjgbh", biz);
                    dtSms.put("sfzhm", tssfzhm);
                    dtSms.put("cssj", DateUtil.getDBTime());
                    //发消息
                    PLHClient.publishNews(BusinessNames.APPID, "hsuSMS", "sendSMS", dtSms);
                }

                // The break ends the walk at the first matching code whether or not a message was
                // sent.
                break;
            }
            // No row matched, so the last dot segment is dropped and the shorter code is tried on
            // the next pass.
            findmodelcode = getParentMbbh(findmodelcode);
            if ("".equals(findmodelcode))
            {
                throw new AppException("未查询到短信模板！");
            }
        }
    }

    /**
     * 根据短信模板，发送短信。同时向模板中所设置的业务系统发送一条消息，以同步业务平台
     *
     * @param biz
     *            在调用平台接口时的机构标识
     * @param templateCode
     *            短信模板编号
     * @param params
     *            短信模板参数
     * @param sjhm
     *            手机号码
     * @param tssfzhm
     *            个人唯一身份证明号码
     * @throws Exception
     *             短信发送异常
     */
    public static void sendSMS(String biz, String templateCode, DataObject params, String sjhm, String tssfzhm)
            throws Exception
    {
        StringBuffer sb = new StringBuffer();
        Sql sql;
        DataStore modelDs;
        DataObject dtSms = new DataObject();

        //参数校验
        if (biz == null || biz.isEmpty())
        {
            throw new AppException("传入的biz为空，请检查！");
        }
        if (templateCode == null || "".equals(templateCode))
        {
            throw new AppException("传入的模板编号为空，请检查！");
        }
        if (params == null)
        {
            throw new AppException("传入的模板参数为空，请检查！");
        }
        // Unlike the first overload, phone and ID number come from the caller and are required,
        // and no value SQL is run.
        if (sjhm == null || "".equals(sjhm))
        {
            throw new AppException("传入的手机号码为空，请检查！");
        }
        if (tssfzhm == null || "".equals(tssfzhm))
        {
            throw new AppException("传入的tssfzhm为空，请填写合法的有效证件号码！");
        }

        if (templateCode.endsWith(".dw"))
        {
            throw new AppException("获取短信模板时，传入的模板编号不应该包含.dw");
        }

        //查找模板
        sql = new Sql();
        sb.setLength(0);
        sb.append(" select mbbh, sql, mbnr,tfbz ,mbmc           ");
        sb.append("   from sep.sms_model ");
        sb.append("  where mbbh like  ?        ");
        sql.setSql(sb.toString());
        sql.setString(1, templateCode + "%");
        modelDs = sql.executeQuery();

        String findmodelcode = templateCode + "." + (SmsJGTZGetterFactory.getInstance().getJGTZ(biz));
        /**
         * 查询条件为（短信模板位）：短信取值sql,接短门户平台唯一服务编号,短信模板文本,短信通知方式,jgtz向上查询直到有数据为止
         */
        while (true)
        {
            String mc;// 名称
            String mbnr;// 模块内容
            String tfbz;//停发标志
            // Same fallback walk as the first overload, over rows fetched by the same prefix
            // query.
            DataStore modelfilterDs = modelDs.findAll(" mbbh == " + findmodelcode);
            if (modelfilterDs.rowCount() > 0)
            {
                if (modelfilterDs.rowCount() == 0)
                {
                    throw new AppException("未查询到短信模板！");
                }

                mc = modelfilterDs.getString(0, "mbmc");
                mbnr = modelfilterDs.getString(0, "mbnr");
                tfbz = modelfilterDs.getString(0, "tfbz");

                if (mbnr == null || "".equals(mbnr))
                {
                    throw new AppException("发送短信时短信模板内容为空，请检查！");
                }

                /**
                 * 短信内容取值
                 */
                if ("0".equals(tfbz))// 未停发时发送
                {
                    // 内容拼装
                    String content;// 短信内容
                    try
                    {
                        // Placeholders are filled straight from the caller's params.
                        content = replaceVarnameInConfig(mbnr, params);
                    }
                    catch (Exception e)
                    {
                        throw new AppException(e.getMessage());
                    }

                    if ("".equals(content) || content == null)
                    {
                        throw new AppException("短信内容为空，请检查！");
                    }
                    dtSms.clear();
                    dtSms.put("sjhm", sjhm);
                    dtSms.put("content", content);
                    dtSms.put("fwmc", mc);
                    dtSms.put("fwbh", findmodelcode);
                    dtSms.put("jbjgbh", biz);
                    dtSms.put("sfzhm", tssfzhm);
                    dtSms.put("cssj", DateUtil.getDBTime());
                    //发消息
                    PLHClient.publishNews(BusinessNames.APPID, "hsuSMS", "sendSMS", dtSms);
                }
                // As in the first overload, the walk stops at the first matching code even when
                // tfbz blocks the send.
                break;
            }
            findmodelcode = getParentMbbh(findmodelcode);
            if ("".equals(findmodelcode))
            {
                throw new AppException("未查询到短信模板！");
            }
        }
    }

    /**
     * 根据短信模板发送短信
     *
     * @param biz
     *            在调用平台接口时的机构标识
     * @param templateCode
     *            短信模板编号
     * @param params
     *            短信模板参数
     * @param sjhm
     *            手机号码
     * @param jbrid
     *            经办人id
     * @param jbrxm
     *            经办人姓名
     * @throws Exception
     */
    public static void sendSMSParaByDwlesbService(String biz, String templateCode, DataObject params, String sjhm,
            String jbrid, String jbrxm) throws Exception
    {
        DataStore modelInfo = new DataStore();
        if (biz == null || "".equals(biz))
        {
            throw new AppException("传入的biz不能为空！");
        }
        if (templateCode == null || "".equals(templateCode))
        {
            throw new AppException("传入的模板编不能为空！");
        }
        // Any occurrence of .dw is rejected here, not only a trailing one.
        if (templateCode.indexOf(".dw") != -1)
        {
            throw new AppException("传入的模板编号不应该包含机构特征！");
        }
        if (params == null)
        {
            throw new AppException("传入的模板参数不能为空！");
        }
        if (sjhm == null || "".equals(sjhm))
        {
            throw new AppException("传入的手机号不能为空！");
        }
        //获取短信模板的信息
        modelInfo = getModelInfo(biz, templateCode);
        // getModelInfo either throws or returns a DataStore with at least one row, so row 0
        // exists; its appid becomes the source passed to the service.
        String mbnr = modelInfo.getString(0, "mbnr");//取出模板
        String fwmc = modelInfo.getString(0, "mbmc");
        String source = modelInfo.getString(0, "appid");
        // No tfbz flag is read on this path; getModelInfo does not select it.
        if (mbnr == null || "".equals(mbnr))
        {
            throw new AppException("短信模板内容不能为空！，请到sep系统中进行配置。" + "模板编号：[" + templateCode + "]");
        }

        // 内容拼装
        String content = "";
        try
        {
            content = replaceVarnameInConfig(mbnr, params);
        }
        catch (Exception e)
        {
            throw new AppException(e.getMessage());
        }

        if ("".equals(content) || content == null)
        {
            throw new AppException("短信内容不能为空！");
        }
        //调用服务sendSMSContentByDwlesbService
        sendSMSContentByDwlesbService(biz, templateCode, fwmc, content, sjhm, source, jbrid, jbrxm);
    }

    /**
     * Sends ready text through SDPService.sendSMS via LocalServiceClient; fwmc, source, jbrid and
     * jbrxm are passed through as given and are not checked, and a failure flag or any call error
     * becomes an AppException.
     */
    public static void sendSMSContentByDwlesbService(String biz, String jkxlh, String fwmc, String content, String sjhm,
            String source, String jbrid, String jbrxm) throws Exception
    {
        DataObject dtIn = new DataObject();
        DataObject dtOut;
        String errflag;
        String errText;
        if (biz == null || "".equals(biz))
        {
            throw new AppException("传入的biz不能为空！");
        }
        if (jkxlh == null || "".equals(jkxlh))
        {
            throw new AppException("传入的业务类别代码不能为空！");
        }
        if (content == null || "".equals(content))
        {
            throw new AppException("传入的短信内容不能为空！");
        }
        if (sjhm == null || "".equals(sjhm))
        {
            throw new AppException("传入的手机号不能为空！");
        }

        //放值入dtIn
        dtIn.put("jbjgbh", biz);
        // jkxlh is sent as the service code fwbh; sendSMSParaByDwlesbService passes the template
        // code without the JGTZ suffix.
        dtIn.put("fwbh", jkxlh);
        dtIn.put("fwmc", fwmc);
        dtIn.put("content", content);
        dtIn.put("phone", sjhm);
        dtIn.put("source", source);
        dtIn.put("jbrid", jbrid);
        dtIn.put("jbrxm", jbrxm);
        //调用服务
        try
        {
            dtOut = LocalServiceClient.invokeService("SDPService", "sendSMS", dtIn);
            errflag = dtOut.getString("errflag");
            errText = dtOut.getString("errtext");
            // Only an errflag of "1" counts as failure; any other value, including an absent one,
            // is treated as success.
            if ("1".equals(errflag))
            {
                throw new AppException("发送失败：" + errText);
            }
        }
        catch (Exception e)
        {
            // The AppException thrown for errflag "1" is caught here as well, so the final message
            // carries both the SDPService prefix and "发送失败：" followed by errtext.
            throw new AppException("调用服务[SDPService]时出错，请检查！错误原因：" + e.getMessage());
        }

    }

    /**
     * 获取短信内容
     *
     * @param biz
     *            在调用平台接口时的机构标识
     * @param templateCode
     *            短信模板编号
     * @param params
     *            短信模板参数
     *
     * @return
     * @throws Exception
     */
    public static String getMessageContentBySep(String biz, String templateCode, DataObject params) throws Exception
    {
        // Builds the same text as sendSMSParaByDwlesbService, with the same checks, but returns it
        // instead of sending it.
        DataStore modelInfo = new DataStore();
        String content;
        //参数校验
        if (biz == null || "".equals(biz))
        {
            throw new AppException("传入的biz不能为空！");
        }
        if (templateCode == null || "".equals(templateCode))
        {
            throw new AppException("传入的模板编号不能为空！");
        }
        if (templateCode.indexOf(".dw") != -1)
        {
            throw new AppException("传入的模板编号不应该包含机构特征！");
        }
        if (params == null)
        {
            throw new AppException("传入的模板参数不能为空！");
        }

        //获取短信模板的信息
        modelInfo = getModelInfo(biz, templateCode);
        String mbnr = modelInfo.getString(0, "mbnr");//取出模板
        if (mbnr == null || "".equals(mbnr))
        {
            throw new AppException("短信模板内容不能为空！，请到sep系统中进行配置。" + "模板编号：[" + templateCode + "]");
        }

        // 内容拼装
        try
        {
            // Placeholders are filled from params; a missing column or malformed ${} in the
            // template surfaces as an AppException.
            content = replaceVarnameInConfig(mbnr, params);
        }
        catch (Exception e)
        {
            throw new AppException(e.getMessage());
        }
        if ("".equals(content) || content == null)
        {
            throw new AppException("短信内容不能为空！");
        }

        return content;
    }

    /**
     * 获取短信名称
     *
     * @param biz
     *            在调用平台接口时的机构标识
     * @param templateCode
     *            短信模板编号
     *
     * @return
     * @throws Exception
     */
    public static String getMessageNameBySep(String biz, String templateCode) throws Exception
    {
        DataStore modelInfo = new DataStore();
        //参数校验
        if (biz == null || "".equals(biz))
        {
            throw new AppException("传入的biz不能为空！");
        }
        if (templateCode == null || "".equals(templateCode))
        {
            throw new AppException("传入的模板编号不能为空！");
        }
        if (templateCode.indexOf(".dw") != -1)
        {
            throw new AppException("传入的模板编号不应该包含机构特征！");
        }

        //获取短信模板的信息
        modelInfo = getModelInfo(biz, templateCode);
        // The name comes from whichever code matched first in the walk, possibly a parent of the
        // starting code.
        String fwmc = modelInfo.getString(0, "mbmc");

        return fwmc;
    }

    /**
     * 获取模板信息
     *
     * @param biz
     * @param templateCode
     * @return
     * @throws Exception
     */
    public static DataStore getModelInfo(String biz, String templateCode) throws Exception
    {
        StringBuffer sb = new StringBuffer();
        Sql sql = new Sql();
        /**
         * 查询条件为（短信模板）：
         * 短信模板编号,短信模板文本
         */
        DataStore modelDs = new DataStore();
        DataStore modelInfo;
        //查找模板
        sb.setLength(0);
        // appid is selected for sendSMSParaByDwlesbService; sql and tfbz are not selected here.
        sb.append(" select mbbh, mbnr, mbmc, appid");
        sb.append("   from sep.sms_model ");
        sb.append("  where mbbh like  ?        ");
        sql.setSql(sb.toString());
        sql.setString(1, templateCode + "%");
        modelDs = sql.executeQuery();

        String findmodelcode = templateCode + "." + (SmsJGTZGetterFactory.getInstance().getJGTZ(biz));

        while (true)
        {
            // Same in-memory filter as the sendSMS overloads, over rows fetched once by prefix.
            DataStore modelfilterDs = modelDs.findAll(" mbbh == " + findmodelcode);//找出模板
            if (modelfilterDs.rowCount() > 0)
            {
                if (modelfilterDs.rowCount() == 0)
                {
                    throw new AppException("未查询到短信模板！，请到sep系统中进行配置。" + "模板编号：[" + findmodelcode + "]");
                }

                // The whole filtered DataStore is returned, and callers read only its row 0.
                modelInfo = modelfilterDs;
                break;
            }
            // A miss drops the last dot segment; the walk ends in an exception once nothing is
            // left.
            findmodelcode = getParentMbbh(findmodelcode);
            if ("".equals(findmodelcode))
            {
                // findmodelcode is already "" at this point, so the message shows the requested code.
                throw new AppException("未查询到短信模板！，请到sep系统中进行配置。" + "模板编号：[" + templateCode + "]");
            }
        }
        return modelInfo;
    }

    /**
     * 将短信模板参数替换并返回
     *
     * @param content
     * @param args
     * @return
     * @throws Exception
     */
    private static String replaceVarnameInConfig(String content, DataObject args) throws Exception
    {
        // These checks only test whether each of $, { and } appears at all: with none of them the
        // text is returned unchanged, and with some but not all it is a format error.
        int lastDollar = content.lastIndexOf("$");
        int lastOpen = content.lastIndexOf("{");
        int lastClose = content.lastIndexOf("}");
        if (lastDollar < 0 && lastOpen < 0 && lastClose < 0)
        { //找不到任何"${}"变量
            return content;
        }
        else if (lastDollar < 0 || lastOpen < 0 || lastClose < 0)
        { //${}格式有错误
            throw new AppException("格式有错误，值应该为${XXX}。");
        }

        // The first $ and first } bound the placeholder, and the name starts two characters after
        // the $, so "${" must be adjacent; for "Hi ${name}, due ${amt}" this gives varName
        // "${name}" and val "name".
        int firstDollar = content.indexOf("$");
        int firstClose = content.indexOf("}");
        String varName = content.substring(firstDollar, firstClose + 1);
        String val = content.substring(firstDollar + 2, firstClose);
        String v;
        try
        {
            // A null value becomes an empty string, and any exception from getString is reported
            // as a missing column.
            v = args.getString(val);
            if (v == null)
            {
                v = "";
            }
        }
        catch (Exception exception)
        {
            throw new AppException("短信模板参数中不存在列名" + val + ",请检查！");
        }
        // String.replace swaps every occurrence of the placeholder at once, so a repeated ${name}
        // is filled in a single pass.
        String ret = content.replace(varName, v);
        int nextDollar = ret.lastIndexOf("$");
        int nextOpen = ret.lastIndexOf("{");
        int nextClose = ret.lastIndexOf("}");
        // Recursion continues only while all three characters remain; with name=Li and amt=5 the
        // first pass gives "Hi Li, due ${amt}" and the second "Hi Li, due 5". A value that itself
        // contains ${...} is expanded on a later pass, and text left with only some of the
        // characters is returned as it is.
        if (nextDollar < 0 || nextOpen < 0 || nextClose < 0)
        { //找不到任何"${}"变量
            return ret;
        }
        else
        {
            return replaceVarnameInConfig(ret, args);
        }
    }

    /**
     * 获取上级模板编号
     *
     * @param mbbh
     *            模板编号
     * @return 上级模板编号
     */
    private static String getParentMbbh(String mbbh)
    {
        // A null code yields "", which every caller treats as the end of the walk.
        if (mbbh == null)
        {
            return "";
        }
        int i = 0;
        int j = 0;
        do
        {
            // The search starts at i+1, so a dot at index 0 is never a split point, and i ends at
            // the last dot after it.
            j = mbbh.indexOf(".", i + 1);
            if (j < 0)
            {
                break;
            }
            i = j;
        } while (true);

        // i stays 0 when no such dot exists, so "T1" gives "" while "T1.a.b" gives "T1.a".
        if (i == 0)
        {
            return "";
        }
        else
        {
            return mbbh.substring(0, i);
        }
    }

}
