package com.solvovex.apps.process.query.businessQuery;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.util.Date;

/**
 * 获取业务列表的业务组件类。
 * <p>获取业务列表时，可根据不同的条件组合设置不同的查询条件，以便适应不同的业务场景，灵活方便。具体的查询条件有：
 *
 * <ul>
 *   <li>在办业务或在办和办结业务</li>
 *   <li>流程定义编号</li>
 *   <li>处于某一活动态下的业务</li>
 *   <li>与某一业务对象（处于PV状态下）相关联的业务</li>
 *   <li>处于某一流程流转变量状态下的业务（该业务须处于PV态下）</li>
 *   <li>启动时间在某一范围内的业务</li>
 *   <li>办结时间在某一范围内的业务</li>
 *   <li>业务状态为办结的业务</li>
 *   <li>状态为作废的业务</li>
 * </ul>
 * <p>
 * 该类为业务获取业务列表的入口。任何在流程中的业务都可使用该类提供的方法和组件，来获取业务列表。
 *
 */
public class BusinessList {
  private CurrentUser cuser;           //当前用户信息
  /**
   * The keys put into this map are read by BusinessListBPO when it builds the SQL. A key that was
   * never set falls back to that class's defaults.
   */
  private DataObject para  = new DataObject();
  /**
   * This single store is shared by all addPV calls. Each call adds one row, and every row becomes
   * a separate AND condition in the query.
   */
  private DataStore vards = new DataStore();
  /**
   * 设置流程定义编号
   * <p>通过流程定义编号，获取该流程定义下的所有业务实例（业务可在办或在办办结）。
   * @param pdid　要获取业务列表的流程定义编号
   * @return 更改后的业务列表
   * @throws AppException
   */
  public BusinessList setPdid(String pdid) throws AppException
  {
    para.put("_business_pdid", pdid);
    return this;
  }
  
  /**
   * 设置业务对象
   * <p>一般来说，业务都处于PV状态时才会有业务对象与之关联，而该方法即是用来指定PV状态下的业务对象的。
   * <br>通过该类业务组件，可获取指定业务对象状态下的业务列表。
   * @param potypeid　业务对象类型
   * @param objectid　业务对象编号
   * @throws AppException
   */
  public BusinessList setPoid(String potypeid,String objectid) throws AppException{
	  // The query builder reads only the object id; the type id is stored alongside it.
	  para.put("_process_objectid", objectid);
	  para.put("_process_potypeid", potypeid);
	  return this;
  }
  
  /**
   * 添加PV查询条件
   * <p>通过该方法，可获取处于某一流程流转变量状态下的业务。
   * @param varName　流程绑定的流程流转变量的变量名
   * @param varValue　流程流转变量的变量值
   * @return 更改后的业务列表
   * @throws AppException
   * @throws BusinessException
   */
  public BusinessList addPV(String varName,Object varValue) throws AppException, BusinessException
  {
	DataObject pv = new DataObject();
	
	pv.put("varname", varName);
	pv.put("varvalue", varValue);
	
	vards.addRow(pv);
	// The same store is put again on every call. This is what makes the first addPV register the
	// conditions at all.
	para.put("vards", vards);
    return this;
  }
  
  /**
   * 设置业务结束后业务实例所处biz节点.
	 * <p>通过该方法，可获取业务结束在业务实例处于某一业务结束状态下的业务.
   * @param piEndBiz　要获取业务列表的结束所处BIZ组id.
   * @return 更改后的业务列表
   * @throws AppException
   */
  public BusinessList setPIEndBiz(String piEndBiz) throws AppException
  {
	para.put("_business_pi_end_biz", piEndBiz);
    return this;
  }
  
  /**
   * 设置业务结束后业务实例所处步骤.
	 * <p>通过该方法，可获取业务结束在业务实例处于某一业务结束状态下的业务.
   * @param piEndBljgid　要获取业务列表的结束步骤id
   * @return 更改后的业务列表
   * @throws AppException
   */
  public BusinessList setPIEndBljgid(String piEndBljgid) throws AppException
  {
	para.put("_business_pi_end_bljgid", piEndBljgid);
    return this;
  }
  
