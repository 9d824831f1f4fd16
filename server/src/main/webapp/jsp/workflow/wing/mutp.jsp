<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ page import="org.json.JSONArray, com.solvovex.apps.process.bean.ProcessButton, com.solvovex.framework.util.DataObject" %>
<%-- the mobile task page (mprocess.do?method=fwMUTP&tid=): the task claimed by prepareDoMTask, its mobile
     business page and the buttons of the task point, from mutp_para; a button completes the task along
     its path (process.do?method=completeTask), and the flow token (mflowtoken.do?method=getFlowToken)
     says what comes next: the next task, the choice of several, or its message page --%>
<html>
<head><title>办理任务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<div id="task" data-tid="${fn:escapeXml(mutp_para.tid)}" data-piid="${fn:escapeXml(mutp_para.piid)}"
     data-eid="${fn:escapeXml(mutp_para.eid)}" data-tpid="${fn:escapeXml(mutp_para.tpid)}"
     data-pdaid="${fn:escapeXml(mutp_para.pdaid)}"></div>
<%@ include file="mprocess.jspf" %>
<script type="text/javascript">
function mTask(name) {
  return encodeURIComponent(document.getElementById("task").getAttribute("data-" + name));
}
function mSubmit(flowPath) {
  var ids = "tid=" + mTask("tid") + "&eid=" + mTask("eid") + "&piid=" + mTask("piid");
  var done = mRequest("process.do?method=completeTask", ids + "&tpid=" + mTask("tpid") + "&pdaid=" + mTask("pdaid")
      + "&FlowPath=" + encodeURIComponent(flowPath));
  if (done != "1") {
    mMessage(done);
    return;
  }
  var token = JSON.parse(mRequest("mflowtoken.do?method=getFlowToken", ids));
  var worklist = token.worklist || [];
  if (token.tidToOpen) {
    mOpenTask(token.tidToOpen);
  } else if (worklist.length > 0) {
    mGo("mflowtoken.do?method=fwBeaconMultiWorklist&piid=" + mTask("piid") + "&worklist=" + encodeURIComponent(JSON.stringify(worklist)));
  } else if (token.url) {
    mGo(token.url + "&msgtext=" + encodeURIComponent(token.msgText) + "&msgdetail=" + encodeURIComponent(token.msgDetail));
  } else {
    mMessage(token.msgText);
  }
}
</script>
<iframe id="businessPage" src="${fn:escapeXml(mutp_para.businessUrl)}"></iframe>
<m:mBody>
  <m:mForm name="mutpForm" colCount="1">
    <m:mUTPButtons name="utpButtons" colspan="1">
<% JSONArray buttons = (JSONArray) ((DataObject) request.getAttribute("mutp_para")).get("btnsArr");
   for (int i = 0; i < buttons.length(); i++) {
       ProcessButton b = (ProcessButton) buttons.get(i);
       if ("0".equals(b.getIsvisible())) {
           continue;
       } %>
      <m:mUTPButton name="<%= b.getName() %>" value="<%= b.getLabel() %>" onclick="<%= \"mSubmit('\" + b.getName() + \"')\" %>"/>
<% } %>
    </m:mUTPButtons>
  </m:mForm>
</m:mBody>
</body>
</html>
