<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mflowtoken.do?method=fwBeaconMultiWorklist (getWorklist: tid, todoabstractmodel) and
     method=fwRESMultiWorklist (getWorklistAboutEid: the user's tasks of the branch, from the database):
     the work items of the instance (worklistds) to choose from; a row opens its task on the phone
     (mprocess.do?method=handleDoMTaskRequest answers the page to go to) --%>
<html>
<head><title>待办任务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
var piid = "${fn:escapeXml(piid)}";
function request(url) {
  var x = new XMLHttpRequest();
  x.open("POST", url, false);
  x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
  x.send("__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}");
  return x.responseText;
}
function openTask(rowNum) {
  var tid = request("mGridController.do?method=getCellValue&gridSessionid=" + getObject("worklistGrid").config.gridSessionID
      + "&rowNum=" + rowNum + "&colName=tid");
  var answer = JSON.parse(request("mprocess.do?method=handleDoMTaskRequest&tid=" + encodeURIComponent(tid)));
  window.location.href = answer.url + "&__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}&_width=${fn:escapeXml(param._width)}&_height=${fn:escapeXml(param._height)}";
}
</script></head>
<body>
<m:mBody>
  <m:mGrid name="worklistGrid" dataSource="worklistds" readonly="true" onClickRow="openTask">
    <m:mGridTitle value="待办任务"/>
    <m:mGridColumns>
      <m:mGridTextInput name="todoabstractmodel" head="待办摘要" dataType="string"/>
      <m:mGridTextInput name="dptdlabel" head="岗位" dataType="string"/>
      <m:mGridTextInput name="tid" head="任务编号" dataType="string" hidden="true"/>
    </m:mGridColumns>
  </m:mGrid>
</m:mBody>
</body>
</html>
