<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- sGridController.do?method=enterFilter: a condition on one of the grid's filterable columns
     (dscolumns: value, content); columnsInfo goes back with it --%>
<html>
<head><title>过滤</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="filterForm" colCount="4">
    <dw:formTitle name="title" value="过滤"/>
    <dw:dropdown name="columnName" labelValue="列" colspan="4" dsCode="dscolumns" required="true"/>
    <dw:dropdown name="operator" labelValue="条件" colspan="4" arrayCode="=:等于,<>:不等于,>:大于,>=:大于等于,<:小于,<=:小于等于" value="=" required="true"/>
    <dw:textInput name="filterValue" labelValue="值" dataType="string" colspan="4"/>
    <dw:textInput name="columnsInfo" dataType="string" hidden="true" value="${columnsInfo}"/>
    <dw:buttons name="actions">
      <dw:button name="ok" value="确定" onclick="setGridFilter()"/>
      <dw:button name="clear" value="取消过滤" onclick="removeGridFilter()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
