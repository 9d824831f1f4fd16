/*
 * Checks the parallel-gateway structure of a process diagram and gives every element a path id
 * (rid) that names the branch it lies on. A problem comes back as a DataObject with elementid and
 * msg, or as an AppException. OTIBPMNUtil.makeComponentDs supplies one DataStore row per element.
 * makeParallelGatewaytDs must run first, because it retags type-3 gateways as 30 (splitting) or 31
 * (joining), and both traversals switch on those values. getComponentRoad walks the graph
 * depth-first from the root, using setRid to catch an element reached under two different path ids
 * and registerParralGatherGateway to pair joins with splits, while analyseBPMNToTree repeats the
 * walk to emit a tree of paths, tasks and gateways.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.util.LinkedList;

public class OTIRoadBPMNCheck {

    /**
     * 逐个元素分析,并根据分析的结果得到每个元素所在的路径
     *
     * @param pdid
     * @return
     */
    public DataObject getComponentRoad(String pdid) throws AppException {
        // Gets one row per paired splitting/joining gateway from registerParralGatherGateway, and
        // is returned under the key parallelGatewaytDs only when every check passes.
        DataStore parallelGatewaytDs = new DataStore();
        DataObject result = new DataObject();
        // 获取流程图元素信息结构
        DataStore componentDs = OTIBPMNUtil.makeComponentDs(pdid);

        //建立并行路由结构
        result = makeParallelGatewaytDs(componentDs);
        // By now makeParallelGatewaytDs has rewritten gateway types in componentDs, and any msg it
        // set ends the analysis before the traversal starts.
        if(result.containsKey("msg")){
            return result;
        }

        //寻找根节点
        String rootId = componentDs.findAll(" type == 0 and parentcmiid == null").getString(0, "id");
        int i = componentDs.find("id == " + rootId);
        componentDs.put(i, "rid", rootId); // 记录流程图路径编号，即所属分支编号

        //定义临时变量
        LinkedList stack = new LinkedList();
        // stack holds splitting gateways whose join has not yet been processed, so a type-31
        // element pops its partner (last opened, first closed). stack2 is the depth-first work
        // list of element ids. pathDs records each branch path id with its parent path id, and the
        // root row's parent is "".
        LinkedList stack2 = new LinkedList();
        DataStore pathDs = new DataStore();
        stack2.push(rootId);
        pathDs.put(0, "id", rootId);
        pathDs.put(0, "pid", "");

        // Each pass marks the popped element analysed and passes its rid on through setRid. A
        // target is pushed only if it was not analysed when checked, so an element reached again
        // through a cycle is not walked again.
        while (!stack2.isEmpty()) {
            String currentId = (String) stack2.pop();
            i = componentDs.find(" id == " + currentId);
            // An id without a row stops the walk, and any elements left without a rid are then
            // reported as unreachable below.
            if (i == -1) {
                break;
            }
            int type = componentDs.getInt(i, "type"); // 元素类型
            String rid = componentDs.getString(i, "rid"); // 任务路径编号
            componentDs.put(i, "nextanalysised", "1"); // 标记为已分析

            // Type-6 rows are sequence flows with fromid and toid, and a flow hands its path id to
            // its single target.
            if (type == 6) {
                String nextvid = componentDs.getString(i, "toid"); // 获取后续结点
                int vdi = componentDs.find(" id == " + nextvid); // 找到后续结点
                String nextanalysised = componentDs.getString(vdi, "nextanalysised");
                // A flow entering a join leaves its branch, so the join takes the parent path id
                // that pathDs holds for the flow's branch. A branch not found in pathDs, or a
                // parent of "" (the root row, meaning a join on the main path), throws
                // AppException.
                if (componentDs.getInt(vdi, "type") == 31) {
                    //寻找并行汇聚路由的父路径,目前支持平行路由中只能有一层分支,两层以上的分支程序无法处理
                    int p_i = pathDs.find("id == " + rid);
                    if (p_i == -1) {
                        throw new AppException("");
                    }
                    String pId = pathDs.getString(p_i, "pid");
                    if ("".equals(pId)) {
                        throw new AppException("");
                    }
                    result = setRid(componentDs, nextvid, pId); // 汇聚转入节点设路径编号为分支父路径编号
                }else{
                    result = setRid(componentDs, nextvid, rid); // 设后续结点的任务路径编号
                }
                if(result.containsKey("msg")){
                    return result;
                }
                // Uses the flag read before setRid, so an already analysed target still has its
                // rid compared but is not pushed again.
                if (!"1".equals(nextanalysised)) {
                    stack2.push(nextvid);
                }
            } else if (type == 30) {
                DataStore pathTmp = componentDs.findAll("fromid == " + currentId + " and type == 6");
                for (int l = 0; l < pathTmp.rowCount(); l++) {
                    String nextvid = pathTmp.getString(l, "id"); // n个结点
                    String nextanalysised = pathTmp.getString(l, "nextanalysised");
                    result = setRid(componentDs, nextvid, nextvid); // 设路径编号
                    if(result.containsKey("msg")){
                        return result;
                    }
                    if (!"1".equals(nextanalysised)) {
                        stack2.push(nextvid); // 下一步要分析
                    }
                    //为并行路由中每个任务分支建立根节点
                    pathDs.put(pathDs.rowCount(), "id", nextvid);
                    pathDs.put(pathDs.rowCount() - 1, "pId", rid);
                }
                // Remembered so that the next joining gateway processed is paired with this split.
                stack.push(currentId); // 记录并行分支入的路径编号
            } else if (type == 31) {
                // A join with no open split is reported at once as an unpaired gateway.
                if (stack.isEmpty()) {
                    result.put("elementid", currentId);
                    result.put("msg", "\u5e76\u884c\u8def\u7531\u6ca1\u6709\u6210\u5bf9\u4f7f\u7528\u3002");
                    return result;
                }
                String ppid = (String) stack.pop();
                int pi = componentDs.find(" id == " + ppid);
                // The join takes the split's own rid, which puts it back on the path that
                // surrounds the parallel block.
                String p_rid = componentDs.getString(pi, "rid"); // 并行路由分支编号
                String p_id = componentDs.getString(pi, "id"); // 分支路由编号
                componentDs.put(i, "rid", p_rid); // 设汇聚路由的路径编号为分支路由的路径编号
                // Pairs this join with the popped split and compares their flow counts; any msg
                // from that check ends the analysis.
                result = registerParralGatherGateway(p_id, currentId, parallelGatewaytDs, componentDs); // 验证并行路由入度等于出度
                if(result.containsKey("msg")){
                    return result;
                }
                DataStore pathTmp = componentDs.findAll("fromid == " + currentId + " and type == 6");
                for (int l = 0; l < pathTmp.rowCount(); l++) { // 汇聚路由的出路
                    String nextvid = pathTmp.getString(l, "id"); // n个结点
                    String nextanalysised = pathTmp.getString(l, "nextanalysised");
                    // Outgoing flows inherit rid as it was read at the top of this iteration (the
                    // value the incoming flow gave the join), not the p_rid just stored on the
                    // row.
                    result = setRid(componentDs, nextvid, rid);
                    if(result.containsKey("msg")){
                        return result;
                    }
                    if (!"1".equals(nextanalysised)) {
                        stack2.push(nextvid); // 下一步要分析
                    }
                }
            } else {
                // Any other element type passes its rid unchanged to each outgoing flow.
                DataStore pathTmp = componentDs.findAll("fromid == " + currentId + " and type == 6");
                for (int l = 0; l < pathTmp.rowCount(); l++) {
                    String nextvid = pathTmp.getString(l, "id"); // n个结点
                    String nextanalysised = pathTmp.getString(l, "nextanalysised");
                    result = setRid(componentDs, nextvid, rid);
                    if(result.containsKey("msg")){
                        return result;
                    }
                    if (!"1".equals(nextanalysised)) {
                        stack2.push(nextvid); // 下一步要分析
                    }
                }
            }
        }
        // Any element still without a rid was never reached from the root. The first one found is
        // reported, by its name when it has one.
        i = componentDs.find(" rid == null");
        if (i != -1) { // 检查：不能到达的结点
            String name = componentDs.getString(i, "name");
            result.put("elementid", componentDs.getString(i, "id"));
            if (name != null && !name.equals("")) {
                result.put("msg", "\u4efb\u52a1\u3010" + name + "\u3011\u4e0d\u53ef\u5230\u8fbe\u3002");
            } else {
                result.put("msg", "\u4efb\u52a1\u4e0d\u53ef\u5230\u8fbe\u3002");
            }
            return result;
        }
        DataStore pathTmp = componentDs.findAll(" type == 8 ");
        //判断非流程图主路由中的结束任务
        for (int n = 0; n < pathTmp.size(); n++) {
            String otid = pathTmp.getString(n, "id");
            String branchRoad = componentDs.getString(componentDs.find("id == " + otid), "rid");
            // An end element whose rid is not the main path id lies inside a parallel branch. The
            // error names, in brackets, each type-1 task that flows into it and is itself off the
            // main path, and falls back to a general message when there is no such task.
            if (!branchRoad.equals(rootId)) {
                DataStore tmpDs = componentDs.findAll("toid == " + otid + " and type == 6");
                String branchId = "";
                for (int m = 0; m < tmpDs.size(); m++) {
                    String otid2 = tmpDs.getString(m, "fromid");
                    int p = componentDs.find("id == " + otid2 + " and type == 1 ");
                    if (!(p < 0)) {
                        String branchRoad2 = componentDs.getString(p, "rid");
                        if (!branchRoad2.equals(rootId)) {
                            branchId += "\u3010" + componentDs.getString(p, "name") + "\u3011";
                        }
                    } else {
                        continue;
                    }
                }
                if (branchId.equals("")) {
                    result.put("elementid", otid);
                    result.put("msg", "\u7ed3\u675f\u4efb\u52a1\u4e0d\u80fd\u5728\u5e76\u884c\u8def\u7531\u5185\u90e8\u4f7f\u7528\u3002");
                    return result;
                } else {
                    result.put("elementid", otid);
                    result.put("msg", branchId + "\u540e\u4e0d\u80fd\u6709\u7ed3\u675f\u4efb\u52a1\u3002");
                    return result;
                }
            }
        }
        // Task exit checks run last on the fully tagged componentDs. Their DataObject becomes the
        // returned result, so parallelGatewaytDs is attached only when no msg was set.
        result = checkTPAndFlow(componentDs);
        if(result.containsKey("msg")){
            return result;
        }
        result.put("parallelGatewaytDs", parallelGatewaytDs);
        return result;
    }

    /**
     * 检查任务结构：每个任务必须有出路，有多条出路时每条出路必须配置名称
     *
     * @param componentDs
     * @return
     */
    private DataObject checkTPAndFlow(DataStore componentDs) throws AppException {
        // Outgoing flows are matched on fromid. A task with no outgoing flow is reported and the
        // loop ends. A task with several outgoing flows needs a non-empty name on each one, and
        // the id of the first unnamed flow is reported. A task with exactly one exit needs no flow
        // name.
        DataStore taskDs = componentDs.findAll("type == 1"); // n个结点
        DataStore sequence_flowDs = componentDs.findAll("type == 6");
        DataObject result = new DataObject();
        for (int i = 0; i < taskDs.size(); i++) {
            String taskID = taskDs.getString(i, "id");
            String taskName = taskDs.getString(i, "name");
            DataStore toId = sequence_flowDs.findAll("fromid == " + taskID);
            if(toId==null||toId.rowCount()==0){
                result.put("elementid", taskID);
                result.put("msg", "\u3010" + taskName + "\u3011\u540e\u6ca1\u6709\u51fa\u8def\uff0c\u8bf7\u5728\u6d41\u7a0b\u56fe\u4e2d\u4e3a\u8be5\u4efb\u52a1\u6dfb\u52a0\u51fa\u8def\u3002");
                break;
            }
            //若该任务后有多条岔路
            if (toId.rowCount() > 1) {
                for (int n = 0; n < toId.rowCount(); n++) {
                    String toTaskName = toId.getString(n, "name");
                    String toTaskId = toId.getString(n, "id");
                    if (toTaskName == null || toTaskName.equals("")) {
                        result.put("elementid", toTaskId);
                        result.put("msg", "\u8def\u5f84\u6ca1\u6709\u540d\u79f0\uff0c\u8be5\u8def\u5f84\u7684\u8d77\u59cb\u4efb\u52a1\u540e\u6709\u591a\u6761\u51fa\u8def\uff0c\u5fc5\u987b\u4e3a\u6bcf\u4e00\u6761\u51fa\u8def\u914d\u7f6e\u540d\u79f0\u3002");
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 汇聚路由和分支路由成对
     *
     * @param branchinggateid
     * @param gathergateid
     * @param parallelGatewaytDs
     * @param componentDs
     * @return
     */
    private DataObject registerParralGatherGateway(String branchinggateid, String gathergateid, DataStore parallelGatewaytDs, DataStore componentDs) throws AppException {
        DataObject object = new DataObject();
        // A pair that is already recorded passes without change.
        int i = parallelGatewaytDs.find("branchinggateid == " + branchinggateid + " and gathergateid == " + gathergateid);
        if (i != -1) {
            return object;
        }
        // A split may pair with only one join, and a join with only one split. A second partner on
        // either side is an error reported on that element.
        i = parallelGatewaytDs.find("branchinggateid == " + branchinggateid);
        if (i != -1) {
            object.put("elementid", branchinggateid);
            object.put("msg", "\u5206\u652f\u8def\u7531\u7684\u914d\u5bf9\u8def\u7531\u4e0d\u552f\u4e00\u3002");
            return object;
        }
        i = parallelGatewaytDs.find("gathergateid == " + gathergateid);
        if (i != -1) {
            object.put("elementid", gathergateid);
            object.put("msg", "\u6c47\u805a\u8def\u7531\u7684\u914d\u5bf9\u8def\u7531\u4e0d\u552f\u4e00\u3002");
            return object;
        }
        // These counts include every row whose fromid or toid matches, not only type-6 flows. A
        // split with 3 outgoing rows and a join with 3 incoming rows is recorded, while 3 against
        // 2 is an error.
        int outindegree = componentDs.findAll(" fromid == " + branchinggateid).size();
        int indegree = componentDs.findAll(" toid == " + gathergateid).size();
        if (outindegree != indegree) {
            object.put("elementid", branchinggateid);
            object.put("msg", "\u5206\u652f\u8def\u7531\u548c\u6c47\u805a\u8def\u7531\u7684\u51fa\u5165\u5ea6\u4e0d\u76f8\u7b49\u3002");
            return object;
        }
        DataObject dataObject = new DataObject();
        dataObject.put("branchinggateid", branchinggateid);
        dataObject.put("gathergateid", gathergateid);
        // Stored under outindegree, since both counts are equal at this point.
        dataObject.put("outindegree", indegree);
        parallelGatewaytDs.addRow(dataObject);
        return object;
    }

    /**
     * 检查并行路由
     *
     * @param componentDs
     * @return
     */
    private DataObject makeParallelGatewaytDs(DataStore componentDs) throws AppException {
        // Classifies each type-3 gateway by its sequence flows and stops at the first invalid one:
        // no outgoing flow, no incoming flow, exactly one in and one out, or more than one on both
        // sides. Valid gateways are retagged in componentDs itself, so 1 in and 3 out becomes 30
        // (splitting) and 2 in and 1 out becomes 31 (joining).
        DataObject object = new DataObject();
        // 获取平行路由
        DataStore pathTmp = componentDs.findAll("type == 3");
        // 获取normal flow（内部元素）
        DataStore pathTmp2 = componentDs.findAll("type == 6");
        for (int i = 0; i < pathTmp.size(); i++) {
            String id = pathTmp.getString(i, "id");
            // 获取id结点的后续结点
            DataStore pathTmp3 = pathTmp2.findAll(" fromid == " + id);
            if (pathTmp3 == null || pathTmp3.rowCount() == 0) {
                object.put("elementid", id);
                object.put("msg", "\u5e76\u884c\u8def\u7531\u6ca1\u6709\u51fa\u8def\u3002");
                // break leaves the loop, so gateways after the first error keep type 3 and the
                // caller returns on the msg.
                break;
            }else {
                //并行路由不能即只有一条转入路径也只有一条转出路径
                DataStore flowDs = pathTmp2.findAll(" toid == " + id);
                if (flowDs == null || flowDs.rowCount() == 0) {
                    object.put("elementid", id);
                    object.put("msg", "\u5e76\u884c\u8def\u7531\u65e0\u6cd5\u5230\u8fbe\u3002");
                    break;
                }
                if(flowDs.rowCount() == 1&&pathTmp3.rowCount()==1){
                    object.put("elementid", id);
                    object.put("msg", "\u5e76\u884c\u8def\u7531\u4e0d\u5141\u8bb8\u540c\u65f6\u53ea\u6709\u4e00\u6761\u8f6c\u5165\u8def\u5f84\u548c\u4e00\u6761\u8f6c\u51fa\u8def\u5f84\u3002");
                    break;
                }
                //若既有汇聚又有分支给出提示
                if(pathTmp3.size()>1&&flowDs.size()>1){
                    object.put("elementid", id);
                    object.put("msg", "\u5e76\u884c\u8def\u7531\u4e0d\u5141\u8bb8\u65e2\u6709\u6c47\u805a\u4e5f\u6709\u5206\u652f\u3002");
                    break;
                }
                //出路多于一条为分支并行网关，入路多于一条为汇聚并行网关
                if(pathTmp3.size()>1){
                    int j = componentDs.find(" id == " + id);
                    componentDs.put(j, "type", 30);
                }else if(flowDs.size()>1){
                    int j = componentDs.find(" id == " + id);
                    componentDs.put(j, "type", 31);
                }
            }
        }
        return object;
    }

    /**
     * 设路由编号到结点
     *
     * @param componentDs
     * @param id
     * @param rid
     */
    private DataObject setRid(DataStore componentDs, String id, String rid) throws AppException {
        // Stores rid only when the element's current rid reads as the text "null". An equal rid is
        // accepted, while a different one means the element is reached from two paths and yields
        // an error. An empty DataObject means success.
        int i = componentDs.find("id == " + id);
        DataObject object = new DataObject();
        DataObject ds = componentDs.get(i);
        String _rid = ds.getString("rid");
        if (_rid.equals("null")) {
            componentDs.put(i, "rid", rid);
        } else {
            if (_rid.equals(rid)) {
            } else {
                // The error depends on the element. A task (type 1) is named in the message, an
                // end element (type 8) lists the off-path tasks feeding it, and every other type
                // gets a general message.
                int type = ds.getInt("type");
                if (type == 1) {
                    String elementName = ds.getString("name");
                    object.put("elementid", id);
                    object.put("msg", "\u3010" + elementName + "\u3011\u4e0d\u5141\u8bb8\u65e2\u53ef\u4ee5\u7531\u5e76\u884c\u8def\u7531\u5206\u652f\u5185\u90e8\u8f6c\u5165\uff0c\u53c8\u53ef\u4ee5\u7531\u5e76\u884c\u8def\u7531\u5206\u652f\u5916\u90e8\u8f6c\u5165\u3002");
                } else if (type == 8) {
                    DataStore pathTmp = componentDs.findAll("toid == " + id + " and type == 6");
                    // The main path id is found again from the root row, the same way rootId is
                    // chosen in getComponentRoad.
                    DataStore pathT = componentDs.findAll(" type == 0 and parentcmiid == null");
                    String endPid=pathT.getString(0,"id");
                    String branchId = "";
                    for (int n = 0; n < pathTmp.size(); n++) {
                        String pid = pathTmp.getString(n, "fromid");
                        int j = componentDs.find("id == " + pid + " and type == 1 ");
                        if (j >= 0) {
                            String branchNO = componentDs.getString(j, "rid");
                            if (!branchNO.equals(endPid)) {
                                branchId += "\u3010" + componentDs.getString(j, "name") + "\u3011";
                            }
                        }
                    }
                    // When no off-path task feeds the end element, it gets the same general
                    // message as other types.
                    if (branchId.equals("")) {
                        object.put("elementid", id);
                        object.put("msg", "\u6d41\u7a0b\u56fe\u4e2d\u5e76\u884c\u8def\u7531\u4e0d\u5c01\u95ed\u3002");
                    } else {
                        object.put("elementid", id);
                        object.put("msg", branchId + "\u540e\u4e0d\u80fd\u6709\u7ed3\u675f\u4efb\u52a1\u3002");
                    }
                } else {
                    object.put("elementid", id);
                    object.put("msg", "\u6d41\u7a0b\u56fe\u4e2d\u5e76\u884c\u8def\u7531\u4e0d\u5c01\u95ed\u3002");
                }
            }
        }
        return object;
    }

    public DataStore analyseBPMNToTree(String pdid) throws AppException {
        // Repeats the getComponentRoad walk to build treeDs, whose rows carry id, pId, type and
        // name. For example, if root R flows to task T and then to split G with flows F1 and F2,
        // the rows are R ("road"), T ("userTask") under R, G ("parallelGateway") under R, and F1
        // and F2 ("road") under G.
        DataObject result = new DataObject();
        DataStore componentDs = OTIBPMNUtil.makeComponentDs(pdid);
        //建立并行路由结构
        result = makeParallelGatewaytDs(componentDs);

        String currentId = componentDs.findAll(" type == 0 and parentcmiid == null").getString(0, "id"); // 记录根节点
        int i = componentDs.find("id == " + currentId);
        componentDs.put(i, "rid", currentId); // 记录流程图路径编号，即所属分支编号
        LinkedList stack = new LinkedList(); // 记录并行路由的路径编号
        LinkedList stack2 = new LinkedList(); // 下一步要遍历的结点
        DataStore treeDs = new DataStore(); // 树
        stack2.push(currentId); // 从根开始
        //树根节点
        treeDs.put(0, "id", currentId);
        treeDs.put(0, "pId", "");
        treeDs.put(0, "type", "road");
        treeDs.put(0, "name", "");
        int l;
        while (!stack2.isEmpty()) {
            currentId = (String) stack2.pop();
            i = componentDs.find(" id == " + currentId);
            if (i == -1) {
                break;
            }
            int type = componentDs.getInt(i, "type"); // 元素类型
            String rid = componentDs.getString(i, "rid"); // 任务路径编号
            componentDs.put(i, "nextanalysised", "1"); // 标记为已分析
            if (type == 6) {
                String nextvid = componentDs.getString(i, "toid"); // 获取后续结点
                int vdi = componentDs.find(" id == " + nextvid); // 找到后续结点
                String nextanalysised = componentDs.getString(vdi, "nextanalysised");
                //并行路由的转出路径节点需设为新的路径编号
                int int_type = componentDs.getInt(vdi, "type");
                String typeString = componentDs.getString(vdi, "name");
                // At a join the path climbs back up. The tree row of the flow's branch gives its
                // parent, and when that row is a "road" the lookup goes one level higher. With
                // branch F1 under split G under R, the first parent is G and the join gets R.
                if (int_type == 31) {
                    //寻找并行汇聚路由的父路径,目前支持平行路由中只能有一层分支,两层以上的分支程序无法处理
                    int p_i = treeDs.find("id == " + rid);
                    if (p_i == -1) {
                        throw new AppException("");
                    }
                    String pId = treeDs.getString(p_i, "pid");
                    if (treeDs.getString(p_i, "type").equals("road")) {//若分支根节点自身也为分支路径编号
                        pId = treeDs.getString(treeDs.find("id == " + pId), "pid");
                    }
                    if ("".equals(pId)) {
                        throw new AppException("");
                    }
                    result = setRid(componentDs, nextvid, pId); // 汇聚转入节点设路径编号为分支父路径编号
                    if (!"1".equals(nextanalysised)) {
                        stack2.push(nextvid);
                    }
                } else if (int_type != 30) {
                    if (int_type == 1) {
                        result = setRid(componentDs, nextvid, rid); // 设后续结点的任务路径编号
                        if (!"1".equals(nextanalysised)) {
                            treeDs.put(treeDs.rowCount(), "id", nextvid);
                            treeDs.put(treeDs.rowCount() - 1, "pId", rid);
                            treeDs.put(treeDs.rowCount() - 1, "type", "userTask");
                            treeDs.put(treeDs.rowCount() - 1, "name", typeString);
                            stack2.push(nextvid); // 下一步要分析
                        }
                    } else {
                        continue;
                    }
                } else {//若为并行路由起始出路节点
                    result = setRid(componentDs, nextvid, rid);
                    if (!"1".equals(nextanalysised)) {
                        treeDs.put(treeDs.rowCount(), "id", nextvid);
                        treeDs.put(treeDs.rowCount() - 1, "pId", rid);
                        treeDs.put(treeDs.rowCount() - 1, "type", "parallelGateway");
                        treeDs.put(treeDs.rowCount() - 1, "name", "\u5e76\u884c\u8def\u7531");
                        stack2.push(nextvid); // 下一步要分析
                    }
                }
            } else if (type == 30) {
                DataStore pathTmp = componentDs.findAll("fromid == " + currentId + " and type == 6");
                for (l = 0; l < pathTmp.rowCount(); l++) {
                    String nextvid = pathTmp.getString(l, "id"); // n个结点
                    String nextanalysised = pathTmp.getString(l, "nextanalysised");
                    result = setRid(componentDs, nextvid, nextvid); // 设路径编号
                    if (!"1".equals(nextanalysised)) {
                        treeDs.put(treeDs.rowCount(), "id", nextvid);
                        treeDs.put(treeDs.rowCount() - 1, "pId", currentId);
                        treeDs.put(treeDs.rowCount() - 1, "type", "road");
                        treeDs.put(treeDs.rowCount() - 1, "name", "");
                        stack2.push(nextvid); // 下一步要分析
                    }
                }
                stack.push(currentId); // 记录并行分支入的路径编号
            } else if (type == 31) {
                // The join again takes the rid of the split it closes, and its outgoing flows
                // inherit rid as it was read at the top of the iteration.
                String ppid = (String) stack.pop();
                int pi = componentDs.find(" id == " + ppid);
                String p_rid = componentDs.getString(pi, "rid"); // 并行路由分支编号
                componentDs.put(i, "rid", p_rid); // 设汇聚路由的路径编号为分支路由的路径编号
                DataStore pathTmp = componentDs.findAll("fromid == " + currentId + " and type == 6");
                for (l = 0; l < pathTmp.rowCount(); l++) { // 汇聚路由的出路
                    String nextvid = pathTmp.getString(l, "id"); // n个结点
                    String nextanalysised = pathTmp.getString(l, "nextanalysised");
                    result = setRid(componentDs, nextvid, rid);
                    if (!"1".equals(nextanalysised)) {
                        stack2.push(nextvid); // 下一步要分析
                    }
                }
            } else {
                // Other element types pass their rid to their outgoing flows and add no tree rows.
                DataStore pathTmp = componentDs.findAll("fromid == " + currentId + " and type == 6");
                for (l = 0; l < pathTmp.rowCount(); l++) {
                    String nextvid = pathTmp.getString(l, "id"); // n个结点
                    String nextanalysised = pathTmp.getString(l, "nextanalysised");
                    result = setRid(componentDs, nextvid, rid);
                    if (!"1".equals(nextanalysised)) {
                        stack2.push(nextvid); // 下一步要分析
                    }
                }
            }
        }
        return treeDs;
    }
}
