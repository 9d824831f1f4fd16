<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- systemMonitorControler.do?method=viewclosedThreadSQLTarce (uuid): the SQL an ended thread ran, read with
     queryclosedThreadSQLDetail (tracesqldetail; threadInfo, the thread's times); printed to a text file with
     printSqlByDsToTxt --%>
<html>
<head><title>已结束线程的SQL</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
function query() {
    var key = monPost('systemMonitorControler.do?method=queryclosedThreadSQLDetail', monForm('uuid', '${fn:escapeXml(uuid)}'));
    monFillForm(key, 'threadInfo');
    monFillGrid('sqlGrid', key, 'tracesqldetail', 'sqlno,sqlstate,sqlstring,sqlpara,sqlbegintime,sqlendtime,sqlnrows,runtime');
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="threadForm" colCount="6">
    <dw:formTitle name="title" value="已结束线程的SQL"/>
    <dw:textInput name="uuid" labelValue="线程编号" dataType="string" colspan="6" readonly="true" value="${fn:escapeXml(uuid)}"/>
    <dw:textInput name="threadallruntime" labelValue="线程运行总时间" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="beforesqlruntime" labelValue="SQL执行前时间" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="aftersqlruntime" labelValue="SQL执行后时间" dataType="string" colspan="2" readonly="true"/>
    <dw:buttons name="sqlButtons">
      <dw:button name="query" value="查询" onclick="query()"/>
      <dw:button name="print" value="导出文本" onclick="monOpen('systemMonitorControler.do', monForm('method', 'printSqlByDsToTxt', 'uuid', '${fn:escapeXml(uuid)}'))"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="sqlGrid" readonly="true">
    <ng:gridTitle value="线程的SQL"/>
    <ng:gridColumns>
      <ng:gridTextInput name="sqlno" head="序号" width="50"/>
      <ng:gridTextInput name="sqlstate" head="状态" width="50"/>
      <ng:gridTextInput name="sqlstring" head="SQL" width="360"/>
      <ng:gridTextInput name="sqlpara" head="参数" width="160"/>
      <ng:gridTextInput name="sqlbegintime" head="开始时间" width="140"/>
      <ng:gridTextInput name="sqlendtime" head="结束时间" width="140"/>
      <ng:gridTextInput name="sqlnrows" head="行数" width="60"/>
      <ng:gridTextInput name="runtime" head="运行时长(毫秒)" width="90"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
