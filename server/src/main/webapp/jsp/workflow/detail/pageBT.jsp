<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the background tasks of the parent of a process instance (processDetailController.do?method=forwardBT):
     btds, the current one (btid) marked; executing runs it (handleBT) --%>
<html>
<head><title>后台事务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
function handleBT() {
    var x = new XMLHttpRequest();
    x.open('POST', 'processDetailController.do?method=handleBT&btid=${btid}&piid=${fn:escapeXml(piid)}'
        + '&__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}', false);
    x.send();
    alert(x.status == 200 ? '后台事务已开始执行' : x.responseText);
}
</script>
</head>
<body>
<dw:body>
  <ng:grid name="btGrid" dataSource="btds" readonly="true">
    <ng:gridTitle value="后台事务"/>
    <ng:gridColumns>
      <ng:gridTextInput name="btid" head="编号" dataType="number" width="80"/>
      <ng:gridTextInput name="btlabel" head="后台事务" width="200"/>
      <ng:gridTextInput name="poid" head="业务对象" width="120"/>
      <ng:gridDropdown name="btflag" head="状态" arrayCode="0:未开始执行,1:正在执行,2:执行完成,3:执行失败,4:执行失败_出现异常,5:执行失败_被其它BT取消执行,6:任务已经被放弃" width="100"/>
      <ng:gridTextInput name="createtime" head="创建时间" dataType="date" width="140"/>
      <ng:gridDropdown name="iscurrent" head="当前" arrayCode="1:√,0:否" width="60"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="btForm" colCount="4">
    <dw:buttons name="btButtons">
      <dw:button name="handle" value="执行" onclick="handleBT()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
