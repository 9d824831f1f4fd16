/*
 * Builds and stores a grid data snapshot for one data-source name and one patentid. It reads the
 * source's definition row from sep.ddgrid_data_info and runs its initsql with patentid as the
 * parameter. It then rewrites coded column values using the JSON column definition. Finally it
 * updates or inserts the matching sep.ddgrid_data row with the JSON result, its MD5 and its row
 * count.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.io.UnsupportedEncodingException;

/**
 * ddgrid取数工具类
 *
 */
public class DdGridDataUtil {

    /**
     * 按数据源定义执行初始化sql，按列定义替换代码值后写入sep.ddgrid_data
     */
    public static void setDdgridData(String ddGridDataName, String patentId) throws AppException, UnsupportedEncodingException {
        // The empty-string test runs first, but equalsIgnoreCase returns false for null, so a null
        // argument still reaches the null check and is rejected.
        if ("".equalsIgnoreCase(ddGridDataName) || ddGridDataName == null) {
            throw new AppException("DdGridDataUtil.setDdgridData的入参【" + ddGridDataName + "】不可为空,请检查!");

        }
        if ("".equalsIgnoreCase(patentId) || patentId == null) {
            throw new AppException("DdGridDataUtil.setDdgridData的入参【" + patentId + "】不可为空,请检查!");

        }
        Sql sqlD = new Sql();
        sqlD.setSql("select * from sep.ddgrid_data_info where ddgriddataname = ?");
        sqlD.setString(1, ddGridDataName);
        DataStore defineStore = sqlD.executeQuery();
        // Only row 0 of the definition is read below; an unknown name stops here before any stored
        // SQL runs.
        if (defineStore.size() <= 0) {
            throw new AppException("数据库中不存在名称为【" + ddGridDataName + "】的数据源,请检查!");
        }
        String sqlstr = "";
        if (defineStore.getClobAsString(0, "initsql") != null) {
            sqlstr = defineStore.getClobAsString(0, "initsql");
        }
        Sql sql = new Sql();
        sql.setSql(sqlstr);
        // Only placeholder 1 is bound, with patentid; when initsql is empty, nothing is bound.
        if (!"".equalsIgnoreCase(sqlstr)) {
            sql.setString(1, patentId);
        }

        DataStore ddgridDataStore = sql.executeQuery();
        //替换数据
        Sql sql1 = new Sql();
        sql1.setSql("select * from sep.ddgrid_data_info where ddgriddataname = ?");
        sql1.setString(1, ddGridDataName);
        DataStore ddgridInfoStore = sql1.executeQuery();
        // Without a griddefine, this empty store has zero rows and the replacement loop below does
        // nothing.
        DataStore defineSto = new DataStore();
        if (ddgridInfoStore.getClobAsString(0, "griddefine") != null) {
            defineSto = DataStoreUtil.parseJSON(ddgridInfoStore.getClobAsString(0, "griddefine"));
        }
        // code形如"值:显示值,值:显示值"，将对应列中的值替换为显示值
        for (int c = 0; c < defineSto.rowCount(); c++) {
            String[] arr = defineSto.getString(c, "code").split(",");
            String col = defineSto.getString(c, "colname");
            // Pairs are applied in order, and scanning stops at the first empty entry, such as an
            // empty code string or two adjacent commas, so any later pairs are skipped.
            for (int d = 0; d < arr.length && !"".equalsIgnoreCase(arr[d]); d++) {
                for (int e = 0; e < ddgridDataStore.rowCount(); e++) {
                    // Matching ignores case on the part before the colon: with code
                    // "1:Male,2:Female", a cell holding "2" becomes "Female". Later pairs see
                    // cells already rewritten, so a display value equal to a later pair's code is
                    // rewritten again.
                    if (arr[d].split(":")[0].equalsIgnoreCase(ddgridDataStore.getString(e, col))) {
                        // The -1 limit keeps an empty display value, so the pair "3:" turns a cell
                        // "3" into an empty string.
                        ddgridDataStore.put(e, col, arr[d].split(":", -1)[1]);
                    }
                }
            }
        }

        Sql sql3 = new Sql();
        sql3.setSql("select ddgriddataname from sep.ddgrid_data where ddgriddataname = ? and patentid = ?");
        sql3.setString(1, ddGridDataName);
        sql3.setString(2, patentId);
        DataStore existStore = sql3.executeQuery();
        // An existing row for this name and patentid is overwritten in place; otherwise a new row
        // is inserted.
        if (existStore.rowCount() > 0) {
            Transaction transaction = TransactionManager.getTransaction();
            transaction.begin();

            Sql sql2 = new Sql();
            sql2.setSql("update sep.ddgrid_data set ddgriddata = ?, md5 = ?, datarowcount = ? where ddgriddataname = ? and patentid = ?");
            sql2.setBlob(1, ddgridDataStore.toJSON());
            // The hash covers the UTF-8 bytes of the rewritten store's JSON form, and the row
            // count is the store size after replacement.
            sql2.setString(2, Md5Util.hex_md5(ddgridDataStore.toJSON().getBytes("UTF-8")));
            sql2.setInt(3, ddgridDataStore.size());
            sql2.setString(4, ddGridDataName);
            sql2.setString(5, patentId);
            sql2.executeUpdate();

            transaction.commit();
        } else {
            Transaction transaction = TransactionManager.getTransaction();
            transaction.begin();
            Sql sql2 = new Sql();
            sql2.setSql("insert into  sep.ddgrid_data(ddgriddataname, patentid, ddgriddata, md5, datarowcount) values(?,?,?,?,?)");
            sql2.setString(1, ddGridDataName);
            sql2.setString(2, patentId);
            sql2.setBlob(3, ddgridDataStore.toJSON());
            sql2.setString(4, Md5Util.hex_md5(ddgridDataStore.toJSON().getBytes("UTF-8")));
            sql2.setInt(5, ddgridDataStore.size());
            sql2.executeUpdate();
            transaction.commit();
        }
    }
}
