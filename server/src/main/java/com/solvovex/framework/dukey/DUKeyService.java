/*
 * Imports one key-device record into sep.dukey_info at another service's request, skipping the
 * import when the id is already present. The outcome is reported as impflag 0, 1 or 2, with a text
 * in impcont. Blank inputs throw AppException instead of returning a flag.
 */
package com.solvovex.framework.dukey;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.lesb.workFlow.SIO;

/**
 * DUKEY安全组件需要的SIO服务
 * 
  */
public class DUKeyService extends SIO
{
    
    public DUKeyService()
    {
        //do nothing
    }
    
    /**
     * 根据传入的dukeyid及导入数据语句来导入dukey数据
     * 输入参数：
     * dukeyid：传入的dukeyid
     * dukimpsql：导入数据的sql
     * 返回参数：
     * impflag：导入标志0：DUKEY即不存在，也未导入;1:已存在，无需导入;2:成功导入
     * impcont：描述信息
     */
    public DataObject importDUKeyToSep(DataObject in)throws AppException
    {
        String dukeyid = in.getString("dukeyid");
        if(dukeyid==null||dukeyid.trim().isEmpty())
        {
            throw new AppException("服务调用失败：DUKEYID为空！");
        }
        
        String dukimpsql = in.getString("dukimpsql");
        if(dukimpsql==null||dukimpsql.trim().isEmpty())
        {
            throw new AppException("服务调用失败：DUKEY导入语句为空！");
        }
        
        DataObject out = new DataObject();
        StringBuffer sqlStr_1 = new StringBuffer("");
        sqlStr_1.append(" select 1 from sep.dukey_info a ");    
        sqlStr_1.append(" where a.dukeyid = ? ");              
        sql.setSql(sqlStr_1.toString());
        sql.setString(1, dukeyid);
        DataStore ds = sql.executeQuery();
        // Exactly one existing row counts as present; with zero rows, or with two or more, the
        // import statement still runs.
        if(ds.rowCount()==1)
        {
            out.put("impflag", "1");
            out.put("impcont", "已存在，无需导入");
            return out;
        }
        
        // The caller's statement runs as given; dukeyid serves only the existence check above.
        sql.setSql(dukimpsql);
        int row = sql.executeUpdate();
        // Only one affected row counts as success; zero rows or several rows fall through to flag
        // 0.
        if(row==1)
        {
            out.put("impflag", "2");
            out.put("impcont", "成功导入");
            return out;
        }
        out.put("impflag", "0");
        out.put("impcont", "即不存在，也未导入");
        return out;
    }
}
