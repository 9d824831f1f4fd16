<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%-- the business page of the shipped process wf_demo (db/65-process-seed.sql), on the desktop task
     panel and the mobile task page (piid, tid, eid): the approval and its opinion, saved to the
     instance's approval log (process.do?method=doSaveApproveLog); the log entry counts once the task
     is completed with one of the panel's buttons --%>
<html>
<head><title>审批</title><meta name="viewport" content="width=device-width, initial-scale=1">
<script type="text/javascript">
function saveLog() {
    var task = parent.document.getElementById('task');
    var user = /__usersession_uuid=([^&]*)/.exec(location.search + '&' + parent.location.search);
    var x = new XMLHttpRequest();
    x.open('POST', '${pageContext.request.contextPath}/process.do?method=doSaveApproveLog', false);
    x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
    x.send('piid=${fn:escapeXml(param.piid)}&tid=${fn:escapeXml(param.tid)}&tpid='
        + encodeURIComponent(task ? task.getAttribute('data-tpid') : '')
        + '&spjg=' + encodeURIComponent(document.getElementById('spjg').value)
        + '&spyj=' + encodeURIComponent(document.getElementById('spyj').value)
        + '&__usersession_uuid=' + (user ? user[1] : ''));
    document.getElementById('saved').textContent = x.status == 200 ? '已保存' : x.responseText;
}
</script>
</head>
<body>
<select id="spjg"><option value="同意">同意</option><option value="不同意">不同意</option></select>
<textarea id="spyj" rows="3" cols="40"></textarea>
<button type="button" onclick="saveLog()">保存意见</button><span id="saved"></span>
</body>
</html>
