/*
 * Reads and writes the mapping from a client machine and print type to a printer name, kept in
 * sep.printconfig and scoped by the running application's name. A client is identified by a
 * machine ID (jqid) and a BIOS ID, which is stored with a biosid_ prefix. Lookups try the BIOS ID
 * first and fall back to rows saved under the machine ID alone, filling in the BIOS ID once found
 * so later calls take the first path. Saving follows the same order for each grid row: update the
 * BIOS-ID row, else claim a machine-ID-only row, else insert. Print types come from the template
 * table and the DYLX code dictionary. All queries reuse the inherited sql helper, so each one sets
 * its statement and parameters before executing.
 */
package com.solvovex.framework.smartPrinter;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

/**
 * 配置打印机的业务组件
 */
public class PrintConfigBPO extends BPO
{
    /**
    * 根据模板名称获取该模板的打印类型
    * @param request DataObject
    * @throws AppException
    * @return DataObject
    */
    public DataObject getDylx(DataObject request) throws AppException{
        String mbmc = request.getString("mbmc");
        if (mbmc == null || mbmc.isEmpty()) {
            throw new AppException("获取解析的模板名称为空");
        }
        DataObject dyxx = new DataObject();
        StringBuffer buffer = new StringBuffer();
        buffer.setLength(0);
        buffer.append(" select dylx                ");
        buffer.append("  from sep.printingtemplate ");
        buffer.append(" where mbmc = ?             ");
        
        // Reads the print type of the named template; the first row becomes the result, and the
        // whole result set is also attached under vds.
        sql.setSql(buffer.toString());
        sql.setString(1, mbmc);
        DataStore ds = sql.executeQuery();
        if (ds.rowCount() == 0) {
            throw new AppException("名称为" + mbmc + "的打印模板未配置打印类型");
        }
        dyxx = ds.getRow(0);
        dyxx.put("vds", ds);
        return dyxx;
    }

    /**
    * 获取所有的打印类型
    * @param request DataObject
    * @throws AppException
    * @return DataObject
    */
    public DataObject getAllDylx(DataObject request) throws AppException{
        DataObject dyxx = new DataObject();
        StringBuffer buffer = new StringBuffer();
        buffer.setLength(0);
        // Lists every code of the DYLX dictionary, renamed to dylx so callers read it under the
        // same column name that getDylx returns.
        buffer.append(" select code dylx          ");
        buffer.append("  from sep.syscode ");
        buffer.append(" where dmbh= 'DYLX'             ");
        sql.setSql(buffer.toString());        
        DataStore ds = sql.executeQuery();
        dyxx.put("vds", ds);
        return dyxx;
    }

    /**
    * 保存机器码与打印配置的映射关系
    * @param request DataObject
    * @throws AppException
    * @return DataObject
    */
    public DataObject savePrintConfigToDB(DataObject request) throws AppException {
        String jqid = request.getString("jqid");
        if (jqid == null || jqid.isEmpty()) {
            throw new AppException("获取到的机器ID为空");
        }
        String biosid = request.getString("biosid") ;
        if (biosid == null || biosid.isEmpty()) {
            throw new AppException("获取到的biosid为空");
        }
        // The prefix is applied the same way in getPrintConfigFromDB, so stored and looked-up
        // values match; for example, biosid ABC is stored as biosid_ABC.
        biosid = "biosid_" + biosid;
        String systemname = GlobalNames.WEB_APP;
        if(systemname == null || systemname.isEmpty()){
            throw new AppException("当前运行系统未配置系统名称");
        }
        // Drops the first character of the application name, so a value such as /demo is stored as
        // demo in the systemtype column; the same trimming in getPrintConfigFromDB keeps both
        // sides in step.
        systemname = systemname.substring(1, systemname.length());
        // Each grid row pairs a print type (dylx) with a printer name (dyjxh), and rows are
        // written one at a time in grid order.
        DataStore ds_dyxx = request.getDataStore("gridPrintConfig");

        for (int i = 0; i < ds_dyxx.rowCount(); i ++) {
            String dylx = ds_dyxx.getString(i, "dylx");
            String dyjxh = ds_dyxx.getString(i, "dyjxh");
            StringBuffer buffer = new StringBuffer();
            //检查是否已经有保存biosid的。
            buffer.setLength(0);
            buffer.append(" select 1 from sep.printconfig a \t");
            buffer.append("  where a.biosid = ?              \t");
            buffer.append("    and a.systemtype = ?        \t");
            buffer.append("\t  and a.dylx = ? \t\t\t\t");
            sql.setSql(buffer.toString());
            sql.setString(1, biosid);
            sql.setString(2, systemname);
            sql.setString(3, dylx);
            DataStore tmpDs = sql.executeQuery();
            // A row keyed by this biosid, system and type already exists: point it at the new
            // printer and record the current jqid as well.
            if (tmpDs.rowCount() > 0) {
                buffer.setLength(0);
                buffer.append(" update sep.printconfig set dyjxh = ?, jqid = ? \t");
                buffer.append("  where biosid = ?\t\t\t\t\t\t\t\t\t");
                buffer.append("    and systemtype = ?        \t\t\t\t\t\t");
                buffer.append("\t  and dylx = ? \t\t\t\t\t\t\t\t\t\t");
                sql.setSql(buffer.toString());
                sql.setString(1, dyjxh);
                sql.setString(2, jqid);
                sql.setString(3, biosid);
                sql.setString(4, systemname);
                sql.setString(5, dylx);
                sql.executeUpdate();
            }else{
                // No biosid match, so look for a row saved earlier by machine ID alone, with
                // biosid still empty, so it can be claimed instead of adding a second row.
                buffer.setLength(0);
                buffer.append(" select 1 from sep.printconfig a \t");
                buffer.append("  where a.biosid is null         \t");
                buffer.append("    and a.systemtype = ?        \t");
                buffer.append("\t  and a.dylx = ? \t\t\t\t");
                buffer.append("\t  and a.jqid = ? \t\t\t\t");
                sql.setSql(buffer.toString());
                sql.setString(1, systemname);
                sql.setString(2, dylx);
                sql.setString(3, jqid);
                tmpDs = sql.executeQuery();
                if (tmpDs.rowCount() > 0) {
                    // Claims the machine-ID row by writing the biosid, after which the first
                    // branch finds it on later saves.
                    buffer.setLength(0);
                    buffer.append(" update sep.printconfig set dyjxh = ? ,biosid = ?\t");
                    buffer.append("  where jqid = ?              \t\t\t\t\t");
                    buffer.append("\t  and biosid is null\t\t\t\t\t\t\t");
                    buffer.append("    and systemtype = ?        \t\t\t\t\t");
                    buffer.append("\t  and dylx = ? \t\t\t\t\t\t\t\t\t");
                    sql.setSql(buffer.toString());
                    sql.setString(1, dyjxh);
                    sql.setString(2, biosid);
                    sql.setString(3, jqid);
                    sql.setString(4, systemname);
                    sql.setString(5, dylx);
                    sql.executeUpdate();
                }
                else {
                    // Neither kind of row exists, so a new mapping is inserted carrying both
                    // identifiers.
                    buffer.setLength(0);
                    buffer.append(" insert into sep.printconfig    \t\t\t");
                    buffer.append("   (jqid,biosid,dylx,dyjxh,systemtype) \t");
                    buffer.append(" values                         \t\t\t");
                    buffer.append("   (?, ?, ?, ?, ?)                \t\t");
                    sql.setSql(buffer.toString());
                    sql.setString(1, jqid);
                    sql.setString(2, biosid);
                    sql.setString(3, dylx);
                    sql.setString(4, dyjxh);
                    sql.setString(5, systemname);
                    sql.executeUpdate();

                }
            }
        }
        // The save reports failure only by throwing; no result object is built.
        return null;
    }

