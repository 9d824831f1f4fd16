/*
 * Serves the browser steps of an online payment order: choosing a bank, waiting for and opening
 * the bank's payment page, polling the pay state, showing success or failure reports, and
 * downloading a PDF guide. Most handlers call an IPaySelectBankUTO, IPayWaitNetBankPayUTO,
 * IPaySucceedReportUTO or IPayFailReportUTO through doMethod, passing a method name that matches a
 * method on that UTO, such as IPaySelectBankUTO.saveSelectedYh. Page handlers copy fields of the
 * returned DataObject into request attributes and forward to a JSP. Ajax handlers write a one-key
 * JSON object to the response and return null.
 */
package com.solvovex.apps.process.component.iPay.iPayProcess;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.iBank.iBankNames;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.FileIOTool;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.springframework.web.servlet.ModelAndView;

public class IPayController extends BizDispatchControler {
	/**
	 * Only openPayContent and openNetBank read this field; the other handlers pass
	 * GlobalNames.DEFAULT_BIZ directly, which is the value it starts with.
	 */
	String biz = GlobalNames.DEFAULT_BIZ;

	//选择银行 jsp
	public final ModelAndView fwSelectBankUTC(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		// From IPaySelectBankUTO.fwSelectBankUTC, jfje is already formatted in yuan, jfjzrq is ""
		// when the order has none, and yhidvds may already have rows removed by the SFXSQBYH
		// filter.
		DataObject vo = new IPaySelectBankUTO().doMethod(GlobalNames.DEFAULT_BIZ, "fwSelectBankUTC", express, getUser(request));

		request.setAttribute("jfje", vo.getString("jfje"));
		request.setAttribute("orderid", vo.getString("orderid"));
		request.setAttribute("description", vo.getString("description"));
		DataStore yhidvds = vo.getDataStore("yhidvds");
		String jfjzrq = vo.getString("jfjzrq");
		request.setAttribute("yhidvds", yhidvds);
		request.setAttribute("yhidmap", vo.getObject("yhidmap"));

		// An order with no selectable bank goes to this page before the deadline is checked, so
		// such an order never reaches the overdue page.
		if (yhidvds == null || yhidvds.rowCount() == 0) {
			return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/iPay/iPayProcess/notExistsBankToPayUTC.jsp");
		} else {
			// Both this value and jfjzrq are yyyyMMdd strings, so comparing them as strings gives
			// date order.
			String currentDate = DateUtil.getCurrentDateToString("yyyyMMdd");

			// The page counts as overdue only when the deadline is strictly before today; a
			// deadline equal to today, or an empty one, still allows payment.
			if (jfjzrq != null && !jfjzrq.trim().isEmpty() &&
					(jfjzrq.compareTo(currentDate) < 0)) {
				return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/iPay/iPayProcess/overToPayUTC.jsp");
			} else {
				// A static flag picks between the grouped three-list page and the single-list
				// page, which uses yhidvds as it is.
				if (iBankNames.FLXSYH) {
					//分类显示银行⬇
					DataStore vds_bh = new DataStore();
					DataStore vds_kh = new DataStore();
					DataStore vds_qt = new DataStore();

					// Each id lands in exactly one of three lists, and put at rowCount appends a
					// row; an id matched by none of the lists falls back to vds_bh.
					for(int i = 0; i < yhidvds.rowCount(); i++) {
						String yhid = yhidvds.getString(i, "yhid");

						// contains checks whether the id occurs as text inside the comma-joined
						// list; the lists are tried in order, so the first match wins.
						if("01,02,03,05,06,08,09,10,11,13,16,19,22".contains(yhid)) {
							vds_bh.put(vds_bh.rowCount(), "yhid", yhid);
						} else if("04,07,15,18,20,21,24".contains(yhid)) {
							vds_kh.put(vds_kh.rowCount(), "yhid", yhid);
						} else if("12,14,17,23,25".contains(yhid)) {
							vds_qt.put(vds_qt.rowCount(), "yhid", yhid);
						} else{
							vds_bh.put(vds_bh.rowCount(), "yhid", yhid);
						}
					}

					request.setAttribute("vds_bh", vds_bh);
					request.setAttribute("vds_kh", vds_kh);
					request.setAttribute("vds_qt", vds_qt);
					return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/iPay/iPayProcess/selectFLBankUTC.jsp");
				}else {
					//不分类显示银行⬇
					return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/iPay/iPayProcess/selectBankUTC.jsp");
				}
			}
		}
	}

