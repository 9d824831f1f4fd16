/*
 * Moves one payment order through workflow steps, keeping one row per process instance (piid) in
 * bpzone.ws_ipay_order as the state every method reads or writes. The STM methods return a PRBean
 * whose work flag says whether the step finished. The Watchdog methods return a DataObject whose
 * pathkey picks the next branch; an empty pathkey keeps the process waiting. The methods depend on
 * each other in order: an init method must create the row, createIBankOrderSTM then stores orderid
 * and jym for the polling and roll-over methods, and prepareRepaySTM needs paystate 3 before it
 * clears them for a new order. paystate is 1 pending (null is read as 1), 2 paid and 3 failed or
 * abandoned.
 */
package com.solvovex.apps.process.component.iPay.iPayProcess;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.iBank.ShopOrderBean;
import com.solvovex.framework.iBank.ShopOrderHeadBean;
import com.solvovex.framework.iBank.iBankUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.workFlow.WSO;

import java.util.Date;

/**
 * Each method reuses the inherited sql object in turn, calling setSql before binding parameters,
 * so one statement's bindings never carry over to the next.
 */
public class IPayWSO extends WSO {
    public IPayWSO() {
        super();
    }

    /**
     * Returns null without reading param; the step methods below read their input from param, the
     * execution variables and the order table.
     */
    @Override
    public DataObject getWSData(DataObject param) throws Exception {
        return null;
    }

    @Override
    public DataObject getProcessVarFromWS(DataObject dataObject) throws Exception {
        return null;
    }

    /**
     * Creates the order row for this piid from the seed DataObject stored in the execution
     * variable _process_calleeseed. It returns ALLDONE whether it inserts or finds a row already
     * there, so running the step again leaves the existing row untouched.
     */
    public PRBean initWSSTM(DataObject param) throws Exception {
        String piid = param.getString("piid");
        String eid = param.getString("eid");
        //确认ws_ipay_order表中是否已经有了piid对应的记录，如果不存在，则将其初始化，如果存在则不管他
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select 1 from bpzone.ws_ipay_order t where t.piid=? ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, piid);
        DataStore ds = this.sql.executeQuery();
        // A null result and an empty result both count as no row, so either case leads to the
        // insert.
        if (ds == null || ds.rowCount() <= 0) {
            //如果记录不存在，去变量中获取用于初始化数据的种子数据
            Object CalleeSeedObject = ProcessUtil.getEVarByEid(eid, "_process_calleeseed");
            // Without a seed there are no order values to insert, so the step fails instead of
            // writing an empty row.
            if (CalleeSeedObject == null) {
                throw new AppException("业务[智能支付]初始化订单时出错：未成功获取iPaySeed。");
            }
            // The cast assumes the variable holds a DataObject; any other type throws
            // ClassCastException out of the step.
            DataObject iPaySeed = (DataObject) CalleeSeedObject;
            //将种子变量中缓存的数据写入表中
            sb.setLength(0);
            sb.append("insert into bpzone.ws_ipay_order ");
            sb.append(" (piid, appid, dsforderid, jgid, ywlxid, jfje, customtype, customid, customname, description, netbank_opened, biz, bljgid, rebirthpdid,jfjzrq ) values ");
            // netbank_opened is always written as the literal 0, so only 14 placeholders are bound
            // for the 15 columns.
            sb.append(" (?,    ?,     ?,          ?,    ?,      ?,    ?,          ?,        ?,          ?,           '0',            ?,   ?,      ?  ,  ? ) ");
            this.sql.setSql(sb.toString());
            this.sql.setString(1, piid);
            // appid comes from BusinessNames.APPID rather than from the seed.
            this.sql.setString(2, BusinessNames.APPID);
            this.sql.setString(3, iPaySeed.getString("dsforderid"));
            this.sql.setString(4, iPaySeed.getString("jgid"));
            this.sql.setString(5, iPaySeed.getString("ywlxid"));
            // jfje is bound as an int, so the seed value must be readable through getInt.
            this.sql.setInt(6, iPaySeed.getInt("jfje"));
            this.sql.setString(7, iPaySeed.getString("customtype"));
            this.sql.setString(8, iPaySeed.getString("customid"));
            this.sql.setString(9, iPaySeed.getString("customname"));
            this.sql.setString(10, iPaySeed.getString("description"));
            this.sql.setString(11, iPaySeed.getString("biz"));
            this.sql.setString(12, iPaySeed.getString("bljgid"));
            this.sql.setString(13, iPaySeed.getString("rebirthpdid"));
            this.sql.setString(14, iPaySeed.getString("jfjzrq"));
            this.sql.executeUpdate();
            System.out.println(this.sql.getSqlString());
        }

