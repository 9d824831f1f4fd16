<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/muif/tags/mui" prefix="mui"%>
<%-- two radios of a form: the district's codes are given, the ward's come from the wards parameter --%>
<html><body>
<mui:body>
  <mui:form name="wardForm">
    <mui:radio name="district" labelValue="District" arrayCode="muif-north:North,muif-south:South"/>
    <mui:radio name="ward" labelValue="Ward" arrayCode='<%= request.getParameter("wards") %>'/>
  </mui:form>
</mui:body>
</body></html>
