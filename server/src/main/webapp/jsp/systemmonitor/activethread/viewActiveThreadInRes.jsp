<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- systemMonitorControler.do?method=viewActiveThreadDetail (clientip): form, whether this client's new threads are
     traced (zxsbjxc, getFlag); the active threads come with refreshActiveThreadInfo (date, the least run time in
     seconds; zxsbjxc, only this client's) as vds; a thread chosen: its detail (getDetailInfoByThreadId), SQL trace
     pages, its last SQL, ended (endThread), traced or not (trackSql, endTrackSql), its trace dropped
     (delCurrentTreadTrace); all traces dropped (deleteAllThreadSQLTrace, deleteAllThreadSQlTraceByClient) --%>
<html>
<head><title>活动线程</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
var clientip = '${fn:escapeXml(param.clientip)}';
function refresh() {
    monFillGrid('threadGrid', monPost('systemMonitorControler.do?method=refreshActiveThreadInfo',
        monForm('date', monValue('date'), 'zxsbjxc', monValue('zxsbjxc'), 'clientip', clientip)), 'vds',
        'uuid,threadlabel,username,userip,starttime,runtime,sqlnumber,istotracesql');
}
function traceNewThreads() {
    monPost('systemMonitorControler.do?method=beginTraceNewThreadSQLByClient',
        monForm('trackthread', monValue('zxsbjxc'), 'clientip', clientip));
}
/* calls the action on the chosen thread; opens the answer page when open is true */
function onThread(method, open) {
    var row = monSelectedRow('threadGrid');
    if (row == null) return;
    if (open) monOpen('systemMonitorControler.do', monForm('method', method, 'uuid', row.uuid));
    else monPost('systemMonitorControler.do?method=' + method, monForm('uuid', row.uuid));
}
function detail() {
    var row = monSelectedRow('threadGrid');
    if (row == null) return;
    alert(monPost('systemMonitorControler.do?method=getDetailInfoByThreadId', monForm('uuid', row.uuid)));
}
function dropAll(method) {
    monPost('systemMonitorControler.do?method=' + method, monForm('clientip', clientip));
    refresh();
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="threadForm" dataSource="form" colCount="4">
    <dw:formTitle name="title" value="活动线程"/>
    <dw:textInput name="date" labelValue="运行超过(秒)" dataType="number" colspan="2" value="0"/>
    <dw:checkbox name="zxsbjxc" labelValue="跟踪本终端的新线程" colspan="2" onclick="traceNewThreads()"/>
    <dw:buttons name="listButtons">
      <dw:button name="refresh" value="刷新" onclick="refresh()"/>
      <dw:button name="dropAll" value="删除全部跟踪" onclick="dropAll('deleteAllThreadSQLTrace')"/>
      <dw:button name="dropClient" value="删除本终端的跟踪" onclick="dropAll('deleteAllThreadSQlTraceByClient')"/>
      <dw:button name="dropEnded" value="删除已结束线程" onclick="dropAll('delAllEndThread')"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="threadGrid" readonly="true">
    <ng:gridTitle value="活动线程"/>
    <ng:gridColumns>
      <ng:gridTextInput name="uuid" head="线程编号" width="220"/>
      <ng:gridTextInput name="threadlabel" head="请求" width="260"/>
      <ng:gridTextInput name="username" head="用户" width="80"/>
      <ng:gridTextInput name="userip" head="终端地址" width="100"/>
      <ng:gridTextInput name="starttime" head="开始时间" width="140"/>
      <ng:gridTextInput name="runtime" head="运行时长(秒)" width="80"/>
      <ng:gridTextInput name="sqlnumber" head="SQL数" width="60"/>
      <ng:gridTextInput name="istotracesql" head="跟踪SQL" width="60"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="rowForm" colCount="4">
    <dw:buttons name="rowButtons">
      <dw:button name="detail" value="详细信息" onclick="detail()"/>
      <dw:button name="traceDetail" value="跟踪信息" onclick="onThread('viewThreadTarceDetail', true)"/>
      <dw:button name="sqlTrace" value="SQL跟踪" onclick="onThread('viewThreadSQLTarce', true)"/>
      <dw:button name="lastSql" value="最后的SQL" onclick="onThread('queryThreadLastSqlDetail', true)"/>
      <dw:button name="trackSql" value="跟踪SQL" onclick="onThread('trackSql', false)"/>
      <dw:button name="endTrackSql" value="停止跟踪" onclick="onThread('endTrackSql', false)"/>
      <dw:button name="dropTrace" value="删除跟踪" onclick="onThread('delCurrentTreadTrace', false)"/>
      <dw:button name="endThread" value="结束线程" onclick="onThread('endThread', false)"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
