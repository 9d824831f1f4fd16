<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.solvovex.framework.util.DataObject, com.solvovex.framework.util.DataStore" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/seg" prefix="seg" %>
<%-- the tab "子流程" of a process instance (processDetailController.do?method=forwardSubProcess): its
     sub-processes from getChildProcess (childprocessvds), each opening its own instance page --%>
<%
    DataStore children = (DataStore) request.getAttribute("childprocessvds");
    if (children == null) {
        children = new DataStore();
    }
%>
<html>
<head><title>子流程</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<script type="text/javascript">
function openChild(piid) {
    location.href = 'processDetailController.do?method=enterViewProcess&piid=' + piid
        + '&__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}';
}
</script>
</head>
<body>
<dw:body>
  <dw:segment name="childSegment" emptyViewMode="showMessage" emptyMessage="没有子流程">
    <seg:segmentTitle name="childTitle" value="子流程"/>
    <seg:linkButtonGroup name="children" value="子流程">
<% for (int i = 0; i < children.rowCount(); i++) {
       DataObject child = children.getRow(i);
       String piid = child.getString("piid_child");
       String onclick = "openChild('" + piid + "')"; %>
      <seg:linkButton name='<%= "child_" + piid %>' value='<%= child.getString("pdlabel_child") + " " + piid + " " + child.getString("processState_child") %>'
          tip='<%= child.getString("polabel_child", "") + " " + child.get("pctime_child") + " - " + child.get("petime_child") %>' onclick="<%= onclick %>"/>
<% } %>
    </seg:linkButtonGroup>
    <seg:segmentMessage name="childCount" value='<%= "共" + children.rowCount() + "个子流程" %>'/>
  </dw:segment>
</dw:body>
</body>
</html>
