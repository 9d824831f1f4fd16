<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- a task of an ad-hoc task as planned and as done (oti.do?method=fwdOTITPInfo: tpinfor, name,
     description, dates, yyzb and its users; singletplist, who did it when with what summary;
     activiflag, whether it is running now; elementid, oti_piid, oti_tp_label); its attachments
     (refreshAttachmentViewOne) --%>
<html>
<head><title>${fn:escapeXml(oti_tp_label)}</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
</head>
<body>
<dw:body>
  <dw:form name="tpForm" dataSource="tpinfor" colCount="4">
    <dw:formTitle name="tpTitle" value="任务安排信息"/>
    <dw:textInput name="oti_tp_label" dataType="string" labelValue="任务名称" colspan="2" readonly="true"/>
    <dw:textInput name="username" dataType="string" labelValue="责任人" colspan="2" readonly="true"/>
    <dw:multiLineText name="task_description" labelValue="任务描述" colspan="4" rowspan="2" readonly="true"/>
    <dw:textInput name="gjsj" dataType="string" labelValue="告警日期" colspan="2" readonly="true"/>
    <dw:textInput name="cqsj" dataType="string" labelValue="超期日期" colspan="2" readonly="true"/>
  </dw:form>
  <ng:grid name="handleGrid" dataSource="singletplist" readonly="true">
    <ng:gridTitle value="任务办理信息"/>
    <ng:gridColumns>
      <ng:gridTextInput name="name_" head="任务" width="140"/>
      <ng:gridTextInput name="handler" head="办理人" width="100"/>
      <ng:gridTextInput name="handle_sj" head="办理时间" width="140"/>
      <ng:gridTextInput name="work_summary" head="任务办理纪要" width="300"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="linkForm" colCount="4">
    <dw:label name="activiflag" value="${activiflag == 'true' ? '办理中' : '未在办理'}" colspan="2"/>
    <dw:buttons name="linkButtons">
      <dw:button name="attachments" value="附件" onclick="otiOpen('oti.do?method=refreshAttachmentViewOne&oti_piid=${fn:escapeXml(oti_piid)}&elementid=${fn:escapeXml(elementid)}&oti_tp_label=' + encodeURIComponent('${fn:escapeXml(oti_tp_label)}'))"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
