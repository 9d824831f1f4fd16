<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/muif/tags/mui" prefix="mui"%>
<%-- a checkbox bound to a text column of the row "resident" --%>
<html><body>
<mui:body>
  <mui:form name="badForm" dataSource="resident">
    <mui:checkbox name="gender" labelValue="Gender"/>
  </mui:form>
</mui:body>
</body></html>
