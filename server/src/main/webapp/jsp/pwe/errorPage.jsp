<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- pwe.do?method=fwdErrorPage (pwiid): the instance's run exceptions from setedstarttime to setedendtime (timeds; the last
     seven days at first), handled or not (isdeal: notdeal, dealed, all), refreshed with refreshError; one chosen is marked handled or not (dealError) --%>
<html>
<head><title>运行异常</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
var pwiid = '${fn:escapeXml(pwiid)}';
function query() {
    monFillGrid('logGrid', monPost('pwe.do?method=refreshError', monForm('pwiid', pwiid, 'setedstarttime', monValue('setedstarttime'),
        'setedendtime', monValue('setedendtime'), 'isdeal', monValue('isdeal'))), 'errords', 'run_log_id,segmentnum,exceptioninfo,starttime,endtime,isdealflag,dealtime,dealuser');
}
/* marks the chosen exception handled (1) or not (0) */
function deal(flag) {
    var row = monSelectedRow('logGrid');
    if (row == null) return;
    monPost('pwe.do?method=dealError', monForm('run_log_id', row.run_log_id, 'isdealflag', flag));
    query();
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="timeForm" dataSource="timeds" colCount="6">
    <dw:formTitle name="title" value="运行异常"/>
    <dw:textInput name="setedstarttime" labelValue="开始日期" dataType="date" colspan="2"/>
    <dw:textInput name="setedendtime" labelValue="结束日期" dataType="date" colspan="2"/>
    <dw:dropdown name="isdeal" labelValue="处理情况" colspan="2" arrayCode="notdeal:未处理,dealed:已处理,all:全部"/>
    <dw:buttons name="queryButtons">
      <dw:button name="query" value="查询" onclick="query()"/>
      <dw:button name="deal" value="处理" onclick="deal(1)"/>
      <dw:button name="undeal" value="取消处理" onclick="deal(0)"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="logGrid" readonly="true" dataSource="errords">
    <ng:gridTitle value="运行异常"/>
    <ng:gridColumns>
      <ng:gridTextInput name="run_log_id" head="运行编号" width="100"/>
      <ng:gridTextInput name="segmentnum" head="分段" width="50"/>
      <ng:gridTextInput name="exceptioninfo" head="异常信息" width="360"/>
      <ng:gridTextInput name="starttime" head="开始时间" width="140"/>
      <ng:gridTextInput name="endtime" head="结束时间" width="140"/>
      <ng:gridTextInput name="isdealflag" head="已处理" width="50"/>
      <ng:gridTextInput name="dealtime" head="处理时间" width="140"/>
      <ng:gridTextInput name="dealuser" head="处理人" width="80"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
