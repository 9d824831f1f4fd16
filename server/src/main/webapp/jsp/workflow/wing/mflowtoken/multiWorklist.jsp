<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- mflowtoken.do?method=fwBeaconMultiWorklist (getWorklist: tid, todoabstractmodel) and
     method=fwRESMultiWorklist (getWorklistAboutEid: the user's tasks of the branch, from the database):
     the work items of the instance piid (worklistds) to choose from; a row opens its task on the phone
     (mprocess.do?method=handleDoMTaskRequest answers the page to go to) --%>
<html>
<head><title>待办任务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<div id="worklist" data-piid="${fn:escapeXml(piid)}"></div>
<%@ include file="../mprocess.jspf" %>
<script type="text/javascript">
function openTask(rowNum) {
  mOpenTask(mCell("worklistGrid", rowNum, "tid"));
}
</script>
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