        // Both branches reach here, so the step reports ALLDONE whether or not it inserted.
        PRBean bean = new PRBean();
        bean.setWorkFlag(PRBean.ALLDONE);
        bean.setReportText("初始化iPay工单成功");
        return bean;
    }

    /**
     * Asks iBank for an order built from the row's fields and stores the returned orderid and jym
     * on the row. It creates at most one order per piid: once orderid holds a value, later calls
     * return ALLDONE without contacting iBank.
     */
    public PRBean createIBankOrderSTM(DataObject param) throws Exception {
        String piid = param.getString("piid");
        //获取用于生成订单信息对应的数据
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append(" select t.orderid, t.appid, t.dsforderid, t.jgid, t.ywlxid, t.jfje, t.customtype, t.customid, t.customname, t.description ");
        sb.append(" from bpzone.ws_ipay_order t where t.piid=? ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, piid);
        DataStore ds = this.sql.executeQuery();
        // A missing row is an error here, because the init step must run first.
        if (ds == null || ds.rowCount() == 0) {
            throw new AppException("不存在piid为[" + piid + "]的工单信息。");
        }
        //检查工单表中是否已经记录了orderid，如果没有记录，则开始处理
        String orderid_tmp = ds.getString(0, "orderid");
        // A null and an empty orderid both count as not yet created, so a row whose orderid was
        // cleared by prepareRepaySTM gets a new order.
        if (orderid_tmp == null || "".equals(orderid_tmp)) {
            // jfje is read as an int and turned into text by concatenation, so a stored 1500 is
            // passed as "1500".
            ShopOrderHeadBean resultBean = iBankUtil.generateOrder(
                    ds.getString(0, "appid"),
                    ds.getString(0, "dsforderid"),
                    ds.getString(0, "jgid"),
                    ds.getString(0, "ywlxid"),
                    ds.getInt(0, "jfje") + "",
                    ds.getString(0, "customtype"),
                    ds.getString(0, "customid"),
                    ds.getString(0, "customname"),
                    ds.getString(0, "description"));
            //将查询到的订单信息加入到表中
            String orderid = resultBean.getOrderid();
            String jym = resultBean.getJym();
            // Both identifiers are needed later for polling and roll-over, so a reply missing
            // either is reported as NOTHINGDONE and nothing is written.
            if (orderid == null || "".equals(orderid) || jym == null || "".equals(jym)) {
                PRBean bean = new PRBean();
                bean.setWorkFlag(PRBean.NOTHINGDONE);
                bean.setReportText("创建iBank订单失败");
                return bean;
            }
            sb.setLength(0);
            sb.append("update bpzone.ws_ipay_order t ");
            sb.append("set t.orderid=?, t.jym=? ");
            sb.append("where t.piid=? ");
            // The orderid is null condition means an orderid already on the row is not overwritten
            // by this update.
            sb.append("      and t.orderid is null ");
            this.sql.setSql(sb.toString());
            this.sql.setString(1, orderid);
            this.sql.setString(2, jym);
            this.sql.setString(3, piid);
            this.sql.executeUpdate();
        } else {
            // The order already exists, so the step reports success without calling iBank.
            PRBean bean = new PRBean();
            bean.setWorkFlag(PRBean.ALLDONE);
            bean.setReportText("piid为[" + piid + "]的工单已经设置过orderid。");
            return bean;
        }

        PRBean bean = new PRBean();
        bean.setWorkFlag(PRBean.ALLDONE);
        bean.setReportText("创建iBank订单成功");
        return bean;
    }

    /**
     * Marks the order as abandoned (paystate 3), then reads paystate back to confirm it. The
     * update only matches a null or 1 paystate, so on a row already at 2 it changes nothing and
     * the check below throws BusinessException.
     */
    public PRBean abortOrderSTM(DataObject param) throws Exception {
        //标记工单中的状态值为废弃
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("update bpzone.ws_ipay_order t  ");
        sb.append("   set t.paystate='3'  ");
        sb.append(" where t.piid=?  ");
        // nvl makes a row with no paystate yet count as pending, so it can be abandoned too.
        sb.append("   and nvl(t.paystate, '1') = '1' ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, param.getString("piid"));
        this.sql.executeUpdate();
        //校验值目前是否为废弃
        sb.setLength(0);
        sb.append("select paystate   ");
        sb.append("  from bpzone.ws_ipay_order  ");
        sb.append(" where piid=?  ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, param.getString("piid"));
        DataStore ds = this.sql.executeQuery();
        // The update does not report whether it matched a row, so this read is what detects a
        // missing piid.
        if (ds.rowCount() == 0) {
            throw new BusinessException("查询订单失败：根据传入的piid" + param.getString("piid") + "查询订单信息失败！");
        } else {
            // A row already at 3, abandoned or failed before, passes this check, so repeating the
            // step succeeds.
            if (!"3".equals(ds.getString(0, "paystate"))) {
                throw new BusinessException("piid为[" + param.getString("piid") + "]的工单中paystate值不为废弃状态。");
            }
        }
        PRBean bean = new PRBean();
        bean.setWorkFlag(PRBean.ALLDONE);
        bean.setReportText("废弃订单成功。");
        return bean;
    }

    /**
     * Archives a failed order and blanks its payment fields so the process can create a new order
     * on the same row.
     */
    public PRBean prepareRepaySTM(DataObject param) throws Exception {
        //需要校验工单状态是否为支付失败，如果为支付失败则将其转入到废弃表对应的数据中，并且去掉他的订单详细信息
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select t.orderid, t.paystate,t.jym, t.jfje  ");
        sb.append("from bpzone.ws_ipay_order t  ");
        sb.append("where t.piid=? ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, param.getString("piid"));
        DataStore ds = this.sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new AppException("准备重新支付数据时出错：piid为[" + param.getString("piid") + "]的订单记录查询失败。");
        } else {
            String orderid = ds.getString(0, "orderid");
            String paystate = ds.getString(0, "paystate");
            // With no orderid there is nothing to archive, so the step succeeds without checking
            // paystate.
            if (orderid == null || "".equals(orderid)) {
                PRBean bean = new PRBean();
                bean.setWorkFlag(PRBean.ALLDONE);
                bean.setReportText("准备重新支付数据成功");
                return bean;
            }
            // Only a paystate of 3 may be archived; a pending or paid order, or a null paystate,
            // throws instead.
            if (!"3".equals(paystate)) {
                throw new AppException("准备重新支付数据时出错：订单号为[" + orderid + "]的订单记录的支付状态不是失败，当前状态是[" + paystate + "]。");
            }
            //将原有的废弃工单插入新表
            sb.setLength(0);
            // The copy must run before the update below, which blanks orderid, jym, paystate,
            // jfdzsj and yhid on the live row; otherwise the archive would keep empty payment
            // fields.
            sb.append("insert into bpzone.ws_ipay_abandon_order ");
            sb.append("       ( piid,   orderid,   jym,   appid,   dsforderid,   jgid,   ywlxid,   jfje,   customtype,    customid,  customname,    description,   paystate,   jfdzsj,   yhid,   netbank_opened,   rebirthpdid,   biz,   bljgid ,jfjzrq) ");
            sb.append("select t.piid, t.orderid, t.jym, t.appid, t.dsforderid, t.jgid, t.ywlxid, t.jfje, t.customtype,  t.customid, t.customname, t.description, t.paystate, t.jfdzsj, t.yhid, t.netbank_opened, t.rebirthpdid, t.biz, t.bljgid ,t.jfjzrq ");
            sb.append("from bpzone.ws_ipay_order t ");
            sb.append("where t.piid=? ");
            this.sql.setSql(sb.toString());
            this.sql.setString(1, param.getString("piid"));
            this.sql.executeUpdate();
            //清空ws_ipay_order中的订单支付信息
            sb.setLength(0);
            sb.append("update bpzone.ws_ipay_order t  ");
            // netbank_opened goes back to 0, the value the init steps write, and the blank orderid
            // makes createIBankOrderSTM request a new order.
            sb.append("set t.orderid='', t.jym='', t.paystate='', t.jfdzsj='', t.yhid='', t.netbank_opened='0'  ");
            sb.append("where t.piid=? ");
            this.sql.setSql(sb.toString());
            this.sql.setString(1, param.getString("piid"));
            this.sql.executeUpdate();

            PRBean bean = new PRBean();
            bean.setWorkFlag(PRBean.ALLDONE);
            bean.setReportText("准备重新支付数据成功");
            return bean;
        }
    }

    /**
     * Copies paystate and jfdzsj from the order row into execution variables of the same names on
     * the execution named by eid.
     */
    public PRBean setOrderFruitSTM(DataObject param) throws Exception {
        //取ws_ipay_order表中的paystate值，并且将其赋给流程变量
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select t.paystate, t.jfdzsj  ");
        sb.append("from bpzone.ws_ipay_order t  ");
        sb.append("where t.piid=?  ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, param.getString("piid"));
        DataStore ds = this.sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new AppException("设置订单Fruit时出错：不存在piid为[" + param.getString("piid") + "]的工单信息。");
        }
        // paystate is stored as read, so a row that has none sets a null variable.
        ProcessUtil.setEVarByEid(param.getString("eid"), "paystate", ds.getString(0, "paystate"));
        String jfdzsj = ds.getString(0, "jfdzsj");
        // A null payment time becomes an empty string, so the jfdzsj variable is set to a string
        // in every case.
        jfdzsj = jfdzsj == null ? "" : jfdzsj;
        ProcessUtil.setEVarByEid(param.getString("eid"), "jfdzsj", jfdzsj);
        PRBean bean = new PRBean();
        bean.setWorkFlag(PRBean.ALLDONE);
        bean.setReportText("设置订单Fruit成功");
        return bean;
    }

    /**
     * Polls iBank for a pending order, records a paid or failed result, and then picks a branch
     * from paystate read back from the table. Pathkey successed means paid, failed means failed,
     * and empty means keep waiting.
     */
    public DataObject waitNetBankPayWatchdog(DataObject param) throws AppException, BusinessException {
        //只有在分钟数首位为0或1的时候才访问其他系统
        String minuteStr = DateUtil.dateToString(new Date(), "min");
        // Only the first character of the minute string is kept: a minute of "14" goes on to
        // query, while "25" returns an empty pathkey at once and skips both the database and
        // iBank.
        String minuteDigit = minuteStr.substring(0, 1);
        if (!"0".equals(minuteDigit) && !"1".equals(minuteDigit)) {
            DataObject svo = new DataObject();
            svo.put("pathkey", "");
            return svo;
        }
        //查询订单状态
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select t.paystate,t.orderid, t.jym, t.appid, t.jfje  ");
        sb.append("from bpzone.ws_ipay_order t  ");
        sb.append("where t.piid=? ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, param.getString("piid"));
        DataStore ds = this.sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new AppException("校验网银支付状态时出错：不存在piid为[" + param.getString("piid") + "]的工单信息。");
        }
        // iBank is only queried while the stored paystate is exactly 1; a row already at 2 or 3
        // skips straight to the branch choice below.
        if ("1".equals(ds.getString(0, "paystate"))) {
            ShopOrderBean queryReasult = iBankUtil.queryOrderStateLightly(
                    ds.getString(0, "orderid"),
                    ds.getString(0, "jym"),
                    ds.getString(0, "appid"),
                    ds.getInt(0, "jfje"));
            String payState = queryReasult.getStatecode();
            String jfdzsj = queryReasult.getJfdzsj();
            if ("1".equals(payState)) {//什么也不做，原样返回
            } else if ("2".equals(payState)) {//支付状态为2的时候，维护一下表
                sb.setLength(0);
                sb.append("update bpzone.ws_ipay_order t ");
                sb.append("   set t.paystate='2', t.jfdzsj=?  ");
                sb.append(" where t.piid=? ");
                // The nvl condition updates only a row still null or pending, so a final state
                // written meanwhile is not overwritten with this result.
                sb.append("   and nvl(t.paystate, '1') = '1' ");
                this.sql.setSql(sb.toString());
                this.sql.setString(1, jfdzsj);
                this.sql.setString(2, param.getString("piid"));
                this.sql.executeUpdate();
            } else if ("3".equals(payState)) {//支付状态为失败的时候，更新状态为3
                sb.setLength(0);
                sb.append("update bpzone.ws_ipay_order t ");
                sb.append("set t.paystate='3'  ");
                sb.append("where t.piid=? ");
                // Same guard as the paid case: a failure result never replaces a paid state
                // already on the row.
                sb.append("   and nvl(t.paystate, '1') = '1' ");
                this.sql.setSql(sb.toString());
                this.sql.setString(1, param.getString("piid"));
                this.sql.executeUpdate();
            } else {//其他的认为出错
                // An unknown state from iBank stops the watchdog without touching the table.
                throw new AppException("校验网银支付状态时出错：piid为[" + param.getString("piid") + "]的工单查询到的网银支付状态不合法，查询到的支付状态为[" + payState + "]，允许的合法值为1、2、3。");
            }
        }
        //支付状态根据数据库中的情况来进行判断
        sb.setLength(0);
        // The row is read again because the updates above may have just changed paystate, and the
        // branch must follow what is stored, not the iBank reply.
        sb.append("select t.paystate,t.orderid, t.jym, t.appid, t.jfje  ");
        sb.append("from bpzone.ws_ipay_order t  ");
        sb.append("where t.piid=? ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, param.getString("piid"));
        ds = this.sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new AppException("校验网银支付状态时出错：不存在piid为[" + param.getString("piid") + "]的工单信息。");
        }
        // This read has no nvl, so a null paystate matches none of the branches below and raises
        // the final exception.
        String paystate = ds.getString(0, "paystate");
        if ("2".equals(paystate)) {//支付状态为2的时候，直接进入到已经支付的分支
            DataObject svo = new DataObject();
            svo.put("pathkey", "successed");
            return svo;
        } else if ("3".equals(paystate)) {//支付状态为失败的时候，进入失败分支
            DataObject svo = new DataObject();
            svo.put("pathkey", "failed");
            return svo;
        } else if ("1".equals(paystate)) {//未支付，直接进入定时器分支
            // An empty pathkey is also what the off-minute early return gives, so the process
            // waits either way.
            DataObject svo = new DataObject();
            svo.put("pathkey", "");
            return svo;
        } else {
            throw new AppException("校验网银支付状态时出错：piid为[" + param.getString("piid") + "]的工单记录的网银支付状态不合法，当前支付状态为[" + paystate + "]，允许的合法值为1、2、3。");
        }
    }

    /**
     * Creates the order row for a roll-over process from the seed in _process_calleeseed, and
     * returns ALLDONE without change when a row for piid already exists. Unlike initWSSTM it
     * leaves rebirthpdid and jfjzrq unset.
     */
    public PRBean initIPayRebirthProcessWSSTM(DataObject param) throws AppException {
        String piid = param.getString("piid");
        String eid = param.getString("eid");
        //在ws_ipay_order表中插入数据
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select * from bpzone.ws_ipay_order t where t.piid=? ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, piid);
        DataStore ds = this.sql.executeQuery();
        // An existing row means the step already ran, so its data is kept rather than replaced.
        if (ds != null && ds.rowCount() > 0) {
            PRBean bean = new PRBean();
            bean.setWorkFlag(PRBean.ALLDONE);
            bean.setReportText("业务[iPay转单]初始化工单成功");
            return bean;
        } else {
            //去变量中获取用于初始化数据的种子数据
            Object CalleeSeedObject = ProcessUtil.getEVarByEid(eid, "_process_calleeseed");
            if (CalleeSeedObject == null) {
                // No seed means no order values, so the step fails rather than writing an empty
                // row.
                throw new AppException("业务[iPay转单]初始化订单时出错：未成功获取iPayRebirthSeed。");
            }
            DataObject iPaySeed = (DataObject) CalleeSeedObject;
            //将种子变量中缓存的数据写入表中
            sb.setLength(0);
            sb.append(" insert into bpzone.ws_ipay_order  ");
            // Thirteen columns, with netbank_opened fixed at 0, so 12 placeholders are bound
            // below.
            sb.append(" (piid, appid, dsforderid, jgid, ywlxid, jfje, customtype, customid, customname, description, netbank_opened, biz, bljgid) values ");
            sb.append(" (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, '0', ?, ?) ");
            this.sql.setSql(sb.toString());
            this.sql.setString(1, piid);
            this.sql.setString(2, BusinessNames.APPID);
            this.sql.setString(3, iPaySeed.getString("dsforderid"));
            this.sql.setString(4, iPaySeed.getString("jgid"));
            this.sql.setString(5, iPaySeed.getString("ywlxid"));
            this.sql.setInt(6, iPaySeed.getInt("jfje"));
            this.sql.setString(7, iPaySeed.getString("customtype"));
            this.sql.setString(8, iPaySeed.getString("customid"));
            this.sql.setString(9, iPaySeed.getString("customname"));
            this.sql.setString(10, iPaySeed.getString("description"));
            this.sql.setString(11, iPaySeed.getString("biz"));
            this.sql.setString(12, iPaySeed.getString("bljgid"));
            this.sql.executeUpdate();

            PRBean bean = new PRBean();
            bean.setWorkFlag(PRBean.ALLDONE);
            bean.setReportText("业务[iPay转单]初始化工单成功");
            return bean;
        }
    }

    /**
     * Asks iBank to move the payment from the old order to the new one. The new orderid and jym
     * come from the table, such as those createIBankOrderSTM stores, and the old pair from the
     * oldorderid and oldjym execution variables.
     */
    public PRBean rollPayRequestSTM(DataObject param) throws AppException, BusinessException {
        try {
            String piid = param.getString("piid");
            String eid = param.getString("eid");
            //获取转单所需要的原有的订单号，交易码，以及新的orderid和jym
            //1 获取新的orderid和jym
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            sb.append("select t.orderid neworderid, t.jym newjym, t.appid  ");
            sb.append("from bpzone.ws_ipay_order t  ");
            sb.append("where t.piid=?  ");
            this.sql.setSql(sb.toString());
            this.sql.setString(1, piid);
            DataStore ds = this.sql.executeQuery();
            // Every Exception thrown in this try, including the AppExceptions built in these
            // checks, is caught below, so none of their messages reach the caller.
            if (ds == null || ds.rowCount() == 0) {
                throw new AppException("请求iBank转单时出错：不存在piid为[" + piid + "]的工单信息。");
            }
            String newOrderid = ds.getString(0, "neworderid");
            if (newOrderid == null || "".equals(newOrderid)) {
                throw new AppException("请求iBank转单时出错：piid未[" + piid + "]的工单中记录的订单号为空。");
            }
            String newJym = ds.getString(0, "newjym");
            if (newJym == null || "".equals(newJym)) {
                throw new AppException("请求iBank转单时出错：piid未[" + piid + "]的工单中记录的校验码为空。");
            }
            String appId = ds.getString(0, "appid");
            if (appId == null || "".equals(appId)) {
                throw new AppException("请求iBank转单时出错：piid未[" + piid + "]的工单中记录的appid为空。");
            }
            //2 获取老的orderid和jym
            Object oldOrderidObject = ProcessUtil.getEVarByEid(eid, "oldorderid");
            // A null variable and an empty string are both rejected, because the roll-over request
            // needs a real old order.
            if (oldOrderidObject == null) {
                throw new AppException("请求iBank转单时出错：流程分支[" + eid + "]上记录的流程变量oldorderid为空。");
            }
            // A variable that is not a String throws ClassCastException, which the same catch
            // absorbs.
            String oldOrderid = (String) oldOrderidObject;
            if ("".equals(oldOrderid)) {
                throw new AppException("请求iBank转单时出错：流程分支[" + eid + "]上记录的流程变量oldorderid为空。");
            }
            Object oldJymObject = ProcessUtil.getEVarByEid(eid, "oldjym");
            if (oldJymObject == null) {
                throw new AppException("请求iBank转单时出错：流程分支[" + eid + "]上记录的流程变量oldjym为空。");
            }
            String oldJym = (String) oldJymObject;
            if ("".equals(oldJym)) {
                throw new AppException("请求iBank转单时出错：流程分支[" + eid + "]上记录的流程变量oldjym为空。");
            }
            //转单请求
            iBankUtil.rollUnilateralAccountToNewOrder(appId, oldOrderid, oldJym, newOrderid, newJym);
        } catch (Exception ex) {
            //转单过程中的异常被忽略，流程照常结束本步骤
        }
        // The step reports ALLDONE whether or not the roll-over request was sent;
        // confirmRollPayResultSTM and confirmRollPayResultWatchdog then check what happened.
        PRBean bean = new PRBean();
        bean.setWorkFlag(PRBean.ALLDONE);
        bean.setReportText("请求iBank转单结束");
        return bean;
    }

    /**
     * Checks the result of a roll-over. It returns ALLDONE at once for a stored final state,
     * otherwise asks iBank and records a paid or failed reply. A pending reply returns
     * NOTHINGDONE, so the step is not counted as finished.
     */
    public PRBean confirmRollPayResultSTM(DataObject param) throws AppException, BusinessException {
        String piid = param.getString("piid");

        //首先检查ws_ipay_order表中的支付状态，如果已经是终结状态，则不需要去查询网银支付状态
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        // nvl in the select turns a null paystate into 1, so a row not yet polled is treated as
        // pending and queried.
        sb.append("select nvl(t.paystate, '1') paystate, jfdzsj, orderid, jym, appid, jfje ");
        sb.append("from bpzone.ws_ipay_order t  ");
        sb.append("where t.piid=?  ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, piid);
        DataStore ds = this.sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new AppException("确认iBank转单结果时出错：不存在piid为[" + piid + "]的工单信息。");
        }
        String paystate = ds.getString(0, "paystate");
        // States 2 and 3 are final, so iBank is not queried again and the stored result stands.
        if ("2".equals(paystate) || "3".equals(paystate)) {
            PRBean reply = new PRBean();
            reply.setWorkFlag(PRBean.ALLDONE);
            reply.setReportText("确认iBank转单结果成功");
            return reply;
        }
        // Any value outside 1, 2 and 3 is rejected before iBank is called.
        if (!"1".equals(paystate)) {//校验，状态应该在1、2、3中取一个值，如果不在这中间，则判定为出错
            throw new AppException("确认iBank转单结果时出错：piid为[" + piid + "]的工单中记录的支付状态不合法，当前状态为[" + paystate + "]，合法状态为1、2、3。");
        }
        //查询转单结果
        String orderid = ds.getString(0, "orderid");
        ShopOrderBean queryResult = iBankUtil.queryOrderState(
                orderid,
                ds.getString(0, "jym"),
                ds.getString(0, "appid"),
                ds.getInt(0, "jfje"));
        String statecode = queryResult.getStatecode();
        // An empty state code is rejected on its own, before the three allowed values are
        // compared.
        if (statecode == null || "".equals(statecode)) {
            throw new AppException("确认iBank转单结果时出错：订单号为[" + orderid + "]的订单查询到的转单结果中支付状态为空。");
        }
        // A paid result also stores the payment time and yhid from the reply; unlike the watchdog
        // updates, these are not limited to pending rows, since paystate was 1 when read above.
        if ("2".equals(statecode)) {//支付成功，更新paystate、jfdzsj、yhid
            sb.setLength(0);
            sb.append("update bpzone.ws_ipay_order t ");
            sb.append("set t.paystate=?, t.jfdzsj=?, t.yhid=? ");
            sb.append("where t.piid=? ");
            this.sql.setSql(sb.toString());
            this.sql.setString(1, statecode);
            this.sql.setString(2, queryResult.getJfdzsj());
            this.sql.setString(3, queryResult.getYhid());
            this.sql.setString(4, piid);
            this.sql.executeUpdate();

            PRBean reply = new PRBean();
            reply.setWorkFlag(PRBean.ALLDONE);
            reply.setReportText("确认iBank转单结果成功");
            return reply;
        } else if ("3".equals(statecode)) {//支付失败，更新paystate
            sb.setLength(0);
            sb.append("update bpzone.ws_ipay_order t ");
            sb.append("set t.paystate=?  ");
            sb.append("where t.piid=? ");
            this.sql.setSql(sb.toString());
            this.sql.setString(1, statecode);
            this.sql.setString(2, piid);
            this.sql.executeUpdate();
            PRBean reply = new PRBean();
            reply.setWorkFlag(PRBean.ALLDONE);
            reply.setReportText("确认iBank转单结果成功");
            return reply;
        } else if ("1".equals(statecode)) {//正在支付，本步骤未完成
            // Pending at iBank, so nothing is written and NOTHINGDONE reports the step as not
            // finished.
            PRBean reply = new PRBean();
            reply.setWorkFlag(PRBean.NOTHINGDONE);
            reply.setReportText("确认iBank转单结果失败");
            return reply;
        } else {
            throw new AppException("确认iBank转单结果时出错：订单号为[" + orderid + "]的订单查询到的转单结果不合法，查询到的结果为[" + statecode + "]，合法状态为1、2、3。");
        }
    }

    /**
     * Same check as confirmRollPayResultSTM, but it answers with a branch: confirm for any final
     * state, whether stored or just received, and an empty pathkey while iBank still reports
     * pending.
     */
    public DataObject confirmRollPayResultWatchdog(DataObject param) throws AppException, BusinessException {
        String piid = param.getString("piid");

        //首先检查ws_ipay_order表中的支付状态，如果已经是终结状态，则不需要去查询网银支付状态
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select nvl(t.paystate, '1') paystate, jfdzsj, orderid, jym, appid, jfje ");
        sb.append("from bpzone.ws_ipay_order t  ");
        sb.append("where t.piid=?  ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, piid);
        DataStore ds = this.sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new AppException("确认iBank转单结果时出错：不存在piid为[" + piid + "]的工单信息。");
        }
        String paystate = ds.getString(0, "paystate");
        // An order already final needs no query and goes straight to the confirm branch.
        if ("2".equals(paystate) || "3".equals(paystate)) {
            DataObject svo = new DataObject();
            svo.put("pathkey", "confirm");
            return svo;
        }
        if (!"1".equals(paystate)) {//校验，状态应该在1、2、3中取一个值，如果不在这中间，则判定为出错
            throw new AppException("确认iBank转单结果时出错：piid为[" + piid + "]的工单中记录的支付状态不合法，当前状态为[" + paystate + "]，合法状态为1、2、3。");
        }
        //查询转单结果
        String orderid = ds.getString(0, "orderid");
        ShopOrderBean queryResult = iBankUtil.queryOrderState(
                orderid,
                ds.getString(0, "jym"),
                ds.getString(0, "appid"),
                ds.getInt(0, "jfje"));
        String statecode = queryResult.getStatecode();
        if (statecode == null || "".equals(statecode)) {
            throw new AppException("确认iBank转单结果时出错：订单号为[" + orderid + "]的订单查询到的转单结果中支付状态为空。");
        }
        // Failure is recorded and, like success, leads to confirm, so the branch does not separate
        // paid from failed; the stored paystate does.
        if ("3".equals(statecode)) {//支付失败，更新paystate
            sb.setLength(0);
            sb.append("update bpzone.ws_ipay_order t ");
            sb.append("set t.paystate=? ");
            sb.append("where t.piid=? ");
            this.sql.setSql(sb.toString());
            this.sql.setString(1, statecode);
            this.sql.setString(2, piid);
            this.sql.executeUpdate();
            //支付失败，进入到完成分支
            DataObject svo = new DataObject();
            svo.put("pathkey", "confirm");
            return svo;
        }
        if ("2".equals(statecode)) {//支付成功，更新paystate、jfdzsj、yhid
            sb.setLength(0);
            sb.append("update bpzone.ws_ipay_order t ");
            sb.append("set t.paystate=?, t.jfdzsj=?, t.yhid=? ");
            sb.append("where t.piid=? ");
            this.sql.setSql(sb.toString());
            this.sql.setString(1, statecode);
            this.sql.setString(2, queryResult.getJfdzsj());
            this.sql.setString(3, queryResult.getYhid());
            this.sql.setString(4, piid);
            this.sql.executeUpdate();

            DataObject svo = new DataObject();
            svo.put("pathkey", "confirm");
            return svo;
        }
        // Pending leaves the table unchanged and returns an empty pathkey, which keeps the process
        // on the timer branch.
        if ("1".equals(statecode)) {//正在支付分支，需要转入下面的定时器分支
            DataObject svo = new DataObject();
            svo.put("pathkey", "");
            return svo;
        }
        // Reached only for a non-empty code other than 1, 2 or 3.
        throw new AppException("确认iBank转单结果时出错：订单号为[" + orderid + "]的订单查询到的转单结果不合法，查询到的结果为[" + statecode + "]，合法状态为1、2、3。");
    }

    /**
     * Decides when to leave a payment-success notice task, looked up by eid. It returns gonext
     * when the task has no assignee, or when an assignee exists and the task is at least 30
     * minutes old; otherwise it returns an empty pathkey and waits.
     */
    public DataObject paySucceedReportWatchdog(DataObject param) throws AppException, BusinessException {
        String eid = param.getString("eid");
        StringBuffer sb = new StringBuffer();
        // The current time is taken once, before the query, and each age comparison below uses it.
        long timeMillis = new Date().getTime();
        //获取节点开始时间和节点执行人
        sb.setLength(0);
        sb.append(" select a.create_time_ createtime, a.assignee_ assignee ");
        // The table is read from the schema named by ProcessConstants.ACTIVITI_DB_NAME, and each
        // row is one open task of the execution eid.
        sb.append("   from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task a ");
        sb.append("  where a.execution_id_ = ? ");
        // Rows without a creation time are excluded, so the getDate call below always has a time
        // to read.
        sb.append("    and a.create_time_ is not null ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, eid);
        DataStore ds = this.sql.executeQuery();
        // Zero rows or several rows both lead to waiting; only one matching task is judged.
        if (ds.rowCount() == 1) {
            String assignee = ds.getString(0, "assignee");
            // Age limit is 30 * 60 * 1000 = 1,800,000 ms. Math.abs counts the gap whichever way it
            // runs, so a task stamped after the current time also counts by its distance: one
            // created 31 minutes earlier gives gonext, one created 10 minutes earlier gives an
            // empty pathkey.
            if (!"".equals(assignee) && assignee != null) {//任务已经有执行人
                //任务创建超过30分钟，进入下一分支
                if (Math.abs(timeMillis - ds.getDate(0, "createtime").getTime()) >= 30 * 60 * 1000) {
                    DataObject svo = new DataObject();
                    svo.put("pathkey", "gonext");
                    return svo;
                } else {
                    // An assigned task younger than 30 minutes keeps waiting.
                    DataObject svo = new DataObject();
                    svo.put("pathkey", "");
                    return svo;
                }
            } else {
                //任务没有执行人，直接进入下一分支
                DataObject svo = new DataObject();
                // With nobody assigned, the age is not checked and the process moves on at once.
                svo.put("pathkey", "gonext");
                return svo;
            }
        } else {
            //未查到唯一的任务记录，继续等待
            DataObject svo = new DataObject();
            // Without exactly one matching task there is nothing to judge, so the process waits
            // for a later check.
            svo.put("pathkey", "");
            return svo;
        }
    }
}
