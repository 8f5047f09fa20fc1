/*
 * Converts between XML and nested maps. Text is parsed to a DOM element, the element is folded
 * recursively into a HashMap, and toXML walks the map back out as indented tags. An element
 * holding a single text child becomes a string value, other elements become a Vector of child
 * maps, and attributes go into the same map as the element's key. A rule that drops the last
 * character of a tag name links list containers to their items in both directions.
 */
package prototype;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HashXml extends HashMap<String, Object> {
  public HashXml(String xml) {
    this(stringToNode(xml));
  }

  public HashXml(Node xml) {
    this(nodeToHashMap(xml));
  }

  /**
   * Copies each entry; keys are cast to String, so a map with any other key type throws
   * ClassCastException.
   */
  public HashXml(HashMap data) {
    for (Object key : data.keySet()) {
      put((String) key, data.get(key));
    }
  }

  /**
   * Returns the root element, or prints the trace and returns null on any parse, read or
   * configuration failure, which nodeToHashMap then cannot handle when called from the
   * constructors.
   */
  private static Node stringToNode(String xml) {
    try{
      DocumentBuilder docbuilder;
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // no external entities or DTDs are resolved
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      docbuilder = factory.newDocumentBuilder();
	  Document doc = docbuilder.parse(new InputSource(new StringReader(xml)));
      return doc.getDocumentElement();
    } catch (SAXException e) {
      e.printStackTrace();
      return null;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
      return null;
    }
  }

  private String indent(int space) {
    String ret = "";
    for (int i = 0; i < space; i++) {
      ret += " ";
    }
    return ret;
  }

  public String toXML() {
    return hashToXML(0, this, "root");
  }

  /**
   * Checks this map rather than obj, so an empty HashXml yields an empty string at every level.
   */
  @SuppressWarnings("unchecked")
  private String hashToXML(int space, Object obj, String parentname) {
    if (this.keySet().size() == 0) {
      return "";
    }
    String ret = "";
    int itemindent = space+2;
    if (obj instanceof HashMap) {
      HashMap<String, Object> map = (HashMap) obj;
      for (String key : map.keySet()) {
        Object item = map.get(key);
        ret += toStringOrXML(space, itemindent, key, item, parentname);
      }
      return ret;
    } else if (obj instanceof Vector) {
      for (int i=0; i<((Vector)obj).size(); i++) {
        Object item = ((Vector)obj).get(i);
        ret += toStringOrXML(space, itemindent, childname(parentname), item, parentname);
      }
      return ret;
    } else if (obj instanceof ArrayList) {
      for (int i=0; i < ((ArrayList)obj).size(); i++) {
        Object item = ((ArrayList)obj).get(i);
        ret += toStringOrXML(space, itemindent, childname(parentname), item, parentname);
      }
      return ret;
    } else if (obj instanceof String) {
      ret += indent(space) + obj.toString();
    } else {
      System.err.println("unknown:" + obj.getClass().getName());
    }
    return ret;
  }

  /**
   * A string value is escaped for &, < and >, null becomes a self-closing tag, and anything else
   * recurses one indent deeper; key items holding a Vector of a and b gives <items>, then
   * <item>a</item> and <item>b</item> indented by two, then </items>.
   */
  @SuppressWarnings("unchecked")
  private String toStringOrXML(int space, int itemindent, String key, Object item, String parentname) {
    String ret = "";
    if (item instanceof String) {
      ret += indent(space) + "<" + key + ">" + item.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</"+key+">\n";
    } else if (item == null) {
      ret += indent(space) + "<" + key + "/>\n";
    } else if ("".equals(key)) {
      ret += indent(space) + "<" + key + ">\n" + hashToXML(itemindent, item, key) + indent(space) + "</" + key + ">\n";
    } else {
      ret += indent(space) + "<" + key + ">\n" + hashToXML(itemindent, item, key) + indent(space) + "</" + key + ">\n";
    }
    return ret;
  }


  public HashMap fromXML(String xml) {
    return nodeToHashMap(stringToNode(xml));
  }

  /**
   * Strips the final character only when the name is longer than one character, so items gives
   * item and a one-character name comes back unchanged.
   */
  private static String childname(String parentname) {
    if (parentname.length() > 1) {
      return parentname.substring(0,parentname.length()-1);
    } else {
      return parentname;
    }
  }

  /**
   * Maps the node name to its text for a text node, to null when it has no children, or else to a
   * Vector built from its element children; whitespace and other non-element children are skipped.
   */
  @SuppressWarnings("unchecked")
  private static HashMap nodeToHashMap(Node oneItem){
    HashMap ret = new HashMap();
    if(oneItem.hasChildNodes()) {
      NodeList items = oneItem.getChildNodes();
      if (!isTextNode(oneItem)) {
        Vector chVec = new Vector();
        HashMap params = new HashMap();
        for (int j = 0; j < items.getLength(); j++) {
          if(items.item(j).getNodeType() == Node.ELEMENT_NODE) {
            // Text-only children share one params map keyed by tag name, so repeated tags keep
            // only the last value: two item children holding a and b leave item mapped to b.
            if (isTextNode(items.item(j))) {
              params.put(items.item(j).getNodeName(), items.item(j).getChildNodes().item(0).getNodeValue());
            } else {
              // A child named like the parent minus its last character is unwrapped, adding only
              // the first entry of its own Vector, or null if it had none.
              if (items.item(j).getNodeName().equals(childname(oneItem.getNodeName()))) {
                HashMap<String, Object> childMap = nodeToHashMap(items.item(j));
                Vector childVec = (Vector)childMap.get(items.item(j).getNodeName());
                chVec.add(childVec == null || childVec.isEmpty() ? null : childVec.get(0));
              } else {
                HashMap childMap = nodeToHashMap(items.item(j));
                chVec.add(childMap);
              }
            }
          }
        }
        if (params.keySet().size() != 0) {
          chVec.add(params);
        }
        ret.put(oneItem.getNodeName(), chVec);
      } else {
        ret.put(oneItem.getNodeName(), items.item(0).getNodeValue());
      }
    } else {
      ret.put(oneItem.getNodeName(), null);
    }
    // An attribute with the element's own name replaces the element's content.
    if(oneItem.hasAttributes()) {
      NamedNodeMap attr = oneItem.getAttributes();
      for (int j = 0; j < attr.getLength(); j++) {
        Node para = attr.item(j);
        ret.put(para.getNodeName(), para.getNodeValue());
      }
      return ret;
    }
    return ret;
  }

  /**
   * An element with whitespace around its children has several child nodes, so it is not counted
   * as a text node.
   */
  private static boolean isTextNode(Node oneItem) {
    NodeList items = oneItem.getChildNodes();
    if (items.getLength() == 1 && items.item(0).getNodeType() == Node.TEXT_NODE){
      return true;
    } else {
      return false;
    }
  }

}
