<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the attachments of an ad-hoc task instance to look at (oti.do?method=viewAllOTIAttachmentForReadonly:
     oti_piid; attachmentds, fileno, filename, upload_sj, username): downloaded or previewed --%>
<html>
<head><title>事项附件</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<%@ include file="attachments.jspf" %>
</head>
<body>
<dw:body>
  <ng:grid name="attachmentGrid" dataSource="attachmentds" readonly="true">
    <ng:gridTitle value="事项附件"/>
    <ng:gridColumns>
      <ng:gridTextInput name="filename" head="文件名" width="240"/>
      <ng:gridTextInput name="username" head="上传人" width="100"/>
      <ng:gridTextInput name="upload_sj" head="上传时间" width="140"/>
      <ng:gridTextInput name="fileno" head="文件编号" width="100" hidden="true"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="attachmentForm" colCount="4">
    <dw:buttons name="attachmentButtons">
      <dw:button name="download" value="下载" onclick="var r = otiSelectedRow('attachmentGrid'); if (r) otiDownload('${fn:escapeXml(oti_piid)}', r.fileno)"/>
      <dw:button name="preview" value="预览" onclick="var r = otiSelectedRow('attachmentGrid'); if (r) otiPreview(r.fileno, r.filename)"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
