<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- updateLogController.do?method=showDetailUpdateLog (logid, subappid): the notes of one release of
     a sub-application, read from sep.updatelog_detail as detaillog --%>
<html>
<head><title>升级说明</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <ng:grid name="detailLogGrid" dataSource="detaillog" readonly="true">
    <ng:gridTitle value="升级说明"/>
    <ng:gridColumns>
      <ng:gridTextInput name="appname" head="应用" width="120"/>
      <ng:gridTextInput name="gnwz" head="功能位置" width="160"/>
      <ng:gridTextInput name="xqczh" head="需求编号" width="100"/>
      <ng:gridTextInput name="xqms" head="需求描述" width="240"/>
      <ng:gridTextInput name="sjsm" head="升级说明" width="240"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
