<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- systemMonitorControler.do?method=fwdThreadConfig (clientip): whether a client's new threads have their SQL
     traced (trackthread) and their advice-statement-orm calls (trackaso), read with refreshThreadConfig as
     formconfig and set with beginTraceNewThreadSQLByClient and beginTraceASOInNewThreadByClient --%>
<html>
<head><title>线程跟踪配置</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
function clientip() {
    return monValue('clientip');
}
function refresh() {
    monFillForm(monPost('systemMonitorControler.do?method=refreshThreadConfig', monForm('clientip', clientip())), 'formconfig');
}
function save() {
    monPost('systemMonitorControler.do?method=beginTraceNewThreadSQLByClient', monForm('trackthread', monValue('trackthread'), 'clientip', clientip()));
    monPost('systemMonitorControler.do?method=beginTraceASOInNewThreadByClient', monForm('trackaso', monValue('trackaso'), 'clientip', clientip()));
    refresh();
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="configForm" colCount="4">
    <dw:formTitle name="title" value="线程跟踪配置"/>
    <dw:textInput name="clientip" labelValue="终端地址" dataType="string" colspan="4" value="${fn:escapeXml(clientip)}"/>
    <dw:checkbox name="trackthread" labelValue="跟踪新线程的SQL" colspan="2"/>
    <dw:checkbox name="trackaso" labelValue="跟踪新线程的ASO" colspan="2"/>
    <dw:buttons name="configButtons">
      <dw:button name="refresh" value="刷新" onclick="refresh()"/>
      <dw:button name="save" value="保存" onclick="save()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
