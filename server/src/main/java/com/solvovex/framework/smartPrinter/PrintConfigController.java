/*
 * Exposes the printer-configuration operations to the web layer, with each handler delegating to
 * PrintConfigBPO through doMethod under the default business name and the requesting user. Two
 * handlers just forward to the configuration pages. The others list every print type with its
 * configured printer, save the grid, or resolve one printer name and write it straight into the
 * response body. Lookups need jqid and biosid in the request parameters, because
 * getPrintConfigFromDB rejects either being empty.
 */
package com.solvovex.framework.smartPrinter;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 配置打印机的控制器
 */
public class PrintConfigController extends BizDispatchControler {
	public ModelAndView fwdCommonResPrintConfig(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/sprinter/doCommonPrintConfigInRes.jsp");
    }
	public ModelAndView fwdPrintConfigRes(HttpServletRequest request, HttpServletResponse response,
			DataObject params) throws Exception {
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/sprinter/getPrintConfigRes.jsp");
    }
    /**
    * 获取所有打印配置
    * @param request HttpServletRequest
    * @param response HttpServletResponse
    * @param params DataObject
    * @throws Exception
    * @return ModelAndView
    */
    public ModelAndView getPrintConfig(HttpServletRequest request, HttpServletResponse response,
            DataObject params) throws Exception {
        DataObject dyxx = new DataObject();
        BPO obj = this.newBPO(PrintConfigBPO.class);
        // Starts from the full DYLX list, so types with no saved printer still appear, with an
        // empty name.
        dyxx = obj.doMethod(GlobalNames.DEFAULT_BIZ, "getAllDylx", params, this.getUser(request));
        DataStore ds_dyxx = dyxx.getDataStore("vds");
        //为每种打印类型填入数据库里配置的打印机名称。
        for (int i = 0; i < ds_dyxx.rowCount(); i++) {
            // The same params object is reused for each type, so jqid and biosid from the request
            // apply to every lookup and dylx is overwritten on each pass; a lookup may also write
            // the biosid into a machine-ID-only row as a side effect.
            params.put("dylx", ds_dyxx.getString(i, "dylx"));
            DataObject tmpObj = obj.doMethod(GlobalNames.DEFAULT_BIZ, "getPrintConfigFromDB", params, this.getUser(request));
            String dyjxh = tmpObj.getString("dyjxh");
            ds_dyxx.put(i, "dyjxh", dyjxh);

        }

        DataObject result = new DataObject();
        result.put("dsprintconfig", ds_dyxx);
        // The grid is returned under dsprintconfig for the page to render.
        return this.fillData(request, response, result);
    }
    /**
    * 保存打印配置
    * @param request HttpServletRequest
    * @param response HttpServletResponse
    * @param params DataObject
    * @throws AppException
    * @return ModelAndView
    */
    public ModelAndView savePrintConfig(HttpServletRequest request, HttpServletResponse response,
             DataObject params) throws AppException {
        try {
            BPO obj = this.newBPO(PrintConfigBPO.class);
            obj.doMethod(GlobalNames.DEFAULT_BIZ, "savePrintConfigToDB", params, this.getUser(request));
        } catch (Exception e) {
            throw new AppException("保存打印配置出错!",e);
        }
        return null;
    }
    /**
     * 通过模板名称获取配置好的打印机名称
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @param params DataObject
     * @throws Exception
     * @return ModelAndView
     */
     public ModelAndView getPrinterNameByMbmc(HttpServletRequest request, HttpServletResponse response,
             DataObject params) throws Exception {
         DataObject tmpObj = new DataObject();
         BPO obj = this.newBPO(PrintConfigBPO.class);
         // getDylx already throws when the template has no row, so this check covers a row whose
         // dylx value is empty.
         tmpObj = obj.doMethod(GlobalNames.DEFAULT_BIZ, "getDylx", params, this.getUser(request));
         String dylx = tmpObj.getString("dylx");
         String mbmc = params.getString("mbmc");
         if(dylx == null || "".equals(dylx)){
        	 throw new BusinessException("名称为【"+mbmc+"】的打印模板未配置【打印类型】！");
         }
         params.put("dylx", dylx);//给params加入打印类型，以便继续查找相对应的打印机的名称
         
         // A blank name, meaning no mapping matched, is reported as a business error rather than
         // returned.
         tmpObj = obj.doMethod(GlobalNames.DEFAULT_BIZ, "getPrintConfigFromDB", params, this.getUser(request));
         String dyjxh = tmpObj.getString("dyjxh");
         if(dyjxh == null || "".equals(dyjxh.trim())){
        	 throw new BusinessException("名称为【"+mbmc+"】的模板在系统中没有配置打印机,请先在系统中配置模版类型对应打印机！");
         }
        //返回选中的打印机名称
        ActionUtil.writeMessageToResponse(response, dyjxh);
        return null;
     }
   /**
    * 通过打印的类型（DYLX字典）获取相关配置好的打印机名称
    * @param request HttpServletRequest
    * @param response HttpServletResponse
    * @param params DataObject
    * @throws Exception
    * @return ModelAndView
    */
    public ModelAndView getPrinterNameByDylx(HttpServletRequest request, HttpServletResponse response,
            DataObject params) throws Exception {
        DataObject tmpObj = new DataObject();
        BPO obj = this.newBPO(PrintConfigBPO.class);
        // Unlike the template lookup, the print type must already be in the request parameters as
        // dylx, together with jqid and biosid.
        tmpObj = obj.doMethod(GlobalNames.DEFAULT_BIZ, "getPrintConfigFromDB", params, this.getUser(request));
        String dyjxh = tmpObj.getString("dyjxh");
        if(dyjxh == null || "".equals(dyjxh.trim())){
       	 throw new BusinessException("请先在系统中配置模版类型对应打印机！");
        }
        
        ActionUtil.writeMessageToResponse(response, dyjxh);
        return null;
    }
}
