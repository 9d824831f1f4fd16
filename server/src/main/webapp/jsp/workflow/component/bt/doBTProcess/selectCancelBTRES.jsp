<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- doBTController.do?method=fwSelectCancelBTRES&eid=: the later background transactions of the same
     object that wait or run (btlist: btid, poid, btlabel, piid, createtime, btflag, btflagtext), to choose
     those to cancel (doBTController.do?method=cancelSelectedBT with eid and the rows chosen, btgrid) --%>
<html>
<head><title>取消执行后台事务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="../../component.jspf" %>
<script type="text/javascript">
function cancelChosen() {
  var grid = getObject("btGrid");
  cRequest("doBTController.do?method=cancelSelectedBT", "eid=" + cParam("eid") + "&btgrid="
      + encodeURIComponent(JSON.stringify(grid.getCurrentRow())));
  getRES().closeRES(null);
}
</script>
<dw:body>
  <ng:grid name="btGrid" dataSource="btlist" readonly="true" selectionMode="multiple">
    <ng:gridTitle value="取消执行后台事务"/>
    <ng:gridColumns>
      <ng:gridTextInput name="btid" head="编号" dataType="string" width="80"/>
      <ng:gridTextInput name="btlabel" head="后台事务" dataType="string" width="200"/>
      <ng:gridTextInput name="piid" head="业务编号" dataType="string" width="100"/>
      <ng:gridTextInput name="createtime" head="创建时间" dataType="string" width="140"/>
      <ng:gridTextInput name="btflagtext" head="状态" dataType="string" width="100"/>
    </ng:gridColumns>
  </ng:grid>
  <dw:form name="btButtonsForm" colCount="2">
    <dw:buttons name="btButtons">
      <dw:button name="cancelChosen" value="取消执行" onclick="cancelChosen()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body>
</html>
