<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%-- a desktop form filled from the row "resident" (tagTest.do?method=resident) --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<dw:body>
  <dw:form name="residentForm" dataSource="resident" colCount="4">
    <dw:formTitle name="title" value="Resident"/>
    <dw:textInput name="name" labelValue="Name" dataType="string" colspan="2" required="true"/>
    <dw:dropdown name="gender" labelValue="Gender" colspan="2" arrayCode="M:Male,F:Female"/>
    <dw:checkboxList name="hobbies" labelValue="Hobbies" colspan="2" countPerRow="3" arrayCode="chess:Chess,tea:Tea,walk:Walking"/>
    <dw:radio name="district" labelValue="District" colspan="2" arrayCode="tagtest-north:North,tagtest-south:South"/>
    <dw:password name="pin" labelValue="PIN" colspan="2" maxLength="6"/>
    <dw:fileSelector name="photo" labelValue="Photo" colspan="2"/>
    <dw:multiLineText name="remark" labelValue="Remark" colspan="4" rowspan="2"/>
    <dw:buttons name="actions">
      <dw:button name="save" value="Save" onclick="save()"/>
      <dw:button name="view" value="View" onclick="view()" functionId="tagtest.resident.view"/>
      <dw:button name="remove" value="Remove" onclick="remove()" functionId="tagtest.resident.remove"/>
    </dw:buttons>
  </dw:form>
</dw:body>
</body></html>
