<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- the diagram of an ad-hoc task being edited (oti.do?method=fwPageModelEditor: piid): its text from the
     session (getCurrentBPMNStrBySession), kept there as it is edited (saveBPMNToSession); its elements
     listed, each opening its page beside it with the diagram as it stands (fwTPEdit for a task,
     fwFlowEdit for a route, fwStartEvent for the start, fwEvent for the others) --%>
<html>
<head><title>流程图</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script>
<%@ include file="oti.jspf" %>
<script type="text/javascript">
var piid = '${fn:escapeXml(piid)}';
function diagramText() {
    return document.getElementById('bpmn').value;
}
function otiLoadDiagram() {
    var r = JSON.parse(otiPost('oti.do?method=getCurrentBPMNStrBySession', otiForm('piid', piid)));
    document.getElementById('bpmn').value = r.current_xml || '';
    listElements();
}
function otiStoreDiagram() {
    otiPost('oti.do?method=saveBPMNToSession', otiForm('piid', piid, 'bpmn_xml', diagramText()));
}
/* a page beside the diagram changed it in the session */
function otiDiagramChanged() {
    otiLoadDiagram();
}
var methods = {userTask: 'fwTPEdit', sequenceFlow: 'fwFlowEdit', startEvent: 'fwStartEvent'};
function listElements() {
    var list = document.getElementById('elements');
    list.innerHTML = '';
    var doc = new DOMParser().parseFromString(diagramText(), 'text/xml');
    var process = doc.getElementsByTagNameNS('*', 'process')[0];
    if (!process) return;
    for (var e = process.firstElementChild; e; e = e.nextElementSibling) {
        var li = document.createElement('li');
        li.textContent = (e.getAttribute('name') || e.getAttribute('id')) + ' (' + e.localName + ')';
        li.onclick = openElement(e.localName, e.getAttribute('id'), e.getAttribute('name') || '');
        list.appendChild(li);
    }
}
function openElement(type, id, name) {
    return function () {
        var method = methods[type] || 'fwEvent';
        document.getElementById('element').src = otiUrl('oti.do?method=' + method + '&' + otiForm('piid', piid,
            'elementid', id, 'elementname', name, 'current_xml', diagramText()));
    };
}
</script>
</head>
<body onload="otiLoadDiagram()">
<table style="width:100%"><tr>
<td style="width:50%;vertical-align:top">
  <textarea id="bpmn" style="width:100%;height:300px" onchange="otiStoreDiagram(); listElements()"></textarea>
  <ul id="elements"></ul>
</td>
<td style="vertical-align:top"><iframe id="element" name="element" style="width:100%;height:560px;border:0"></iframe></td>
</tr></table>
</body>
</html>
