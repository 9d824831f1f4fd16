<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the users to choose from (oti.do?method=openOTIUserLov, openOTIWatcherLov, openOTIUserLovByWatcher:
     userinfor, username and userid): found again by the same call with the text typed (userid or
     username, as the call reads it); the chosen user (userid, username) goes back to the window that
     opened this one --%>
<html>
<head><title>选择用户</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
function query() {
    var text = otiValue('querytext');
    otiGo('oti.do?' + otiForm('method', '${fn:escapeXml(param.method)}', 'userid', text, 'username', text,
        'piid', '${fn:escapeXml(param.piid)}'));
}
function choose() {
    var row = otiSelectedRow('userGrid');
    if (row == null) return;
    var map = new HashMap();
    map.put('userid', row.userid);
    map.put('username', row.username);
    if (window.opener && window.opener.otiChosen) window.opener.otiChosen(map);
    getRES().closeRES(map);
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="queryForm" colCount="4">
    <dw:textInput name="querytext" dataType="string" labelValue="用户" colspan="3" value="${fn:escapeXml(empty param.userid ? param.username : param.userid)}"/>
    <dw:buttons name="queryButtons">
      <dw:button name="query" value="查询" onclick="query()"/>
    </dw:buttons>
  </dw:form>
  <ng:grid name="userGrid" dataSource="userinfor" readonly="true">
    <ng:gridTitle value="用户"/>
    <ng:gridColumns>
      <ng:gridTextInput name="userid" head="用户编号" width="120"/>
      <ng:gridTextInput name="username" head="姓名" width="160"/>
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
