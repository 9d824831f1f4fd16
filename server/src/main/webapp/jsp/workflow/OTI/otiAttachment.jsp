<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the attachments of the ad-hoc task of a process instance (oti.do?method=fwdSxfjgl: oti_piid,
     currentuser; attachmentds, fileno, filename, upload_sj, userid, username, belong_tpid, tp, its kind):
     one added (fwdAddOTIAttachment), downloaded, previewed, or deleted by the user who added it --%>
<html>
<head><title>事项附件</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<%@ include file="attachments.jspf" %>
<script type="text/javascript">
var otiPiid = '${fn:escapeXml(oti_piid)}', currentUser = '${fn:escapeXml(currentuser)}';
function selected() {
    return otiSelectedRow('attachmentGrid');
}
function deleteOne() {
    var row = selected();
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
      <ng:gridTextInput name="tp" head="类型" width="120" hidden="true"/>
      <ng:gridTextInput name="fileno" head="文件编号" width="100" hidden="true"/>
      <ng:gridTextInput name="userid" head="上传人编号" width="100" hidden="true"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="attachmentForm" colCount="4">
    <dw:buttons name="attachmentButtons">
      <dw:button name="add" value="添加" onclick="otiOpen('oti.do?method=fwdAddOTIAttachment&tid=&oti_piid=' + encodeURIComponent(otiPiid))"/>
      <dw:button name="download" value="下载" onclick="var r = selected(); if (r) otiDownload(otiPiid, r.fileno)"/>
      <dw:button name="preview" value="预览" onclick="var r = selected(); if (r) otiPreview(r.fileno, r.filename)"/>
      <dw:button name="delete" value="删除" onclick="deleteOne()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
