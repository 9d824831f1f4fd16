/*
 * Parses XML from a file or a string into a tree of Nodes, recording each element's tag name, text
 * and attributes, with children kept in document order. The parse methods fill the single root
 * Nodes held by the instance and return it, so a parser is meant for one document at a time.
 * Parsing goes through a reader with external entities and external DTD loading switched off.
 */
package com.solvovex.framework.dda;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/***
 *       XML文件解析类
 */
public class XmlParser {
    /**
     * Shared by both read methods; a second parse on the same instance overwrites this same object
     * and returns it again.
     */
    private Nodes nodes = new Nodes(); // 顶级节点
    private String fileName;

    public XmlParser() {

    }

    public XmlParser(String fileName) {

        this.fileName = fileName;
    }

    /***
     * 解析XML文件,生成树型结构
     *
     * @return nodes
     * @throws Exception
     */
    public Nodes readXml() throws Exception {
        // Only works after the constructor that takes a file name; with the no-argument
        // constructor fileName is null.
        File file = new File(fileName);
        SAXReader saxReader = newSecureReader();
        Document document = saxReader.read(file);
        Element element = document.getRootElement();
        // 添加根节点
        addAttributes(element, nodes);
        formNodeTree(element, nodes);
        return nodes;
    }

    public Nodes readXmlByString(String str) throws Exception {
        // The root element receives the same attribute-and-text handling as children, then the
        // recursion fills its subtree.
        Document document = newSecureReader().read(new StringReader(str));
        Element element = document.getRootElement();
        addAttributes(element, nodes);
        formNodeTree(element, nodes);
        return nodes;
    }

    /**
     * 创建不解析外部实体的SAXReader
     */
    private SAXReader newSecureReader() throws Exception {
        // These three SAX features stop the reader from resolving external general entities,
        // parameter entities or an external DTD.
        SAXReader saxReader = new SAXReader();
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return saxReader;
    }

    /**
     * 构造出Node树型结构
     *
     * @param element
     * @param node
     */
    private void formNodeTree(Element element, Nodes node) {
        // Recurses depth-first, so each child's own subtree is complete before it is added to the
        // parent's list.
        List subEl = element.elements();
        List<Nodes> subNodes;
        if (subEl.size() > 0) {
            Iterator it = subEl.iterator();
            subNodes = new ArrayList<>();
            while (it.hasNext()) {
                Element el = (Element) it.next();
                Nodes subNode = new Nodes();
                addAttributes(el, subNode);
                formNodeTree(el, subNode);
                subNodes.add(subNode);
            }
        } else{
            // Leaf elements get null rather than an empty list, so callers must check for null
            // before iterating sub-nodes.
            subNodes = null;
        }
        node.setSubNodes(subNodes);
    }

    /**
     * 为Node添加属性
     *
     * @param element
     * @param node
     */
    private void addAttributes(Element element, Nodes node) {
        // getText returns the element's own text, so for an element with children the value
        // excludes the children's text.
        node.setValue(element.getText());
        node.setTagName(element.getName());
        List list = element.attributes();
        // A TreeMap stores attributes sorted by name, not in document order.
        Map<String, String> atr = new TreeMap<>();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Attribute attribute = (Attribute) it.next();
            atr.put(attribute.getName(), attribute.getValue());
        }
        node.setAttributes(atr);
    }
}
