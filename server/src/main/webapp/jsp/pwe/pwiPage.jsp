<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- pwe.do?method=fwPagePwiJsp (pwiid): one instance's work (pwids: its definition, pauseFlag, time) and its
     last run (runinfods, refreshed with refreshpwiperminutes); run by hand (dowork) and its pages --%>
<html>
<head><title>计划任务实例运行信息</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
var pwiid = '${fn:escapeXml(pwiid)}';
/* this instance's page of that method */
function openPage(method) {
    monOpen('pwe.do', monForm('method', method, 'pwiid', pwiid));
}
function run() {
    alert(monPost('pwe.do?method=dowork', monForm('pwiid', pwiid)));
}
function refresh() {
    monFillForm(monPost('pwe.do?method=refreshpwiperminutes', monForm('pwiid', pwiid)), 'runinfods');
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="workForm" dataSource="pwids" colCount="4">
    <dw:formTitle name="title" value="计划任务实例"/>
    <dw:textInput name="pwiid" labelValue="实例编号" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="pwiname" labelValue="实例名称" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="pwdid" labelValue="任务编号" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="pwdname" labelValue="任务名称" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="executeworkclass" labelValue="执行类" dataType="string" colspan="4" readonly="true"/>
    <dw:multiLineText name="time" labelValue="运行时间" colspan="4" rowspan="2" readonly="true"/>
    <dw:textInput name="pauseflag" labelValue="暂停" dataType="string" colspan="4" readonly="true"/>
  </dw:form>
  <dw:form name="runForm" dataSource="runinfods" colCount="4">
    <dw:formTitle name="runTitle" value="最近一次运行"/>
    <dw:textInput name="starttime" labelValue="开始时间" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="endtime" labelValue="结束时间" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="dualobjectnum" labelValue="处理对象数" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="status" labelValue="状态" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="errornum" labelValue="未处理异常" dataType="string" colspan="2" readonly="true"/>
    <dw:buttons name="runButtons">
      <dw:button name="refresh" value="刷新" onclick="refresh()"/>
      <dw:button name="run" value="运行" onclick="run()"/>
      <dw:button name="history" value="运行历史" onclick="openPage('fwdHistoryPage')"/>
      <dw:button name="errors" value="运行异常" onclick="openPage('fwdErrorPage')"/>
      <dw:button name="businessLog" value="业务日志" onclick="openPage('fwdBusinessLogPage')"/>
      <dw:button name="businessExcp" value="业务异常" onclick="openPage('fwdBusinessExcpPage')"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
