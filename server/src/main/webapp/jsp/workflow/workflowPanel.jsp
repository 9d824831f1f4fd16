<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%@ page import="org.json.JSONArray, com.solvovex.apps.process.bean.ProcessButton, com.solvovex.framework.util.DataObject" %>
<html>
<head><title>${fn:escapeXml(utp_para.tdlabel)}</title>
<script type="text/javascript">
function task(name) {
    return encodeURIComponent(document.getElementById('task').getAttribute('data-' + name));
}
function submitTask(flowPath) {
    var x = new XMLHttpRequest();
    x.open('POST', 'process.do?method=completeTask', false);
    x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    x.send('tid=' + task('tid') + '&eid=' + task('eid') + '&piid=' + task('piid') + '&tpid=' + task('tpid')
        + '&pdaid=' + task('pdaid') + '&FlowPath=' + encodeURIComponent(flowPath)
        + '&__usersession_uuid=' + encodeURIComponent('${fn:escapeXml(param.__usersession_uuid)}'));
    document.getElementById('message').innerHTML = x.responseText == '1' ? '已办理' : x.responseText;
}
</script>
</head>
<%-- the task panel (process.do?method=enterWorkflowPanel): the claimed task, its business page and
     the buttons of the task point, from prepareDoTask's result utp_para (with or without an icon); a
     submitting button completes the task along its path (process.do?method=completeTask) --%>
<body class="workflowPanel">
<div id="task" data-tid="${fn:escapeXml(utp_para.tid)}" data-piid="${fn:escapeXml(utp_para.piid)}"
     data-eid="${fn:escapeXml(utp_para.eid)}" data-tpid="${fn:escapeXml(utp_para.tpid)}"
     data-pdaid="${fn:escapeXml(utp_para.pdaid)}" data-isassignee="${fn:escapeXml(utp_para.isassignee)}"></div>
<iframe id="businessPage" src="${fn:escapeXml(utp_para.businessUrl)}"></iframe>
<div id="buttons">
<% DataObject utp = (DataObject) request.getAttribute("utp_para");
   JSONArray buttons = new JSONArray((JSONArray) utp.get("btnsArr")).putAll((JSONArray) utp.get("btnsPicArr"));
   for (int i = 0; i < buttons.length(); i++) {
       ProcessButton b = (ProcessButton) buttons.get(i);
       if (!"1".equals(b.getToSubmit())) {
           continue;
       } %>
<button type="button" name="<%= b.getName() %>" onclick="submitTask(this.name)"><%= b.getLabel() %></button>
<% } %>
</div>
<div id="message"></div>
</body>
</html>
