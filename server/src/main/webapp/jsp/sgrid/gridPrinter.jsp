<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- sGridController.do?method=fwdGridPrinter: the grid (gridSessionID), the columns to print
     (columnInfos) and its title (gridTitle); the printer is filled through initGridPrinter --%>
<html>
<head><title>Grid打印</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="gridPrinterForm" colCount="4">
    <dw:formTitle name="title" value="${gridTitle}"/>
    <dw:textInput name="gridSessionID" dataType="string" hidden="true" value="${gridSessionID}"/>
    <dw:textInput name="columnInfos" dataType="string" hidden="true" value="${columnInfos}"/>
    <dw:textInput name="gridTitle" dataType="string" hidden="true" value="${gridTitle}"/>
  </dw:form>
  <dw:printer name="gridPrinter"/>
</dw:body>
</body>
</html>
