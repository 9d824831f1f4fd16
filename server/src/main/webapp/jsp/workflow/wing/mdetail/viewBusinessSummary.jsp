<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m" %>
<%-- the tab "任务综述" of the mobile instance page (mProcessDetailController.do?method=forwardTabBussinessSummary):
     the instance from getBusinessFormPI (formvds: pdlabel_sum, piid_sum, begin_time_sum, end_time_sum,
     parentPiid), whether it has ended (piendflag), its unclaimed tasks (isHaveClaimBtn) and waiting tasks --%>
<html>
<head><title>任务综述</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<m:mBody>
  <m:mForm name="summaryForm" dataSource="formvds" colCount="1">
    <m:mFormTitle name="title" value="任务综述"/>
    <m:mTextInput name="pdlabel_sum" labelValue="流程" dataType="string" colspan="1" readonly="true"/>
    <m:mTextInput name="piid_sum" labelValue="业务编号" dataType="string" colspan="1" readonly="true"/>
    <m:mTextInput name="begin_time_sum" labelValue="开始时间" dataType="string" colspan="1" readonly="true"/>
    <m:mTextInput name="end_time_sum" labelValue="结束时间" dataType="string" colspan="1" readonly="true"/>
    <m:mTextInput name="parentPiid" labelValue="父业务" dataType="string" colspan="1" readonly="true"/>
    <m:mLabel name="piend" colspan="1" value="${piendflag == '1' ? '业务已结束' : '业务在办'}"/>
<% if (Boolean.TRUE.equals(request.getAttribute("isHaveClaimBtn"))) { %>
    <m:mLabel name="claim" colspan="1" value="有待签领的任务"/>
<% }
   if (!"0".equals(request.getAttribute("haveWaitingTask"))) { %>
    <m:mLabel name="waiting" colspan="1" value="等待任务：${waitingTaskNum}"/>
<% } %>
  </m:mForm>
</m:mBody>
</body>
</html>
