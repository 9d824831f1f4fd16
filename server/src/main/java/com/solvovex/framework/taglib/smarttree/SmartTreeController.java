/*
 * Serves tree requests against a SmartTree object kept in the HTTP session under the key passed in
 * the "treeSessionId" parameter. Most public handlers follow the same sequence: they register the
 * request with RequestLocalUtil, fetch the tree through getSmartTreeFromSession, run one tree
 * operation, store the tree back under the same key, write the result as plain text to the
 * response and return null so that no view is rendered. A null result from the tree is written as
 * an empty string. clear and release remove the tree from the session instead, and enterTreeVAP is
 * the only handler that returns a view. A missing, empty or unknown key makes a handler fail with
 * AppException before it calls any tree operation.
 */
package com.solvovex.framework.taglib.smarttree;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.sessionmonitor.RequestLocalUtil;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

public class SmartTreeController extends BizDispatchControler {
	/**
	 * Name of the parameter whose value is the session key of the tree. The three private helpers
	 * below read it from inVO and validate it the same way.
	 */
	public static final String SmartTree_SESSIONID_KEY_IN_PARA = "treeSessionId";

	/**
	 * 从SESSION中获取SMARTTREE
	 * 
	 * @param request
	 * @param response
	 * @param inVO
	 * @return
	 * @throws AppException
	 */
	private SmartTree getSmartTreeFromSession(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws AppException {
		// Fails with AppException in three cases: the key is absent from inVO, its value is null
		// or "", or the session holds nothing under that value. Because of this, callers never
		// receive a null tree.
		String treeSessionId = null;
		if (!inVO.containsKey(SmartTree_SESSIONID_KEY_IN_PARA)) {
			throw new AppException("请求的URL中不包含关键字【"
					+ SmartTree_SESSIONID_KEY_IN_PARA + "】，无法在Session中获取SmartTree实例!");
		}
		treeSessionId = inVO.getString(SmartTree_SESSIONID_KEY_IN_PARA);
		if (treeSessionId == null || "".equals(treeSessionId)) {
			throw new AppException("请求的URL中键字【" + SmartTree_SESSIONID_KEY_IN_PARA
					+ "】的值为空，无法在Session中获取SmartTree实例!");
		}
		SmartTree tree = (SmartTree) SessionUtil.getObjectAlone(request,
				treeSessionId);
		if (tree == null) {
			throw new AppException("SESSION中不存在以【" + treeSessionId
					+ "】为Key的smartTree实例!");
		}
		return tree;
	}

	/**
	 * 从SESSION中删除SMARTTREE对象
	 * 
	 * @param request
	 * @param response
	 * @param inVO
	 * @throws AppException
	 */
	private void removeSmartTreeFromSession(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws AppException {
		// Runs the same parameter checks as the lookup but does not check whether a tree exists
		// under the key, so removing an unknown key raises no error here.
		String treeSessionId = null;
		if (!inVO.containsKey(SmartTree_SESSIONID_KEY_IN_PARA)) {
			throw new AppException("请求的URL中不包含关键字【"
					+ SmartTree_SESSIONID_KEY_IN_PARA + "】，无法在Session中获取SmartTree实例!");
		}
		treeSessionId = inVO.getString(SmartTree_SESSIONID_KEY_IN_PARA);
		if (treeSessionId == null || "".equals(treeSessionId)) {
			throw new AppException("请求的URL中键字【" + SmartTree_SESSIONID_KEY_IN_PARA
					+ "】的值为空，无法在Session中获取SmartTree实例!");
		}
		SessionUtil.removeObjectAlone(request, treeSessionId);
	}

	/**
	 * 将smarttree对象放入session
	 */
	private void putSmartTreeIntoSession(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO,
			SmartTree tree) throws AppException {
		// Uses the same key checks as the lookup, then stores the tree under that key and replaces
		// whatever was there before.
		String treeSessionId = null;
		if (!inVO.containsKey(SmartTree_SESSIONID_KEY_IN_PARA)) {
			throw new AppException("请求的URL中不包含关键字【"
					+ SmartTree_SESSIONID_KEY_IN_PARA + "】，无法在Session中获取SmartTree实例!");
		}
		treeSessionId = inVO.getString(SmartTree_SESSIONID_KEY_IN_PARA);
		if (treeSessionId == null || "".equals(treeSessionId)) {
			throw new AppException("请求的URL中键字【" + SmartTree_SESSIONID_KEY_IN_PARA
					+ "】的值为空，无法在Session中获取SmartTree实例!");
		}
		SessionUtil.putObjectAlone(request, treeSessionId, tree);
	}

	/**
	 * 获取某节点下一层的子节点列表，未传nodeId时返回根节点
	 * 
	 * @param request
	 * @param response
	 * @param inVO
	 */
	public ModelAndView getChildNodesByNodeId(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		// Each public handler registers the request with RequestLocalUtil before it does any tree
		// work.
		RequestLocalUtil.setRequest(request);
		String nodeId = "";
		// nodeId comes from the raw request parameter, not from inVO. A missing parameter becomes
		// "", which selects the root branch below.
		if (request.getParameter("nodeId") == null) {
			nodeId = "";
		}else{
			nodeId = request.getParameter("nodeId");
		}
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);

		if (nodeId != null && !"".equals(nodeId)) {
			// A non-empty nodeId asks the tree for the next level of children under that node.
			ActionUtil.writeMessageToResponse(response, smartTreeFromSession
					.getChildNode(request, nodeId));
		} else {
			// Root branch: className, userParameter and initMethod are raw parameters and may each
			// be null.
			String className = request.getParameter("className");
			String userParameter = request.getParameter("userParameter");
			String initMethod = request.getParameter("initMethod");
			DataObject initParams = new DataObject();
			// userParameter is used only when className is set. It is URL-decoded as UTF-8 and
			// then parsed as JSON, so "%7B%22a%22%3A1%7D" becomes {"a":1}. If userParameter is
			// empty, initParams stays an empty DataObject.
			if (className != null && !"".equals(className)) {
				if (userParameter != null && !"".equals(userParameter)) {
					initParams = DataObject.parseJSON(URLDecoder.decode(
							userParameter, "UTF-8"));
				}
			} else {
				// Initialisation parameters without a backing class are rejected, whereas an empty
				// className with no userParameter still reaches getRoot.
				if (userParameter != null && !"".equals(userParameter)) {
					throw new AppException("当前树没有配置后台对应java类，但传入初始化参数，使用方式不正确！");
				}
			}
			ActionUtil.writeMessageToResponse(response, smartTreeFromSession
					.getRoot(request, className, initMethod, initParams));
		}

		// Reached after either branch. If getChildNode or getRoot throws, the tree is not stored
		// back.
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		return null;
	}

	/**
	 * 通过节点key定位树节点,找到则返回该节点的JSON,找不到,则返回空字符串''
	 * 
	 * @param request
	 * @param response
	 * @param inVO
	 * @return
	 * @throws Exception
	 */
	public ModelAndView searchItemByKey(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		// Unlike getChildNodesByNodeId, this handler reads its node argument from inVO.
		String nodekey = inVO.getString("nodekey");
		String result = null;
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);

		result = smartTreeFromSession.SearchItemByKey(request, nodekey);
		// The tree is stored back before the response is written. The handlers below keep this
		// order.
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		if (result == null) {
			ActionUtil.writeMessageToResponse(response, "");
		} else {
			ActionUtil.writeMessageToResponse(response, result);
		}

		return null;
	}

