<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- systemMonitorControler.do?method=tryToExecuteSql (trysqlstr, rawSqlNRows): the rows the SQL read
     (dssqlresult, large objects shown as <blob>/<clob>), how many rows to show (rawSqlNRows) and how long it
     ran in ms (sqlRunTime); run again from here --%>
<html>
<head><title>SQL试执行</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
function trySql() {
    var error = monPost('systemMonitorControler.do?method=checkSqlCanExecute', monForm('trysqlstr', monValue('trysqlstr')));
    if (error != '') {
        alert(error);
        return;
    }
    location.href = 'systemMonitorControler.do?' + monForm('method', 'tryToExecuteSql', 'trysqlstr', monValue('trysqlstr'),
        'rawSqlNRows', monValue('rawSqlNRows')) + '&' + monSession;
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="trySqlForm" colCount="4">
    <dw:formTitle name="title" value="SQL试执行"/>
    <dw:multiLineText name="trysqlstr" labelValue="SQL" colspan="4" rowspan="3" value="${fn:escapeXml(param.trysqlstr)}"/>
    <dw:textInput name="rawSqlNRows" labelValue="显示行数" dataType="number" colspan="2" value="${fn:escapeXml(rawSqlNRows)}"/>
    <dw:textInput name="sqlRunTime" labelValue="执行时间(毫秒)" dataType="string" colspan="2" readonly="true" value="${fn:escapeXml(sqlRunTime)}"/>
    <dw:buttons name="trySqlButtons">
      <dw:button name="trySql" value="试执行" onclick="trySql()"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="sqlResultGrid" dataSource="dssqlresult" readonly="true">
    <ng:gridTitle value="查询结果"/>
    <ng:gridColumns>
<% for (String column : ((com.solvovex.framework.util.DataStore) request.getAttribute("dssqlresult")).getTypeMap().keySet()) { %>
      <ng:gridTextInput name="<%= column %>" head="<%= column %>" width="120"/>
<% } %>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
