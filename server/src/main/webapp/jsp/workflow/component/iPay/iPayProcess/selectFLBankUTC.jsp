<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- iPayController.do?method=fwSelectBankUTC&piid=, where the banks are shown by kind: vds_bh, vds_kh, vds_qt; a row keeps its bank on the order (saveSelectedYh) and leads to the page that waits for the payment --%>
<html>
<head><title>选择银行</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<%@ include file="pay.jspf" %>
<script type="text/javascript">
function chooseBankBh(rowNum) {
  pChooseBank(cCell("vds_bhGrid", rowNum, "yhid"));
}
function chooseBankKh(rowNum) {
  pChooseBank(cCell("vds_khGrid", rowNum, "yhid"));
}
function chooseBankQt(rowNum) {
  pChooseBank(cCell("vds_qtGrid", rowNum, "yhid"));
}
</script>
<dw:body>
  <dw:form name="payForm" colCount="4">
    <dw:formTitle name="title" value="选择银行"/>
<%@ include file="order.jspf" %>
  </dw:form>
  <ng:grid name="vds_bhGrid" dataSource="vds_bh" readonly="true" onClickRow="chooseBankBh">
    <ng:gridTitle value="银行（一）"/>
    <ng:gridColumns>
      <ng:gridTextInput name="yhid" head="银行编号" dataType="string" width="100"/>
      <ng:gridTextInput name="yhmc" head="银行" dataType="string" width="200"/>
    </ng:gridColumns>
  </ng:grid>
  <ng:grid name="vds_khGrid" dataSource="vds_kh" readonly="true" onClickRow="chooseBankKh">
    <ng:gridTitle value="银行（二）"/>
    <ng:gridColumns>
      <ng:gridTextInput name="yhid" head="银行编号" dataType="string" width="100"/>
      <ng:gridTextInput name="yhmc" head="银行" dataType="string" width="200"/>
    </ng:gridColumns>
  </ng:grid>
  <ng:grid name="vds_qtGrid" dataSource="vds_qt" readonly="true" onClickRow="chooseBankQt">
    <ng:gridTitle value="其他银行"/>
    <ng:gridColumns>
      <ng:gridTextInput name="yhid" head="银行编号" dataType="string" width="100"/>
      <ng:gridTextInput name="yhmc" head="银行" dataType="string" width="200"/>
    </ng:gridColumns>
  </ng:grid>
</dw:body>
</body>
</html>
