<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m" %>
<%-- mprocess.do?method=fwClaimInvalidJSP: another user holds the claim of the task --%>
<html>
<head><title>任务签领已失效</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<m:mBody>
  <m:mForm name="doMTaskForm" colCount="1">
    <m:mFormTitle name="title" value="任务签领已失效"/>
    <m:mLabel name="message" colspan="1" value="此任务已由他人签领，您的签领已失效。"/>
  </m:mForm>
</m:mBody>
</body>
</html>
