<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- the mobile page of an automatic task (autController.do?method=fwMAUTUTC&tid=): whether its procedure ran (proceduredone), when (autexetime) and its report; a button runs it again (autController.do?method=redoAUT) --%>
<html>
<head><title>自动任务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<div id="task" data-tid="${fn:escapeXml(param.tid)}"></div>
<%@ include file="../mprocess.jspf" %>
<script type="text/javascript">
function redo() {
  var a = JSON.parse(mRequest("autController.do?method=redoAUT", "tid=" + encodeURIComponent(document.getElementById("task").getAttribute("data-tid"))));
  mMessage(a.reporttext);
  window.location.reload();
}
</script>
<m:mBody>
  <m:mForm name="atForm" colCount="1">
    <m:mFormTitle name="title" value="自动任务"/>
    <m:mLabel name="proceduredone" colspan="1" value="${proceduredone == '1' ? '已执行完成' : '未执行完成'}"/>
    <m:mTextInput name="autexetime" labelValue="执行时间" dataType="string" colspan="1" readonly="true" value="${autexetime}"/>
    <m:mMultiLineText name="reporttext" labelValue="执行报告" colspan="1" readonly="true" value="${reporttext}"/>
    <m:mButtons name="atButtons" colspan="1">
      <m:mButton name="refresh" value="刷新" onclick="window.location.reload()"/>
      <m:mButton name="redo" value="重新执行" onclick="redo()"/>
    </m:mButtons>
  </m:mForm>
</m:mBody>
</body>
</html>
