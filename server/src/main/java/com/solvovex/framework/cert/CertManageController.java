/*
 * Three HTTP actions that delegate to CertManageBPO through newBPO(...).doMethod, using business
 * id DEFAULT_BIZ and the requesting user. The upload action reads the multipart part "file",
 * requires a .dat extension and passes the bytes under "digitalcertbytes". The warning and info
 * actions skip the BPO entirely when CertNames.isCheckCert is false.
 */
package com.solvovex.framework.cert;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.servlet.ModelAndView;

public class CertManageController extends BizDispatchControler {
	public ModelAndView importDigitalCert(HttpServletRequest request, HttpServletResponse response, DataObject parameter)
			throws Exception {
		// The cast requires a multipart request; any other request fails here with
		// ClassCastException.
		MultipartHttpServletRequest multipartHttpServletRequest = (MultipartHttpServletRequest) request;

		CommonsMultipartFile cmFile = (CommonsMultipartFile) multipartHttpServletRequest.getFile("file");
		String name = cmFile.getOriginalFilename();
		// The extension is whatever follows the last dot. A name with no dot gives lastIndexOf -1,
		// so the whole name is compared.
		String expname = name.substring(name.lastIndexOf(".") + 1);

		if (!expname.equalsIgnoreCase("dat")) {
			throw new BusinessException("上传的数字证书类型必须为【.dat】！");
		}

		byte[] fileBytes = cmFile.getBytes();

		parameter.put("digitalcertbytes", fileBytes);

		newBPO(CertManageBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "importDigitalCert", parameter,
				this.getUser(request));

		// Marks the request as successful before the upload message view is built.
		request.setAttribute("parameters", "true");
		
		return this.showMessageForFileUploadWithAfterAction("上传成功");
	}

	public ModelAndView isShowCertWarn(HttpServletRequest request, HttpServletResponse response, DataObject parameter)
			throws Exception {
		// With checking switched off, the client always receives plain-text "false", so no warning
		// is shown.
		if (CertNames.isCheckCert == false) {
			ActionUtil.writeMessageToResponse(response, "false");
			return null;
		}
		DataObject retVal = newBPO(CertManageBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "isShowCertWarn",
				parameter, this.getUser(request));
		// The response body is the literal text "true" or "false", not JSON.
		if (retVal.getBoolean("showcertwarn")) {
			ActionUtil.writeMessageToResponse(response, "true");
		} else {
			ActionUtil.writeMessageToResponse(response, "false");
		}
		return null;
	}

	public ModelAndView openCertIssueInfoPage(HttpServletRequest request, HttpServletResponse response,
			DataObject parameter) throws Exception {
		if (CertNames.isCheckCert == false) {
			// The page is forwarded without certinfo data, so it must cope with that value being
			// absent.
			return forward(GlobalNames.DEFAULT_BIZ, "/jsp/cert/certIssueInfo.jsp");
		}

		DataObject retVal = newBPO(CertManageBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getCertIssueInfo",
				parameter, this.getUser(request));
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/cert/certIssueInfo.jsp", retVal);
	}
}
