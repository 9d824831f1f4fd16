<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m" %>
<%-- mprocess.do?method=fwNotSupportMobileJSP and mflowtoken.do?method=fwNotSupportMobileJSP: the task point has no mobile page --%>
<html>
<head><title>任务不允许在手机端办理</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<m:mBody>
  <m:mForm name="doMTaskForm" colCount="1">
    <m:mFormTitle name="title" value="任务不允许在手机端办理"/>
    <m:mLabel name="message" colspan="1" value="不支持在手机端办理，请在计算机端继续办理这笔业务。"/>
  </m:mForm>
</m:mBody>
</body>
</html>