	/**
	 * 通过节点路径定位树节点，找不到则返回空字符串''
	 * 
	 * @param request
	 * @param response
	 * @param inVO
	 * @return
	 * @throws Exception
	 */
	public ModelAndView searchItemByPath(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		String nodepath = inVO.getString("nodepath");
		String result = null;
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		result = smartTreeFromSession.SearchItemByPath(request, nodepath);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		if (result == null) {
			ActionUtil.writeMessageToResponse(response, "");
		} else {
			ActionUtil.writeMessageToResponse(response, result);
		}
		return null;
	}

	/**
	 * 通过传入的节点获取（该节点的全部子节点，包括再下级的子节点）的id数组
	 * 
	 * @param request
	 * @param response
	 * @param inVO
	 * @return
	 * @throws Exception
	 */
	public ModelAndView getChildNodeIdList(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		String nodeId = inVO.getString("nodeId");
		// The empty array is replaced by the tree's result. A null result is written as "", not as
		// "[]".
		JSONArray result = new JSONArray();
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		result = smartTreeFromSession.getChildNodeIdList(request, nodeId);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		if (result == null) {
			ActionUtil.writeMessageToResponse(response, "");
		} else {
			ActionUtil.writeMessageToResponse(response, result.toString());
		}
		return null;
	}

	/**
	 * 删除nodeId（包含自身）下的所有节点
	 * 
	 * @param request
	 * @param response
	 * @param inVO
	 */
	public ModelAndView deleteItem(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		String nodeId = inVO.getString("nodeId");
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		// Writes nothing to the response, so the caller receives an empty body.
		smartTreeFromSession.deleteItem(request, nodeId);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		return null;
	}

	/**
	 * 返回nodeId代表的节点
	 * 
	 * @param request
	 * @param response
	 * @param inVO
	 */
	public ModelAndView getItem(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		String nodeId = inVO.getString("nodeId");
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		// Two cases produce "": no item exists for nodeId, or the item exists but has no JSON
		// object.
		TreeItemImpl item = smartTreeFromSession.getItem(nodeId);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		if (item == null) {
			ActionUtil.writeMessageToResponse(response, "");
		} else {
			JSONObject jsonObj = item.getJsonObj();
			if (jsonObj == null) {
				ActionUtil.writeMessageToResponse(response, "");
			} else {
				ActionUtil.writeMessageToResponse(response, jsonObj.toString());
			}
		}
		return null;
	}

