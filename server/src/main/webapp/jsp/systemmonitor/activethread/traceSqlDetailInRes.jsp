<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- systemMonitorControler.do?method=viewThreadSQLTarce (uuid): the traced SQL of one active thread, read with
     queryTraceSqlDetail as tracesqldetail (refreshTime in formdata) --%>
<html>
<head><title>线程SQL跟踪</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
function refresh() {
    var key = monPost('systemMonitorControler.do?method=queryTraceSqlDetail', monForm('uuid', '${fn:escapeXml(uuid)}'));
    monFillForm(key, 'formdata');
    monFillGrid('traceGrid', key, 'tracesqldetail', 'sqlno,sqlstate,sqlstring,sqlpara,sqlbegintime,sqlendtime,sqlnrows,runtime');
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="traceForm" colCount="4">
    <dw:formTitle name="title" value="线程SQL跟踪"/>
    <dw:textInput name="uuid" labelValue="线程编号" dataType="string" colspan="2" readonly="true" value="${fn:escapeXml(uuid)}"/>
    <dw:textInput name="refreshtime" labelValue="刷新时间" dataType="string" colspan="2" readonly="true"/>
    <dw:buttons name="traceButtons">
      <dw:button name="refresh" value="刷新" onclick="refresh()"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="traceGrid" readonly="true">
    <ng:gridTitle value="跟踪的SQL"/>
    <ng:gridColumns>
      <ng:gridTextInput name="sqlno" head="序号" width="50"/>
      <ng:gridTextInput name="sqlstate" head="状态" width="50"/>
      <ng:gridTextInput name="sqlstring" head="SQL" width="360"/>
      <ng:gridTextInput name="sqlpara" head="参数" width="160"/>
      <ng:gridTextInput name="sqlbegintime" head="开始时间" width="140"/>
      <ng:gridTextInput name="sqlendtime" head="结束时间" width="140"/>
      <ng:gridTextInput name="sqlnrows" head="行数" width="60"/>
      <ng:gridTextInput name="runtime" head="运行时长(秒)" width="80"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
