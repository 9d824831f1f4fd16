/*
 * Reads this zone's runtime settings once at startup into static fields and later checks each use
 * against them. loadRunZoneInfo reads several things from the bpzone tables: the zone type, this
 * APPID's two process deploy stamps, the zone version and the engine versions the zone supports.
 * It sets the compatibility flag only when the versions match, and throws otherwise.
 * checkAppProcessDeployStamp relies on that state, so loadRunZoneInfo must run first. In RunZone
 * without debug mode it compares the stored stamps with the live row. In any other mode it clears
 * the process definition cache and the bean caches instead.
 */
package com.solvovex.apps.process.engine;

import com.solvovex.apps.process.bean.BeanCacheUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;

/**
 * <p>Title: com.solvovex.apps.process.engine</p>
 * <p>Description: 记录BPZone的运行属性信息，如版本号，运行类型（TestZone/RunZone）
 */
public class RunZoneInfo {
    // 本SEW引擎支持的BPZone版本
    private static final String VERSION = "[1.0.36]";
    // SEW引擎版本号
    private static final String SEWENGINE_VERSION = "1.17.0";
    //规定SEWENGINE_VERSION版本可以在本BPZone上运行，或运行SEWENGINE_VERSION插件版本支持的BPZone的版本
    private static boolean SEWENGINE_VERSION_APPLYTO_BPZONE_VERSION = false;
    //TestZone/RunZone
    private static String zoneType = "";
    // BPZone的版本号
    private static String zoneVersion = "";
    // BPZone支持的SEW引擎版本列表
    private static String zoneSupportEngineVersions = "";
    //启动时候载入的接入流程引擎的app的流程库升级时间戳，这些数据是从（bp_zone数据库bpzone.app_process_deploy_stamp表）取出
    private static int ThisAppProcessDeployStamp;
    //启动时候载入的sefcore的流程库升级时间戳的流程升级时间戳,这些数据是从bpzone.app_process_deploy_stamp取出
    private static int SefCoreProcessDeployStamp;

    /**
     * 启动时用，加载BPZone的运行信息：Zone类型、本应用（BusinessNames.APPID）的流程发布时间戳、
     * BPZone的版本号及其支持的SEW引擎版本，并检查SEW引擎与BPZone的版本是否兼容，不兼容时抛出异常。
     */
    public static void loadRunZoneInfo() throws AppException {
        // One Sql object is reused for the four queries below, each setSql replacing the previous
        // statement before executeQuery.
        Sql sql = new Sql();
        //获得zonetype
        sql.setSql(" select config_value from bpzone.syspara where config_name = 'apptype' ");
        DataStore ds = sql.executeQuery();
        // With no 'apptype' row zoneType stays empty, and isRunZone later throws.
        if (ds != null && ds.rowCount() != 0) zoneType = ds.getString(0, "config_value");

        //获得时间戳
        StringBuffer strb = new StringBuffer();
        strb.setLength(0);
        strb.append(" select appprocessdeploystamp, sefcoreprocessdeploystamp ");
        strb.append("   from bpzone.app_process_deploy_stamp                  ");
        strb.append("  where appid = ?                                        ");
        sql.setSql(strb.toString());
        sql.setString(1, BusinessNames.APPID);
        ds = sql.executeQuery();
        // With no row for this APPID both stamps keep their default 0, which the RunZone check
        // rejects as uninitialised.
        if (ds != null && ds.rowCount() != 0) {
            SefCoreProcessDeployStamp = ds.getInt(0, "sefcoreprocessdeploystamp");
            ThisAppProcessDeployStamp = ds.getInt(0, "appprocessdeploystamp");
        }
        //获取BPZone的版本号
        sql.setSql(" select config_value from bpzone.syspara where config_name = 'version' ");
        ds = sql.executeQuery();
        // A missing version row is fatal here, unlike a missing apptype or stamp row.
        if (ds == null || ds.size() == 0) {
            throw new AppException("启动时加载supportEngineVersions出错:未在BPZone.syspara配置BPZone的版本号");
        } else {
            RunZoneInfo.zoneVersion = ds.getString(0, "config_value");
        }
        //SEWENGINE_VERSION_APPLYTO_BPZONE_VERSION只在系统启动时判断一次
        //获取当前Zone支持的SEW版本的配置信息
        if (DatabaseSessionUtil.getDBType() == 0) {
            sql.setSql(" select nvl(config_value,'[]') config_value  from bpzone.syspara where config_name = 'supportEngineVersions' ");
        } else if (DatabaseSessionUtil.getDBType() == 1) {
            sql.setSql(" select coalesce(config_value,'[]') config_value  from bpzone.syspara where config_name = 'supportEngineVersions' ");
        } else {
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
        }
        ds = sql.executeQuery();
        // Without a row zoneSupportEngineVersions stays empty, and only the VERSION test can
        // succeed.
        if (ds != null && ds.size() > 0) {
            RunZoneInfo.zoneSupportEngineVersions = ds.getString(0, "config_value");
        }
//          支持zoneVersion在VERSION中，或者zoneSupportEngineVersions包含SEW引擎的版本
        if ((VERSION.indexOf("[" + zoneVersion + "]") > -1) || zoneSupportEngineVersions.indexOf("[" + SEWENGINE_VERSION + "]") > -1) {
            RunZoneInfo.SEWENGINE_VERSION_APPLYTO_BPZONE_VERSION = true;
        } else {
            // The flag stays false after this throw, so checkAppProcessDeployStamp will refuse
            // every later call.
            throw new AppException("Exception:SEWEngine版本[" + SEWENGINE_VERSION + "]支持的BPZone的版本[" + VERSION + "]与BPZone支持版本[" + zoneVersion + "]不兼容。");
        }
    }

