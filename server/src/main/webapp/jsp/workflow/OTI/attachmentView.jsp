<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the attachments of a task being done and of its whole ad-hoc task (oti.do?method=refreshAttachmentView:
     oti_piid, tid; attachmentds, fileno, filename, upload_sj, tp, the picture of its kind; count): each
     downloaded or previewed --%>
<html>
<head><title>附件</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<%@ include file="attachments.jspf" %>
</head>
<body>
<p id="count">附件（${count}）</p>
<ul id="attachments">
<c:forEach var="a" items="${attachmentds}">
<li data-fileno="${fn:escapeXml(a.fileno)}"><img src="${fn:escapeXml(a.tp)}" alt="" width="16" height="16"/>
<a href="javascript:void(0)" onclick="otiDownload('${fn:escapeXml(oti_piid)}', this.parentNode.getAttribute('data-fileno'))"><c:out value="${a.filename}"/></a>
<a href="javascript:void(0)" onclick="otiPreview(this.parentNode.getAttribute('data-fileno'), '')">预览</a>
<c:out value="${a.upload_sj}"/></li>
</c:forEach>
</ul>
<a href="javascript:void(0)" onclick="otiOpen('oti.do?method=fwdAddOTIAttachment&amp;oti_piid=' + encodeURIComponent('${fn:escapeXml(oti_piid)}') + '&amp;tid=${fn:escapeXml(tid)}')">添加附件</a>
</body>
</html>
