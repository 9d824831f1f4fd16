/*
 * Converts a DataObject to and from a compact XML text using dom4j. fill walks the object
 * recursively: simple values become attributes of one s element, and nested stores and objects
 * become d and o elements named by their n attribute, each row or object repeating the same
 * layout. read reverses the walk. Attributes come back as strings, so simple values lose their
 * original types on a round trip.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.Iterator;
import java.util.Map;

/**
 * DataObject与XML的互相转换（CS客户端与服务接口的报文）。
 * 格式：根元素p；简单值为元素s的属性（键=值）；DataStore为元素d（属性n为键），每行一个元素r，
 * 行的内容与p相同；DataObject为元素o（属性n为键），内容与p相同。值为null的键不输出。
 */
public class XMLUtil {

	private static final String ROOT = "p";

	private static final String SIMPLE = "s";

	private static final String STORE = "d";

	private static final String ROW = "r";

	private static final String OBJECT = "o";

	private static final String NAME = "n";

	public static String DataObjectToXmlString(DataObject dob) throws AppException {
		if (dob == null) {
			return null;
		}
		Document doc = DocumentHelper.createDocument();
		// This only sets the encoding named in the XML declaration; asXML returns a Java String,
		// so any conversion to bytes happens wherever the text is written.
		doc.setXMLEncoding("GBK");
		fill(doc.addElement(ROOT), dob);
		return doc.asXML();
	}

	public static DataObject xmlStringToDataObject(String xml) throws AppException {
		if (xml == null || "".equals(xml.trim())) {
			return new DataObject();
		}
		try {
			// Input is trimmed first because XML parsers reject whitespace before the XML
			// declaration; blank input already returned an empty DataObject.
			Document doc = DocumentHelper.parseText(xml.trim());
			return read(doc.getRootElement());
		} catch (DocumentException e) {
			throw new AppException(ExceptionCode.XMLError, "XML解析出错：" + e.getMessage());
		}
	}

	@SuppressWarnings("rawtypes")
	private static void fill(Element parent, DataObject dob) throws AppException {
		// The s element is added before any values, so every level carries exactly one s element,
		// even when it has no attributes.
		Element simple = parent.addElement(SIMPLE);
		for (Iterator it = dob.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String key = String.valueOf(e.getKey());
			Object v = e.getValue();
			if (v == null) {
				continue;
			}
			if (v instanceof DataStore) {
				Element d = parent.addElement(STORE);
				d.addAttribute(NAME, key);
				for (DataObject row : (DataStore) v) {
					fill(d.addElement(ROW), row);
				}
			} else if (v instanceof DataObject) {
				Element o = parent.addElement(OBJECT);
				o.addAttribute(NAME, key);
				fill(o, (DataObject) v);
			} else {
				// Keys are used directly as attribute names, so simple-value keys must be valid
				// XML names.
				simple.addAttribute(key, DataObject.toStringValue(v));
			}
		}
	}

	private static DataObject read(Element parent) {
		DataObject dob = new DataObject();
		// Children other than s, d and o are ignored, and the root element's name is never
		// checked.
		for (Iterator<Element> it = parent.elementIterator(); it.hasNext();) {
			Element e = it.next();
			String tag = e.getName();
			if (SIMPLE.equals(tag)) {
				for (int i = 0; i < e.attributeCount(); i++) {
					dob.put(e.attribute(i).getName(), e.attribute(i).getValue());
				}
			} else if (STORE.equals(tag)) {
				DataStore ds = new DataStore();
				// Only r children count as rows, and each row is read with the same rules as the
				// root.
				for (Iterator<Element> rows = e.elementIterator(ROW); rows.hasNext();) {
					ds.addRow(read(rows.next()));
				}
				dob.put(e.attributeValue(NAME), ds);
			} else if (OBJECT.equals(tag)) {
				dob.put(e.attributeValue(NAME), read(e));
			}
		}
		return dob;
	}
}
