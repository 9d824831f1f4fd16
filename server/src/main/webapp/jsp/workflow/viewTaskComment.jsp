<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the comment of a done task (process.do?method=viewTaskComment): its name, who did it, when, and the
     comment, from viewTaskComment (tname, assigneename, tetime, comment) --%>
<html>
<head><title>任务备注</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
</head>
<body>
<dw:body>
  <dw:form name="commentForm" colCount="4">
    <dw:formTitle name="commentTitle" value="任务备注"/>
    <dw:textInput name="tname" dataType="string" labelValue="任务" colspan="2" readonly="true" value="${tname}"/>
    <dw:textInput name="assigneename" dataType="string" labelValue="办理人" colspan="2" readonly="true" value="${assigneename}"/>
    <dw:textInput name="tetime" dataType="string" labelValue="完成时间" colspan="4" readonly="true" value="${tetime}"/>
    <dw:multiLineText name="comment" labelValue="备注" colspan="4" rowspan="2" readonly="true" value="${comment}"/>
  </dw:form>
</dw:body>
</body>
</html>
