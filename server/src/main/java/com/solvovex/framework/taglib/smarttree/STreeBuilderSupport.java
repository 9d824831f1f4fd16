/*
 * Base for classes that build tree nodes by reflection. Callers set the current class, method,
 * node id and parameter, then generateRoot or generateChildNode invokes a named method on this
 * object, and that method calls addChildItem to register nodes. Nodes are kept in nodeMap in
 * insertion order, keyed by a fresh UUID and linked to their parent through currentNodeId. Both
 * generate methods then count matching nodes in nodeMap. Attached DataStores live on the
 * SmartTree, and the can and paste methods are default hooks for cut and paste.
 */
package com.solvovex.framework.taglib.smarttree;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.plugin.CustomizationCache;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.framework.workFlow.ACO;
import com.solvovex.framework.workFlow.BPO;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 *功能：用于支持树的构建
 */
public class STreeBuilderSupport implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//用LinkedHashMap存储创建的所有节点，这是因为要保证加入到smartTree的顺序是加入的顺序
	protected LinkedHashMap<String,TreeItemImpl> nodeMap = new LinkedHashMap<String,TreeItemImpl>();
	
	//当前节点id
	protected String currentNodeId;
	//当前类名
	protected String currentClassName;
	//当前方法
	protected String currentMethod;
	/**
	 * Parameter passed to the invoked root or child method.
	 */
	protected DataObject currentPara;
	
	//树所在的机构名，用于方法的定制功能
	private String bizInstitution;
	//当前用户
	private CurrentUser user;
	//tree对象
	protected SmartTree smartTree;
	
	/**
	 * Invokes the named public method taking one DataObject on this object, passing currentPara;
	 * currentClassName must name this object's class or a supertype, or the call fails and is
	 * wrapped in an AppException. It returns how many nodes in the whole of nodeMap have parent id
	 * "0", including nodes from earlier calls; e.g. three top-level nodes with two children under
	 * them give 3.
	 */
	@SuppressWarnings("unchecked")
	public int generateRoot(String rootNodeMethod) throws AppException{
		Object[] paras = new Object[1];
		paras[0] = currentPara;
		try {
			Class<?> c = Class.forName(currentClassName);
			Method m = c.getMethod(rootNodeMethod, DataObject.class);
			m.invoke(this, paras);
		} catch (Exception e) {
			throw new AppException("执行方法【"+this.currentClassName+"."+rootNodeMethod+"】方法创建根节点时出错,请检查详细报错信息！",e);
		}
		int rootNodeCount = 0;
		Set<String> keys = nodeMap.keySet();
		
		for(String key:keys){
			TreeItemImpl item1 = nodeMap.get(key);
			if("0".equals(item1.getParentNodeId()))rootNodeCount++;
		}
		return rootNodeCount;
	}
	
	/**
	 * Resolves the method name through getCustomMethod, then invokes it on this object with
	 * bizInstitution and currentPara, so the target must take a String and a DataObject. It
	 * returns how many nodes in nodeMap have currentNodeId as parent id.
	 */
	@SuppressWarnings("unchecked")
	public int generateChildNode() throws AppException{
		Object[] paras = new Object[2];
		paras[0] = bizInstitution;
		paras[1] = currentPara;
		try {
			String customMethod = getCustomMethod(bizInstitution, currentClassName, currentMethod);
			
			Class<?> c = Class.forName(currentClassName);
			Method method = c.getMethod(customMethod, String.class, DataObject.class);
			method.invoke(this, paras);
		} catch (Exception e) {
			throw new AppException("执行方法【"+this.currentClassName+"."+this.currentMethod+"】创建节点时出错,请检查详细报错信息！",e);
		}
		int childNodeCount = 0;
		Set<String> keys = nodeMap.keySet();
		
		for(String key:keys){
			TreeItemImpl item1 = nodeMap.get(key);
			String parentId = item1.getParentNodeId();
			if(currentNodeId.equals(parentId)){
				childNodeCount++;
			}
		}
		return childNodeCount;
	}
	
	/**
	 * Looks up an override in CustomizationCache under the institution and the key Class.method.
	 * With no override the trimmed original name is used; otherwise the cached name is returned
	 * unchanged.
	 */
	private String getCustomMethod(String bizInstitution,String currentClassName,String currentMethod){
		String currentMethod2 = currentMethod.trim();
		//根据机构名、类名、方法名找定制信息
		String customInfo = currentClassName + "." + currentMethod;	
		String customMethodTemp = CustomizationCache.getCustomization(bizInstitution,customInfo);
		if(customMethodTemp == null){
			return currentMethod2;
		}else{
			return customMethodTemp;
		}
	}
	
	/**
	 * @param caption
	 * @param imagePath
	 * @param script
	 * @param title
	 * @param contextMenuEvent
	 * @param storeNodePara
	 * @return
	 */
	public TreeItem addChildItem(String caption,String imagePath,String script,String title,String contextMenuEvent,DataObject storeNodePara){
		// Copies the caller's entries into a new DataObject, so later puts on storeNodePara do not
		// reach the node; the values themselves are shared.
		DataObject nodePara = new DataObject();
		if(storeNodePara != null){
			Set<Object> storeKeys = storeNodePara.keySet();
			
			Iterator<Object> itor = storeKeys.iterator();
			while(itor.hasNext()){
				Object key = itor.next();
				nodePara.put(key, storeNodePara.get(key));
			}
		}
		// The new node records currentNodeId as its parent id and currentClassName as its class
		// name.
		TreeItemImpl childItem = new TreeItemImpl(caption,imagePath,script,title,contextMenuEvent,nodePara,currentNodeId,currentClassName);
		
		TreeItemImpl parentItem = null;
		// Null, empty and "0" mean top level, so no parent object is linked. Otherwise the parent
		// is looked up in nodeMap and is null if that id was never stored here.
		if(currentNodeId!=null && !"".equals(currentNodeId) && !"0".equals(currentNodeId)){
			parentItem = nodeMap.get(currentNodeId);
			childItem.setParentNode(parentItem);
		}
		try {
			//树节点去重
			if(nodeMap.size()>0){
				Set<String> keys = nodeMap.keySet();
				
				for(String key:keys){
					TreeItemImpl item1 = nodeMap.get(key);
					if(item1.equals(childItem)){
						item1.setOnContextMenuJsaction(null);
						return item1;
					}
				}
			}
			// Only a new node gets a UUID id, is stored, and is appended to its parent's child
			// list, which keeps insertion order.
			String uuidStr = StringUtil.getUUID();
			childItem.setNodeId(uuidStr);
			nodeMap.put(uuidStr, childItem);
			if(parentItem != null){
				parentItem.getChildren().add(childItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogHandler.saveException(e);
		}
		return childItem;
	}
	
	/**
	 * 条件加点接口
	 * @param caption
	 * @param imagePath
	 * @param script
	 * @param title
	 * @param contextMenuEvent
	 * @param storeNodePara
	 * @param functionCode  节点对应功能代码
	 * @return
	 */
	public TreeItem addChildItem(String caption,String imagePath,String script,
			String title,String contextMenuEvent,DataObject storeNodePara,String functionCode){
		// The node is added only when the user holds functionCode. Otherwise, or if the check
		// throws, the result is null, so callers must handle a null node.
		TreeItem childItem = null;
		try {
			boolean hasPriv = user.hasFunction(functionCode);
			if(hasPriv){
				childItem = addChildItem(caption,imagePath,script,title, contextMenuEvent,storeNodePara);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogHandler.saveException(e);
		}
		return childItem;
	}
	
	/**
	 * 其他类加点的接口
	 * @param caption
	 * @param imagePath
	 * @param script
	 * @param title
	 * @param packageName
	 * @param contextMenuEvent
	 * @param storeNodePara
	 * @return
	 */
	public TreeItem addChildFromOtherClass(String caption,String imagePath,String script,String title,
			String packageName,String contextMenuEvent,DataObject storeNodePara){
		
		// Same steps as addChildItem, except that the node records packageName in place of
		// currentClassName, and exceptions are only printed, not saved through LogHandler.
		DataObject nodePara = new DataObject();
		if(storeNodePara != null){
			Set<Object> storeKeys = storeNodePara.keySet();
			
			Iterator<Object> itor = storeKeys.iterator();
			while(itor.hasNext()){
				Object key = itor.next();
				nodePara.put(key, storeNodePara.get(key));
			}
		}
		TreeItemImpl childItem = new TreeItemImpl(caption,imagePath,script,title,contextMenuEvent,nodePara,currentNodeId,packageName);
		
		TreeItemImpl parentItem = null;
		if(currentNodeId!=null && !"".equals(currentNodeId) && !"0".equals(currentNodeId)){
			parentItem = nodeMap.get(currentNodeId);
			childItem.setParentNode(parentItem);
		}
		try {
			//树节点去重
			if(nodeMap.size()>0){
				Set<String> keys = nodeMap.keySet();
				
				for(String key:keys){
					TreeItemImpl item1 = nodeMap.get(key);
					if(item1.equals(childItem)){
						item1.setOnContextMenuJsaction(null);
						return item1;
					}
				}
			}
			String uuidStr = StringUtil.getUUID();
			childItem.setNodeId(uuidStr);
			nodeMap.put(uuidStr, childItem);
			if(parentItem != null){
				parentItem.getChildren().add(childItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return childItem;
	}
	
	/**
	 * 创建ACO
	 * @param <T>
	 * @param c
	 * @return
	 */
	protected <T extends ACO> T newACO(Class<T> c){
		// Instantiates c through its no-argument constructor; on failure the trace is printed and
		// null is returned.
		try {
			return c.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 创建BPO
	 * @param <T>
	 * @param c
	 * @return
	 */
	protected <T extends BPO> T newBPO(Class<T> c){
		// Same as newACO, for BPO types.
		try {
			return c.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * A null or empty key is ignored; storing needs smartTree set, otherwise AppException is
	 * thrown.
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	protected void attachDS(String key,DataStore ds) throws AppException{
		if(key != null && !"".equals(key)){
			if(smartTree != null){
				smartTree.getAttachMap().put(key, ds);
			}else{
				throw new AppException("从其他类上增加节点时，不能访问对应Session中的DataStore数据！");
			}
		}
	}
	
	/**
	 * Returns null for a null or empty key or a key with no entry; without smartTree it throws
	 * AppException.
	 */
	protected DataStore getAttachedDS(String key) throws AppException{
		if(key != null && !"".equals(key)){
			if(smartTree != null){
				//判断要取的key是否存在，如果存在就返回对应的DataStore对象
				if(!smartTree.getAttachMap().containsKey(key)){
					return null;
				}
				return smartTree.getAttachMap().get(key);
			}else{
				throw new AppException("从其他类上增加节点时，不能访问对应Session中的DataStore数据！");
			}
		}else{
			return null;
		}
	}
	
	/**
	 * Removing an absent key does nothing; the same key and smartTree rules as attachDS apply.
	 */
	protected void removeAttachedDS(String key) throws AppException{
		if(key != null && !"".equals(key)){
			if(smartTree != null){
				//判断要Remove的key是否存在，如果存在就移除对应的DataStore对象
				if(smartTree.getAttachMap().containsKey(key)){
					smartTree.getAttachMap().remove(key);
				}
			}else{
				throw new AppException("从其他类上增加节点时，不能访问对应Session中的DataStore数据！");
			}
		}
	}
	
	/**
	 * 在pasteToBehind之前判断当前节点是否可以拷贝粘贴
	 *@param fromNode 要拷贝的节点
	 *@return  是否可以拷贝粘贴
	 */
	protected boolean canPasteToBehind(TreeItemView fromNode,TreeItemView toNode) throws Exception{
		// By default pasting behind is refused; a subclass overrides this to allow it.
		return false;
	}
	
	/**
	 * 在pasteToFront之前判断当前节点是否可以拷贝粘贴
	 *@param fromNode 要拷贝的节点
	 *@return  是否可以拷贝粘贴
	 */
	protected boolean canPasteToFront(TreeItemView fromNode,TreeItemView toNode) throws Exception{
		// By default pasting in front is refused.
		return false;
	}
	
	/**
	 * 在pasteAsChild之前判断当前节点是否可以拷贝粘贴
	 *@param fromNode 要拷贝的节点
	 *@return  是否可以拷贝粘贴
	 */
	protected boolean canPasteAsChild(TreeItemView fromNode,TreeItemView toNode) throws Exception{
		// By default pasting as a child is refused.
		return false;
	}
	
	/**
	 * 在cut之前判断当前节点是否可以剪切
	 *@param fromNode 要拷贝的节点
	 *@return  是否可以剪切
	 */
	protected boolean canCut(TreeItemView fromNode) throws Exception{
		// By default cutting is refused.
		return false;
	}
	
	/**
	 *在粘贴成功之后执行
	 */
	protected boolean pasteToBehind(TreeItemView fromNode,TreeItemView toNode)
	throws Exception{
		// The default post-paste hook does nothing and reports success; pasteToFront and
		// pasteAsChild behave the same.
		return true;
	}
	
	/**
	 *在粘贴成功之后执行
	 */
	protected boolean pasteToFront(TreeItemView fromNode,TreeItemView toNode)
	throws Exception{
		return true;
	}
	
	/**
	 *在粘贴成功之后执行
	 */
	protected boolean pasteAsChild(TreeItemView fromNode,TreeItemView toNode)
	throws Exception{
		return true;
	}
	
	/**
	 * 设置为要创建的节点
	 * @param nodeMap
	 */
	public void setNodeMap(LinkedHashMap<String,TreeItemImpl> nodeMap) {
		// Replaces the whole node store, so deduplication and child counts then run against the
		// given map.
		this.nodeMap = nodeMap;
	}
	
	public LinkedHashMap<String,TreeItemImpl> getNodeMap() {
		return nodeMap;
	}
	
	public String getCurrentNodeId() {
		return currentNodeId;
	}
	public void setCurrentNodeId(String currentNodeId) {
		this.currentNodeId = currentNodeId;
	}
	public String getCurrentClassName() {
		return currentClassName;
	}
	public void setCurrentClassName(String currentClassName) {
		this.currentClassName = currentClassName;
	}
	public String getCurrentMethod() {
		return currentMethod;
	}
	public void setCurrentMethod(String currentMethod) {
		this.currentMethod = currentMethod;
	}
	public DataObject getCurrentPara() {
		return currentPara;
	}
	public void setCurrentPara(DataObject currentPara) {
		this.currentPara = currentPara;
	}
	public String getBizInstitution() {
		return bizInstitution;
	}
	public void setBizInstitution(String bizInstitution) {
		this.bizInstitution = bizInstitution;
	}

	public CurrentUser getUser() {
		return user;
	}
	public void setUser(CurrentUser user) {
		this.user = user;
	}

	/**
	 * Needed before attachDS, getAttachedDS or removeAttachedDS, which throw without it.
	 */
	public void setSmartTree(SmartTree smartTree) {
		this.smartTree = smartTree;
	}
}
