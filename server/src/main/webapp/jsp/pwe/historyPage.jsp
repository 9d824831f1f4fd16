<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- pwe.do?method=fwdHistoryPage (pwiid): the instance's runs from setedstarttime to setedendtime (timeds; the last
     seven days at first), refreshed with refresh --%>
<html>
<head><title>运行历史</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
var pwiid = '${fn:escapeXml(pwiid)}';
function query() {
    monFillGrid('logGrid', monPost('pwe.do?method=refresh', monForm('pwiid', pwiid, 'setedstarttime', monValue('setedstarttime'),
        'setedendtime', monValue('setedendtime'))), 'hisds', 'run_log_id,serveraddr,starttime,endtime,time,segmentnum,dualobjectnum,status');
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="timeForm" dataSource="timeds" colCount="6">
    <dw:formTitle name="title" value="运行历史"/>
    <dw:textInput name="setedstarttime" labelValue="开始日期" dataType="date" colspan="2"/>
    <dw:textInput name="setedendtime" labelValue="结束日期" dataType="date" colspan="2"/>
    <dw:buttons name="queryButtons">
      <dw:button name="query" value="查询" onclick="query()"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="logGrid" readonly="true" dataSource="hisds">
    <ng:gridTitle value="运行历史"/>
    <ng:gridColumns>
      <ng:gridTextInput name="run_log_id" head="运行编号" width="100"/>
      <ng:gridTextInput name="serveraddr" head="服务器" width="120"/>
      <ng:gridTextInput name="starttime" head="开始时间" width="140"/>
      <ng:gridTextInput name="endtime" head="结束时间" width="140"/>
      <ng:gridTextInput name="time" head="用时(秒)" width="60"/>
      <ng:gridTextInput name="segmentnum" head="分段" width="50"/>
      <ng:gridTextInput name="dualobjectnum" head="处理对象数" width="80"/>
      <ng:gridTextInput name="status" head="状态" width="50"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
