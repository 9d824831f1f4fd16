/*
 * Holds one server-built tree node: its identity and label, client-side action strings, and the
 * Java class and method used to create its children later. Parent and child links form the tree in
 * memory, while getJsonObj flattens a single node into the JSON sent to the client, without its
 * parent or children. Context-menu entries accumulate in one string field. The
 * TreeItem/TreeItemView getters such as getInitClass and getInitMethod read the same fields as the
 * bean getters.
 */
package com.solvovex.framework.taglib.smarttree;

import com.solvovex.framework.util.DataObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于在后台动态构造树结构的节点类
 */
public class TreeItemImpl implements TreeItem,TreeItemView,Serializable {

	private static final long serialVersionUID = 1L;
	private String bizInstitution ; //记录该树节点的业务法人
	private String nodeId;	//记录该节点实例的唯一标志， 后台使用
	private String nodeKey;	//该节点在树层中的编码
	private String nodelabel;
	private String parentNodeId;
	private String onFocusUrl;
	private String checkBoxValue;
	private String onFocusJsaction; //在树节点的状态变成selected后，需要激发的javascript函数
	private String onClickJsaction; //点击js
	private String onContextMenuJsaction;
	private String iconId;
	private String createChildrenMethod; //该层的子节点在创建时，调用的java方法名
	private String childrenCreated;	//记录在树层中，该节点的下层节点是否已经加载过
	private String nodeDrawed;		//记录在树层中，该节点是否已经被显示了
	private boolean isParent;		//为true表示该节点是父节点
	private DataObject nodePara;
	private TreeItemView parentNode;
	private String itemTypeDefineClass; //创建子节点时使用的java类
	/**
	 * Only the full constructor creates this list; after the no-argument constructor it stays
	 * null. getChildren returns the live list, so callers add children to it directly.
	 */
	private ArrayList<TreeItemView> children;
	
	
	public TreeItemImpl() {
		super();
	}
	
	/**
	 * nodeId, checkBoxValue, the Jsaction strings, iconId, childrenCreated, nodeDrawed, isParent
	 * and parentNode keep their defaults (null or false) here and are filled through setters.
	 */
	public TreeItemImpl( String bizInstitution, String nodeKey, String nodelabel, String onFocusUrl,
			String createChildrenMethod, DataObject nodePara, String parentNodeId, String itemTypeDefineClass
			) {
		super();
		this.bizInstitution = bizInstitution  ; 
		this.nodeKey = nodeKey;	
		this.nodelabel = nodelabel;
		this.onFocusUrl = onFocusUrl;
		this.createChildrenMethod = createChildrenMethod; 
		this.nodePara = nodePara;
		this.parentNodeId = parentNodeId;
		this.itemTypeDefineClass = itemTypeDefineClass;
		this.children = new ArrayList<TreeItemView>();
	}
	
	// 比较前把两边为null的属性置为空串
	public boolean equals( TreeItemImpl obj ){
		// Only five fields take part: onFocusUrl, createChildrenMethod, nodeKey, nodelabel and
		// parentNodeId. They are compared case-insensitively in that order, and the first mismatch
		// returns false; nodeId, bizInstitution and the actions are ignored. For example, nodeKey
		// "A01" and "a01" match. Both objects keep the empty strings after the call.
		if( obj == null ){
			return false;
		}
		onFocusUrl = ( onFocusUrl==null ? "" : onFocusUrl );
		obj.setOnFocusUrl(obj.getOnFocusUrl()==null ? ""  : obj.getOnFocusUrl() );
		if( !onFocusUrl.equalsIgnoreCase(obj.getOnFocusUrl()) ){
			return false;
		}
		createChildrenMethod = ( createChildrenMethod==null ? "" : createChildrenMethod );
		obj.setCreateChildrenMethod( obj.getCreateChildrenMethod()==null ? ""  : obj.getCreateChildrenMethod() );
		if( !createChildrenMethod.equalsIgnoreCase(obj.getCreateChildrenMethod()) ){
			return false;
		}
		nodeKey = ( nodeKey==null ? "" : nodeKey );
		obj.setNodeKey(obj.getNodeKey()==null ? ""  : obj.getNodeKey() );
		if( !nodeKey.equalsIgnoreCase(obj.getNodeKey()) ){
			return false;
		}
		nodelabel = ( nodelabel==null ? "" : nodelabel );
		obj.setNodelabel(obj.getNodeLabel()==null ? ""  : obj.getNodeLabel() );
		if( !nodelabel.equalsIgnoreCase(obj.getNodeLabel()) ){
			return false;
		}
		parentNodeId = ( parentNodeId==null ? "" : parentNodeId );
		obj.setParentNodeId(obj.getParentNodeId()==null ? ""  : obj.getParentNodeId() );
		if( !parentNodeId.equalsIgnoreCase(obj.getParentNodeId()) ){
			return false;
		}
		return true;
	}
	
