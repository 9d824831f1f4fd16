/*
 * Builds a tree of method calls from a JSON string passed in as "callStackTraceJson". init parses
 * the JSON into rows and attaches them as "traceDS". It then picks the root row and hands it to
 * recursiveCreateTreeItem as a one-row store. That method adds one tree item per row. For each
 * item, getChildNode scans the attached rows for children, and the method passes its own name plus
 * a DataObject holding those children, in the same shape it reads.
 */
package com.solvovex.framework.debugModeLocation;

import com.solvovex.framework.taglib.smarttree.STreeBuilderSupport;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DataStoreUtil;

/**
 * 显示调用堆栈树
 */
public class DebugModeCallStackTraceStree extends STreeBuilderSupport {

	private static final long serialVersionUID = 1L;
	
	public void init(DataObject paramsDO) throws Exception {
		DataStore traceDS =  parseTraceToDataStore(paramsDO);
		// 调用者没有传入调用堆栈时的处理
		if(traceDS != null ){
			// This must happen before the recursion, because getChildNode reads the rows back from
			// the attached "traceDS" rather than taking them as a parameter.
			this.attachDS("traceDS", traceDS);
		
			// 获取根节点信息
			DataObject rootMenu = getRootNode(paramsDO);
			  
			// 将根节点信息以数据容器的形式传入
			DataStore childDs = new DataStore();
			// getRootNode parses the JSON a second time. If no row has an empty parentNodeId, it
			// returns an empty DataObject, and that empty row is still added here as the single
			// root.
			childDs.addRow(rootMenu);
			DataObject childDO = new DataObject();
			childDO.put("childNodeDS", childDs);
			this.recursiveCreateTreeItem(null, childDO);
		}
		  
	}
	
	/**
	 * 将JSON字符串调用栈解析为数据容器
	 * @param paramsDO
	 * @return 调用栈为空时返回null
	 */
	private DataStore parseTraceToDataStore(DataObject paramsDO) throws Exception{
		String callStackTraceJson = paramsDO.getString("callStackTraceJson", "");
		if(!"".equals(callStackTraceJson))
		{
			DataStore ds = DataStoreUtil.parseJSON(callStackTraceJson);
			return ds;
		}
		
		return null;
	}
	
	/**
	 * 通过parentNodeId='',获取树的根节点
	 * @param paramsDO 包含调用栈的参数
	 */
	  private DataObject getRootNode(DataObject paramsDO) throws Exception {
		  // 解析traceDS
		  DataStore traceDS = parseTraceToDataStore(paramsDO);
		  // 调用者没有传入调用堆栈时的处理
		  if(traceDS == null){
			  return null;
		  }
		  
		  DataObject rootNode = new DataObject();
		  for(int i=0;i<traceDS.size();i++){
			  DataObject dobj = traceDS.get(i);
			  // Only the first row with an empty parentNodeId becomes the root, so any later rows
			  // with an empty parent are never shown.
			  if(dobj.getString("parentNodeId").equals("")){
				  rootNode = dobj;
				  break;
			  }
		  }
		  
		  return rootNode;
	  }
	  /**
	   * 通过parentNodeId，获取此节点下的子节点信息
	   * @param  parentNodeId
	   */
	  private DataStore getChildNode(String parentNodeId) throws Exception {
		  // 最终设置树的子节点的数据容器
		  DataStore traceDS = getAttachedDS("traceDS");
		  
		  DataStore result = new DataStore();
		  for(int i=0;i<traceDS.size();i++){
			  DataObject dobj = traceDS.get(i);
			  // The match ignores case. Every row is scanned once per node, so 100 nodes cost
			  // about 10,000 comparisons.
			  if(dobj.getString("parentNodeId").equalsIgnoreCase(parentNodeId)){
				 result.addRow(dobj);
			  }
		  }
		  
		  return result;
	  }
	  
	  /**
	   * 递归创建树
	   * @param parentItemId 父节点ID
	   * @param paramsDO 节点的子节点的数据容器
	   */
	  public void recursiveCreateTreeItem(String parentItemId, DataObject paramsDO)
	      throws Exception {

	    DataStore rootMenuDs = paramsDO.getDataStore("childNodeDS");
	    
	    for (int i = 0; i < rootMenuDs.size(); i++) {
	      //数据解析
	      DataObject dataObject = rootMenuDs.get(i);
	      String nodeId = dataObject.getString("nodeId");
	      String className = dataObject.getString("className");
	      String methodName = dataObject.getString("methodName");
	      // The cost is truncated toward zero: 12.9 becomes 12 and is shown as "12ms" in the link.
	      long cost = (long)dataObject.getDouble("cost");
	      //设置树的子节点
	      DataObject smartTreeItemDO = new DataObject();
	      smartTreeItemDO.put("childNodeDS", getChildNode(nodeId));
	      // 统一节点显示信息
	      className = className.equals(methodName)? methodName : className+" --> "+methodName;
	      // The link carries the raw className from the row, not the combined label built above.
	      addChildItem(parentItemId,
	                   nodeId,
	                   className,
	                   "debugModeLocaion.do?method=showTraceNodeInfo"
	                   +"&className="+dataObject.getString("className")
	                   +"&methodName="+methodName
	                   +"&cost="+cost+"ms",
	                   "recursiveCreateTreeItem",
	                   smartTreeItemDO);
	    }

	  }

}