	//检验该工单的选银行笔是否存在
	public final ModelAndView checkYhidExists(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		// The UTO throws AppException if no order row exists for piid; otherwise yhidExists is
		// true only for a non-empty stored yhid.
		DataObject vo = new IPaySelectBankUTO().doMethod(GlobalNames.DEFAULT_BIZ, "checkYhidExists", express, getUser(request));
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("yhidExists", vo.getBoolean("yhidExists"));

		//返回信息给浏览器
		ActionUtil.writeMessageToResponse(response, jsonObject.toString());
		// The JSON body is already written, so no view is returned.
		return null;
	}

	//保存选中的银行id
	public final ModelAndView saveSelectedYh(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		// The update only fills yhid while it is still null, so repeating the call for the same
		// piid keeps the first bank chosen.
		new IPaySelectBankUTO().doMethod(GlobalNames.DEFAULT_BIZ, "saveSelectedYh", express, getUser(request));
		return null;
	}

	//等待网银支付 jsp
	public final ModelAndView fwWaitNetBankPayUTC(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		DataObject vo = new IPayWaitNetBankPayUTO().doMethod(GlobalNames.DEFAULT_BIZ, "fwWaitNetBankPayUTC", express, getUser(request));

		request.setAttribute("jfje", vo.getString("jfje"));
		request.setAttribute("orderid", vo.getString("orderid"));
		request.setAttribute("yhiconpath", vo.getString("yhiconpath"));
		request.setAttribute("description", vo.getString("description"));

		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/iPay/iPayProcess/waitNetBankPayUTC.jsp");
	}


	//检查网银是否打开
	public final ModelAndView checkNetBankOpened(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		DataObject vo = new IPayWaitNetBankPayUTO().doMethod(GlobalNames.DEFAULT_BIZ, "checkNetBankOpened", express, getUser(request));
		JSONObject jsonObject = new JSONObject();
		// The value is read under the key netBank_Opened but sent to the browser as netBankOpened.
		jsonObject.put("netBankOpened", vo.getString("netBank_Opened"));

		// 返回信息给浏览器
		ActionUtil.writeMessageToResponse(response, jsonObject.toString());
		return null;
	}

	//打开支付内容页面
	public final ModelAndView openPayContent(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		return forward(biz, "/jsp/workflow/component/iPay/iPayProcess/openPayContent.jsp");
	}

