<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- sGridController.do?method=enterGetWidthConfig: the grid's column widths as widthConfig --%>
<html>
<head><title>列宽设置</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="widthConfigForm" colCount="4">
    <dw:formTitle name="title" value="列宽设置"/>
    <dw:multiLineText name="widthConfig" labelValue="列宽" colspan="4" rowspan="4" value="${widthConfig}"/>
    <dw:buttons name="actions">
      <dw:button name="ok" value="确定" onclick="setGridWidthConfig()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