    /**
     * Returns true only for "RunZone" and false for "TestZone". It throws for an empty or null
     * zoneType and for any other value, so it cannot be used before loadRunZoneInfo has read a
     * valid apptype.
     */
    public static boolean isRunZone() throws AppException {
        if (zoneType == null || zoneType.equals("")) {
            throw new AppException("RunZoneInfo.zoneType为空，BPZone类型未知。");
        }
        if (!(zoneType.equals("TestZone") || zoneType.equals("RunZone"))) {
            throw new AppException("BPZone类型不合法，应为'TestZone'或者'RunZone'。");
        }

        if (RunZoneInfo.zoneType.equals("RunZone")) {
            return true;
        }
        return false;
    }

    /**
     * 检查数据库保存的流程发布标记和实例标记是否与用户动态加载到内存的流程发布标记和实例标记相等
     */
    public static void checkAppProcessDeployStamp() throws AppException, BusinessException {
        // The flag is set only by a successful loadRunZoneInfo, so calling this before it always
        // fails here.
        if (!SEWENGINE_VERSION_APPLYTO_BPZONE_VERSION) {
            throw new BusinessException("SEWEngine[" + SEWENGINE_VERSION + "]支持的Zone版本[" + VERSION + "]与BPZone[" + zoneVersion + "]适用的Sew版本[" + zoneSupportEngineVersions + "]不兼容，请先进行升级。");
        }
        StringBuffer strb = new StringBuffer();
        Sql sql = new Sql();
        if (RunZoneInfo.isRunZone() && !DebugModeConfig.getDebugMode()) {//是RunZone，且不是Debug模式，需要从BPZone获取时间戳进行校验
            // A zero loaded at startup means no row was found then, or the row held zeros while an
            // upgrade was running.
            if (ThisAppProcessDeployStamp == 0 || SefCoreProcessDeployStamp == 0) {
                throw new AppException("RunZoneInfo未成功初始化，或有流程正在升级，请重新启动应用。");
            }
            strb.setLength(0);
            strb.append(" select appprocessdeploystamp, sefcoreprocessdeploystamp ");
            strb.append("   from bpzone.app_process_deploy_stamp                  ");
            strb.append("  where appid = ?                                        ");
            sql.setSql(strb.toString());
            sql.setString(1, BusinessNames.APPID);
            DataStore ds = sql.executeQuery();
            int appdss;
            int bpzdss;
            // The row is queried again on every call, so a redeploy after startup is detected on
            // the next check.
            if (ds == null || ds.rowCount() == 0) {
                /**
                 * 如果不存在appid为BusinessNames.APPID的记录数据，则直接抛出异常。
                 * appprocessdeploystamp和sefcoreprocessdeploystamp为零表示有流程正在升级。
                 */
                throw new AppException("不存在appid为" + BusinessNames.APPID + "的AppProcessDeployStamp信息");
            } else {
                appdss = ds.getInt(0, "appprocessdeploystamp");
                bpzdss = ds.getInt(0, "sefcoreprocessdeploystamp");
            }

            // Zero stamps in the database mean an upgrade is in progress and give a
            // BusinessException. Any other mismatch means a redeploy since startup: for example,
            // with a loaded app stamp of 5 and a database value of 6, an AppException asks for a
            // restart.
            if (appdss == 0 || bpzdss == 0) {
                throw new BusinessException("有流程正在升级，请等待升级完成，并重启应用。");
            } else if (appdss != ThisAppProcessDeployStamp) {
                throw new AppException("有流程进行了升级，请重新启动应用。");
            } else if (bpzdss != SefCoreProcessDeployStamp) {
                throw new AppException("有流程进行了升级，请重新启动应用。");
            }
        } else {//是TestZone或处于Debug模式，清除流程定义缓存及各Bean缓存

            // Here the deploy stamps are not checked; the caches are emptied on each call so no
            // previously cached definition is reused.
            ProcessEngineConfigurationImpl configImpl = (ProcessEngineConfigurationImpl) ProcessEngineAPI.getProcessEngine().getProcessEngineConfiguration();
            configImpl.getDeploymentManager().getProcessDefinitionCache().clear();//清除cache，确保每次重新创建
            /**
             * 清除各流程相关Bean的缓存
             */
            BeanCacheUtil.clearADBeanCache();
            // The five bean caches are cleared one after another; none of them depends on another
            // being cleared first.
            BeanCacheUtil.clearDPBeanCache();
            BeanCacheUtil.clearPDABeanCache();
            BeanCacheUtil.clearPDBeanCache();
            BeanCacheUtil.clearTDBeanCache();
        }

    }
}
