<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/muif/tags/mui" prefix="mui"%>
<%-- dropdowns cascading from the district, whose cascade data "streets" the controller does not give --%>
<html><body>
<mui:body>
  <mui:form name="streetForm" dataSource="resident">
    <mui:radio name="district" labelValue="District" arrayCode="muif-north:North,muif-south:South"/>
    <mui:singleDropdown name="street" labelValue="Street" cascadeDependOnTagName="district" cascadeDataSource="streets"/>
    <mui:multiDropdown name="shops" labelValue="Shops" cascadeDependOnTagName="district" cascadeDataSource="streets"/>
  </mui:form>
</mui:body>
</body></html>
