<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the editor of an ad-hoc task's diagram (oti.do?method=fwBPMNEdit: piid; the diagram and its tasks
     are in the session under piid): the diagram itself (fwPageModelEditor); check it (checkSeparateElement,
     deleteSeparateElement, checkOTIConfig), save it (saveEditBPMN) or leave it (removeBPMNInSession) --%>
<html>
<head><title>编辑事项流程</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
var piid = '${fn:escapeXml(piid)}';
/* the attributes of the answer <p><s .../></p> (ActionUtil.writeDataObjectToResponse) */
function otiAnswer(text) {
    var s = new DOMParser().parseFromString(text, 'text/xml').getElementsByTagName('s')[0], r = {};
    for (var i = 0; s && i < s.attributes.length; i++) r[s.attributes[i].name] = s.attributes[i].value;
    return r;
}
function editor() {
    return document.getElementById('modelEditor').contentWindow;
}
/* the tasks and routes no start reaches: removed when the user agrees */
function checkSeparate() {
    editor().otiStoreDiagram();
    var r = otiAnswer(otiPost('oti.do?method=checkSeparateElement', otiForm('piid', piid)));
    if (r.msg == 'true') return true;
    if (!confirm(r.infor)) return false;
    otiPost('oti.do?method=deleteSeparateElement', otiForm('piid', piid));
    editor().otiLoadDiagram();
    return true;
}
function checkConfig() {
    if (!checkSeparate()) return false;
    var r = otiAnswer(otiPost('oti.do?method=checkOTIConfig', otiForm('piid', piid)));
    if (r.bpmnupdate == 'true') editor().otiLoadDiagram();
    if (r.msg != 'true') {
        alert(r.msg);
        return false;
    }
    return true;
}
function saveDiagram() {
    if (!checkConfig()) return;
    var msg = otiPost('oti.do?method=saveEditBPMN', otiForm('piid', piid));
    alert(msg == 'true' ? '保存成功' : msg);
}
function closeEditor() {
    otiPost('oti.do?method=removeBPMNInSession', otiForm('piid', piid));
    getRES().closeRES(null);
}
</script>
</head>
<body>
<dw:body>
  <dw:form name="editorForm" colCount="4">
    <dw:formTitle name="editorTitle" value="编辑事项流程"/>
    <dw:buttons name="editorButtons">
      <dw:button name="check" value="检查" onclick="if (checkConfig()) alert('检查通过')"/>
      <dw:button name="save" value="保存" onclick="saveDiagram()"/>
      <dw:button name="close" value="关闭" onclick="closeEditor()"/>
    </dw:buttons>
  </dw:form>
</dw:body>
<iframe id="modelEditor" style="width:100%;height:600px;border:0"
        src="oti.do?method=fwPageModelEditor&amp;piid=${fn:escapeXml(piid)}&amp;__usersession_uuid=${fn:escapeXml(param.__usersession_uuid)}&amp;_width=${fn:escapeXml(param._width)}&amp;_height=${fn:escapeXml(param._height)}"></iframe>
</body>
</html>