	/**
	 * 将树的内存缓存全部清空
	 * 
	 * @param request
	 * @param response
	 * @param inVO
	 */
	public ModelAndView setEmpty(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		// The tree object stays in the session under the same key and only its contents are
		// emptied. clear, by contrast, drops the object itself.
		smartTreeFromSession.setEmpty(request);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		return null;
	}

	/**
	 * 关闭树时清除session中的SmartTree对象
	 * 
	 * @param request
	 * @param response
	 * @param inVO
	 */
	public ModelAndView clear(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		// Has the same effect as release: the key must be valid, but the tree does not have to
		// exist.
		this.removeSmartTreeFromSession(request, response, inVO);
		return null;
	}

	/**
	 * 得到nodeId下节点的完整路径
	 * 
	 * @param request
	 * @param response
	 * @param inVO
	 */
	public ModelAndView getNodePath(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		String nodeId = inVO.getString("nodeId");
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		String nodePath = smartTreeFromSession.getNodePath(nodeId);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		if (nodePath == null) {
			ActionUtil.writeMessageToResponse(response, "");
		} else {
			ActionUtil.writeMessageToResponse(response, nodePath);
		}
		return null;
	}

	/**
	 * 得到nodeId下节点的完整路径ID
	 * 
	 * @param request
	 * @param response
	 * @param inVO
	 */
	public ModelAndView getNodeIdPath(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		String nodeId = inVO.getString("nodeId");
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		String nodeIdPath = smartTreeFromSession.getNodeIdPath(nodeId);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		if (nodeIdPath == null) {
			ActionUtil.writeMessageToResponse(response, "");
		} else {
			ActionUtil.writeMessageToResponse(response, nodeIdPath);
		}
		return null;
	}

	/**
	 * 刷新某一节点的子节点
	 */
	public ModelAndView refreshNode(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		String nodeId = inVO.getString("nodeId");
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		// The tree's integer result is written as decimal text, so 3 becomes "3".
		int buildChildNode = smartTreeFromSession.buildChildNode(request,
				nodeId);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		ActionUtil.writeMessageToResponse(response, Integer
				.toString(buildChildNode));
		return null;
	}

	public ModelAndView enterTreeVAP(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		// Needs no treeSessionId because it never touches the session tree. inVO is passed as the
		// model of the returned view.
		return new ModelAndView("/jsp/treeVap/treeViewVAP.jsp", inVO);
	}

	public ModelAndView release(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		removeSmartTreeFromSession(request, response, inVO);
		return null;
	}

	public ModelAndView canCut(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		String nodeId = inVO.getString("nodeId");
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		// The response body is the literal "true" or "false".
		boolean canCut = smartTreeFromSession.canCut(nodeId);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		ActionUtil.writeMessageToResponse(response, Boolean.toString(canCut));
		return null;
	}

	public ModelAndView canPaste(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		String nodeId = inVO.getString("nodeId");
		String cutNodeId = inVO.getString("cutNodeId");
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		// The cut node comes first and the target node second, which is the reverse of the order
		// in which the parameters are read.
		JSONObject result = smartTreeFromSession.canPaste(cutNodeId, nodeId);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		ActionUtil.writeMessageToResponse(response, result.toString());
		return null;
	}

	public ModelAndView pasteAsChild(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		String targetNodeId = inVO.getString("targetNodeId");
		String sourceNodeId = inVO.getString("sourceNodeId");
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		// The source node is passed before the target node. The two paste handlers below use the
		// same order.
		boolean pasteAsChild = smartTreeFromSession.pasteAsChild(
				sourceNodeId, targetNodeId);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		ActionUtil.writeMessageToResponse(response, Boolean.toString(pasteAsChild));
		return null;
	}

	public ModelAndView pasteToFront(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		String targetNodeId = inVO.getString("targetNodeId");
		String sourceNodeId = inVO.getString("sourceNodeId");
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		// Same flow as pasteAsChild, with the outcome written as "true" or "false".
		boolean pasteToFront = smartTreeFromSession.pasteToFront(
				sourceNodeId, targetNodeId);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		ActionUtil.writeMessageToResponse(response, Boolean.toString(pasteToFront));
		return null;
	}

	public ModelAndView pasteToBehind(HttpServletRequest request,
			HttpServletResponse response, DataObject inVO) throws Exception {
		RequestLocalUtil.setRequest(request);
		String targetNodeId = inVO.getString("targetNodeId");
		String sourceNodeId = inVO.getString("sourceNodeId");
		SmartTree smartTreeFromSession = getSmartTreeFromSession(request,
				response, inVO);
		// Same flow as pasteAsChild, with the outcome written as "true" or "false".
		boolean pasteToBehind = smartTreeFromSession.pasteToBehind(
				sourceNodeId, targetNodeId);
		putSmartTreeIntoSession(request, response, inVO, smartTreeFromSession);
		ActionUtil.writeMessageToResponse(response, Boolean.toString(pasteToBehind));
		return null;
	}

}