  /**
   * 设置启动时间区间的上限
   * <p>通过该方法，可获取启动时间在某一时间区间的上限以下的业务。
   * <br>该方法需与{@link BusinessList#setStarttimeMin(Date)}一起使用，才能得到指定启动时间区间的业务列表。
   * @param date　启动时间区间上限
   * @return 更改后的业务列表
   * @throws AppException
   */
  public BusinessList setStarttimeMax(Date date) throws AppException{
	  // Only the date is used, and the whole day is included in the range.
	  para.put("_business_starttimemax", date);
	  return this;
  }
  
  /**
   * 设置启动时间的下限
   * <p>通过该方法，可获取启动时间在某一时间区间的下限以上的业务。
   * <br>该方法需与{@link BusinessList#setStarttimeMax(Date)}一起使用，才能得到指定启动时间区间的业务列表。
   * @param date　启动时间区间下限
   * @return 更改后的业务列表
   * @throws AppException
   */
  public BusinessList setStarttimeMin(Date date) throws AppException{
	  para.put("_business_starttimemin", date);
	  return this;
  }
  
  /**
   * 设置结束时间的下限
   * <p>通过该方法，可获取业务结束时间在某一时间区间的下限以上的业务。
   * <br>该方法需与{@link BusinessList#setEndtimeMax(Date)}一起使用，才能得到指定业务结束时间区间的业务列表。
   * @param date　结束时间区间下限
   * @return 更改后的业务列表
   * @throws AppException
   */
  public BusinessList setEndtimeMin(Date date) throws AppException{
	  para.put("_business_endtimemin", date);
	  return this;
  }
  
  /**
   * 设置结束时间的上限
   * <p>通过该方法，可获取业务结束时间在某一时间区间的上限以下的业务。
   * <br>该方法需与{@link BusinessList#setEndtimeMin(Date)}一起使用，才能得到指定业务结束时间区间的业务列表。
   * @param date　结束时间区间上限
   * @return 更改后的业务列表
   * @throws AppException
   */
  public BusinessList setEndtimeMax(Date date) throws AppException
  {
	  para.put("_business_endtimemax", date);
	  return this;
  }
  
  /**
   * 指定数据查询中是否包含处于执行状态的业务
   * <p>通过该方法，可以在查询的数据中，包含或不包含执行状态下的业务。一般默认包含，即默认查询包含执行中的数据。
   * @param b 是否包含执行中的数据
   * @return 更改后的业务列表
   * @throws AppException
   */
  public BusinessList includeRunning(boolean b) throws AppException
  {
    // Passing false here together with includeFinished(false) is rejected when the query runs.
    para.put("_business_includerunning", b);
    return this;
  }
  
  /**
   * 指定数据查询中是否包含已结束的业务
   * <p>通过该方法，可以在查询的数据中，包含或不包含已结束的业务。一般默认包含，即默认查询包含已结束的数据。
   * @param b 是否包含已结束的数据
   * @return 更改后的业务列表
   * @throws AppException
   */
  public BusinessList includeFinished(boolean b) throws AppException{
	  // Passing false switches to the running-only query. That query rejects end-time bounds and
	  // does not apply the aborted, pi-end, or running-flag settings.
	  para.put("_business_includefinished", b);
	  return this;
  }
  
  /**
   * 指定数据查询中是否包含作废的业务
   * <p>通过该方法，可以在查询的数据中，包含或不包含作废的业务。一般默认包含，即默认查询包含作废的数据。
   * @param b 是否包含作废的数据
   * @return 更改后的业务列表
   * @throws AppException
   */
  public BusinessList includeAborted(boolean b) throws AppException{
	  para.put("_business_includeaborted", b);
	  return this;
  }
  /**
   * 执行查询业务列表
   * @return 指定业务实例的数据
   * @throws Exception
   */
  public  DataStore executeQuery() throws Exception {
	DataObject returnData;
	// The query runs through BusinessListBPO under GlobalNames.DEFAULT_BIZ, and the rows come back
	// under the key "pilist".
	returnData = new BusinessListBPO().doMethod(GlobalNames.DEFAULT_BIZ, "queryBusinesslist", para, cuser);
    return returnData.getDataStore("pilist");
  }
}
