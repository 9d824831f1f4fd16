/*
 * Tests DataStore lookups written as dql expressions (find, findAll, filter, DataStoreStatement
 * with bound parameters), the sorts, and QuickDataStore lookups after sorting. Also tests type
 * lists and row and column edits, DataObject getters and their error codes, and JSON, XML and
 * string exports. Most tests start from people(), a fresh four-row store, so no test sees
 * another's changes.
 */
package com.solvovex.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvovex.framework.dql.DataStoreStatement;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;

/**
 * DataStore find, filter and sort through the dql engine and the comparators; DataObject access,
 * JSON and XML forms.
 */
public class DataStoreTest {

	/**
	 * Rows 0 to 3 have ids 1 to 4, ages 40, 25, 31, 25 and rids "r0", "r1", null, "r3". Row 2 is
	 * the only null rid, and rows 1 and 3 tie on age to test sort ties.
	 */
	private static DataStore people() throws AppException {
		DataStore ds = new DataStore();
		String[] names = {"王五", "张三", "李四", "赵六"};
		int[] ages = {40, 25, 31, 25};
		for (int i = 0; i < names.length; i++) {
			DataObject d = new DataObject();
			d.put("id", i + 1);
			d.put("name", names[i]);
			d.put("age", new BigDecimal(ages[i]));
			d.put("rid", i == 2 ? null : "r" + i);
			ds.addRow(d);
		}
		return ds;
	}

	@Test
	public void findAndFindAllUseDqlExpressions() throws Exception {
		DataStore ds = people();
		// find answers a zero-based row index, so id 3 is row 2; a leading space is accepted, and
		// no match gives -1.
		assertEquals(2, ds.find(" id == 3"));
		assertEquals(-1, ds.find("id == 9"));
		assertEquals(1, ds.find("name == '张三'"));
		assertEquals(2, ds.find("rid == null"));
		// No row has an age from 26 to 30, so only the second branch matches: row 3 (age 25, rid
		// r3). An unquoted r3 is compared as text.
		assertEquals(3, ds.find("(age >= 26 and age <= 30) or (age == 25 and rid == r3)"));
		assertEquals(0, ds.find("age >= 40"));

		// age < 30 keeps rows 1 and 3, and both have a rid, so two rows come back in their
		// original order.
		DataStore young = ds.findAll("age < 30 and rid != null");
		assertEquals(2, young.rowCount());
		assertEquals("张三", young.getString(0, "name"));
		assertEquals("赵六", young.getString(1, "name"));
		// findAll hands back the same row objects, so a change made through young also shows in
		// ds.
		assertTrue("rows are shared", young.getRow(0) == ds.getRow(1));
	}

	@Test
	public void theTextNullIsEmptyToo() throws Exception {
		// as the OTI diagram checks mark rows not reached yet (OTIBPMNUtil.makeComponentDs)
		DataStore ds = people();
		// With the text "null" in row 0, rid == null now matches row 0 first, and rid != null
		// drops rows 0 and 2, leaving 2.
		ds.put(0, "rid", "null");
		assertEquals(0, ds.find("rid == null"));
		assertEquals(2, ds.findAll("rid != null").rowCount());
	}

	@Test
	public void inMatchesWholeListElements() throws Exception {
		DataStoreStatement st = new DataStoreStatement();
		st.setResultSet(people());
		st.setLogicExpress("id in ?");
		// The list "2,40" matches whole elements: id 2 matches, while id 4 does not match even
		// though "40" contains a 4.
		st.setString(1, "2,40");
		DataStore found = st.queryResult();
		assertEquals(1, found.rowCount());
		assertEquals("张三", found.getString(0, "name"));
	}

	@Test
	public void inAndContainsPassOverNullValues() throws Exception {
		DataStoreStatement st = new DataStoreStatement();
		st.setResultSet(people());
		// "|" joins the two tests with or: rid in "r1" matches row 1 and contains "3" matches
		// "r3". Row 2's null rid matches neither and raises no error, so the count is 2.
		st.setLogicExpress("rid in ? | rid contains ?");
		st.setString(1, "r1");
		st.setString(2, "3");
		assertEquals(2, st.queryResult().rowCount());
	}

	@Test
	public void filterKeepsMatchingRows() throws Exception {
		DataStore ds = people();
		// filter changes ds in place, keeping the ages 40 and 31 in their original order.
		ds.filter("age >= 31");
		assertEquals(2, ds.rowCount());
		assertEquals("王五", ds.getString(0, "name"));
		assertEquals("李四", ds.getString(1, "name"));
	}

	@Test
	public void badExpressionsAreAppExceptions() throws Exception {
		try {
			// "id + 1" is not a condition, so the dql engine fails with DQLEXCEPTION.
			people().find("id + 1");
			fail();
		} catch (AppException e) {
			assertEquals(ExceptionCode.DQLEXCEPTION, e.getErrorCode());
		}
	}

	@Test
	public void sortsUseTheComparators() throws Exception {
		DataStore ds = people();
		ds.sort("name");
		// pinyin order: li, wang, zhang, zhao
		assertEquals("李四", ds.getString(0, "name"));
		assertEquals("赵六", ds.getString(3, "name"));
		ds.sortdesc("age");
		assertEquals(40, ds.getInt(0, "age"));
		// Ages run ascending and the two age-25 rows are ordered by name descending, so zhao comes
		// before zhang and the age-40 row is last.
		ds.multiSort("age:asc,name:desc");
		assertEquals("赵六", ds.getString(0, "name"));
		assertEquals("张三", ds.getString(1, "name"));
		assertEquals("王五", ds.getString(3, "name"));
	}

