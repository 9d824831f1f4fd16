/*
 * Stores and replays a business scene, which is a JSON tree of tag nodes. Each node has
 * bizSceneTagName and bizSceneTagAttrs, may carry bizSceneData, bizSceneDsCode or
 * bizSceneCascadeCodeMap, and may have bizSceneChildren. log replaces each grid node's session
 * reference with its current rows and writes the tree to a MongoDB collection under tid, removing
 * any earlier record for that tid. restore and fillSheet read the tree back, and fillSheet first
 * narrows it to one sheet. Both then collect data sources and code tables into a DataObject for
 * the page, and run copy-and-recurse transforms that blank event handlers, mark inputs readonly
 * and set grid date masks. Finally they forward to bizSceneRestorePage.jsp with the resulting JSON
 * and tid as request attributes, while isLogExist only reports whether a record exists.
 */
package com.solvovex.framework.bizscene.controller;

import com.solvovex.apps.process.query.wlEngine.Worklist;
import com.solvovex.framework.bizscene.BizSceneLoggerConstant;
import com.solvovex.framework.bizscene.BizSceneMongoDBUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.bar.SDockBarTag;
import com.solvovex.framework.taglib.multiFileUpload.MultiFileUploadTag;
import com.solvovex.framework.taglib.segment.widgets.LinkButtonTag;
import com.solvovex.framework.taglib.sform.widgets.ButtonTag;
import com.solvovex.framework.taglib.sform.widgets.CheckboxListTag;
import com.solvovex.framework.taglib.sform.widgets.CheckboxTag;
import com.solvovex.framework.taglib.sform.widgets.CollapsibleBlockTag;
import com.solvovex.framework.taglib.sform.widgets.DropdownTag;
import com.solvovex.framework.taglib.sform.widgets.FileSelectorTag;
import com.solvovex.framework.taglib.sform.widgets.LovInputTag;
import com.solvovex.framework.taglib.sform.widgets.MultiLineTextTag;
import com.solvovex.framework.taglib.sform.widgets.MultiSelectTag;
import com.solvovex.framework.taglib.sform.widgets.PasswordTag;
import com.solvovex.framework.taglib.sform.widgets.PicButtonTag;
import com.solvovex.framework.taglib.sform.widgets.PopMenuTag;
import com.solvovex.framework.taglib.sform.widgets.RadioTag;
import com.solvovex.framework.taglib.sform.widgets.SmallerButtonTag;
import com.solvovex.framework.taglib.sform.widgets.TextInputTag;
import com.solvovex.framework.taglib.sgrid.GridHyperlinkTag;
import com.solvovex.framework.taglib.sgrid.GridIconTag;
import com.solvovex.framework.taglib.sgrid.GridPicButtonTag;
import com.solvovex.framework.taglib.sgrid.GridTag;
import com.solvovex.framework.taglib.sgrid.GridTextInputTag;
import com.solvovex.framework.taglib.sgrid.gridDataSource.GridDataSource;
import com.solvovex.framework.taglib.sheetContainer.SheetContainerTag;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DataStoreUtil;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

/**
 * 业务场景日志处理器
 */
@SuppressWarnings({"rawtypes", "unused"})
public class BizSceneLoggerController extends BizDispatchControler {
    // Bare collection name; every read and write prefixes it with BusinessNames.DBID and an
    // underscore, e.g. DBID "X" gives "X_" followed by this constant, so each DBID has its own
    // collection.
    private static final String MONGO_COLLECTION_NAME = BizSceneLoggerConstant.MOGODB_COLLECTIONNAME;//日志存储的表名

