<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- systemMonitorControler.do?method=viewThreadTarceDetail (uuid): one active thread's detail, read with
     getDetailInfoByThreadId ({"closeflag":1} once it has ended); its SQL trace page (viewThreadSQLTarce) --%>
<html>
<head><title>线程跟踪详细信息</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
function refresh() {
    var detail = monLower(JSON.parse(monPost('systemMonitorControler.do?method=getDetailInfoByThreadId', monForm('uuid', '${fn:escapeXml(uuid)}'))));
    if (detail.closeflag == 1) {
        alert('线程已结束');
        return;
    }
    monSetValues(detail);
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="detailForm" colCount="4">
    <dw:formTitle name="title" value="线程跟踪详细信息"/>
    <dw:textInput name="uuid" labelValue="线程编号" dataType="string" colspan="2" readonly="true" value="${fn:escapeXml(uuid)}"/>
    <dw:textInput name="threadlabel" labelValue="请求" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="username" labelValue="用户" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="userip" labelValue="终端地址" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="starttime" labelValue="开始时间" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="endtime" labelValue="结束时间" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="runtime" labelValue="运行时长(秒)" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="sqlnumber" labelValue="SQL数" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="istotracesql" labelValue="跟踪SQL" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="istotraceaso" labelValue="跟踪ASO" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="toterminatethread" labelValue="待结束" dataType="string" colspan="2" readonly="true"/>
    <dw:buttons name="detailButtons">
      <dw:button name="refresh" value="刷新" onclick="refresh()"/>
      <dw:button name="sqlTrace" value="SQL跟踪" onclick="monOpen('systemMonitorControler.do', monForm('method', 'viewThreadSQLTarce', 'uuid', '${fn:escapeXml(uuid)}'))"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
