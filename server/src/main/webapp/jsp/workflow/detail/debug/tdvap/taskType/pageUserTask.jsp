<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.solvovex.framework.util.DataStore, java.util.ArrayList, java.util.List, java.util.Map" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%!
    /** the columns of a result: those of its query, then any other of its first row */
    static List<String[]> columns(DataStore ds) throws Exception {
        List<String[]> cols = new ArrayList<String[]>();
        List<String> names = new ArrayList<String>();
        for (String item : ds.getTypeList().split(",")) {
            int p = item.lastIndexOf(':');
            if (p > 0) {
                names.add(item.substring(0, p));
                String t = item.substring(p + 1);
                cols.add(new String[] {item.substring(0, p), "n".equals(t) ? "number" : "d".equals(t) ? "date" : "string"});
            }
        }
        if (ds.rowCount() > 0) {
            for (Object key : ((Map) ds.getRow(0)).keySet()) {
                if (!names.contains(String.valueOf(key))) {
                    cols.add(new String[] {String.valueOf(key), "string"});
                }
            }
        }
        return cols;
    }
%>
<%-- a user task point (seftdvap.do?method=fwUserTask): its definition vds2 and buttons vds3, with its
     page, to-do text, automatic task class and watchdog --%>
<html>
<head><title>用户任务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
</head>
<body>
<dw:body>
  <dw:form name="valueForm" colCount="4">
    <dw:formTitle name="valueTitle" value="用户任务"/>
    <dw:textInput name="task_operation" dataType="string" labelValue="任务页面" colspan="4" readonly="true" value="${task_operation}"/>
    <dw:textInput name="todoabstractmodel" dataType="string" labelValue="待办摘要" colspan="4" readonly="true" value="${todoabstractmodel}"/>
    <dw:textInput name="atofullname" dataType="string" labelValue="自动任务类" colspan="4" readonly="true" value="${atofullname}"/>
    <dw:textInput name="tpwatchdogclass" dataType="string" labelValue="超时处理类" colspan="4" readonly="true" value="${tpwatchdogclass}"/>
    <dw:textInput name="tpwatchdogmethod" dataType="string" labelValue="超时处理方法" colspan="4" readonly="true" value="${tpwatchdogmethod}"/>
    <dw:textInput name="tpwatchdogappid" dataType="string" labelValue="超时处理应用" colspan="4" readonly="true" value="${tpwatchdogappid}"/>
  </dw:form>
<% for (String[] result : new String[][] {{"vds2", "任务点"}, {"vds3", "按钮"}}) {
       Object data = request.getAttribute(result[0]);
       if (!(data instanceof DataStore)) {
           continue;
       } %>
  <ng:grid name="<%= result[0] %>" dataSource="<%= result[0] %>" readonly="true">
    <ng:gridTitle value="<%= result[1] %>"/>
    <ng:gridColumns>
<%   for (String[] col : columns((DataStore) data)) { %>
      <ng:gridTextInput name="<%= col[0] %>" head="<%= col[0] %>" dataType="<%= col[1] %>" width="120"/>
<%   } %>
    </ng:gridColumns>
  </ng:grid>
<% } %>
</dw:body>
</body>
</html>
