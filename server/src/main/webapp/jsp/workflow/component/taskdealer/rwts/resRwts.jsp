<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- rwtsController.do?method=enterRESSelectRwtsr&tid=: the dialog that gives the task tid (todoAbstractModel)
     to another of its candidates (ryds from queryCandidateUserByTid: ryid, ryname); the row chosen is the
     user the task goes to (rwtsController.do?method=rwts&tid=&ryid=) --%>
<html>
<head><title>任务推送</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="../../component.jspf" %>
<script type="text/javascript">
function giveTo(rowNum) {
  var ryid = cCell("ryGrid", rowNum, "ryid");
  cRequest("rwtsController.do?method=rwts", "tid=" + cParam("tid") + "&ryid=" + encodeURIComponent(ryid));
  var map = new HashMap();
  map.put("ryid", ryid);
  getRES().closeRES(map);
}
</script>
<dw:body>
  <dw:form name="taskForm" colCount="2">
    <dw:formTitle name="title" value="任务推送"/>
    <dw:textInput name="todoAbstractModel" labelValue="待办摘要" dataType="string" colspan="2" readonly="true" value="${todoAbstractModel}"/>
  </dw:form>
  <ng:grid name="ryGrid" dataSource="ryds" readonly="true" onClickRow="giveTo">
    <ng:gridTitle value="选择办理人"/>
    <ng:gridColumns>
      <ng:gridTextInput name="ryid" head="人员编号" dataType="string" width="120"/>
      <ng:gridTextInput name="ryname" head="姓名" dataType="string" width="160"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