    /**
     * 记录日志（包含：业务功能的业务场景）
     *
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ModelAndView log(HttpServletRequest request, HttpServletResponse response, DataObject dbo) throws Exception {
        // tid identifies the record to replace, and biz_scene is the scene tree as JSON text sent
        // by the page.
        String tid = dbo.getString("tid");
        String bizScene = dbo.getString("biz_scene");

        // Grid nodes are filled with their live session rows before serialising, so the stored
        // text holds the rows as edited on screen rather than only a session key. Saving deletes
        // any record already stored for this tid and then inserts this one.
        saveBizSceneToMongoDB(tid, convertGridDataFromSession(request, new JSONObject(bizScene)).toString());
        return null;
    }

    /**
     * 恢复现场
     *
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ModelAndView restore(HttpServletRequest request, HttpServletResponse response, DataObject dbo) throws Exception {
        String tid = dbo.getString("tid");
        // A null or empty stored scene ends the request with no view.
        String bizScene = getBizSceneFromMongo(tid);
        if (bizScene == null || bizScene.equals(""))
            return null;

        //恢复传入的现场数据
        DataObject bizSceneDataSource = genBizSceneDataSource(new JSONObject(bizScene));
        // Both collectors read the stored tree as it was saved, each from a fresh parse of the
        // string. Their results are merged into one DataObject that forward hands to the JSP, data
        // sources first and code tables second.
        DataObject bizSceneDsCode = genBizSceneDsCode(new JSONObject(bizScene));
        DataObject fowardBizSceneDO = new DataObject();
        fowardBizSceneDO.putAll(bizSceneDataSource);
        fowardBizSceneDO.putAll(bizSceneDsCode);

        //关闭各个标签中的业务方法
        bizScene = disableBizSceneTagEvents(new JSONObject(bizScene)).toString();
        //配置表格列时间格式的掩码
        bizScene = configGridDateSourceMask(new JSONObject(bizScene)).toString();
        // The transforms above only change bizSceneTagAttrs, so running them after the data was
        // collected leaves that data unaffected.
        request.setAttribute("bizScene", bizScene);
        request.setAttribute("tid", tid);

        return forward(null, "jsp/bizscene/bizSceneRestorePage.jsp", fowardBizSceneDO);
    }

    /**
     * 是否存在恢复现场日志
     */
    public ModelAndView isLogExist(HttpServletRequest request, HttpServletResponse response, DataObject dbo) throws Exception {
        String tid = dbo.getString("tid");
        String bizScene = getBizSceneFromMongo(tid);
        // Writes the literal text "true" or "false"; a null or empty stored scene counts as
        // absent.
        ActionUtil.writeMessageToResponse(response, "" + (bizScene != null && !bizScene.equals("")));
        return null;
    }

    /**
     * 用指定的日志填充指定Sheet标签
     */
    public ModelAndView fillSheet(HttpServletRequest request, HttpServletResponse response, DataObject dbo) throws Exception {
        // tid, sheet_container and sheet arrive in the URLs that addUrlToDockBarItem writes onto
        // dock bar items of a restored page.
        String tid = dbo.getString("tid");
        DataObject paras_do = new DataObject();
        paras_do.put("tid", tid);
        // Queries the same collection as getBizSceneFromMongo, but reads the stored text with
        // getString instead of getBlob.
        DataStore mongoDS = BizSceneMongoDBUtil.getMongoDBUtil().query(BusinessNames.DBID + "_" + MONGO_COLLECTION_NAME, paras_do);
        if (mongoDS == null || mongoDS.isEmpty())
            return null;

        String biz_scene = mongoDS.getString(0, "biz_scene");
        String sheetContainer = dbo.getString("sheet_container");
        String sheet = dbo.getString("sheet");
        // Narrows the tree to the first child of the matching sheet inside the named sheet
        // container, and the remaining steps treat that subtree as the whole scene.
        biz_scene = getSheetContent(new JSONObject(biz_scene), sheetContainer, sheet).toString();
        //恢复传入的现场数据
        DataObject bizSceneDataSource = genBizSceneDataSource(new JSONObject(biz_scene));
        DataObject bizSceneDsCode = genBizSceneDsCode(new JSONObject(biz_scene));
        DataObject fowardBizSceneDO = new DataObject();
        fowardBizSceneDO.putAll(bizSceneDataSource);
        fowardBizSceneDO.putAll(bizSceneDsCode);

        //关闭各个标签中的业务方法
        biz_scene = disableBizSceneTagEvents(new JSONObject(biz_scene)).toString();
        //为停靠栏中的各项添加填充Sheet的链接
        biz_scene = addUrlToDockBarItem(tid, new JSONObject(biz_scene)).toString();
        //配置表格列时间格式的掩码
        biz_scene = configGridDateSourceMask(new JSONObject(biz_scene)).toString();
        // Unlike restore, this path also adds dock bar links, so dock bars inside the shown sheet
        // link on to further sheets of the same log.
        request.setAttribute("bizScene", biz_scene);
        request.setAttribute("tid", tid);

        return forward(null, "jsp/bizscene/bizSceneRestorePage.jsp", fowardBizSceneDO);
    }