	//打开网银
	public final ModelAndView openNetBank(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		DataObject vo = new IPayWaitNetBankPayUTO().doMethod(GlobalNames.DEFAULT_BIZ, "openNetBank", express, getUser(request));

		// An empty result means the UTO did not return the bank data, so the request stops with a
		// BusinessException.
		if (vo.isEmpty()) {
			throw new BusinessException("选中银行，更新缴费银行失败");
		}

		String yhid = vo.getString("yhid");
		String jklx = vo.getString("jklx");

		// The branch is chosen by yhid and then jklx, and each pair gets one of three outputs: a
		// redirect to paymenturl, a forward to a JSP with vo as its data, or vo's html written
		// directly. A pair with no branch, such as "06" with jklx "2" or an unlisted yhid, writes
		// nothing and reaches return null. After a redirect or a write, the later yhid checks
		// still run but cannot match the same id.
		if ("01".equals(yhid)) {
			if ("1".equals(jklx)) {
				response.sendRedirect(vo.getString("paymenturl"));
			} else if ("2".equals(jklx)) {
				response.sendRedirect(vo.getString("paymenturl"));
			}
		}

		if ("02".equals(yhid)) {
			if ("1".equals(jklx)) {
				response.sendRedirect(vo.getString("paymenturl"));
			} else if ("2".equals(jklx)) {
				return forward(biz, "/bcp/bankinterface/ccb_b2b_pay.jsp", vo);
			}
		}

		if ("03".equals(yhid)) {
			if ("1".equals(jklx)) {
				return forward(biz, "/bcp/bankinterface/icbc_b2c_pay.jsp", vo);
			} else if ("2".equals(jklx)) {
				return forward(biz, "/bcp/bankinterface/icbc_b2b_pay.jsp", vo);
			}
		}

		if ("04".equals(yhid)) {
			if ("1".equals(jklx)) {
				String html = vo.getString("html");
				// Content type and encoding are set before getWriter, because the servlet writer
				// takes its charset at that moment.
				response.setContentType("text/html;charset=" + vo.getString("charset"));
				response.setCharacterEncoding(vo.getString("charset"));
				response.getWriter().write(html);
			} else if ("2".equals(jklx)) {
				String html = vo.getString("html");
				response.setContentType("text/html;charset=" + vo.getString("charset"));
				response.setCharacterEncoding(vo.getString("charset"));
				response.getWriter().write(html);
			}
		}

		if ("07".equals(yhid)) {
			if ("1".equals(jklx)) {
				String html = vo.getString("html");
				response.setContentType("text/html;charset=" + vo.getString("charset"));
				response.setCharacterEncoding(vo.getString("charset"));
				response.getWriter().write(html);
			} else if ("2".equals(jklx)) {
				String html = vo.getString("html");
				response.setContentType("text/html;charset=" + vo.getString("charset"));
				response.setCharacterEncoding(vo.getString("charset"));
				response.getWriter().write(html);
			}
		}

		if ("05".equals(yhid)) {
			if ("2".equals(jklx)) {
				return forward(biz, "/bcp/bankinterface/bc_b2b_pay.jsp", vo);
			} else if ("1".equals(jklx)) {
				return forward(biz, "/bcp/bankinterface/bc_b2c_pay.jsp", vo);
			}
		}

		if ("06".equals(yhid)) {
			if ("1".equals(jklx)) {
				return forward(biz, "/bcp/bankinterface/psbc_b2c_pay.jsp", vo);
			}
		}

		if ("08".equals(yhid)) {
			if ("1".equals(jklx)) {
				response.sendRedirect(vo.getString("paymenturl"));
			} else if ("2".equals(jklx)) {
				response.sendRedirect(vo.getString("paymenturl"));
			}
		}

		if ("09".equals(yhid)) {
			if ("1".equals(jklx)) {
				return forward(biz, "/bcp/bankinterface/citic_b2c_pay.jsp", vo);
			} else if ("2".equals(jklx)) {
				return forward(biz, "/bcp/bankinterface/citic_b2b_pay.jsp", vo);
			}
		}

		if ("10".equals(yhid)) {
			if ("1".equals(jklx)) {
				String html = vo.getString("html");
				response.setContentType("text/html;charset=" + vo.getString("charset"));
				response.setCharacterEncoding(vo.getString("charset"));
				response.getWriter().write(html);
			} else if ("2".equals(jklx)) {
				String html = vo.getString("html");
				response.setContentType("text/html;charset=" + vo.getString("charset"));
				response.setCharacterEncoding(vo.getString("charset"));
				response.getWriter().write(html);
			}
		}

		if ("11".equals(yhid)) {
			if ("2".equals(jklx)) {
				return forward(biz, "/bcp/bankinterface/bcm_b2b_pay.jsp", vo);
			}
		}

		// This id ignores jklx and always writes shtmltext with a fixed gbk charset.
		if ("12".equals(yhid)) {
			String shtmltext = vo.getString("shtmltext");
			response.setContentType("text/html;charset=gbk");
			response.setCharacterEncoding("gbk");
			response.getWriter().write(shtmltext);
		}

		if ("16".equals(yhid)) {
			if ("1".equals(jklx)) {
				return forward(biz, "/bcp/bankinterface/nbc_b2c_pay.jsp", vo);
			} else if ("2".equals(jklx)) {
				return forward(biz, "/bcp/bankinterface/nbc_b2b_pay.jsp", vo);
			}
		}

		// Ids "19" and "20" redirect without checking jklx.
		if ("19".equals(yhid)) {
			response.sendRedirect(vo.getString("paymenturl"));
		}

		if ("20".equals(yhid)) {
			response.sendRedirect(vo.getString("paymenturl"));
		}
		
		// Reached after a redirect, after a direct write, or when no branch matched.
		return null;
	}

	//只从本地数据库查询订单支付状态
	public final ModelAndView checkPayStateOnlyFromLocalDB(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		DataObject vo = new IPayWaitNetBankPayUTO().doMethod(GlobalNames.DEFAULT_BIZ, "checkPayStateOnlyFromLocalDB", express, getUser(request));
		JSONObject jsonObject = new JSONObject();
		// Replies {"payState": …} with the stored paystate as given by the UTO; no remote query is
		// made here.
		jsonObject.put("payState", vo.getString("paystate"));

		ActionUtil.writeMessageToResponse(response, jsonObject.toString());
		return null;
	}

	//按下已支付按钮
	public final ModelAndView pressSucceedBtn(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		DataObject vo = new IPayWaitNetBankPayUTO().doMethod(GlobalNames.DEFAULT_BIZ, "pressSucceedBtn", express, getUser(request));
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("payState", vo.getString("paystate"));

		ActionUtil.writeMessageToResponse(response, jsonObject.toString());
		return null;
	}

