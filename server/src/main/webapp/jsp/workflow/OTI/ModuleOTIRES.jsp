<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the ad-hoc tasks the user watches, to take one as a template (oti.do?method=openModuleOTI: moduleoti,
     module_pdid, module_pdlabel, oti_pdcomments, oti_pd_createuser, oti_pi_create_sj; module_pdlabel and
     oti_pdcomments, the query), found again with queryModuleOTI; the chosen one (module_pdid,
     module_pdlabel) goes back to the window that opened this one --%>
<html>
<head><title>选择模板</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
function query() {
    otiFillGrid('moduleGrid', otiPost('oti.do?method=queryModuleOTI', otiForm('module_pdlabel', otiValue('module_pdlabel'),
        'oti_pdcomments', otiValue('oti_pdcomments'))), 'moduleoti', 'module_pdid,module_pdlabel,oti_pdcomments,oti_pd_createuser,oti_pi_create_sj');
}
function choose() {
    var row = otiSelectedRow('moduleGrid');
    if (row == null) return;
    var map = new HashMap();
    map.put('module_pdid', row.module_pdid);
    map.put('module_pdlabel', row.module_pdlabel);
    if (window.opener && window.opener.otiChosen) window.opener.otiChosen(map);
    getRES().closeRES(map);
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="queryForm" colCount="4">
    <dw:textInput name="module_pdlabel" dataType="string" labelValue="事项名称" colspan="2" value="${fn:escapeXml(module_pdlabel)}"/>
    <dw:textInput name="oti_pdcomments" dataType="string" labelValue="事项描述" colspan="2" value="${fn:escapeXml(oti_pdcomments)}"/>
    <dw:buttons name="queryButtons">
      <dw:button name="query" value="查询" onclick="query()"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="moduleGrid" dataSource="moduleoti" readonly="true">
    <ng:gridColumns>
      <ng:gridTextInput name="module_pdlabel" head="事项名称" width="200"/>
      <ng:gridTextInput name="oti_pdcomments" head="事项描述" width="240"/>
      <ng:gridTextInput name="oti_pd_createuser" head="创建人" width="100"/>
      <ng:gridTextInput name="oti_pi_create_sj" head="开始时间" width="140"/>
      <ng:gridTextInput name="module_pdid" head="事项编号" width="120" hidden="true"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="chooseForm" colCount="4">
    <dw:buttons name="chooseButtons">
      <dw:button name="choose" value="确定" onclick="choose()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