    /**
     * 表格中日期列：<br>
     * 固定指定掩码为：【yyyyMMddhhmmss】<br>
     * PS：当不在表格中的列对于【掩码】无要求，只对于【时间戳格式的输入框】有要求
     *
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    @SuppressWarnings("unchecked")
    private JSONObject configGridDateSourceMask(JSONObject jsonObject) throws JSONException {
        // Works on a deep copy made by serialising and re-parsing, so the caller's object is left
        // as it was.
        JSONObject result_jo = new JSONObject(jsonObject.toString());

        // Only a node whose tag name is the full GridTextInputTag class name gets sourceMask
        // yyyyMMddhhmmss; the attributes of other nodes are not changed here.
        if (!result_jo.isNull("bizSceneTagName") && !result_jo.isNull("bizSceneTagAttrs")) {
            String tagName = result_jo.getString("bizSceneTagName");
            JSONObject tagAttrs = result_jo.getJSONObject("bizSceneTagAttrs");
            if (tagName.equals(GridTextInputTag.class.getName())) {
                tagAttrs.put("sourceMask", "yyyyMMddhhmmss");
            }
        }
        if (!result_jo.isNull("bizSceneChildren")) {
            JSONArray childArray = result_jo.getJSONArray("bizSceneChildren");
            for (int i = 0; i < childArray.length(); i++) {
                JSONObject child_jo = childArray.getJSONObject(i);
                childArray.put(i, disableBizSceneTagEvents(child_jo));
            }
        }
        return result_jo;
    }

    /**
     * 处理标签中的业务方法，使恢复的标签无效
     *
     * @param jsonObject
     * @return
     * @throws JSONException
     */
    @SuppressWarnings("unchecked")
    private JSONObject disableBizSceneTagEvents(JSONObject jsonObject) throws JSONException {
        // Deep copy through toString and re-parse, so the stored tree passed in is not altered.
        JSONObject result_jo = new JSONObject(jsonObject.toString());

        // Nodes lacking a tag name or an attribute object keep their attributes, but their
        // children are still visited. Matching is on the exact fully qualified class name, so a
        // tag type not listed here keeps all its handlers.
        if (!result_jo.isNull("bizSceneTagName") && !result_jo.isNull("bizSceneTagAttrs")) {
            String tagName = result_jo.getString("bizSceneTagName");
            JSONObject tagAttrs = result_jo.getJSONObject("bizSceneTagAttrs");
            if (tagName.equals(CollapsibleBlockTag.class.getName())) {
                // Event attributes are overwritten with the empty string rather than removed,
                // whatever the log had recorded for them.
                tagAttrs.put("onExpand", "");
                tagAttrs.put("onCollapse", "");
            } else if (tagName.equals(CheckboxTag.class.getName())) {
                // Input-style tags keep showing their recorded values and are marked readonly, not
                // disabled.
                tagAttrs.put("readonly", true);
            } else if (tagName.equals(FileSelectorTag.class.getName())) {
                tagAttrs.put("readonly", true);
            } else if (tagName.equals(MultiLineTextTag.class.getName())) {
                tagAttrs.put("readonly", true);
            } else if (tagName.equals(PasswordTag.class.getName())) {
                tagAttrs.put("readonly", true);
            } else if (tagName.equals(RadioTag.class.getName())) {
                tagAttrs.put("readonly", true);
            } else if (tagName.equals(CheckboxListTag.class.getName())) {
                tagAttrs.put("readonly", true);
            } else if (tagName.equals(DropdownTag.class.getName())) {
                tagAttrs.put("readonly", true);
            } else if (tagName.equals(MultiSelectTag.class.getName())) {
                tagAttrs.put("readonly", true);
            } else if (tagName.equals(TextInputTag.class.getName())) {
                tagAttrs.put("readonly", true);
            } else if (tagName.equals(LovInputTag.class.getName())) {
                tagAttrs.put("readonly", true);
            } else if (tagName.equals(ButtonTag.class.getName())) {
                // ButtonTag and SmallerButtonTag lose their click handler and are also disabled,
                // while PicButtonTag, LinkButtonTag and the grid buttons below only lose the
                // handler.
                tagAttrs.put("onclick", "");
                tagAttrs.put("disabled", true);
            } else if (tagName.equals(PicButtonTag.class.getName())) {
                tagAttrs.put("onclick", "");
            } else if (tagName.equals(PopMenuTag.class.getName())) {
                tagAttrs.put("href", "");
            } else if (tagName.equals(SmallerButtonTag.class.getName())) {
                tagAttrs.put("onclick", "");
                tagAttrs.put("disabled", true);
            } else if (tagName.equals(GridTag.class.getName())) {
                // Grids become readonly, and every row, check, move and edit callback is blanked,
                // so the replayed page fires no grid events.
                tagAttrs.put("readonly", true);
                tagAttrs.put("onClickRow", "");
                tagAttrs.put("onDblClickRow", "");
                tagAttrs.put("onCheck", "");
                tagAttrs.put("onUncheck", "");
                tagAttrs.put("onCheckAll", "");
                tagAttrs.put("onUncheckAll", "");
                tagAttrs.put("onCurrentRowChanged", "");
                tagAttrs.put("actionAfterMultiBatchSet", "");
                tagAttrs.put("onInsertRow", "");
                tagAttrs.put("onAppendRow", "");
                tagAttrs.put("onDeleteRow", "");
                tagAttrs.put("onRowMove", "");
            } else if (tagName.equals(LinkButtonTag.class.getName())) {
                tagAttrs.put("onclick", "");
            } else if (tagName.equals(MultiFileUploadTag.class.getName())) {
                // action is blanked along with the callbacks, leaving the upload widget with no
                // target.
                tagAttrs.put("action", "");
                tagAttrs.put("onCanceled", "");
                tagAttrs.put("onAllFileUploadSuccess", "");
                tagAttrs.put("onEachFileUploadSuccess", "");
                tagAttrs.put("onEachFileSelected", "");
            } else if (tagName.equals(GridTextInputTag.class.getName())) {
                // Grid text inputs get the same fixed date mask that configGridDateSourceMask
                // sets, so that later call writes the same value again.
                tagAttrs.put("sourceMask", "yyyyMMddhhmmss");
            } else if (tagName.equals(GridHyperlinkTag.class.getName())) {
                tagAttrs.put("href", "");
                tagAttrs.put("onclick", "");
                tagAttrs.put("ondblclick", "");
                tagAttrs.put("onkeydown", "");
                tagAttrs.put("onchange", "");
                tagAttrs.put("onblur", "");
                tagAttrs.put("onfocus", "");
            } else if (tagName.equals(GridPicButtonTag.class.getName())) {
                tagAttrs.put("onclick", "");
            } else if (tagName.equals(GridIconTag.class.getName())) {
                tagAttrs.put("onclick", "");
            } else if (tagName.equals(Worklist.class.getName())) {
                // Stored as the string "false", not as a boolean.
                tagAttrs.put("refreshIconVisible", "false");
            }
        }
        if (!result_jo.isNull("bizSceneChildren")) {
            JSONArray childArray = result_jo.getJSONArray("bizSceneChildren");
            for (int i = 0; i < childArray.length(); i++) {
                JSONObject child_jo = childArray.getJSONObject(i);
                // Each child slot is replaced by that child's processed copy, and because the
                // array belongs to result_jo, the returned copy carries the whole processed
                // subtree.
                childArray.put(i, disableBizSceneTagEvents(child_jo));
            }
        }
        return result_jo;
    }

