<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- pwe.do?method=fwPageEnableWorkListJsp: the enabled works of this application (dsworklist); one chosen opens its page (fwPageEnableWorkJsp) --%>
<html>
<head><title>启用的任务列表</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="/jsp/monitor.jspf" %>
<script type="text/javascript">
function openWork() {
    var row = monSelectedRow('workGrid');
    if (row == null) return;
    monOpen('pwe.do', monForm('method', 'fwPageEnableWorkJsp', 'pwdid', row.pwdid));
}
</script>
</head>
<body>
<dw:body>
  <ng:grid name="workGrid" readonly="true" dataSource="dsworklist">
    <ng:gridTitle value="启用的任务列表"/>
    <ng:gridColumns>
      <ng:gridTextInput name="pwdid" head="任务编号" width="100"/>
      <ng:gridTextInput name="pwdname" head="任务名称" width="200"/>
      <ng:gridTextInput name="pauseflag" head="暂停" width="50"/>
      <ng:gridTextInput name="pausebegintime" head="暂停开始" width="140"/>
      <ng:gridTextInput name="pauseendtime" head="暂停结束" width="140"/>
      <ng:gridTextInput name="pauseuser" head="暂停人" width="80"/>
      <ng:gridTextInput name="errornum" head="未处理异常" width="80"/>
      <ng:gridTextInput name="comments" head="说明" width="300"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="workForm" colCount="4">
    <dw:buttons name="workButtons">
      <dw:button name="open" value="查看" onclick="openWork()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
