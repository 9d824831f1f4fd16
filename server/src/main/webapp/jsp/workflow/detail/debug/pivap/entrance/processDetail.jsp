<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- the entrance to debugging a process instance (sefpivap.do?method=forwardProcessDetailEntrance): a
     process instance number, checked (checkPiExist), opens its tree (entryProcessDetail) --%>
<html>
<head><title>流程实例调试</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
var uuid = '${fn:escapeXml(param.__usersession_uuid)}';
function openProcess() {
    var piid = document.getElementsByName('piid')[0].value;
    var x = new XMLHttpRequest();
    x.open('POST', 'sefpivap.do?method=checkPiExist&piid=' + encodeURIComponent(piid) + '&__usersession_uuid=' + uuid, false);
    x.send();
    if (JSON.parse(x.responseText).exist != '1') {
        alert('流程实例' + piid + '不存在');
        return;
    }
    location.href = 'sefpivap.do?method=entryProcessDetail&piid=' + encodeURIComponent(piid) + '&__usersession_uuid=' + uuid;
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="entranceForm" colCount="4">
    <dw:formTitle name="entranceTitle" value="流程实例调试"/>
    <dw:textInput name="piid" dataType="string" labelValue="流程实例编号" colspan="4" required="true"/>
    <dw:buttons name="entranceButtons">
      <dw:button name="open" value="查看" onclick="openProcess()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
