<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m"%>
<%-- a mobile form filled from the row "resident" --%>
<html><head><script type="text/javascript" src="/js/dw.js"></script></head><body>
<m:mBody>
  <m:mForm name="mResidentForm" dataSource="resident" colCount="1">
    <m:mFormTitle name="title" value="Resident"/>
    <m:mTextInput name="name" domID="mResidentName" labelValue="Name" dataType="string" colspan="1"/>
    <m:mDropdown name="gender" labelValue="Gender" colspan="1" arrayCode="M:Male,F:Female"/>
    <m:mRadio name="district" labelValue="District" colspan="1" arrayCode="tagtest-north:North,tagtest-south:South"/>
    <m:mCheckboxList name="hobbies" labelValue="Hobbies" colspan="1" countPerRow="2" arrayCode="chess:Chess,tea:Tea,walk:Walking,other:"/>
    <m:mMultiLineText name="remark" labelValue="Remark" colspan="1"/>
  </m:mForm>
</m:mBody>
</body></html>