    // Adds a url attribute to every direct child of each dock bar that names a container. For
    // example, tid T1, container sc and child name s2 give
    // bizscenelogger.do?method=fillSheet&tid=T1&sheet_container=sc&sheet=s2, which fillSheet reads
    // back as its three parameters. Works on a copy and recurses over the whole tree.
    @SuppressWarnings("unchecked")
    private JSONObject addUrlToDockBarItem(String tid, JSONObject jsonObject) throws JSONException {
        JSONObject result_jo = new JSONObject(jsonObject.toString());

        if (!result_jo.isNull("bizSceneTagName") && result_jo.getString("bizSceneTagName").equals(SDockBarTag.class.getName())
                && !result_jo.isNull("bizSceneTagAttrs")) {
            JSONObject tagAttrs = result_jo.getJSONObject("bizSceneTagAttrs");
            if (!tagAttrs.isNull("container")) {
                String sheet_container = tagAttrs.getString("container");
                if (!result_jo.isNull("bizSceneChildren")) {
                    JSONArray childArray = result_jo.getJSONArray("bizSceneChildren");
                    for (int i = 0; i < childArray.length(); i++) {
                        JSONObject gridHyperlink = childArray.getJSONObject(i);
                        // Each child of such a dock bar must have bizSceneTagAttrs with a name,
                        // otherwise getJSONObject or getString throws JSONException out of this
                        // method.
                        String item_name = gridHyperlink.getJSONObject("bizSceneTagAttrs").getString("name");
                        gridHyperlink.getJSONObject("bizSceneTagAttrs").put("url", "bizscenelogger.do?method=fillSheet&tid=" + tid + "&sheet_container=" +
                                sheet_container + "&sheet=" + item_name);
                    }
                }
            }
        }
        // Recursion runs for every node, dock bars included, so nested dock bars anywhere in the
        // tree are handled. The dock bar's own children get their url first and are then copied
        // along with it.
        if (!result_jo.isNull("bizSceneChildren")) {
            JSONArray childArray = result_jo.getJSONArray("bizSceneChildren");
            for (int i = 0; i < childArray.length(); i++) {
                JSONObject child_jo = childArray.getJSONObject(i);
                childArray.put(i, addUrlToDockBarItem(tid, child_jo));
            }
        }
        return result_jo;
    }

