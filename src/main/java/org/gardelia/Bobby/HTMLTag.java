package org.gardelia.Bobby;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class derives from {@link HTMLToken} and holds an opening or
 * closing tag lexed from an HTML document, with its attributes keyed
 * by their upper-case names.
 */

public class HTMLTag extends HTMLToken {

    // The upper-case tag name, such as "A" or "!DOCTYPE"

    private String name;

    private boolean open;

    // Attribute values without their quotes, and the names in source order

    private Hashtable attributes = new Hashtable(5);
    private Vector order = new Vector(5);

    // What follows the name of a <!...> declaration, written back as it stood

    String declaration;

    public HTMLTag(String name, boolean open) {
	this.name = name.toUpperCase();
	this.open = open;
    }

    public String getName() {
	return name;
    }

    public void setTagName(String name) {
	this.name = name.toUpperCase();
    }

    public boolean isOpen() {
	return open;
    }

    public boolean isClose() {
	return !open;
    }

    public boolean containsAttribute(String att) {
	return attributes.containsKey(att.toUpperCase());
    }

    /**
     * Returns the value as written, or null when the tag has no such
     * attribute.  An attribute written without a value reads as its name.
     */

    public String lookupAttribute(String att) {
	return (String) attributes.get(att.toUpperCase());
    }

    /**
     * Adds an attribute, or replaces the value of one the tag has.
     */

    public void addAttribute(String att, String value) {
	att = att.toUpperCase();
	if (!attributes.containsKey(att))
	    order.addElement(att);
	attributes.put(att, value == null ? att : value);
    }

    public void removeAttribute(String att) {
	att = att.toUpperCase();
	attributes.remove(att);
	order.removeElement(att);
    }

    public void clearAttributes() {
	attributes.clear();
	order.removeAllElements();
    }

    public boolean hasAttributes() {
	return !order.isEmpty();
    }

    /**
     * Returns the attribute names in source order.  The enumeration
     * walks a copy, so attributes can be removed during the walk.
     */

    public Enumeration getAttributes() {
	return ((Vector) order.clone()).elements();
    }

    public Object clone() {
	HTMLTag tag = (HTMLTag) super.clone();
	tag.attributes = (Hashtable) attributes.clone();
	tag.order = (Vector) order.clone();
	return tag;
    }

    /**
     * Writes the tag back as HTML.
     */

    public String toString() {
	StringBuffer sb = new StringBuffer(40);
	sb.append(open ? "<" : "</");
	sb.append(name);
	if (declaration != null)
	    sb.append(declaration);
	for (int i = 0; i < order.size(); i++) {
	    String att = (String) order.elementAt(i);
	    String value = (String) attributes.get(att);
	    char quote = value.indexOf('"') == -1 ? '"' : '\'';
	    sb.append(" " + att + "=" + quote + value + quote);
	}
	sb.append(">");
	return sb.toString();
    }

}
