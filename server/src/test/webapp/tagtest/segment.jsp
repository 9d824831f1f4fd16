<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/seg" prefix="seg"%>
<%-- a segment with a link button per resident of "residents" (tagTest.do?method=residents) --%>
<%@ page import="com.solvovex.framework.util.DataStore"%>
<% DataStore residents = (DataStore) request.getAttribute("residents");
   String countText = residents.rowCount() + " residents"; %>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<dw:body>
  <dw:segment name="residentSegment" emptyMessage="No residents">
    <seg:segmentTitle name="segTitle" value="Residents of ${district}"/>
    <seg:linkButtonGroup name="people" value="People">
<% for (int i = 0; i < residents.rowCount(); i++) {
       String id = residents.getString(i, "id");
       String name = residents.getString(i, "name"); %>
      <seg:linkButton name="<%= \"p\" + id %>" value="<%= name %>" onclick="<%= \"openResident(\" + id + \")\" %>"/>
<% } %>
    </seg:linkButtonGroup>
    <seg:segmentMessage name="count" value="<%= countText %>"/>
  </dw:segment>
</dw:body>
</body></html>