    // Depth-first search for the sheet whose sheetKey equals sheet, inside the SheetContainerTag
    // whose name equals sheetContainer. It returns that sheet's first child, an empty object when
    // the sheet's child array is empty, or null when nothing matches. Unlike the other helpers, it
    // returns a node of the given tree, not a copy.
    private JSONObject getSheetContent(JSONObject jsonObject, String sheetContainer, String sheet) throws AppException, JSONException {
        if (!jsonObject.isNull("bizSceneTagName") && jsonObject.getString("bizSceneTagName").equals(SheetContainerTag.class.getName())) {
            JSONObject tagAttrs = jsonObject.getJSONObject("bizSceneTagAttrs");
            String name = tagAttrs.getString("name");
            // A sheet container with a different name ends this branch at once, so nothing nested
            // inside it is searched, and the caller's loop moves on to the next sibling.
            if (!name.equals(sheetContainer))
                return null;

            if (jsonObject.isNull("bizSceneChildren"))
                return null;

            JSONArray children = jsonObject.getJSONArray("bizSceneChildren");
            for (int i = 0; i < children.length(); i++) {
                // Only children whose tag name is the literal "sheet" are candidates, and a child
                // without bizSceneTagName makes getString throw.
                JSONObject child = children.getJSONObject(i);
                //<sheet sheetKey="sheet1" ...>
                if (!child.getString("bizSceneTagName").equals("sheet"))
                    continue;

                JSONObject child_tagAttrs = child.getJSONObject("bizSceneTagAttrs");
                String sheetKey = child_tagAttrs.getString("sheetKey");
                if (!sheetKey.equals(sheet))
                    continue;

                // A matching sheet with no child list is skipped, so a later sheet with the same
                // key can still match.
                if (child.isNull("bizSceneChildren"))
                    continue;

                JSONArray sheetChildren = child.getJSONArray("bizSceneChildren");
                if (sheetChildren.length() < 1)
                    return new JSONObject();

                // Any further children of the sheet are dropped; only the first becomes the new
                // scene root.
                JSONObject jo = child.getJSONArray("bizSceneChildren").getJSONObject(0);
                return jo;
            }
        }

        // Reached for every non-container node, and for a matching container in which no sheet
        // matched. The search then descends into the children and returns the first non-null hit.
        if (jsonObject.isNull("bizSceneChildren"))
            return null;

        JSONArray childArray = jsonObject.getJSONArray("bizSceneChildren");
        for (int i = 0; i < childArray.length(); i++) {
            JSONObject child_jo = childArray.getJSONObject(i);
            JSONObject result = getSheetContent(child_jo, sheetContainer, sheet);
            if (result != null)
                return result;
        }
        return null;
    }

