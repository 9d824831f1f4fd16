/*
 * Builds a set of background-task query conditions and runs them. Each setter writes one fixed key
 * into the shared para DataObject and returns this, so the setters can be chained in any order
 * before executeQuery. executeQuery hands para to BTListBPO.queryBTList and unwraps its btlist
 * result, so every key string here must stay identical to the one BTListBPO reads.
 */
package com.solvovex.apps.process.query.btlist;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.util.Date;

/*
 * 
 * 后台任务查询条件类
 * 
 */
public class BTList {
    /**
     * Condition map read by BTListBPO.queryBTListDs; a key that is never set adds no filter, and
     * calling a setter twice keeps only the last value.
     */
    private DataObject para = new DataObject();

    private CurrentUser cuser;


    /**
     * 指定Appid来查询时设置此对象
     *
     * @param appid
     * @throws AppException
     */
    public BTList setAppid(String appid) throws AppException {
        para.put("_bt_appid", appid);
        return this;
    }

    /**
     * 设置是否包含等待执行状态的后台任务
     *
     * @param include
     * @throws AppException
     */
    public BTList includeWAITING(boolean include) throws AppException {
        // A false value excludes tasks with btflag '0'; true adds no filter and acts the same as
        // never calling this. The other include methods work the same way for codes '1' to '6'.
        // The key is spelled "watting" on both sides and must match BTListBPO.
        para.put("_flag_includewatting", include);
        return this;
    }

    /**
     * 设置是否包含正在执行状态的后台任务
     *
     * @param include
     * @throws AppException
     */
    public BTList includeDOING(boolean include) throws AppException {
        para.put("_flag_includedoing", include);
        return this;
    }

    /**
     * 设置是否包含执行成功状态的后台任务
     *
     * @param include
     * @throws AppException
     */
    public BTList includeALLDONE(boolean include) throws AppException {
        para.put("_flag_includealldone", include);
        return this;
    }


    /**
     * 设置是否包含BKO返回没有执行成功的后台任务
     *
     * @param include
     * @throws AppException
     */
    public BTList includeFAILED_BY_BKOREPORT_NOTHINGDONE(boolean include) throws AppException {
        para.put("_flag_includefailed_by_bkoreport_nothingdone", include);
        return this;
    }

    /**
     * 设置是否包含BKO执行逻辑时由于出现异常而没有完成的后台任务
     *
     * @param include
     * @throws AppException
     */
    public BTList includeFAILED_BY_BKOEXCEPTION(boolean include) throws AppException {
        para.put("_flag_includefailed_by_bkoexception", include);
        return this;
    }

    /**
     * 设置是否包含由于取消其它后台任务而执行失败的后台任务
     *
     * @param include
     * @throws AppException
     */
    public BTList includeFAILED_BY_CANCEL_REQUIRED(boolean include) throws AppException {
        para.put("_flag_includefailed_by_cancel_required", include);
        return this;
    }

    /**
     * 设置是否包含已经被放弃的后台任务
     *
     * @param include
     * @throws AppException
     */
    public BTList includeABORTED(boolean include) throws AppException {
        para.put("_flag_includeaborted", include);
        return this;
    }

    /**
     * 设置后台任务的创建时间下限
     *
     * @param createtimeMin
     * @throws AppException
     */
    public BTList setCreatetimeMin(Date createtimeMin) throws AppException {
        // The bound is strict, so a task created at exactly this time is left out;
        // setCreatetimeMax is strict in the same way.
        para.put("_bt_createtimemin", createtimeMin);
        return this;
    }

    /**
     * 设置后台任务的创建时间上限
     *
     * @param createtimeMax
     * @throws AppException
     */
    public BTList setCreatetimeMax(Date createtimeMax) throws AppException {
        para.put("_bt_createtimemax", createtimeMax);
        return this;
    }

    /**
     * 取得检索结果
     *
     * @return 查询结果DataStore中包含以下字段 piid eid pdlabel btlabel createtime executetime btflag
     * @throws Exception
     */
    public DataStore executeQuery() throws Exception {
        // A fresh BTListBPO is made for each call, and the method is chosen by the name
        // "queryBTList", which must match the BPO method.
        BTListBPO bo = new BTListBPO();
        DataObject retp = bo.doMethod(GlobalNames.DEFAULT_BIZ, "queryBTList", para, cuser);
        DataStore ds = retp.getDataStore("btlist");
        return ds;
    }
    
    /**
     * Both keys are set together because BTListBPO reads _bt_potypeid whenever _bt_objectid is
     * present, and it lowercases the type id to form a process variable name.
     */
    public BTList setPoid(String potypeId, String objectId) throws AppException {
    	para.put("_bt_objectid", objectId);
    	para.put("_bt_potypeid", potypeId);
        return this;
    }
}
