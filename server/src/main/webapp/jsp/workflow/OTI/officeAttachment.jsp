<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- previewing an office attachment (oti.do?method=priviewOTIAttachment: fileno, wjhz): the file's content
     (priviewOTIAttachmentOffice: the key of fileData, its type and Base64 content) shown by the office
     viewer; or the file made a PDF (viewAttachPDF, which answers its address) --%>
<html>
<head><title>预览</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
var fileno = '${fn:escapeXml(fileno)}', wjhz = '${fn:escapeXml(wjhz)}';
/* the file's type and Base64 content, as the office viewer loads it (fillFileData) */
function loadFile() {
    var key = otiPost('oti.do?method=priviewOTIAttachmentOffice', otiForm('fileno', fileno, 'wjhz', wjhz));
    return otiPost('officeViewerController.do?method=fillFileData', otiForm('tagdsname', 'fileData', 'tagsessionid', key));
}
function asPDF() {
    document.getElementById('pdf').src = otiPost('oti.do?method=viewAttachPDF', otiForm('fileno', fileno, 'wjhz', wjhz));
}
</script>
</head>
<body onload="getObject('officeViewer').config.data = loadFile()">
<dw:body>
  <dw:officeViewer name="officeViewer" dataSource="fileData"/>
  <dw:form name="officeForm" colCount="4">
    <dw:buttons name="officeButtons">
      <dw:button name="pdf" value="以PDF查看" onclick="asPDF()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
<iframe id="pdf" style="width:100%;height:560px;border:0"></iframe>
</body>
</html>
