<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the start event of the ad-hoc task's diagram (oti.do?method=fwStartEvent): the task's name and
     description (zdyxxinfo) --%>
<html>
<head><title>开始</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="startEventForm" dataSource="zdyxxinfo" colCount="4">
    <dw:formTitle name="startEventTitle" value="事项信息"/>
    <dw:textInput name="oti_pdlabel" dataType="string" labelValue="事项名称" colspan="4" readonly="true"/>
    <dw:multiLineText name="oti_pdcomments" labelValue="事项描述" colspan="4" rowspan="3" readonly="true"/>
  </dw:form>
</dw:body>
</body>
</html>
