/*
 * Loads iBank display settings into the static fields of iBankNames when the plugin's addContent
 * hook runs, then refreshes the shared bank icon path map. Three syspara lookups run one after
 * another through the same sql and result objects, each resetting the StringBuffer first, and each
 * writes one setting. A lookup that finds no row or a blank value stores the off setting. The icon
 * map is reloaded last, whether or not the queries failed.
 */
package com.solvovex.framework.iBank;

import com.solvovex.apps.process.component.iPay.iBankIconMap;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.plugin.AppPlugIn;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContextEvent;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class IBankPlugin extends AppPlugIn{
    private static final Logger logger = Logger.getLogger(IBankPlugin.class);
	@Override
	public void addContent(ServletContextEvent event, String realpath) {
        try {
            StringBuffer sb = new StringBuffer();
            // SFXSQBYH
            sb.setLength(0);
            sb.append(" select t.csz               ");
            sb.append("   from sep.syspara t       ");
            sb.append("  where t.csbh = 'SFXSQBYH' ");
            sql.setSql(sb.toString());
            result = sql.executeQuery();
            if (result.isEmpty()) {
                // 未配置
                iBankNames.SFXSQBYH = "0";
            } else {
                String sfxsqbyh = result.getString(0, "csz");
                if (sfxsqbyh == null || "".equals(sfxsqbyh.trim())) {
                    iBankNames.SFXSQBYH = "0";
               } else {
                    iBankNames.SFXSQBYH = sfxsqbyh;
               }
            }
            // appId_FLXSYH
            String openEL = com.solvovex.framework.common.BusinessNames.APPID + "_FLXSYH" ;
            sb.setLength(0);
            sb.append(" select t.csz          ");
            sb.append("   from sep.syspara t  ");
            sb.append("  where t.csbh = ?     ");
            sql.setSql(sb.toString());
            sql.setString(1,openEL);
            result = sql.executeQuery();
            if (result.isEmpty()) {
            	iBankNames.FLXSYH=false;
            }else {
            	 String flxsyh = result.getString(0,"csz");
                 if (flxsyh == null || "".equals(flxsyh.trim())) {
                	 iBankNames.FLXSYH=false;
                }
                 // Only the exact text "true" gives true; "TRUE", " true", null or a blank value
                 // all end as false, since equals on null is false.
                 iBankNames.FLXSYH="true".equals(flxsyh);
            }
            // appId_FKGLTS
            String fkglEL = com.solvovex.framework.common.BusinessNames.APPID + "_FKGLTS" ;
            sb.setLength(0);
            sb.append(" select t.csz          ");
            sb.append("   from sep.syspara t  ");
            sb.append("  where t.csbh = ?     ");
            sql.setSql(sb.toString());
            sql.setString(1,fkglEL);
            result = sql.executeQuery();
            if (result.isEmpty()) {
            	iBankNames.FKGLTS=false;
            }else {
            	 String fkgltsStr = result.getString(0,"csz");
                 if (fkgltsStr == null || "".equals(fkgltsStr.trim())) {
                	 iBankNames.FKGLTS=false;
                }
                 iBankNames.FKGLTS="true".equals(fkgltsStr);
            }
        } catch (AppException e) {
            LogHandler.saveException("加载银行显示信息错误===" + e.getMessage());
            e.printStackTrace();
        }
        // Called outside the try, so icons are reloaded even when a query above throws
        // AppException.
        loadIconPath();
    }
	private void loadIconPath(){
	    try{
	        // The path is relative, so it is resolved against the process working directory:
	        // dwconf, then the WEB_APP value, then /ibankIconPath.json.
	        String pathFile = "dwconf" + GlobalNames.WEB_APP+"/ibankIconPath.json";
	        File iconPathFile = new File(pathFile);
	        logger.info("iconPathFile==="+iconPathFile.getAbsolutePath());
	        // When the file is absent or is a directory, the map keeps whatever it held before.
	        if(!iconPathFile.exists()||!iconPathFile.isFile()){
	            logger.info("iconPathFile not exists,use default");
	            return;
	        }
	        String iconPathStr = FileUtils.readFileToString(iconPathFile);
	        JSONObject iconPathJson= new JSONObject(iconPathStr);
	        Iterator<String> keys = iconPathJson.keys();
	        Map<String,String> iconPathMap =  iBankIconMap.iconPath;
	        // The map is emptied before copying, so keys missing from the file are dropped; if
	        // reading a value throws partway, the map holds only the keys copied so far.
	        iconPathMap.clear();
            while (keys.hasNext()){
                String key = keys.next();
                iconPathMap.put(key,iconPathJson.getString(key));
            }
        }catch (Exception e){
            LogHandler.saveException("加载银行图标信息错误===" + e.getMessage());
            e.printStackTrace();
        }
    }
}
