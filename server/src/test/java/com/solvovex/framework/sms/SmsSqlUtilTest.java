package com.solvovex.framework.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * The value query of an SMS template (sep.sms_model.sql) with :name parameters, run on PostgreSQL
 * with the values of the caller's DataObject, and the configured source of the institution
 * feature that the template lookup walks up.
 */
public class SmsSqlUtilTest {

	/** An institution feature source as a deployment configures it (GlobalNames.SMSJGTZCLASS). */
	public static class RegionJGTZ implements SmsJGTZGetterInterface {
		public String getJGTZ(String biz) {
			return "dw." + biz;
		}
	}

	@Test
	public void theTemplateQueryGetsTheCallersValuesByName() throws Exception {
		SmsSqlUtil util = new SmsSqlUtil("select :sjhm as sjhm, ':xm' as lit, :xm as xm where :n > 1 and :xm = :xm");
		assertEquals("select ? as sjhm, ':xm' as lit, ? as xm where ? > 1 and ? = ?", util.getSqlString());

		DataObject params = new DataObject();
		params.put("sjhm", "13800000000");
		params.put("xm", "张三");
		params.put("n", new BigDecimal("2"));
		DataStore ds = util.executeQuery(params);
		assertEquals(1, ds.rowCount());
		assertEquals("13800000000", ds.getString(0, "sjhm"));
		assertEquals(":xm", ds.getString(0, "lit"));
		assertEquals("张三", ds.getString(0, "xm"));
	}

	@Test
	public void aQueryMissingItsValuesIsRefused() throws Exception {
		SmsSqlUtil util = new SmsSqlUtil("select :sjhm as sjhm");
		try {
			util.executeQuery(null);
			fail("ran without values");
		} catch (AppException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("没有获取到参数集"));
		}
		DataObject params = new DataObject();
		params.put("xm", "张三");
		try {
			util.executeQuery(params);
			fail("ran without the value of :sjhm");
		} catch (AppException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("取值参数中不存在变量sjhm"));
		}
		// a query without parameters needs no values
		assertEquals(1, new SmsSqlUtil("select '10:30' as t").executeQuery(null).rowCount());
	}

	@Test
	public void theInstitutionFeatureComesFromTheConfiguredClass() throws Exception {
		String before = GlobalNames.SMSJGTZCLASS;
		try {
			GlobalNames.SMSJGTZCLASS = "";
			try {
				SmsJGTZGetterFactory.getInstance();
				fail("gave an institution feature source that is not configured");
			} catch (AppException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("SMSJGTZCLASS"));
			}
			GlobalNames.SMSJGTZCLASS = RegionJGTZ.class.getName();
			assertEquals("dw.3701", SmsJGTZGetterFactory.getInstance().getJGTZ("3701"));
			// the lookup walks up NOSUCHTPL.dw.3701 to nothing and names the code it was asked for
			try {
				SmsUtil.getModelInfo("3701", "NOSUCHTPL");
				fail("found a template that is not there");
			} catch (AppException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("模板编号：[NOSUCHTPL]"));
			}
		} finally {
			GlobalNames.SMSJGTZCLASS = before;
		}
	}
}
