<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the tab "审批日志" of a process instance (processDetailController.do?method=forwardTabApproveLog): a grid
     whose rows come from getApproveLog (approvelogvds) --%>
<html>
<head><title>审批日志</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
var piid = '${fn:escapeXml(param.piid)}', uuid = '${fn:escapeXml(param.__usersession_uuid)}';
function post(url) {
    var x = new XMLHttpRequest();
    x.open('POST', url + '&__usersession_uuid=' + uuid, false);
    x.send();
    return x.responseText;
}
function loadLog() {
    var key = post('processDetailController.do?method=getApproveLog&piid=' + piid);
    post('sGridController.do?method=fillSGridData&gridSessionid=' + getObject('approveLogGrid').config.gridSessionID
        + '&tagdsname=approvelogvds&tagsessionid=' + key + '&columnname=tdlabel,spjg,spyj,spr,spsj');
}
window.onload = loadLog;
</script>
</head>
<body>
<dw:body>
  <ng:grid name="approveLogGrid" readonly="true">
    <ng:gridTitle value="审批日志"/>
    <ng:gridColumns>
      <ng:gridTextInput name="tdlabel" head="任务" width="140"/>
      <ng:gridTextInput name="spjg" head="审批结果" width="100"/>
      <ng:gridTextInput name="spyj" head="审批意见" width="260"/>
      <ng:gridTextInput name="spr" head="审批人" width="100"/>
      <ng:gridTextInput name="spsj" head="审批时间" dataType="date" width="140"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