    /**
     * <bizSceneTagName>com.solvovex.framework.taglib.sgrid.GridTag</bizSceneTagName>：<br>
     * <bizSceneData>{"gridSessionID":"gds732632739","dataScope":"page"}</bizSceneData><br>
     * <p/>
     * 根据gds732632739在session中找到已经被Grid标签修改的数据
     *
     * @param jsonObject
     * @return
     * @throws JSONException
     * @throws AppException
     */
    @SuppressWarnings("unchecked")
    private JSONObject convertGridDataFromSession(HttpServletRequest request, JSONObject jsonObject) throws
            JSONException, AppException {
        // Changes the given tree in place and returns the same object. Only grid nodes that carry
        // bizSceneData are altered; every other node just has its children visited.
        if (!jsonObject.isNull("bizSceneTagName")) {
            String bizSceneTagName = jsonObject.getString("bizSceneTagName");
            //当标签是Grid时，得到标签中的gridSessionID从session中获得数据替换bizSceneData
            if (bizSceneTagName != null && bizSceneTagName.equals("com.solvovex.framework.taglib.sgrid.GridTag")
                    && !jsonObject.isNull("bizSceneData")) {
                // For example, bizSceneData {"gridSessionID":"g1","dataScope":"page"} leads to the
                // session grid under g1. The JSON array text from its getAllRowData replaces this
                // object. Both fields must be present or getString throws JSONException.
                JSONObject bizSceneData_jo = jsonObject.getJSONObject("bizSceneData");
                DataObject paras_do = new DataObject();
                paras_do.put("gridSessionID", bizSceneData_jo.getString("gridSessionID"));
                paras_do.put("dataScope", bizSceneData_jo.getString("dataScope"));
                GridDataSource gds = getGridFromSession(request, paras_do);
                String gridData = gds.getAllRowData();
                // Returning here skips the grid's own children, so nodes nested under a grid keep
                // what the page sent.
                jsonObject.put("bizSceneData", new JSONArray(gridData));
                return jsonObject;
            }
        }
        if (!jsonObject.isNull("bizSceneChildren")) {
            JSONArray bizSceneChildren = jsonObject.getJSONArray("bizSceneChildren");
            for (int i = 0; i < bizSceneChildren.length(); i++) {
                // Writes each result back into its slot; it is the same object, since this method
                // edits in place.
                bizSceneChildren.put(i, convertGridDataFromSession(request, bizSceneChildren.getJSONObject(i)));
            }
        }
        return jsonObject;
    }

