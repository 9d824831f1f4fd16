<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- systemMonitorControler.do?method=fwdSQLinClosedTread (clientip): the saved SQL of ended threads that ran at
     least runtime seconds, of one client address (clientip1) or all, found with querySQLinClosedTread as vds --%>
<html>
<head><title>已结束线程中的SQL</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
function query() {
    monFillGrid('sqlGrid', monPost('systemMonitorControler.do?method=querySQLinClosedTread',
        monForm('runtime', monValue('runtime'), 'clientip1', monValue('clientip1'))), 'vds', 'uuid,threadlabel,clientip,clientname,starttime,sqlno,sqlstate,sqlstring,sqlpara,sqlbegintime,sqlnrows,sqlruntime');
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="queryForm" colCount="4">
    <dw:formTitle name="title" value="已结束线程中的SQL"/>
    <dw:textInput name="runtime" labelValue="运行超过(秒)" dataType="number" colspan="2" value="0"/>
    <dw:textInput name="clientip1" labelValue="终端地址" dataType="string" colspan="2" value="${fn:escapeXml(clientip)}"/>
    <dw:buttons name="queryButtons">
      <dw:button name="query" value="查询" onclick="query()"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="sqlGrid" readonly="true">
    <ng:gridTitle value="SQL"/>
    <ng:gridColumns>
      <ng:gridTextInput name="uuid" head="线程编号" width="220"/>
      <ng:gridTextInput name="threadlabel" head="请求" width="220"/>
      <ng:gridTextInput name="clientip" head="终端地址" width="100"/>
      <ng:gridTextInput name="clientname" head="用户" width="80"/>
      <ng:gridTextInput name="starttime" head="线程开始时间" width="140"/>
      <ng:gridTextInput name="sqlno" head="序号" width="50"/>
      <ng:gridTextInput name="sqlstate" head="状态" width="50"/>
      <ng:gridTextInput name="sqlstring" head="SQL" width="360"/>
      <ng:gridTextInput name="sqlpara" head="参数" width="140"/>
      <ng:gridTextInput name="sqlbegintime" head="开始时间" width="140"/>
      <ng:gridTextInput name="sqlnrows" head="行数" width="60"/>
      <ng:gridTextInput name="sqlruntime" head="运行时长(秒)" width="80"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
