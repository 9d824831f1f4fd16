<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m" %>
<%-- mprocess.do?method=fwNoRightNewProcessJSP: the user may not start the process pdid (pdlabel) in the
     agency bljgid; rolelist names the roles that may --%>
<html>
<head><title>无权新建业务</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<m:mBody>
  <m:mForm name="noRightForm" colCount="1">
    <m:mFormTitle name="title" value="无权新建业务"/>
    <m:mLabel name="message" colspan="1" value="您没有新建【${pdlabel}】业务的权限。"/>
    <m:mTextInput name="pdid" labelValue="流程" dataType="string" colspan="1" readonly="true" value="${pdid}"/>
    <m:mTextInput name="bljgid" labelValue="办理机构" dataType="string" colspan="1" readonly="true" value="${bljgid}"/>
    <m:mMultiLineText name="rolelist" labelValue="有权角色" colspan="1" readonly="true" value="${rolelist}"/>
  </m:mForm>
</m:mBody>
</body>
</html>
