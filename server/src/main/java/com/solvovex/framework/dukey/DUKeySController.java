/*
 * Exposes the key-device authentication steps as web actions. Each action runs the DUKeySBPO
 * method of the same name through newBPO(...).doMethod with GlobalNames.DEFAULT_BIZ, writes one
 * field of the result as the raw response body, and returns null. The client must call
 * getChallengeNumber before assertDUKeyValid so that the challenge is in its session.
 */
package com.solvovex.framework.dukey;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * DUKEY安全认证控制器
 * 
  */
public class DUKeySController extends BizDispatchControler 
{
    public DUKeySController()
    {
        // do nothing
    }
    
    /**
     * 根据传入的DUKEYID获取对应的数据文件大小
     * 输入参数：
     * dukeyid：传入的DUKEYID
     * 返回参数：
     * filesize：对应的数据文件大小
     */
    public ModelAndView getDUKeySize(HttpServletRequest request,HttpServletResponse response,DataObject in)throws Exception
    {
        DataObject out = newBPO(DUKeySBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getDUKeySize",in,null);
        ActionUtil.writeMessageToResponse(response,out.getString("filesize"));
        // Null tells Spring MVC that no view is to be rendered, since the body has already been
        // written.
        return null;
    }
    
    /**
     * 获取挑战数
     * 输入参数：
     * ：
     * 返回参数：
     * challengeNumber：BASE64编码后的挑战数
     */
    public ModelAndView getChallengeNumber(HttpServletRequest request,HttpServletResponse response,DataObject in)throws Exception
    {
        DataObject out = newBPO(DUKeySBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getChallengeNumber",in,null);
        // The client receives only the Base64 challenge text; its later battleNumber must be a
        // signature over the decoded challenge.
        ActionUtil.writeMessageToResponse(response,out.getString("challengeNumber"));
        return null;
    }
    
    
    /**
     * 安全认证校验接口
     * 输入参数：
     * dukeyid：传入的DUKEYID
     * battleNumber：应战数
     * 
     * 返回参数：
     * rv:安全认证结果：t/f
     */
    public ModelAndView assertDUKeyValid(HttpServletRequest request,HttpServletResponse response,DataObject in)throws Exception
    {
        DataObject out = newBPO(DUKeySBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"assertDUKeyValid",in,null);
        // The response body is the single character t or f.
        ActionUtil.writeMessageToResponse(response,out.getString("rv"));
        return null;
    }
}
