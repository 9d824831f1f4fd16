<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%-- the entrance to a task (process.do?method=forwardDoTaskWithoutFrameEntrance, params piid, eid, tid): the
     task's details from getTaskAllInfo; where the user may do it, its task panel (currenturl) is
     in place of this page; else why not (alert) --%>
<html>
<head><title>业务处理</title>
<script type="text/javascript">
var uuid = '${fn:escapeXml(param.__usersession_uuid)}';
function enter() {
    var x = new XMLHttpRequest();
    x.open('POST', 'process.do?method=getTaskAllInfo&tid=${fn:escapeXml(param.tid)}&__usersession_uuid=' + uuid, false);
    x.send();
    var info = JSON.parse(x.responseText);
    if (!info.enable) {
        document.getElementById('message').innerHTML = info.alert;
        return;
    }
    var url = info.currenturl;
    if (url == '') {
        document.getElementById('message').innerHTML = '任务由应用' + info.appid + '办理';
        return;
    }
    location.href = url + '&__usersession_uuid=' + uuid;
}
window.onload = enter;
</script>
</head>
<body class="doTask">
<div id="task" data-piid="${fn:escapeXml(param.piid)}" data-eid="${fn:escapeXml(param.eid)}" data-tid="${fn:escapeXml(param.tid)}"></div>
<div id="message"></div>
</body>
</html>
