<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- bizsceneController.do?method=fwBizSceneViewer&piid=: the business scenes of a process instance
     (piid, pdaid, pdlabel, pdid_in_act from getPIInfo): its diagram, and for a task node (its element
     id) how it was handled (bizsceneController.do?method=getUTHandleInfo: msg, msg_detail_ds, and in
     menu_ds the task instances whose scene opens with fwViewUTHandleScene) --%>
<html>
<head><title>${fn:escapeXml(pdlabel)}</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<div id="instance" data-piid="${fn:escapeXml(piid)}" data-pdaid="${fn:escapeXml(pdaid)}" data-pdid="${fn:escapeXml(pdid_in_act)}"></div>
<%@ include file="../component.jspf" %>
<script type="text/javascript">
function instance(name) {
  return encodeURIComponent(document.getElementById("instance").getAttribute("data-" + name));
}
function showNode(elementid) {
  var info = JSON.parse(cRequest("bizsceneController.do?method=getUTHandleInfo", "piid=" + instance("piid") + "&pdaid="
      + instance("pdaid") + "&elementid=" + encodeURIComponent(elementid)));
  var lines = [info.msg || ""];
  var details = info.msg_detail_ds || [];
  for (var i = 0; i < details.length; i++) {
    lines.push(details[i].msg_detail);
  }
  cMessage(lines.join("\n"));
  var menu = document.getElementById("scenes");
  menu.innerHTML = "";
  var items = info.menu_ds || [];
  for (var j = 0; j < items.length; j++) {
    var a = document.createElement("a");
    a.href = "bizsceneController.do?method=fwViewUTHandleScene&tid=" + encodeURIComponent(items[j].menu_id) + "&" + cSession();
    a.textContent = items[j].menu_label;
    menu.appendChild(a);
  }
}
</script>
<img id="diagram" alt="${fn:escapeXml(pdlabel)}"
     src="processDetailController.do?method=viewProcessDiagram&amp;piid=${fn:escapeXml(piid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}"/>
<form onsubmit="showNode(this.elementid.value); return false;">
  <label>任务节点 <input type="text" name="elementid"/></label> <button type="submit">办理情况</button>
</form>
<div id="scenes"></div>
</body>
</html>