	public JSONObject getJsonObj() throws JSONException{
		// Under org.json, a put with a null value leaves the key out, so unset fields such as
		// nodeId or iconId are simply absent; isParent is a primitive and is always written.
		// nodeDrawed, parentNode and children are not included, so each node serializes on its
		// own.
		JSONObject obj = new JSONObject();
		obj.put("nodeId", this.getNodeId());
		obj.put("nodeKey", this.getNodeKey());
		obj.put("parentNodeId", this.getParentNodeId());
		obj.put("nodelabel", this.getNodeLabel());
		obj.put("onFocusUrl", this.getOnFocusUrl());
		obj.put("onFocusJsaction", this.getOnFocusJsaction());
		obj.put("onClickJsaction", this.getOnClickJsaction());
		obj.put("onContextMenuJsaction", this.getOnContextMenuJsaction());
		obj.put("checkBoxValue", this.getCheckBoxValue());
		obj.put("iconId", this.getIconId());
		obj.put("createChildrenMethod", this.getCreateChildrenMethod());
		obj.put("childrenCreated", this.getChildrenCreated());
		obj.put("isParent", this.getIsParent());
		obj.put("bizInstitution", this.getBizInstitution());
		obj.put("itemTypeDefineClass", this.getItemTypeDefineClass());
		// The node parameters are nested under the key para, not nodePara, wrapped by org.json's
		// JSONObject constructor.
		obj.put("para", new JSONObject(this.getNodePara()));
		return obj;
	}
	
	@Override
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	@Override
	public String getNodeKey() {
		return nodeKey;
	}
	public void setNodeKey(String nodeKey) {
		this.nodeKey = nodeKey;
	}
	public void setNodelabel(String nodelabel) {
		this.nodelabel = nodelabel;
	}
	public String getParentNodeId() {
		return parentNodeId;
	}
	public String getOnFocusUrl() {
		return onFocusUrl;
	}
	public void setOnFocusUrl(String onFocusUrl) {
		this.onFocusUrl = onFocusUrl;
	}
	public void setParentNodeId(String parentNodeId) {
		this.parentNodeId = parentNodeId;
	}
	public String getOnFocusJsaction() {
		return onFocusJsaction;
	}
	@Override
	public void setOnFocusJsaction(String onFocusJsaction) {
		this.onFocusJsaction = onFocusJsaction;
	}
	public String getOnContextMenuJsaction() {
		return onContextMenuJsaction;
	}
	public String getCheckBoxValue() {
		return checkBoxValue;
	}
	public void setCheckBoxValue(String checkBoxValue) {
		this.checkBoxValue = checkBoxValue;
	}
	public String getCreateChildrenMethod() {
		return createChildrenMethod;
	}
	public void setCreateChildrenMethod(String createChildrenMethod) {
		this.createChildrenMethod = createChildrenMethod;
	}
	public String getChildrenCreated() {
		return childrenCreated;
	}
	public void setChildrenCreated(String childrenCreated) {
		this.childrenCreated = childrenCreated;
	}
	public String getNodeDrawed() {
		return nodeDrawed;
	}
	public void setNodeDrawed(String nodeDrawed) {
		this.nodeDrawed = nodeDrawed;
	}
	public DataObject getNodePara() {
		return nodePara;
	}
	public void setNodePara(DataObject nodePara) {
		this.nodePara = nodePara;
	}
	public boolean getIsParent() {
		return isParent;
	}
	/**
	 * Set separately from the children list; getJsonObj sends this flag, not whether any children
	 * exist.
	 */
	public void setIsParent(boolean isParent) {
		this.isParent = isParent;
	}
	public String getItemTypeDefineClass() {
		return itemTypeDefineClass;
	}
	public void setItemTypeDefineClass(String itemTypeDefineClass) {
		this.itemTypeDefineClass = itemTypeDefineClass;
	}
	public String getOnClickJsaction() {
		return onClickJsaction;
	}
	@Override
	public void setOnClickJsaction(String onClickJsaction) {
		this.onClickJsaction = onClickJsaction;
	}
	
