/*
 * Answers background-task list queries in two stages. queryBTListDs first builds SQL over
 * bpzone.btlist from the condition keys in para, writing WHERE for the first condition and AND for
 * each later one, and runs it through the inherited sql helper. It can then narrow the rows to
 * process instances whose Activiti history holds a matching object variable. Finally it rebuilds
 * each remaining row with a pdlabel taken from the process instance, formatted times and the
 * status text. queryBTList only wraps that result under the key btlist, which BTList and
 * BTListController both read.
 */
package com.solvovex.apps.process.query.btlist;

import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.bean.PIBean;
import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.history.HistoricProcessInstance;

public class BTListBPO extends BPO{
	//Activiti历史服务
	private HistoryService historySer = ProcessEngineAPI.createProcessEngine().getHistoryService();
	
	/**
	 * Both shown callers reach this through doMethod with the name "queryBTList", so this method
	 * name and the "btlist" key form the contract with BTList and BTListController.
	 */
	public DataObject queryBTList(DataObject para) throws Exception
	{
		DataObject ret = new DataObject();
		
		DataStore ds = queryBTListDs(para);
		
		ret.put("btlist", ds);
		return ret;				
	}
	
	    private DataStore queryBTListDs(DataObject para) throws Exception{

	        StringBuffer sb = new StringBuffer();
	        // The CASE turns btflag codes into display text in the SQL itself. Codes '3' and '4'
	        // get the same failure text, and a code outside '0' to '6' yields NULL because there
	        // is no ELSE.
	        sb.append(" SELECT bl.piid,bl.eid,bl.btlabel,bl.createtime,bl.starttime executetime, ");
	        sb.append("        ( case  ");
	        sb.append("               when bl.btflag= '0' then '等待执行' ");
	        sb.append("               when bl.btflag= '1' then '执行中' ");
	        sb.append("               when bl.btflag= '2' then '执行成功' ");
	        sb.append("               when bl.btflag= '3' then '执行失败' ");
	        sb.append("               when bl.btflag= '4' then '执行失败' ");
	        sb.append("               when bl.btflag= '5' then '被取消执行' ");
	        sb.append("               when bl.btflag= '6' then '放弃执行' end ) as btflag ");
	        sb.append(" FROM bpzone.btlist bl ");
	        
	        //判断条件是否包含appid
	        boolean hasWhere = false;
	        // hasWhere records whether WHERE has been written yet, so each later condition chooses
	        // between WHERE and AND. The appid is the only ? placeholder, which is why it is bound
	        // at index 1 below.
	        if(para.containsKey("_bt_appid")){			         
	            sb.append(" WHERE bkoappid = ? ");
	            hasWhere=true;
	        }
	        
	        //判断条件是否包含等待状态
	       if(para.containsKey("_flag_includewatting"))
	       {
	    	   // Only a false flag adds a filter; a true flag or a missing key keeps tasks in that
	    	   // state. For example, an appid plus includeWAITING(false) and includeDOING(false)
	    	   // gives "WHERE bkoappid = ? AND NOT btflag = '0' AND NOT btflag = '1'". The blocks
	    	   // below repeat this pattern for codes '1' to '6'.
	    	   boolean flag1 = para.getBoolean("_flag_includewatting");
	    	   if(hasWhere)
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" AND NOT btflag = '0' ");
	    		   }
	    	   }
	    	   else
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" WHERE NOT btflag = '0' ");
	    			   hasWhere = true;
	    		   }
	    	   }
	       }
	       
	       //判断条件是否包含doing状态
	       if(para.containsKey("_flag_includedoing"))
	       {
	    	   boolean flag1 = para.getBoolean("_flag_includedoing");
	    	   if(hasWhere)
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" AND NOT btflag = '1' ");
	    		   }
	    	   }
	    	   else
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" WHERE NOT btflag = '1' ");
	    			   hasWhere = true;
	    		   }
	    	   }
	       }
	       
	       //判断条件是否包含alldone状态
	       if(para.containsKey("_flag_includealldone"))
	       {
	    	   boolean flag1 = para.getBoolean("_flag_includealldone");
	    	   if(hasWhere)
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" AND NOT btflag = '2' ");
	    		   }
	    	   }
	    	   else
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" WHERE NOT btflag = '2' ");
	    			   hasWhere = true;
	    		   }
	    	   }
	       }
	       
	       //判断条件是否包含FAILED_BY_BKOREPORT_NOTHINGDONE状态
	       if(para.containsKey("_flag_includefailed_by_bkoreport_nothingdone"))
	       {
	    	   boolean flag1 = para.getBoolean("_flag_includefailed_by_bkoreport_nothingdone");
	    	   if(hasWhere)
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" AND NOT btflag = '3' ");
	    		   }
	    	   }
	    	   else
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" WHERE NOT btflag = '3' ");
	    			   hasWhere = true;
	    		   }
	    	   }
	       }
	       
	       //判断条件是否包含FAILED_BY_BKOEXCEPTION状态
	       if(para.containsKey("_flag_includefailed_by_bkoexception"))
	       {
	    	   boolean flag1 = para.getBoolean("_flag_includefailed_by_bkoexception");
	    	   if(hasWhere)
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" AND NOT btflag = '4' ");
	    		   }
	    	   }
	    	   else
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" WHERE NOT btflag = '4' ");
	    			   hasWhere = true;
	    		   }
	    	   }
	       }  
	       
	       //判断条件是否包含FAILED_BY_CANCEL状态
	       if(para.containsKey("_flag_includefailed_by_cancel_required"))
	       {
	    	   boolean flag1 = para.getBoolean("_flag_includefailed_by_cancel_required");
	    	   if(hasWhere)
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" AND NOT btflag = '5' ");
	    		   }
	    	   }
	    	   else
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" WHERE  NOT btflag = '5' ");
	    			   hasWhere = true;
	    		   }
	    	   }
	       }
	       
	       //判断条件是否包含ABORTED状态
	       if(para.containsKey("_flag_includeaborted"))
	       {
	    	   boolean flag1 = para.getBoolean("_flag_includeaborted");
	    	   if(hasWhere)
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" AND NOT btflag = '6' ");
	    		   }
	    	   }
	    	   else
	    	   {
	    		   if(!flag1)
	    		   {
	    			   sb.append(" WHERE NOT btflag = '6' ");
	    			   hasWhere = true;
	    		   }
	    	   }
	       }  
	       
	       //设置创建时间下限
	       if(para.containsKey("_bt_createtimemin"))
	       {
	           // The Date goes into the SQL text as yyyy-MM-dd HH:mm:ss, and the comparison is
	           // strict.
	           Date createtimemin = para.getDate("_bt_createtimemin");
	    	   if(hasWhere){
	    	   sb.append(" AND createtime > '"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(createtimemin) + "'" );}
	    	   else
	    	   {
	    		   sb.append(" WHERE createtime > '"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(createtimemin) + "'" );
	    		   hasWhere = true;
	    	   }
	       } 
	       
	       //设置创建时间上限
	       if(para.containsKey("_bt_createtimemax"))
	       {
	    	   // The upper bound is strict too. With a min of 10:00:00 and a max of 12:00:00, only
	    	   // tasks created strictly between those times are kept.
	    	   Date createtimemax = para.getDate("_bt_createtimemax");
	    	   if(hasWhere){
		    	   sb.append(" AND createtime < '"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(createtimemax) + "'" );}
		    	   else
		    	   {
		    		   sb.append(" WHERE createtime <  '"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(createtimemax) + "'" );
		    		   hasWhere = true;
		    	   }
	       }

	        
	        // Values are bound after setSql. Only the appid needs a binding, because the date
	        // bounds are written into the SQL text.
	        sql.setSql(sb.toString());
	        if(para.containsKey("_bt_appid")){
	            sql.setString(1, para.getString("_bt_appid"));
	        }
	        DataStore ds = sql.executeQuery();
	        DataStore ret = new DataStore();
	        // A null or empty result skips all post-processing, and the method returns an empty
	        // DataStore rather than null.
	        if(ds != null && ds.rowCount() !=0)
	        {
	        	SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	        					
	        	
	        	DataStore ds2 = new DataStore();
	        	
	        	if(para.containsKey("_bt_objectid"))//如果指定了objectid
	        	{
					// Looks for history instances with a variable named "_process_pso_" plus the
					// lowercased type id whose value equals the object id. This is why
					// _bt_potypeid has to be supplied along with _bt_objectid.
					List<HistoricProcessInstance> pHistoryList = historySer.createHistoricProcessInstanceQuery()
							.variableValueEquals("_process_pso_"+para.getString("_bt_potypeid").toLowerCase(), 
									para.getString("_bt_objectid"))
							.list();
					if(pHistoryList != null && pHistoryList.size() > 0)
					{
						for(HistoricProcessInstance p:pHistoryList)//对照查询结果，寻找符合指定poid的流程实例
						{
							String id = p.getId();
							
							// find returns the first matching row only. Removing that row and
							// finding again moves every row of the process instance into ds2.
							int i;
							while((i=ds.find("piid == " + id)) >= 0)
							{
								ds2.addRow(ds.getRow(i));
								ds.remove(i);
							}
						}
					}
					
					// Rows whose piid matches none of the found instances stay behind in ds and
					// are dropped here. If no instance was found at all, ds2 is empty and so is
					// the result.
					ds = ds2;
	        	}
	        	
		        // Each row is copied into a fresh DataObject, so the returned columns are exactly
		        // piid, eid, pdlabel, btlabel, btflag, createtime and executetime.
		        for(int i=0;i<ds.size();i++)
		        {
		        	DataObject d = new DataObject();
		            String piid = ds.getString(i, "piid");	            	
		            PIBean pi;
					// A piid that PIBean cannot load is written to standard output and its row is
					// skipped, so the result can hold fewer rows than the query returned.
					try {
						pi = new PIBean(piid);
					} catch (Exception e) {
						System.out.println("Activiti中不存在piid为["+piid+"]的流程实例");
						continue;
					}
		            // pdlabel is not a btlist column; it comes from the process definition of the
		            // loaded instance.
		            d.put("pdlabel",PDABean.createPDABean( pi.getPdaid()).getPdlabel());
		            
		            d.put("piid", piid);
		        	d.put("eid", ds.getString(i, "eid"));
		        	d.put("btlabel", ds.getString(i, "btlabel"));
		        	d.put("btflag", ds.getString(i, "btflag"));
		        	// Times become yyyy-MM-dd HH:mm:ss strings. A task with no starttime gets an
		        	// empty executetime string instead of a formatted date.
		        	d.put("createtime", f.format(ds.getDate(i, "createtime")));
		        	Date d1 = ds.getDate(i, "executetime");
		        	if(d1 != null)
		        	{
		        		d.put("executetime", f.format(d1));
		        	}
		        	else
		        	{
		        		d.put("executetime", "");
		        	}
		        	
		        	ret.addRow(d);
		        }
	        }

	        return ret;
	    }
}
