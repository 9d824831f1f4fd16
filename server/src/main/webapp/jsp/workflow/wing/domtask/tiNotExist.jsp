<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m" %>
<%-- mprocess.do?method=fwTiNotExistJSP: the task of the work item is gone (it has been done) --%>
<html>
<head><title>任务已经被处理</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<m:mBody>
  <m:mForm name="doMTaskForm" colCount="1">
    <m:mFormTitle name="title" value="任务已经被处理"/>
    <m:mLabel name="message" colspan="1" value="此任务已经被处理，不能再办理。"/>
  </m:mForm>
</m:mBody>
</body>
</html>
