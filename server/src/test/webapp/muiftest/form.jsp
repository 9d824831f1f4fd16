<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/muif/tags/mui" prefix="mui"%>
<%-- a mui form filled from the row "resident" --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<mui:body>
  <mui:form name="residentForm" dataSource="resident">
    <mui:formTitle name="title" value="Resident"/>
    <mui:singleDropdown name="gender" labelValue="Gender" arrayCode="M:Male,F:Female"/>
    <mui:multiDropdown name="hobbies" labelValue="Hobbies" arrayCode="chess:Chess,tea:Tea,walk:Walking"/>
    <mui:radio name="district" labelValue="District" arrayCode="muif-north:North,muif-south:South"/>
    <mui:dateBox name="birthday" labelValue="Birthday"/>
    <mui:checkbox name="lives_alone" labelValue="Lives alone"/>
    <mui:line/>
    <mui:switch name="visited" labelValue="Visited">
      <mui:suffix><mui:button name="why" value="?"/></mui:suffix>
    </mui:switch>
    <mui:buttonGroup align="right">
      <mui:button name="save" value="Save" onclick="saveResident()"/>
    </mui:buttonGroup>
  </mui:form>
</mui:body>
</body></html>