	public void setOnContextMenuJsaction(String onContextMenuJsaction) {
		this.onContextMenuJsaction = onContextMenuJsaction;
	}

	@Override
	public void addContextMenuItem(String name,String onClickFuncName){
		// Passing null as iconStyle makes the entry carry no icon part.
		this.addContextMenuItem(name,onClickFuncName,null);
	}
	
	@Override
	public void addContextMenuItem(String name,String onClickFuncName,String iconStyle){
		// Each entry is name:function, with :icon appended only when iconStyle is non-null, so an
		// empty iconStyle still adds a trailing colon. Edit/editNode followed by
		// Add/addNode/icon-add gives Edit:editNode;Add:addNode:icon-add.
		String menu = name+":"+onClickFuncName+(iconStyle==null?"":":"+iconStyle);
		if(this.onContextMenuJsaction==null||"".equals(this.onContextMenuJsaction)){
			this.onContextMenuJsaction = menu;
		}else{
			this.onContextMenuJsaction = this.onContextMenuJsaction +";"+menu;
		}
	}
	
	@Override
	public void addContextMenuSplitLine(){
		// Shares the semicolon-joined string with addContextMenuItem and uses the literal
		// splitLine as an entry, so item, split, item reads Edit:editNode;splitLine;Del:delNode.
		if(this.onContextMenuJsaction==null||"".equals(this.onContextMenuJsaction)){
			this.onContextMenuJsaction = "splitLine";
		}else{
			this.onContextMenuJsaction = this.onContextMenuJsaction +";splitLine";
		}
	}
	
	@Override
	public String getNodeLabel(){
		return this.nodelabel;
	}
	
	@Override
	public TreeItemView getParentNode(){
		return this.parentNode;
	}
	
	public void setParentNode(TreeItemView parentNode){
		 this.parentNode = parentNode;
	}
	
	@Override
	public ArrayList<TreeItemView> getChildren(){
		// Returns the internal list itself, not a copy; additions through it change this node's
		// children.
		return this.children ;
	}

	@Override
	public String getInitClass() {
		// Same value as getItemTypeDefineClass; the tree interfaces read the child-creating class
		// under this name.
		return this.itemTypeDefineClass;
	}

	@Override
	public String getInitMethod() {
		// Same value as getCreateChildrenMethod.
		return this.createChildrenMethod;
	}

	@Override
	public DataObject getNodeData() {
		// Same object as getNodePara.
		return this.nodePara;
	}

	@Override
	public String getBizInstitution() {
		return this.bizInstitution;
	}
	
	public void setBizInstitution(String bizInstitution){
		this.bizInstitution = bizInstitution;
	}

	public String getIconId() {
		return iconId;
	}
	
	@Override
	public void setIconId(String iconId){
		this.iconId = iconId;
	}
}