    /**
     * 根据jqid和biosid获取指定打印类型配置的打印机名称
     * @param request DataObject
     * @throws AppException
     * @return DataObject
     */
    public DataObject getPrintConfigFromDB(DataObject request) throws AppException{
        // All three inputs are required; an empty value in any of them raises an error before any
        // query runs.
        String jqid = request.getString("jqid");
        if (jqid == null || jqid.isEmpty()) {
            throw new AppException("入参jqid为空");
        }
        String biosid = request.getString("biosid");
        if (biosid == null || biosid.isEmpty()) {
            throw new AppException("入参biosid为空");
        }
        biosid = "biosid_" + biosid;
        String dylx = request.getString("dylx");
        if (dylx == null || dylx.isEmpty()) {
            throw new AppException("入参dylx为空");
        }
        String systemname = GlobalNames.WEB_APP;
        if(systemname == null || systemname.isEmpty()){
            throw new AppException("当前运行系统未配置系统名称");
        }
        systemname = systemname.substring(1, systemname.length());
        StringBuffer buffer = new StringBuffer();
        //先通过biosid识别打印机的信息
        buffer.setLength(0);
        buffer.append(" select a.dyjxh     \t\t\t");
        buffer.append("   from sep.printconfig a  \t");
        buffer.append("  where a.biosid = ?       \t");
        buffer.append("    and a.systemtype = ?   \t");
        buffer.append("\t  and a.dylx = ?\t\t\t");
        sql.setSql(buffer.toString());
        sql.setString(1, biosid);
        sql.setString(2, systemname);
        sql.setString(3, dylx);
        DataStore ds = sql.executeQuery();
        // The first matching row wins when several share the key.
        if (ds.rowCount() > 0) {
            return ds.getRow(0);
        }
        //再通过jqid识别打印机的信息
        else {
            buffer.setLength(0);
            buffer.append(" select a.dyjxh     \t\t\t");
            buffer.append("   from sep.printconfig a  \t");
            buffer.append("  where a.jqid = ?         \t");
            buffer.append("\t  and a.biosid is null\t\t");
            buffer.append("    and a.systemtype = ?   \t");
            buffer.append("\t  and a.dylx = ?\t\t\t");
            sql.setSql(buffer.toString());
            sql.setString(1, jqid);
            sql.setString(2, systemname);
            sql.setString(3, dylx);
            ds = sql.executeQuery();
            if (ds.rowCount() > 0) {
            	//通过jqid识别的打印机信息补写biosid，以后可直接通过biosid找到。
                buffer.setLength(0);
                // The update touches every null-biosid row for this machine, system and type, not
                // just the one returned.
                buffer.append(" update sep.printconfig set biosid = ?  \t");
                buffer.append("  where jqid = ?         \t");
                buffer.append("\t  and biosid is null\t\t");
                buffer.append("    and systemtype = ?   \t");
                buffer.append("\t  and dylx = ?\t\t\t");
                sql.setSql(buffer.toString());
                sql.setString(1, biosid);
                sql.setString(2, jqid);
                sql.setString(3, systemname);
                sql.setString(4, dylx);
                sql.executeUpdate();
                return ds.getRow(0);
            }
        }
        // Reached when neither lookup matches; an empty printer name is returned instead of an
        // exception, and the controller rejects a blank dyjxh itself.
        DataObject data = new DataObject();
        data.put("dyjxh", "");
        return data;
    }
}
