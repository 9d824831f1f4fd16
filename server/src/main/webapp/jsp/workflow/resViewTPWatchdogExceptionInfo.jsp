<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the error of the watchdog of a task (process.do?method=fwViewTPWatchdogExceptionInfoRES, tid): errords
     from queryTPWatchdogExceptionInfo, empty where it has none --%>
<html>
<head><title>超时处理异常</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
</head>
<body>
<dw:body>
  <dw:form name="errorForm" dataSource="errords" colCount="4">
    <dw:formTitle name="errorTitle" value="超时处理异常"/>
    <dw:textInput name="error_time" dataType="date" labelValue="发生时间" colspan="4" readonly="true"/>
    <dw:multiLineText name="error_txt_str" labelValue="异常信息" colspan="4" rowspan="6" readonly="true"/>
  </dw:form>
</dw:body>
</body>
</html>
