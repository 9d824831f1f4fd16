/*
 * Parses an XML file into a PrintInfo, reading the layout that PrintInfo.toXmlString writes.
 * buildFromXml loads the file with a SAXReader set not to resolve external entities or DTDs, then
 * walks the root's children. A ROWDATA element becomes a named DataStore, and any other element is
 * a container whose children become single values. A name seen twice keeps its last value, because
 * both put methods replace map entries.
 */
package com.solvovex.framework.printer.data;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.util.DataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class PrintInfoFactory
{
	/**
	 * 根据xml文件内容构建生成printInfo
	 * @param xmlfile xml文件名称
	 */
	public static PrintInfo buildFromXml(String xmlfile)
			throws PrinterAssembleException, AppException
	{
		if (xmlfile == null)
			throw new PrinterAssembleException("xml文件名为空!");
		PrintInfoFactory pif = new PrintInfoFactory();
		Document doc = pif.getDocumentByFileName(xmlfile);
		return pif.getPiFromXML(doc);
	}

	/**
	 * 创建一个空的PrintInfo
	 */
	public PrintInfo buildEmptyInfo()
	{
		return new PrintInfo();
	}

	private Document getDocumentByFileName(String xmlfile)
			throws PrinterAssembleException
	{
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try
		{
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (SAXException e)
		{
			// 解析器不支持时保持默认设置
		}
		File f = new File(xmlfile);

		// A missing path also fails isFile, so this throws only when the path does not exist; read
		// and parse errors are reported by the generic message below.
		if (!f.exists() && !f.isFile())
		{
			throw new PrinterAssembleException("xml文件[" + xmlfile + "]不存在!");
		}
		else
		{
			try
			{
				Document doc = reader.read(f);
				return doc;
			}
			catch (Exception e)
			{
				throw new PrinterAssembleException("xml文件[" + xmlfile + "]打开失败!");
			}
		}

	}

	private Element getRootElement(Document doc)
	{
		if (doc == null)
			return null;
		Element root = doc.getRootElement();
		return root;
	}

	private PrintInfo getPiFromXML(Document document)
			throws PrinterAssembleException, AppException
	{
		PrintInfo pi = buildEmptyInfo();
		Element element = getRootElement(document);
		// Only a null document reaches this branch, and it yields an empty PrintInfo rather than
		// an error.
		if (element == null)
			return pi;
		ArrayList peList = getChildElement(element);
		for (int i = 0; i < peList.size(); i++)
		{
			Element childElement = (Element) peList.get(i);
			// The match ignores case, so rowdata also counts; ALIASDATA falls to the else branch,
			// and its children, such as title and date, become single values.
			if ("ROWDATA".equalsIgnoreCase(childElement.getName()))
				getDsPiFromXml(childElement, pi);
			else
				getSinglePiFromElement(childElement, pi);
		}
		return pi;
	}

	private ArrayList getChildElement(Element element)
	{
		ArrayList peList = new ArrayList();
		if (element == null)
			return peList;
		Iterator itor = element.elementIterator();
		while (itor.hasNext())
		{
			Element current = (Element) itor.next();
			peList.add(current);
		}
		return peList;
	}

	private void getSinglePiFromElement(Element element, PrintInfo pi)
			throws PrinterAssembleException
	{
		if (element == null)
			throw new PrinterAssembleException("处理xml文件得到变量时，传入元素为空!");
		Iterator itor = element.elementIterator();
		while (itor.hasNext())
		{
			Element childElement = (Element) itor.next();
			pi.putSingleValue(childElement.getName(), childElement.getText());
		}
	}

	private void getDsPiFromXml(Element element, PrintInfo pi)
			throws PrinterAssembleException, AppException
	{
		if (element == null)
			throw new PrinterAssembleException("处理xml文件得到数据集时，传入元素为空!");
		String dsName = element.valueOf("@name");
		pi.putDataStore(dsName, getDsFromDataElement(element));
	}

	private DataStore getDsFromDataElement(Element element)
			throws PrinterAssembleException, AppException
	{
		DataStore ds = new DataStore();
		if (element == null)
			return ds;
		// i advances once per child of ROWDATA, whatever that child is named, in step with addRow,
		// so the nth row element fills DataStore row n. Each grandchild becomes a column named
		// after its tag and holds its text.
		int i = 0;
		Iterator rowItor = element.elementIterator();
		while (rowItor.hasNext())
		{
			Element rowElement = (Element) rowItor.next();
			ds.addRow();
			Iterator dscItor = rowElement.elementIterator();
			while (dscItor.hasNext())
			{
				Element dscElement = (Element) dscItor.next();
				try
				{
					ds.put(i, dscElement.getName(), dscElement.getText());
				}
				catch (AppException e)
				{
					throw new PrinterAssembleException("DataStore put参数不成功，第[" + i
							+ "]行，名字[" + dscElement.getName() + "]，值["
							+ dscElement.getText() + "]有误!");
				}
			}
			
			i++;
		}
		return ds;
	}

}
