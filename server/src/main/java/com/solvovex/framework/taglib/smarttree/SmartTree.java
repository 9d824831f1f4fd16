/*
 * Holds a lazily built tree in an insertion-ordered map of node id to node, keeps it in the
 * session and returns nodes to the client as JSON arrays. getRoot creates the builder class named
 * by the caller, which adds top-level nodes whose parent id is "0". getChildNode and the search
 * methods then expand nodes one level at a time, using each node's own builder class and
 * create-children method, and mark each expanded node with childrenCreated "1" so it is not built
 * twice. Each build that runs a builder writes the whole tree back to the session under
 * treeSessionId. Cut and paste checks and actions go to a fresh instance of the builder class
 * recorded on the target node, so getRoot must run before any call that reads nodes.
 */
package com.solvovex.framework.taglib.smarttree;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.sessionmonitor.RequestLocalUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.SessionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartTree implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Session key under which the build, delete and clear methods store this tree; it must be set
	 * through setTreeSessionId before those methods run.
	 */
	private String treeSessionId;

	/**
	 * Maps node id to node, with parent links held as parent ids and "0" marking top-level nodes.
	 * Builders receive this same map and add nodes straight into it. Insertion order decides the
	 * order in which nodes appear in the JSON arrays.
	 */
	protected LinkedHashMap<String, TreeItemImpl> nodeMap = new LinkedHashMap<String, TreeItemImpl>();
	
	/**
	 * Set by getRoot and overwritten by every buildChildNode that runs a builder, so cut and paste
	 * calls pass the builder class name used most recently.
	 */
	private String currentClassName;

	//树形控件的额外相关数据存储在这里，它像session一样，使用结束以后通常需要清空
	private HashMap<String, DataStore> attachMap = new HashMap<String, DataStore>();

	public SmartTree()
	{
	}

	/**
	 * Builds the top level only when the map is empty, so later calls reuse the nodes kept in the
	 * session. The returned JSON lists the nodes whose parent is "0", after their children are
	 * built so that isParent is correct.
	 */
	public String getRoot(HttpServletRequest request, String className, String data,
			DataObject currentPara) throws Exception
	{
		if (className == null)
		{
			// An empty class name makes buildRoot skip building, so an empty map then yields "[]".
			className = "";
		}
		// 记住初始化的节点类名称
		this.currentClassName = className;

		// 只有当节点Map不存在数据才加载根节点
		if (nodeMap.size() <= 0)
		{
			buildRoot(request, data, currentPara);
		}
		// 构建根节点的下级，使得根节点下级在首次查询时既得到显示
		LinkedHashMap<String, TreeItemImpl> rootNodes = new LinkedHashMap<String, TreeItemImpl>();
		// Copies top-level nodes into a separate map, because the build loop below adds to nodeMap
		// and cannot iterate over it while doing so.
		for (String key : nodeMap.keySet())
		{
			TreeItemImpl temp = nodeMap.get(key);
			if ("0".equals(temp.getParentNodeId()))
			{
				rootNodes.put(key, temp);
			}
		}
		// 构建根节点的下级信息
		for (String key : rootNodes.keySet())
		{
			TreeItemImpl temp = nodeMap.get(key);
			// Building one level ahead lets the client learn whether each top-level node can be
			// expanded.
			if (!"1".equals(temp.getChildrenCreated())) // 标志没有生成过孩子节点
			{
				buildChildNode(request, key);
				temp.setChildrenCreated("1");
			}
		}

		// 给下级标志为父节点
		for (String key : rootNodes.keySet())
		{
			TreeItemImpl temp = rootNodes.get(key);
			// Scans the whole map for any node naming this key as parent and stops at the first
			// match, so the cost is top-level nodes times all nodes.
			for (String nodeKey : nodeMap.keySet())
			{
				TreeItemImpl child = nodeMap.get(nodeKey);
				String parentNodeId = child.getParentNodeId();
				if (parentNodeId != null && !"".equals(parentNodeId))
				{
					if (parentNodeId.equals(key))
					{
						temp.setIsParent(true);
						break;
					}
				}
			}
		}
		return buildJSONNode(rootNodes);
	}

	/**
	 * 调用生成根节点对应的方法
	 */
	private int buildRoot(HttpServletRequest request, String data, DataObject currentPara)
			throws Exception
	{
		int cnt = 0;
		// Without a class name nothing is built, 0 is returned and the session is not written.
		if (currentClassName != null && !"".equals(currentClassName))
		{
			STreeBuilderSupport thisClass;
			try
			{
				// The builder class needs a public no-argument constructor; only
				// ClassNotFoundException is turned into a BusinessException, and other reflection
				// failures propagate unchanged.
				thisClass = (STreeBuilderSupport) Class.forName(currentClassName).newInstance();
			}
			catch (ClassNotFoundException e)
			{
				throw new BusinessException("找不到类文件【" + currentClassName + "】！", e);
			}
			thisClass.setSmartTree(this);
			thisClass.setNodeMap(this.nodeMap);
			thisClass.setCurrentClassName(currentClassName);
			thisClass.setCurrentPara(currentPara);
			// Node id "0" tells the builder it is creating top-level nodes.
			thisClass.setCurrentNodeId("0");
			thisClass.setUser(SessionUtil.getUser(request));
			cnt = thisClass.generateRoot(data);
			// 把树记录到session中
			SessionUtil.putObjectAlone(request, this.treeSessionId, this);
		}
		return cnt;
	}



	/**
	 * 生成子节点,并且返回所生成子节点的json数据.
	 */
	public String getChildNode(HttpServletRequest request, String parentNodeId) throws Exception
	{
		// 如果父节点的间接节点没有生成过，则先创建；
		TreeItemImpl parentNode = nodeMap.get(parentNodeId);
		// parentNodeId must already be in nodeMap, since its node is read without a null check.
		if (!"1".equals(parentNode.getChildrenCreated())) // 标志没有生成过孩子节点
		{
			buildChildNode(request, parentNodeId);
			parentNode.setChildrenCreated("1");
		}
		LinkedHashMap<String, TreeItemImpl> newnodes = new LinkedHashMap<String, TreeItemImpl>();

		for (String key : nodeMap.keySet())
		{ // 寻找子节点
			TreeItemImpl temp = nodeMap.get(key);
			if (parentNodeId.equals(temp.getParentNodeId()))
			{
				newnodes.put(key, temp);
			}
		}
		
		// Children of the returned nodes are built one level ahead, as in getRoot, so that
		// isParent can be set on each returned node.
		for (String key : newnodes.keySet())
		{
			TreeItemImpl temp = nodeMap.get(key);
			if (!"1".equals(temp.getChildrenCreated())) // 标志没有生成过孩子节点
			{
				buildChildNode(request, key);
				temp.setChildrenCreated("1");
			}
		}

		// 给下下级标志为父节点
		for (String key : newnodes.keySet())
		{
			TreeItemImpl temp = newnodes.get(key);
			for (String nodeKey : nodeMap.keySet())
			{
				TreeItemImpl child = nodeMap.get(nodeKey);
				String parentNodeId1 = child.getParentNodeId();
				if (parentNodeId1 != null && !"".equals(parentNodeId1))
				{
					if (parentNodeId1.equals(key))
					{
						temp.setIsParent(true);
						break;
					}
				}
			}
		}

		String json = buildJSONNode(newnodes);

		return json;
	}

	/**
	 * Does not read or set childrenCreated, so callers set the flag themselves; calling it twice
	 * for one node runs the builder twice. Returns the builder's count, or 0 when nothing was
	 * built.
	 */
	public int buildChildNode(HttpServletRequest request, String currentNodeId)
			throws Exception
	{
		int cnt = 0;
		TreeItemImpl currentnode = nodeMap.get(currentNodeId);
		if (currentnode != null && !"".equals(currentnode))
		{
			String currentClsName = currentnode.getItemTypeDefineClass();
			String methodName = currentnode.getCreateChildrenMethod();
			String bizInstitution = currentnode.getBizInstitution();
			DataObject currentPara = currentnode.getNodePara();
			// A node without a create-children method is treated as a leaf and nothing is built.
			if (methodName != null && !"".equals(methodName))
			{
				// Overwrites the tree-wide class name with this node's builder class.
				this.currentClassName = currentClsName;
				STreeBuilderSupport thisClass;
				try
				{
					thisClass = (STreeBuilderSupport) Class.forName(currentClassName).newInstance();
				}
				catch (ClassNotFoundException e)
				{
					throw new BusinessException("找不到类文件【" + currentClassName + "】！", e);
				}
				thisClass.setSmartTree(this);

				thisClass.setBizInstitution(bizInstitution);
				thisClass.setNodeMap(this.nodeMap);
				thisClass.setCurrentClassName(currentClsName);// 设置回传类的名称
				thisClass.setCurrentMethod(methodName);
				thisClass.setCurrentPara(currentPara);
				thisClass.setCurrentNodeId(currentNodeId);
				thisClass.setUser(SessionUtil.getUser(request));
				cnt = thisClass.generateChildNode();
				// 把树记录到session中
				SessionUtil.putObjectAlone(request, this.treeSessionId, this);
			}
		}
		return cnt;
	}

	private String buildJSONNode(LinkedHashMap<String, TreeItemImpl> nodes) throws JSONException
	{
		JSONArray array = new JSONArray();
		for (String key : nodes.keySet())
		{
			TreeItemImpl temp = nodes.get(key);
			JSONObject itemjsonobj = genNodeInfo(key, temp);
			array.put(itemjsonobj);
		}

		return array.toString();

	}

	/**
	 * Turns one node into the JSON object sent to the client; the map key becomes nodeId.
	 */
	private static JSONObject genNodeInfo(String key, TreeItemImpl temp) throws JSONException
	{
		JSONObject itemjsonobj = new JSONObject();
		// Constant.NodeId
		itemjsonobj.put("nodeId", key);
		// Constant.NodeLabel
		itemjsonobj.put("name", temp.getNodeLabel());
		// Constant.parentGuid
		itemjsonobj.put("parent", temp.getParentNodeId());

		/* 以上为树的基本属性信息，以下为非必备属性信息 */
		// 焦点事项
		itemjsonobj.put("onFocusUrl", temp.getOnFocusUrl());
		itemjsonobj.put("focusAction", temp.getOnFocusJsaction());
		// 点击事项
		itemjsonobj.put("onclickAction", temp.getOnClickJsaction());
		// 复选框 取消的相关属性 1:打开,2:半打开
		if ("1".equalsIgnoreCase(temp.getCheckBoxValue()))
		{
			itemjsonobj.put("checked", "true");
			itemjsonobj.put("halfCheck", "false");
		}
		else if ("2".equalsIgnoreCase(temp.getCheckBoxValue()))
		{
			itemjsonobj.put("checked", "true");
			itemjsonobj.put("halfCheck", "true");
		}
		// 菜单鼠标事件
		itemjsonobj.put("contextMenuString", temp.getOnContextMenuJsaction());
		// 如果有对应的图标则显示这个图标
		if (temp.getIconId() != null && !"".equals(temp.getIconId()))
		{
			// For icon id "7" this gives "dw_icon_7_normal " with a trailing space.
			itemjsonobj.put("iconSkin", "dw_icon_" + temp.getIconId() + "_normal ");
		}
		// 是否父节点
		if (temp.getIsParent())
		{
			itemjsonobj.put("isParent", true);
		}
		else
		{
			itemjsonobj.put("isParent", false);
		}
		
		// 节点键值
		itemjsonobj.put("nodeKey", temp.getNodeKey());
		
		return itemjsonobj;
	}
	
	/**
	 * 根据节点键值搜索某个树节点，如果不存在则返回null
	 * 搜索时逐轮生成尚未生成的下级节点，最多5轮
	 * 
	 * @param request
	 * @param key
	 * @return
	 */
	public String SearchItemByKey(HttpServletRequest request, String key) throws Exception
	{

		// Each round returns the first node in insertion order whose key matches. Otherwise it
		// expands every node that has a create method and has not been expanded, so each round
		// goes one level deeper across the whole tree. The loop stops early when nothing is left
		// to expand. Nodes built in the fifth round are never checked, because the loop ends
		// before scanning again.
		int SearchMaxLength = 5;
		for (int i = 1; i <= SearchMaxLength; i++)
		{
			LinkedHashMap<String, TreeItemImpl> arr = new LinkedHashMap<String, TreeItemImpl>();

			for (String nodeId : nodeMap.keySet())
			{
				TreeItemImpl temp = nodeMap.get(nodeId);
				if (key.equals(temp.getNodeKey()))
				{
					return nodeId;
				}
				else
				{
					if (!"1".equals(temp.getChildrenCreated()) && temp.getCreateChildrenMethod() != null && !"".equals(temp.getCreateChildrenMethod()))
					{
						arr.put(nodeId,temp);
					}
				}
			}
			
			if (arr.size() == 0)
			{
				break;
			}
			else{
				// Iterates the collected copy, because buildChildNode adds entries to nodeMap.
				for (String nodeId : arr.keySet())
				{
					buildChildNode(request,nodeId);
					arr.get(nodeId).setChildrenCreated("1");
				}
			}
		}
		return null;
	}

	/**
	 * 根据完整的Path搜索某个树节点，如果不存在或者未初始化，则返回null 例如 path=dd.sd.ds.sd，
	 * 则搜索dd节点下面的sd节点下面的ds节点下面的sd节点 每一次路径查找都使用深宽搜索，最大深度为5级
	 * 
	 * @param request
	 * @param path
	 * @return
	 */
	public String SearchItemByPath(HttpServletRequest request, String path) throws Exception
	{
		// For "a.b" this gives ["a","b"]. Because split drops trailing empty strings, the length
		// is 0 only for a path made only of dots, such as "..".
		String[] keys = path.split("\\.");

		if (keys.length == 0)
		{
			return null;
		}
		// The first segment is matched anywhere in the tree, not only among top-level nodes.
		String nodeId = SearchItemByKey(request, keys[0]);
		TreeItemImpl node = getItem(nodeId);
		if (node == null)
		{
			return null;
		}
		for (int i =1; i<keys.length; i++){
			if (!"1".equals(node.getChildrenCreated()))// 标志没有生成过孩子节点
			{
				String methodName = node.getCreateChildrenMethod();
				// If a node has no create method, no children are built and only the children
				// already in the map are searched.
				if(!"".equals(methodName) && methodName != null){
					buildChildNode(request, nodeId);
				}
				// The flag is set even when no create method exists, so that node is never
				// expanded later.
				node.setChildrenCreated("1");
			}
			boolean hasFound = false;
			for (String nodekey : nodeMap.keySet())
			{ // 寻找子节点
				TreeItemImpl temp = nodeMap.get(nodekey);
				// A match needs the segment's key and a parent id equal to the current node's
				// nodeId, with a null parent treated as "". For example, in "a.b", b must be a
				// direct child of the node found for a.
				if (keys[i].equals(temp.getNodeKey()) && node.getNodeId().equals(temp.getParentNodeId()==null ? "" :temp.getParentNodeId()))
				{
					nodeId = nodekey;
					node = temp;
					hasFound = true;
					break;
				}
			}
			if (!hasFound)
			{
				return null;
			}
		}
		
		return nodeId;
		
	}

	//获取当前节点的所有的子节点ID
	public JSONArray getChildNodeIdList(HttpServletRequest request, String currentNodeId) throws Exception
	{
		JSONArray array = new JSONArray();
		// Returns null for an unknown id but an empty array for a node without children. The
		// children are rebuilt whatever the childrenCreated flag says.
		if (nodeMap.containsKey(currentNodeId))
		{
			buildChildNode(request, currentNodeId);
			int count=0;
			for (String key : nodeMap.keySet())
			{ // 寻找子节点
				TreeItemImpl temp = nodeMap.get(key);
				if (currentNodeId.equals(temp.getParentNodeId()))
				{
					array.put(count, key);
					count++;
				}
			}
			return array;
		}
		return null;
	}

	//根据NodeID返回树节点的内部信息
	public TreeItemImpl getItem(String nodeId)
	{
		if (nodeMap.containsKey(nodeId))
		{
			return nodeMap.get(nodeId);
		}
		return null;
	}

	/**
	 * 删除树节点
	 * 
	 * @param request
	 * @throws AppException
	 */
	public void deleteItem(HttpServletRequest request, String nodeId) throws AppException
	{
		List<String> delNodeidList = new ArrayList<String>();
		List<String> tempNodeidList = new ArrayList<String>();

		// Removes the given node, collects the ids of nodes whose parent is a removed id, and
		// repeats with those ids until a pass collects none.
		delNodeidList.add(nodeId);
		while (true)
		{
			for (int i = 0; i < delNodeidList.size(); i++)
			{
				// 删除节点
				nodeMap.remove(delNodeidList.get(i));
				// 找子节点
				for (String key : nodeMap.keySet())
				{
					TreeItemImpl temp = nodeMap.get(key);
					String parentId = delNodeidList.get(i);
					if (parentId.equals(temp.getParentNodeId()))
					{
						tempNodeidList.add(key);
					}
				}
				delNodeidList.remove(i);
			}
			if (tempNodeidList.size() > 0)
			{
				delNodeidList = tempNodeidList;
			}
			else
			{
				break;
			}
		}
		// 把树记录回session
		SessionUtil.putObjectAlone(request, this.treeSessionId, this);
	}

	/**
	 * 清空整上树
	 * 
	 * @param request
	 * @throws AppException
	 */
	public void setEmpty(HttpServletRequest request) throws AppException
	{
		// Once the map is empty, the next getRoot builds the top level again.
		nodeMap.clear();
		attachMap.clear();

		// 把树记录回session
		SessionUtil.putObjectAlone(request, this.treeSessionId, this);
	}

	//查看node在树上的路径 例如："root.node1.node2.node"
	public String getNodePath(String nodeId) throws AppException
	{
		// Walks up the parent links and puts each key in front. For a node keyed c under b under
		// top-level a, the path grows as "c." then "b.c." then "a.b.c.", and the trailing dot is
		// removed to give "a.b.c". An id missing from the map raises AppException.
		String nodePath = "";
		String currentId = nodeId;
		while (true)
		{
			if (nodeMap.containsKey(currentId))
			{
				String nodeKey = nodeMap.get(currentId).getNodeKey();
				String parentId = nodeMap.get(currentId).getParentNodeId();
				nodePath = nodeKey + "." + nodePath;
				if ("0".equals(parentId))
				{
					return nodePath.substring(0, nodePath.length() - 1);
				}
				currentId = nodeMap.get(parentId).getNodeId();
			}
			else
			{
				throw new AppException("Map里面不存在节点【" + nodeId + "】，搜索Path值时出错");
			}
		}
	}

	//查看node在树上的路径 例如："rootId.node1Id.node2Id.nodeId"
	public String getNodeIdPath(String nodeId) throws AppException
	{
		// Puts each parent id in front and adds the starting id last. For y under x under
		// top-level r, this builds "x." then "r.x." and returns "r.x.y"; a top-level node returns
		// only its own id.
		String nodePath = "";
		String currentId = nodeId;
		while (true)
		{
			if (nodeMap.containsKey(currentId))
			{
				String parentId = nodeMap.get(currentId).getParentNodeId();
				if ("0".equals(parentId))
				{
					return nodePath + nodeId;
				}
				nodePath = parentId + "." + nodePath;
				currentId = nodeMap.get(parentId).getNodeId();
			}
			else
			{
				throw new AppException("Map里面不存在节点【" + nodeId + "】，搜索Path值时出错");
			}
		}
	}

	//判读编号为nodeId的节点是否可以剪切
	public boolean canCut(String nodeId) throws Exception
	{
		if (nodeMap.containsKey(nodeId))
		{
			// The decision comes from a fresh builder of the node's init class, and the user is
			// read from the request held by RequestLocalUtil, not from a parameter.
			TreeItemView view = nodeMap.get(nodeId);
			String thisClassName = view.getInitClass();
			STreeBuilderSupport thisClass;
			try
			{
				thisClass = (STreeBuilderSupport) Class.forName(thisClassName)
						.newInstance();
			}
			catch (ClassNotFoundException e)
			{
				throw new BusinessException("找不到类文件【" + currentClassName + "】！", e);
			}
			thisClass.setSmartTree(this);
			thisClass.setNodeMap(this.nodeMap);
			thisClass.setCurrentClassName(currentClassName);
			thisClass.setCurrentNodeId("0");
			thisClass.setUser(SessionUtil.getUser(RequestLocalUtil.getRequest()));
			return thisClass.canCut(view);
		}
		else
		{
			throw new AppException("Map里面不存在要判断能否剪切的节点。");
		}
	}

	//判读两个树形节点是否可以粘贴.//返回值JsonObject: canPasteAsChild, canPasteToFront, canPasteToBehind:true,false;
	public JSONObject canPaste(String sourceId, String targetId) throws Exception
	{
		JSONObject result = new JSONObject();
		TreeItemView sourceView = nodeMap.get(sourceId);
		TreeItemView targetView = nodeMap.get(targetId);

		// 如果目标和源是同一个,所有的都不能粘贴
		if (sourceView == targetView)
		{
			result.put("canPasteAsChild", false);
			result.put("canPasteToFront", false);
			result.put("canPasteToBehind", false);
			return result;
		}

		TreeItemView temp = targetView;
		// 如果目标是源的下级,所有的都不能粘贴
		while (true)
		{
			temp = temp.getParentNode();
			if (temp == null)
			{
				break;
			}
			if (temp == sourceView)
			{
				result.put("canPasteAsChild", false);
				result.put("canPasteToFront", false);
				result.put("canPasteToBehind", false);
				return result;
			}
		}

		String thisClassName = targetView.getInitClass();
		STreeBuilderSupport thisClass;
		try
		{
			thisClass = (STreeBuilderSupport) Class.forName(thisClassName).newInstance();
		}
		catch (ClassNotFoundException e)
		{
			throw new BusinessException("找不到类文件【" + currentClassName + "】！", e);
		}
		thisClass.setSmartTree(this);

		thisClass.setNodeMap(this.nodeMap);
		thisClass.setCurrentClassName(currentClassName);
		thisClass.setCurrentNodeId("0");
		thisClass.setUser(SessionUtil.getUser(RequestLocalUtil.getRequest()));
		// Each flag is decided by the builder of the target node's init class.
		result.put("canPasteAsChild", thisClass.canPasteAsChild(sourceView, targetView));
		result.put("canPasteToFront", thisClass.canPasteToFront(sourceView, targetView));
		result.put("canPasteToBehind", thisClass.canPasteToBehind(sourceView, targetView));
		return result;
	}

	//目标节点的下级节点
	public boolean pasteAsChild(String sourceId, String targetId) throws Exception
	{
		// Unlike canPaste, this does no same-node or ancestor check and returns the builder's
		// result directly.
		TreeItemView sourceView = nodeMap.get(sourceId);
		TreeItemView targetView = nodeMap.get(targetId);
		String thisClassName = targetView.getInitClass();
		STreeBuilderSupport thisClass;
		try
		{
			thisClass = (STreeBuilderSupport) Class.forName(thisClassName)
					.newInstance();
		}
		catch (ClassNotFoundException e)
		{
			throw new BusinessException("找不到类文件【" + currentClassName + "】！", e);
		}
		thisClass.setSmartTree(this);
		thisClass.setNodeMap(this.nodeMap);
		thisClass.setCurrentClassName(currentClassName);
		thisClass.setCurrentNodeId("0");
		thisClass.setUser(SessionUtil.getUser(RequestLocalUtil.getRequest()));
		return thisClass.pasteAsChild(sourceView, targetView);
	}

	//目标节点的前一个节点
	public boolean pasteToFront(String sourceId, String targetId) throws Exception
	{
		// Same setup as pasteAsChild; only the builder method called differs.
		TreeItemView sourceView = nodeMap.get(sourceId);
		TreeItemView targetView = nodeMap.get(targetId);
		String thisClassName = targetView.getInitClass();
		STreeBuilderSupport thisClass;
		try
		{
			thisClass = (STreeBuilderSupport) Class.forName(thisClassName)
					.newInstance();
		}
		catch (ClassNotFoundException e)
		{
			throw new BusinessException("找不到类文件【" + currentClassName + "】！", e);
		}
		thisClass.setSmartTree(this);
		thisClass.setNodeMap(this.nodeMap);
		thisClass.setCurrentClassName(currentClassName);
		thisClass.setCurrentNodeId("0");
		thisClass.setUser(SessionUtil.getUser(RequestLocalUtil.getRequest()));
		return thisClass.pasteToFront(sourceView, targetView);
	}

	//目标节点的后一个节点
	public boolean pasteToBehind(String sourceId, String targetId) throws Exception
	{
		// Same setup as pasteAsChild; only the builder method called differs.
		TreeItemView sourceView = nodeMap.get(sourceId);
		TreeItemView targetView = nodeMap.get(targetId);
		String thisClassName = targetView.getInitClass();
		STreeBuilderSupport thisClass;
		try
		{
			thisClass = (STreeBuilderSupport) Class.forName(thisClassName)
					.newInstance();
		}
		catch (ClassNotFoundException e)
		{
			throw new BusinessException("找不到类文件【" + currentClassName + "】！", e);
		}
		thisClass.setSmartTree(this);
		thisClass.setNodeMap(this.nodeMap);
		thisClass.setCurrentClassName(currentClassName);
		thisClass.setCurrentNodeId("0");
		thisClass.setUser(SessionUtil.getUser(RequestLocalUtil.getRequest()));
		return thisClass.pasteToBehind(sourceView, targetView);
	}

	public void setTreeSessionId(String treeId)
	{
		this.treeSessionId = treeId;
	}

	/**
	 * Replaces the map reference itself; builders created afterwards receive the new map.
	 */
	public void setNodeMap(LinkedHashMap<String, TreeItemImpl> nodeMap)
	{
		this.nodeMap = nodeMap;
	}

	public LinkedHashMap<String, TreeItemImpl> getNodeMap()
	{
		return nodeMap;
	}

	/**
	 * Returns the live map, which setEmpty also clears.
	 */
	public HashMap<String, DataStore> getAttachMap()
	{
		return attachMap;
	}

	public void setAttachMap(HashMap<String, DataStore> attachMap)
	{
		this.attachMap = attachMap;
	}

}
