<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- sGridController.do?method=enterSingleBatchSet: one value for a text column of the grid
     (columnName, columnHead, dataType), set on all rows or on the selected ones --%>
<html>
<head><title>批量设值</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="batchSetForm" colCount="4">
    <dw:formTitle name="title" value="批量设值"/>
    <dw:textInput name="${columnName}" labelValue="${columnHead}" dataType="${empty dataType ? 'string' : dataType}" colspan="4"/>
    <dw:radio name="batchSetScope" labelValue="范围" colspan="4" arrayCode="all:全部行,selected:选中行" value="all"/>
    <dw:buttons name="actions">
      <dw:button name="ok" value="确定" onclick="batchSetGrid()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