	@Test
	public void quickDataStoreFindsAfterSortingWithTheComparator() throws Exception {
		DataStore ds = people();
		ds.setTypeList("id:n,name:s,age:n,rid:s");
		QuickDataStore q = new QuickDataStore(ds);
		assertEquals("李四", q.find("age == 31").getString("name"));
		assertEquals(2, q.findAll("age == 25").rowCount());
		// QuickDataStore.find answers a row or null, not an index.
		assertNull(q.find("age == 26"));
	}

	@Test
	public void quickDataStoreFindsAfterADescendingSort() throws Exception {
		DataStore ds = people();
		ds.setTypeList("id:n,name:s,age:n,rid:s");
		QuickDataStore q = new QuickDataStore(ds);
		q.sort("age", QuickDataStore.SORT_ORDER_DES);
		assertEquals("李四", q.find("age == 31").getString("name"));
		assertEquals(2, q.findAll("age == 25").rowCount());
	}

	@Test
	public void quickDataStoreTellsApartNamesOfTheSameReading() throws Exception {
		DataStore ds = new DataStore();
		// The first two names share a reading, so lookups must compare the exact text: ids 1, 2,
		// 3.
		String[] names = {"张三", "章三", "张四"};
		for (int i = 0; i < names.length; i++) {
			DataObject d = new DataObject();
			d.put("id", i + 1);
			d.put("name", names[i]);
			ds.addRow(d);
		}
		ds.setTypeList("id:n,name:s");
		QuickDataStore q = new QuickDataStore(ds);
		assertEquals(2, q.find("name == 章三").getInt("id"));
		assertEquals(1, q.find("name == 张三").getInt("id"));
		assertEquals(3, q.find("name == 张四").getInt("id"));
		assertEquals(1, q.findAll("name == 章三").rowCount());
	}

	@Test
	public void typeListRowsAndColumns() throws Exception {
		DataStore ds = people();
		// The type list's column order is not fixed, so it is compared as a set; the BigDecimal
		// ages read as n.
		assertEquals(new HashSet<String>(Arrays.asList("id:n", "name:s", "age:n", "rid:s")),
				new HashSet<String>(Arrays.asList(ds.getTypeList().split(","))));
		// The new row, at index 4, has every column present but null.
		ds.addRowWithDefaultColumns();
		assertTrue(ds.containsItem(4, "name"));
		assertNull(ds.getString(4, "name"));
		ds.delColumn("rid");
		assertEquals(3, ds.getColumnName().length);
		// The end index is exclusive: (1, 3) gives rows 1 and 2.
		DataStore sub = ds.subDataStore(1, 3);
		assertEquals(2, sub.rowCount());
		assertEquals("张三", sub.getString(0, "name"));
		try {
			// An index out of range raises AppException with NotExist.
			ds.getRow(9);
			fail();
		} catch (AppException e) {
			assertEquals(ExceptionCode.NotExist, e.getErrorCode());
		}
	}

	@Test
	public void dataObjectGetters() throws Exception {
		DataObject d = new DataObject();
		d.put("n", "12");
		d.put("b", "1");
		d.put("date", "2026-01-31");
		d.put("nothing", null);
		assertEquals(12, d.getInt("n"));
		// The text "1" reads as true.
		assertTrue(d.getBoolean("b"));
		assertEquals("2026-02-01", DateUtil.FormatDate(DateUtil.addDay(d.getDate("date"), 1)));
		// A key that is present with a null value gives null, or the default when one is passed;
		// an absent key throws NotExist.
		assertNull(d.getString("nothing"));
		assertEquals("x", d.getString("nothing", "x"));
		try {
			d.getString("absent");
			fail("an absent key is an error");
		} catch (AppException e) {
			assertEquals(ExceptionCode.NotExist, e.getErrorCode());
		}
		d.put("n", "abc");
		try {
			d.getInt("n");
			fail();
		} catch (AppException e) {
			assertEquals(ExceptionCode.FormatError, e.getErrorCode());
		}
	}

	@Test
	public void jsonAndXmlKeepNestedStores() throws Exception {
		DataObject d = new DataObject();
		// The title carries characters that both JSON and XML must escape and restore.
		d.put("title", "名单 <1> & \"2\"");
		d.put("people", people());
		DataObject inner = new DataObject();
		inner.put("k", "v");
		d.put("inner", inner);

		DataObject fromJson = DataObject.parseJSON(d.toJSON());
		assertEquals("李四", fromJson.getDataStore("people").getString(2, "name"));
		assertEquals(31, fromJson.getDataStore("people").getInt(2, "age"));
		assertEquals("v", fromJson.getDataObject("inner").getString("k"));

		String xml = XMLUtil.DataObjectToXmlString(d);
		assertTrue(xml.contains("encoding=\"GBK\""));
		DataObject fromXml = XMLUtil.xmlStringToDataObject(xml);
		assertEquals("名单 <1> & \"2\"", fromXml.getString("title"));
		assertEquals(4, fromXml.getDataStore("people").rowCount());
		assertEquals("赵六", fromXml.getDataStore("people").getString(3, "name"));
		assertEquals("v", fromXml.getDataObject("inner").getString("k"));
	}

	@Test
	public void expToStringRestoresRowsAndTypes() throws Exception {
		DataStore ds = people();
		DataStore copy = new DataStore();
		// expToString and impFromString round-trip the rows and the type list.
		copy.impFromString(ds.expToString());
		assertEquals(4, copy.rowCount());
		assertEquals("赵六", copy.getString(3, "name"));
		assertEquals(ds.getTypeList(), copy.getTypeList());
	}
}
