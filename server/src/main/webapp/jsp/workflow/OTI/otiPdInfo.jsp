<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- an ad-hoc task's information (oti.do?method=fwdProcessInfo while it is planned, fwdOTIProcessInfo once
     it runs: pdinfo, its name, description, who made it, when it was made, started and ended) --%>
<html>
<head><title>事项信息</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="pdForm" dataSource="pdinfo" colCount="4">
    <dw:formTitle name="pdTitle" value="事项信息"/>
    <dw:textInput name="oti_pdlabel" dataType="string" labelValue="事项名称" colspan="4" readonly="true"/>
    <dw:multiLineText name="oti_pdcomments" labelValue="事项描述" colspan="4" rowspan="3" readonly="true"/>
    <dw:textInput name="oti_pd_createuser" dataType="string" labelValue="创建人" colspan="2" readonly="true"/>
    <dw:textInput name="oti_pd_create_sj" dataType="string" labelValue="创建时间" colspan="2" readonly="true"/>
    <dw:textInput name="oti_pi_create_sj" dataType="string" labelValue="开始时间" colspan="2" readonly="true"/>
    <dw:textInput name="oti_pi_end_sj" dataType="string" labelValue="结束时间" colspan="2" readonly="true"/>
  </dw:form>
</dw:body>
</body>
</html>
