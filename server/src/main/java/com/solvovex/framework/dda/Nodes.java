/*
 * Mutable tree node for parsed XML: tag name, text, attribute map and child list. Setters store
 * the given references without copying or checking them. Every field starts null until it is set,
 * so attributes and subNodes can be null when read.
 */
package com.solvovex.framework.dda;

import java.util.List;
import java.util.Map;

/***
 *       XML节点：标签名、文本、属性及子节点（XmlParser生成）
 */
public class Nodes {
    private String tagName;
    private String value;
    private Map<String, String> attributes;
    private List<Nodes> subNodes;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public List<Nodes> getSubNodes() {
        return subNodes;
    }

    public void setSubNodes(List<Nodes> subNodes) {
        this.subNodes = subNodes;
    }
}
