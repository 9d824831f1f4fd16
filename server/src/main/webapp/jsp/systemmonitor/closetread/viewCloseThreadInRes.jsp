<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- systemMonitorControler.do?method=viewClosedThreadDetail: the ended threads saved while traced, found with
     refreshClosedThreadInfo (ti, the least run time in seconds; SQL, the least number of statements;
     monitorIp, the client address) as vds; a thread chosen: its detail (getClosedThreadInfoById) and its
     SQL (viewclosedThreadSQLTarce) --%>
<html>
<head><title>已结束线程</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
function query() {
    monFillGrid('closedGrid', monPost('systemMonitorControler.do?method=refreshClosedThreadInfo',
        monForm('ti', monValue('ti'), 'SQL', monValue('SQL'), 'monitorIp', monValue('monitorIp'))), 'vds', 'uuid,threadlabel,clientip,clientname,starttime,endtime,sqlnumber,threadstate,runtime');
}
function detail() {
    var row = monSelectedRow('closedGrid');
    if (row == null) return;
    alert(monPost('systemMonitorControler.do?method=getClosedThreadInfoById', monForm('uuid', row.uuid, 'jxsbjxc', 'false')));
}
function sqlOfThread() {
    var row = monSelectedRow('closedGrid');
    if (row == null) return;
    monOpen('systemMonitorControler.do', monForm('method', 'viewclosedThreadSQLTarce', 'uuid', row.uuid));
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="queryForm" colCount="6">
    <dw:formTitle name="title" value="已结束线程"/>
    <dw:textInput name="ti" labelValue="运行超过(秒)" dataType="number" colspan="2" value="0"/>
    <dw:textInput name="SQL" labelValue="SQL数不少于" dataType="number" colspan="2" value="0"/>
    <dw:textInput name="monitorIp" labelValue="终端地址" dataType="string" colspan="2" value="${fn:escapeXml(clientip)}"/>
    <dw:buttons name="queryButtons">
      <dw:button name="query" value="查询" onclick="query()"/>
      <dw:button name="detail" value="详细信息" onclick="detail()"/>
      <dw:button name="sql" value="线程的SQL" onclick="sqlOfThread()"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="closedGrid" readonly="true">
    <ng:gridTitle value="已结束线程"/>
    <ng:gridColumns>
      <ng:gridTextInput name="uuid" head="线程编号" width="220"/>
      <ng:gridTextInput name="threadlabel" head="请求" width="260"/>
      <ng:gridTextInput name="clientip" head="终端地址" width="100"/>
      <ng:gridTextInput name="clientname" head="用户" width="80"/>
      <ng:gridTextInput name="starttime" head="开始时间" width="140"/>
      <ng:gridTextInput name="endtime" head="结束时间" width="140"/>
      <ng:gridTextInput name="sqlnumber" head="SQL数" width="60"/>
      <ng:gridTextInput name="threadstate" head="状态" width="50"/>
      <ng:gridTextInput name="runtime" head="运行时长(毫秒)" width="90"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
