<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- pwe.do?method=fwdBusinessLogPage (pwiid): the instance's business log from setedstarttime to setedendtime (timeds; the last
     seven days at first), refreshed with refreshBusinessLog --%>
<html>
<head><title>业务日志</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
var pwiid = '${fn:escapeXml(pwiid)}';
function query() {
    monFillGrid('logGrid', monPost('pwe.do?method=refreshBusinessLog', monForm('pwiid', pwiid, 'setedstarttime', monValue('setedstarttime'),
        'setedendtime', monValue('setedendtime'))), 'hisds', 'logid,run_log_id,logtime,loginfo');
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="timeForm" dataSource="timeds" colCount="6">
    <dw:formTitle name="title" value="业务日志"/>
    <dw:textInput name="setedstarttime" labelValue="开始日期" dataType="date" colspan="2"/>
    <dw:textInput name="setedendtime" labelValue="结束日期" dataType="date" colspan="2"/>
    <dw:buttons name="queryButtons">
      <dw:button name="query" value="查询" onclick="query()"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="logGrid" readonly="true" dataSource="hisds">
    <ng:gridTitle value="业务日志"/>
    <ng:gridColumns>
      <ng:gridTextInput name="logid" head="日志编号" width="100"/>
      <ng:gridTextInput name="run_log_id" head="运行编号" width="100"/>
      <ng:gridTextInput name="logtime" head="时间" width="140"/>
      <ng:gridTextInput name="loginfo" head="日志" width="400"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
