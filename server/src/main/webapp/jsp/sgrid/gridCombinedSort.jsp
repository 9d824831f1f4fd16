<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- sGridController.do?method=enterCombinedSort: up to three of the grid's sortable columns
     (dscolumns: value, content), each ascending or descending --%>
<html>
<head><title>组合排序</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="sortForm" colCount="4">
    <dw:formTitle name="title" value="组合排序"/>
    <dw:dropdown name="sortColumn1" labelValue="第一排序列" colspan="2" dsCode="dscolumns" required="true"/>
    <dw:radio name="sortOrder1" labelValue="顺序" colspan="2" arrayCode="asc:升序,desc:降序" value="asc"/>
    <dw:dropdown name="sortColumn2" labelValue="第二排序列" colspan="2" dsCode="dscolumns"/>
    <dw:radio name="sortOrder2" labelValue="顺序" colspan="2" arrayCode="asc:升序,desc:降序" value="asc"/>
    <dw:dropdown name="sortColumn3" labelValue="第三排序列" colspan="2" dsCode="dscolumns"/>
    <dw:radio name="sortOrder3" labelValue="顺序" colspan="2" arrayCode="asc:升序,desc:降序" value="asc"/>
    <dw:buttons name="actions">
      <dw:button name="ok" value="确定" onclick="sortGrid()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
