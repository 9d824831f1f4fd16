<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the ad-hoc tasks the user watches (oti.do?method=fwdOTIQuery: currentyear, currentmonth, dsyear, the
     years to choose; count, how many the user still plans, listed by getPlaningOTI): found with
     queryWatchedOti (querytype 1 all, 2 ended, 3 running; oti_pdlabel; userid, who made it, chosen with
     openOTIUserLovByWatcher; querytimeyear, querytimemonth); one opened (fwdOTISummary) --%>
<html>
<head><title>即时任务查询</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
function query() {
    otiFillGrid('watchedGrid', otiPost('oti.do?method=queryWatchedOti', otiForm('querytype', otiValue('querytype'),
        'oti_pdlabel', otiValue('oti_pdlabel'), 'userid', otiValue('userid'), 'querytimeyear', otiValue('querytimeyear'),
        'querytimemonth', otiValue('querytimemonth'))), 'watchedotids',
        'oti_pdid,oti_pdlabel,oti_pd_createuser,oti_pd_create_sj,oti_piid,oti_pi_create_sj,oti_pi_end_sj');
}
function chooseCreator() {
    otiOpen('oti.do?method=openOTIUserLovByWatcher&username=');
}
function otiChosen(map) {
    document.getElementsByName('userid')[0].value = map.get('userid');
}
function openOti() {
    var row = otiSelectedRow('watchedGrid');
    if (row == null) return;
    otiOpen('oti.do?' + otiForm('method', 'fwdOTISummary', 'piid', row.oti_piid));
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="queryForm" colCount="6">
    <dw:dropdown name="querytype" labelValue="状态" colspan="2" arrayCode="1:全部,2:已结束,3:正在进行" value="1"/>
    <dw:dropdown name="querytimeyear" labelValue="年" colspan="2" dsCode="dsyear" value="${fn:escapeXml(currentyear)}"/>
    <dw:dropdown name="querytimemonth" labelValue="月" colspan="2" arrayCode="1:1,2:2,3:3,4:4,5:5,6:6,7:7,8:8,9:9,10:10,11:11,12:12" value="${fn:escapeXml(currentmonth)}"/>
    <dw:textInput name="oti_pdlabel" dataType="string" labelValue="事项名称" colspan="3"/>
    <dw:textInput name="userid" dataType="string" labelValue="创建人" colspan="3" ondblclick="chooseCreator()"/>
    <dw:buttons name="queryButtons">
      <dw:button name="query" value="查询" onclick="query()"/>
      <dw:button name="planing" value="正在安排(${count})" onclick="otiOpen('oti.do?method=getPlaningOTI')"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="watchedGrid" readonly="true">
    <ng:gridColumns>
      <ng:gridTextInput name="oti_pdlabel" head="事项名称" width="200"/>
      <ng:gridTextInput name="oti_pd_createuser" head="创建人" width="100"/>
      <ng:gridTextInput name="oti_pi_create_sj" head="开始时间" width="140"/>
      <ng:gridTextInput name="oti_pi_end_sj" head="结束时间" width="140"/>
      <ng:gridTextInput name="oti_piid" head="事项实例编号" width="120" hidden="true"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="openForm" colCount="4">
    <dw:buttons name="openButtons">
      <dw:button name="open" value="查看" onclick="openOti()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
