<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>软件授权信息</title></head>
<body>
<%-- certManageController.do?method=openCertIssueInfoPage: certinfo holds one row (showcertinfo, sqm,
     sqyxq, showredtip, redtip); with certificate checking off the page comes without it --%>
<h3>软件授权信息</h3>
<c:set var="cert" value="${empty certinfo ? null : certinfo[0]}"/>
<c:if test="${cert.showcertinfo}">
<table>
  <tr><td>授权码</td><td id="sqm">${fn:escapeXml(cert.sqm)}</td></tr>
  <tr><td>授权有效期</td><td id="sqyxq">${fn:escapeXml(cert.sqyxq)}</td></tr>
</table>
</c:if>
<c:if test="${cert.showredtip}">
<p id="redtip" style="color:#c00000">${fn:escapeXml(cert.redtip)}</p>
</c:if>
</body>
</html>
