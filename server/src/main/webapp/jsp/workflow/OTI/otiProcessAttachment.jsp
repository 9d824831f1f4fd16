<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the attachments of an ad-hoc task instance while a task of it is done (oti.do?method=viewAllOTIAttachment:
     tid, oti_piid, currentuser; attachmentds, fileno, filename, upload_sj, userid, username, belong_tpid),
     filled again with refreshOTIAttachment (typeflag item: the task's own, task: those of this task); one
     added (fwdAddOTIAttachment), kept with this task or with the whole task (setBelongtp: attachmenttype
     2 or 1), downloaded, previewed, or deleted by the user who added it --%>
<html>
<head><title>事项附件</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<%@ include file="attachments.jspf" %>
<script type="text/javascript">
var otiPiid = '${fn:escapeXml(oti_piid)}', tid = '${fn:escapeXml(tid)}', currentUser = '${fn:escapeXml(currentuser)}';
function refresh(typeflag) {
    otiFillGrid('attachmentGrid', otiPost('oti.do?method=refreshOTIAttachment', otiForm('oti_piid', otiPiid, 'tid', tid,
        'typeflag', typeflag)), 'attachmentds', 'fileno,filename,upload_sj,userid,username,belong_tpid');
}
function belongTo(type) {
    var row = otiSelectedRow('attachmentGrid');
    if (row == null) return;
    otiPost('oti.do?method=setBelongtp', otiForm('oti_piid', otiPiid, 'tid', tid, 'fileno', row.fileno, 'attachmenttype', type));
    location.reload();
}
function deleteOne() {
    var row = otiSelectedRow('attachmentGrid');
    if (row == null) return;
    if (row.userid != currentUser) {
        alert('只能删除自己添加的附件');
        return;
    }
    if (otiDelete(otiPiid, row.fileno)) location.reload();
}
</script>
</head>
<body>
<dw:body>
  <ng:grid name="attachmentGrid" dataSource="attachmentds" readonly="true">
    <ng:gridTitle value="事项附件"/>
    <ng:gridColumns>
      <ng:gridTextInput name="filename" head="文件名" width="240"/>
      <ng:gridTextInput name="username" head="上传人" width="100"/>
      <ng:gridTextInput name="upload_sj" head="上传时间" width="140"/>
      <ng:gridTextInput name="belong_tpid" head="所属任务" width="160"/>
      <ng:gridTextInput name="fileno" head="文件编号" width="100" hidden="true"/>
      <ng:gridTextInput name="userid" head="上传人编号" width="100" hidden="true"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="attachmentForm" colCount="4">
    <dw:buttons name="attachmentButtons">
      <dw:button name="item" value="事项附件" onclick="refresh('item')"/>
      <dw:button name="task" value="本任务附件" onclick="refresh('task')"/>
      <dw:button name="add" value="添加" onclick="otiOpen('oti.do?method=fwdAddOTIAttachment&oti_piid=' + encodeURIComponent(otiPiid) + '&tid=' + tid)"/>
      <dw:button name="toTask" value="归入本任务" onclick="belongTo('2')"/>
      <dw:button name="toItem" value="归入事项" onclick="belongTo('1')"/>
      <dw:button name="download" value="下载" onclick="var r = otiSelectedRow('attachmentGrid'); if (r) otiDownload(otiPiid, r.fileno)"/>
      <dw:button name="preview" value="预览" onclick="var r = otiSelectedRow('attachmentGrid'); if (r) otiPreview(r.fileno, r.filename)"/>
      <dw:button name="delete" value="删除" onclick="deleteOne()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
