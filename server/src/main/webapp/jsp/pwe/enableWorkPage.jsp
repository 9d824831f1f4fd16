<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- pwe.do?method=fwPageEnableWorkJsp (pwdid): a enabled work (pwdds: its definition, its run times as time and
     comment) and its instances (pwids, refreshed with refreshperminutes); an instance chosen is run by hand
     (dowork) or opens its run information, history, errors, business log or business exceptions; the work is paused (fwdPauseSetPage) or its pause cancelled (cancelPause) --%>
<html>
<head><title>启用的任务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
/* the chosen instance's page of that method */
function openInstance(method) {
    var row = monSelectedRow('pwiGrid');
    if (row == null) return;
    monOpen('pwe.do', monForm('method', method, 'pwiid', row.pwiid));
}
function runInstance() {
    var row = monSelectedRow('pwiGrid');
    if (row == null) return;
    alert(monPost('pwe.do?method=dowork', monForm('pwiid', row.pwiid)));
    refresh();
}
function refresh() {
    monFillGrid('pwiGrid', monPost('pwe.do?method=refreshperminutes', monForm('pwdid', '${fn:escapeXml(pwdid)}')), 'pwids', 'pwiid,pwiname,paras,starttime,endtime,dualobjectnum,status,errornum');
}
function cancelPause() {
    alert(monPost('pwe.do?method=cancelPause', monForm('pwdid', '${fn:escapeXml(pwdid)}')) == '1' ? '已取消暂停' : '任务未暂停');
    location.reload();
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="workForm" dataSource="pwdds" colCount="4">
    <dw:formTitle name="title" value="启用的任务"/>
    <dw:textInput name="pwdid" labelValue="任务编号" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="pwdname" labelValue="任务名称" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="executeworkclass" labelValue="执行类" dataType="string" colspan="4" readonly="true"/>
    <dw:multiLineText name="time" labelValue="运行时间" colspan="4" rowspan="2" readonly="true"/>
    <dw:multiLineText name="comment" labelValue="说明" colspan="4" rowspan="2" readonly="true"/>
    <dw:textInput name="pauseflag" labelValue="暂停" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="pauseuser" labelValue="暂停人" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="pausebegintime" labelValue="暂停开始" dataType="string" colspan="2" readonly="true"/>
    <dw:textInput name="pauseendtime" labelValue="暂停结束" dataType="string" colspan="2" readonly="true"/>
    <dw:buttons name="pauseButtons">
      <dw:button name="pause" value="暂停" onclick="monOpen('pwe.do', monForm('method', 'fwdPauseSetPage', 'pwdid', '${fn:escapeXml(pwdid)}', 'pauseflag', monValue('pauseflag')))"/>
      <dw:button name="cancelPause" value="取消暂停" onclick="cancelPause()"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="pwiGrid" readonly="true" dataSource="pwids">
    <ng:gridTitle value="任务实例"/>
    <ng:gridColumns>
      <ng:gridTextInput name="pwiid" head="实例编号" width="100"/>
      <ng:gridTextInput name="pwiname" head="实例名称" width="200"/>
      <ng:gridTextInput name="paras" head="参数" width="120"/>
      <ng:gridTextInput name="starttime" head="开始时间" width="140"/>
      <ng:gridTextInput name="endtime" head="结束时间" width="140"/>
      <ng:gridTextInput name="dualobjectnum" head="处理对象数" width="80"/>
      <ng:gridTextInput name="status" head="状态" width="50"/>
      <ng:gridTextInput name="errornum" head="未处理异常" width="80"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="pwiForm" colCount="4">
    <dw:buttons name="pwiButtons">
      <dw:button name="refresh" value="刷新" onclick="refresh()"/>
      <dw:button name="run" value="运行" onclick="runInstance()"/>
      <dw:button name="pwi" value="运行信息" onclick="openInstance('fwPagePwiJsp')"/>
      <dw:button name="history" value="运行历史" onclick="openInstance('fwdHistoryPage')"/>
      <dw:button name="errors" value="运行异常" onclick="openInstance('fwdErrorPage')"/>
      <dw:button name="businessLog" value="业务日志" onclick="openInstance('fwdBusinessLogPage')"/>
      <dw:button name="businessExcp" value="业务异常" onclick="openInstance('fwdBusinessExcpPage')"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