    private GridDataSource getGridFromSession(HttpServletRequest request, DataObject dbo) throws
            AppException {
        // Three guards, each raising AppException with its own message: the key must be present in
        // dbo, it must be non-empty, and it must name an object present in the session.
        if (!dbo.containsKey("gridSessionid")) {
            throw new AppException("请求的URL中不包含关键字【gridSessionid】，无法在Session中获取Grid实例!");
        }
        String key = dbo.getString("gridSessionid");
        if (key == null || "".equals(key)) {
            throw new AppException("请求的URL中键字【gridSessionid】的值为空，无法在Session中获取Grid实例!");
        }

        // The session value is cast to GridDataSource, so an object of another type stored under
        // the key ends in ClassCastException.
        GridDataSource gds = (GridDataSource) SessionUtil.getObjectAlone(request, key);
        if (gds == null)
            throw new AppException("SESSION中不存在以【" + key + "】为Key的Grid实例!");
        return gds;
    }


    //------------------下面两个方法为了把“业务场景日志”中的数据源还原到jsp中

    /**
     * 生成数据源
     *
     * @return key：小写的数据源名称, value:DataStore(真实数据源)
     */
    private DataObject genBizSceneDataSource(JSONObject jsonObject) throws AppException {
        // Recurses over the whole tree and merges each subtree's entries into one DataObject. Keys
        // are the lowercased name attribute, e.g. name "OrderList" gives "orderlist", and values
        // are DataStores parsed from bizSceneData.
        DataObject result = new DataObject();
        try {
            //更新数据的方式：dataSource or setBizSceneData
            String bizSceneDataRefreshType = jsonObject.isNull("bizSceneDataRefreshType") ? "setBizSceneData" :
                    jsonObject.getString("bizSceneDataRefreshType");
            // A missing bizSceneDataRefreshType defaults to setBizSceneData. Only nodes that state
            // dataSource explicitly, carry data and have a name attribute produce an entry.
            if (bizSceneDataRefreshType.equals("dataSource") && !jsonObject.isNull("bizSceneData")) {
                String bizSceneData = jsonObject.getString("bizSceneData");
                if (!jsonObject.isNull("bizSceneTagAttrs")) {
                    JSONObject bizSceneTagAttrs = jsonObject.getJSONObject("bizSceneTagAttrs");
                    if (!bizSceneTagAttrs.isNull("name")) {
                        String bizSceneTagAttrs_name = bizSceneTagAttrs.getString("name");
                        DataStore ds = DataStoreUtil.parseJSON(bizSceneData);
                        result.put(bizSceneTagAttrs_name.toLowerCase(), ds);
                    }
                }
            }
            if (jsonObject.isNull("bizSceneChildren"))
                return result;

            JSONArray bizSceneChildren = jsonObject.getJSONArray("bizSceneChildren");
            for (int i = 0; i < bizSceneChildren.length(); i++) {
                result.putAll(genBizSceneDataSource(bizSceneChildren.getJSONObject(i)));
            }
        } catch (JSONException ex) {
            // A JSON error anywhere in the tree surfaces as AppException, which the handlers above
            // pass on to their caller.
            throw new AppException(ex);
        }
        return result;
    }