	//按下未支付按钮
	public final ModelAndView pressFailBtn(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		DataObject vo = new IPayWaitNetBankPayUTO().doMethod(GlobalNames.DEFAULT_BIZ, "pressFailBtn", express, getUser(request));
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("payState", vo.getString("paystate"));

		ActionUtil.writeMessageToResponse(response, jsonObject.toString());
		return null;
	}

	//转向确认交费失败页面jsp
	public ModelAndView fwdConfirmOrderFailed(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/iPay/iPayProcess/confirmPayFailed.jsp");
	}

	//查询订单支付状态(等待支付页面)
	public final ModelAndView queryOrderHeavy(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		// Uses the same {"payState": …} reply shape as the two button handlers above, so the page
		// can read all three the same way.
		DataObject vo = new IPayWaitNetBankPayUTO().doMethod(GlobalNames.DEFAULT_BIZ, "queryOrderHeavy", express, getUser(request));
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("payState", vo.getString("paystate"));
		ActionUtil.writeMessageToResponse(response,jsonObject.toString());
		return null;
	}

    //付款成功通知页面 jsp
    public final ModelAndView fwPaySucceedReportUTC(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		// The UTO method name here is getSucceedReport, not the name of this handler.
		DataObject vo = new IPaySucceedReportUTO().doMethod(GlobalNames.DEFAULT_BIZ, "getSucceedReport", express, getUser(request));

		request.setAttribute("orderid", vo.getString("orderid"));
		request.setAttribute("jfje", vo.getString("jfje"));
		request.setAttribute("yhiconpath", vo.getString("yhiconpath"));
		request.setAttribute("description", vo.getString("description"));

		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/iPay/iPayProcess/paySucceedReportUTC.jsp");
	}

	//付款失败通知 jsp
	public final ModelAndView fwPayFailReportUTC(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		// IPayFailReportUTO.getFailReport maps a null deadline to "", so the trim below cannot
		// meet a null from it.
		DataObject vo = new IPayFailReportUTO().doMethod(GlobalNames.DEFAULT_BIZ, "getFailReport", express, getUser(request));
		String jfjzrq = vo.getString("jfjzrq");
		String currentDate = DateUtil.getCurrentDateToString("yyyyMMdd");

		// The page gets the flag "1" when the deadline is strictly before today, and "0"
		// otherwise, including when there is no deadline.
		request.setAttribute("jfjzrq", ((jfjzrq != null && !jfjzrq.trim().isEmpty() &&
				(jfjzrq.compareTo(currentDate) < 0)) ? "1" : "0"));
		request.setAttribute("orderid", vo.getString("orderid"));
		request.setAttribute("jfje", vo.getString("jfje"));
		request.setAttribute("yhiconpath", vo.getString("yhiconpath"));
		request.setAttribute("description", vo.getString("description"));

		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/iPay/iPayProcess/payFailReportUTC.jsp");
	}

	//转向确认放弃完成支付页面jsp
	public final ModelAndView fwdConfirmAbandonPay(HttpServletRequest request, HttpServletResponse response, DataObject express) throws Exception {
		return forward(GlobalNames.DEFAULT_BIZ, "/jsp/workflow/component/iPay/iPayProcess/confirmAbandonPay.jsp");
	}

	//下载B2B指南文件
	public final ModelAndView downloadB2BGuide(HttpServletRequest request, HttpServletResponse response, DataObject express) throws AppException {
		// Takes the classpath root and cuts it at WEB-INF to get the web application root; for
		// example, /srv/app/WEB-INF/classes/ becomes /srv/app/.
		String url = Thread.currentThread().getContextClassLoader().getResource("/").getPath();
		int len = url.indexOf("WEB-INF");

		// A classpath root outside a WEB-INF folder gives no web root, so the download fails with
		// an AppException.
		if(len < 0) {
			throw new AppException("获取下载文件目录异常");
		}

		url = url.substring(0, len);

		byte[] byteArr;

		// The whole file is read into memory before anything is sent, so a read error becomes an
		// AppException while the response is still empty; try-with-resources closes the stream.
		try (FileInputStream in = new FileInputStream(url+
				"jsp/workflow/component/iPay/iPayProcess/B2BGuide.pdf")) {
			byteArr = IOUtils.toByteArray(in);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AppException("下载文件异常", e);
		}

		// The bytes are sent under a fixed download file name, not the name on disk.
		FileIOTool.writeByteToResponse(byteArr, "B2B支付商户操作指南.pdf", response);

		return null;
	}
}
