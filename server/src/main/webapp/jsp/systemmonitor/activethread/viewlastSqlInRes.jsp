<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- systemMonitorControler.do?method=queryThreadLastSqlDetail / queryLastSqlDetail (uuid): one active thread
     (threadinfo) and the last SQL it ran (sqldetail; notExist once the thread has ended); refreshed with
     refreshThreadLastSql --%>
<html>
<head><title>线程最后执行的SQL</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
function refresh() {
    var key = monPost('systemMonitorControler.do?method=refreshThreadLastSql', monForm('uuid', '${fn:escapeXml(uuid)}'));
    monFillForm(key, 'threadinfo');
    monFillForm(key, 'sqldetail');
}
</script>
</head>
<body>
<dw:body>
<% if (Boolean.TRUE.equals(request.getAttribute("notExist"))) { %>
  <dw:html name="ended" height="30">线程已结束</dw:html>
<% } %>
  <dw:form name="threadForm" dataSource="threadinfo" colCount="4">
    <dw:formTitle name="title" value="线程"/>
    <dw:textInput name="uuid" labelValue="线程编号" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="threadlabel" labelValue="请求" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="username" labelValue="用户" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="userip" labelValue="终端地址" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="starttime" labelValue="开始时间" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="endtime" labelValue="结束时间" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="runtime" labelValue="运行时长(秒)" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="sqlnumber" labelValue="SQL数" dataType="string" colspan="2" readonly="true"/>
  </dw:form>
  <dw:form name="sqlForm" dataSource="sqldetail" colCount="4">
    <dw:formTitle name="sqlTitle" value="最后执行的SQL"/>
    <dw:textInput name="lastsqlno" labelValue="序号" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="lastsqlstate" labelValue="状态" dataType="string" colspan="2" readonly="true"/>
    <dw:multiLineText name="lastsqlstring" labelValue="SQL" colspan="4" rowspan="3" readonly="true"/>
    <dw:textInput name="lastsqlpara" labelValue="参数" dataType="string" colspan="4" readonly="true"/>
    <dw:textInput name="lastsqlbegintime" labelValue="开始时间" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="lastsqlendtime" labelValue="结束时间" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="lastsqlnrows" labelValue="行数" dataType="string" colspan="2" readonly="true"/>
    <dw:buttons name="sqlButtons">
      <dw:button name="refresh" value="刷新" onclick="refresh()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