    /**
     * 生成数据源编码
     * Key1：dsCode
     * Key2：cascadeDataSource
     *
     * @return key：dsCode或cascadeDataSource的名称, value:对应的代码数据
     */
    private DataObject genBizSceneDsCode(JSONObject jsonObject) throws AppException {
        // Collects two kinds of code tables, keyed by names the tag supplies in bizSceneTagAttrs,
        // and merges those of all descendants in the same way genBizSceneDataSource does.
        DataObject result = new DataObject();
        try {
            if (!jsonObject.isNull("bizSceneDsCode")) {
                DataStore ds = new DataStore();
                // keyArray fixes row order, and values maps each key to its text. For example,
                // keyArray ["1","2"] with values {"1":"Yes","2":"No"} gives row 0 with value 1 and
                // content Yes, and row 1 with value 2 and content No, stored under the tag's
                // dsCode attribute. A key missing from values makes getString throw.
                JSONArray keyArray = jsonObject.getJSONObject("bizSceneDsCode").getJSONArray("keyArray");
                JSONObject valuesJO = jsonObject.getJSONObject("bizSceneDsCode").getJSONObject("values");
                for (int i = 0; i < keyArray.length(); i++) {
                    String key = keyArray.getString(i);
                    String content = valuesJO.getString(key);
                    ds.put(i, "value", key);
                    ds.put(i, "content", content);
                }
                result.put(jsonObject.getJSONObject("bizSceneTagAttrs").getString("dsCode"), ds);
            }
            // Each outer key maps to a LinkedHashMap built from an array of one-entry objects,
            // keeping array order; e.g. {"A":[{"a1":"x"},{"a2":"y"}]} gives A -> {a1=x, a2=y}.
            // Only the first key the iterator yields from each object is read. The whole map is
            // stored under the tag's cascadeDataSource attribute.
            if (!jsonObject.isNull("bizSceneCascadeCodeMap")) {
                JSONObject cascadeCodeMapJO = jsonObject.getJSONObject("bizSceneCascadeCodeMap");
                Iterator<String> keyIter = cascadeCodeMapJO.keys();
                DataObject cascadeCodeMap = new DataObject();
                while (keyIter.hasNext()) {
                    String valueKEY = keyIter.next();
                    JSONArray valueArray = cascadeCodeMapJO.getJSONArray(valueKEY);
                    LinkedHashMap<String, Object> valueCodeMap = new LinkedHashMap<String, Object>();
                    for (int i = 0; i < valueArray.length(); i++) {
                        JSONObject value_jo = valueArray.getJSONObject(i);
                        Iterator<String> value_jo_iter = value_jo.keys();
                        String value_key = value_jo_iter.next();
                        valueCodeMap.put(value_key, value_jo.get(value_key));
                    }
                    cascadeCodeMap.put(valueKEY, valueCodeMap);
                }
                result.put(jsonObject.getJSONObject("bizSceneTagAttrs").getString("cascadeDataSource"), cascadeCodeMap);
            }

            if (jsonObject.isNull("bizSceneChildren"))
                return result;

            JSONArray bizSceneChildren = jsonObject.getJSONArray("bizSceneChildren");
            for (int i = 0; i < bizSceneChildren.length(); i++) {
                result.putAll(genBizSceneDsCode(bizSceneChildren.getJSONObject(i)));
            }
        } catch (JSONException ex) {
            throw new AppException(ex);
        }
        return result;
    }

    //------------------下面两个方法操作MongoDB中的日志（保存日志和获取日志）

    private void saveBizSceneToMongoDB(String tid, String bizScene) throws AppException {
        // Replaces rather than appends: records for this tid are deleted first, then a single new
        // record with tid and biz_scene is inserted.
        String collectionName = BusinessNames.DBID + "_" + MONGO_COLLECTION_NAME;
        //删除原来的数据
        DataObject delete_paras_do = new DataObject();
        delete_paras_do.put("tid", tid);
        BizSceneMongoDBUtil.getMongoDBUtil().delete(collectionName, delete_paras_do);

        //添加新的数据
        DataObject insert_paras_do = new DataObject();
        insert_paras_do.put("tid", tid);
        insert_paras_do.put("biz_scene", bizScene);
        BizSceneMongoDBUtil.getMongoDBUtil().insert(collectionName, insert_paras_do);
    }

    private String getBizSceneFromMongo(String tid) throws AppException {
        // Returns null when no record matches. When several match, only the first row's biz_scene
        // is used, read through getBlob.
        String collectionName = BusinessNames.DBID + "_" + MONGO_COLLECTION_NAME;
        DataObject paras_do = new DataObject();
        paras_do.put("tid", tid);
        DataStore mongoDS = BizSceneMongoDBUtil.getMongoDBUtil().query(collectionName, paras_do);
        if (mongoDS == null || mongoDS.isEmpty()) {
            return null;
        }
        return mongoDS.getBlob(0, "biz_scene");
    }
}
