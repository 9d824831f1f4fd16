<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- systemMonitorControler.do?method=openSystemMonitor: the monitor's entry (no model): the pages of the active
     threads, the ended threads, the tracing settings and the SQL of ended threads for a client address
     (clientip, this browser's by default), the system information, and SQL tried (checkSqlCanExecute, then
     tryToExecuteSql with trysqlstr and rawSqlNRows) --%>
<html>
<head><title>系统监控</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
function openPage(method) {
    monOpen('systemMonitorControler.do', monForm('method', method, 'clientip', monValue('clientip')));
}
function trySql() {
    var error = monPost('systemMonitorControler.do?method=checkSqlCanExecute', monForm('trysqlstr', monValue('trysqlstr')));
    if (error != '') {
        alert(error);
        return;
    }
    monOpen('systemMonitorControler.do', monForm('method', 'tryToExecuteSql', 'trysqlstr', monValue('trysqlstr'),
        'rawSqlNRows', monValue('rawSqlNRows')));
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="monitorForm" colCount="4">
    <dw:formTitle name="title" value="系统监控"/>
    <dw:textInput name="clientip" labelValue="终端地址" dataType="string" colspan="4" value="<%= request.getRemoteAddr() %>"/>
    <dw:buttons name="pageButtons">
      <dw:button name="activeThreads" value="活动线程" onclick="openPage('viewActiveThreadDetail')"/>
      <dw:button name="closedThreads" value="已结束线程" onclick="openPage('viewClosedThreadDetail')"/>
      <dw:button name="threadConfig" value="跟踪配置" onclick="openPage('fwdThreadConfig')"/>
      <dw:button name="sqlInClosed" value="已结束线程中的SQL" onclick="openPage('fwdSQLinClosedTread')"/>
      <dw:button name="sysInfo" value="系统信息" onclick="openPage('openSysInfoPage')"/>
    </dw:buttons>
  </dw:form>
  <dw:form name="trySqlForm" colCount="4">
    <dw:formTitle name="trySqlTitle" value="SQL试执行"/>
    <dw:multiLineText name="trysqlstr" labelValue="SQL" colspan="4" rowspan="3"/>
    <dw:textInput name="rawSqlNRows" labelValue="显示行数" dataType="number" colspan="2" value="100"/>
    <dw:buttons name="trySqlButtons">
      <dw:button name="trySql" value="试执行" onclick="trySql()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
