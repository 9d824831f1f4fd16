<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ page import="org.json.JSONArray, com.solvovex.apps.process.bean.ProcessButton" %>
<%-- the work items of an aggregation done together (worklist.do?method=fwWorklistForAggDeal:
     worklistds, the aggregation's page adcurl and its buttons btnsArr, btnsPicArr): a button completes
     every item along its path (completeAggTask with tidlist, flowpath) --%>
<html>
<head><title>聚集办理</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
var uuid = '${fn:escapeXml(param.__usersession_uuid)}';
function post(url) {
    var x = new XMLHttpRequest();
    x.open('POST', url + '&__usersession_uuid=' + uuid, false);
    x.send();
    return x.responseText;
}
function completeAgg(flowpath) {
    var rows = JSON.parse(post('sGridController.do?method=getAllData&gridSessionid=' + getObject('worklistGrid').config.gridSessionID));
    var tids = [];
    for (var i = 0; i < rows.length; i++) {
        tids.push(rows[i].tid);
    }
    var r = JSON.parse(post('worklist.do?method=completeAggTask&tidlist=' + tids.join(',') + '&flowpath=' + flowpath));
    alert(r.executeResult == 'true' ? '办理完成' : r.executeDetail);
    location.reload();
}
</script>
</head>
<body>
<dw:body>
  <ng:grid name="worklistGrid" dataSource="worklistds" readonly="true">
    <ng:gridTitle value="待办事项"/>
    <ng:gridColumns>
      <ng:gridTextInput name="tid" head="任务编号" width="90"/>
      <ng:gridTextInput name="title" head="业务" width="200"/>
      <ng:gridTextInput name="label" head="待办事项" width="200"/>
      <ng:gridTextInput name="tctime" head="创建时间" width="130" dataType="date"/>
      <ng:gridTextInput name="alarmtype" head="告警" width="60"/>
      <ng:gridTextInput name="piid" head="业务流水号" width="100"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:html name="adcPage" height="300"><iframe id="adc" src="${fn:escapeXml(adcurl)}"></iframe></dw:html>
  <dw:form name="aggForm" colCount="4">
    <dw:buttons name="aggButtons">
<% for (Object list : new Object[] {request.getAttribute("btnsArr"), request.getAttribute("btnsPicArr")}) {
       JSONArray btns = (JSONArray) list;
       for (int i = 0; btns != null && i < btns.length(); i++) {
           ProcessButton btn = (ProcessButton) btns.get(i);
           String onclick = "completeAgg('" + btn.getName() + "')"; %>
      <dw:button name="<%= btn.getName() %>" value="<%= btn.getLabel() %>" onclick="<%= onclick %>"/>
<% } } %>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
