/*
 * Turns XML configuration nodes into bean properties, evaluating runtime expressions along the
 * way. compileExpr and compileExprs give each node whose content or any attribute compiles as an
 * expression a "__hasExpression" attribute. getNodeContent, getNodeAttribute and the private
 * loaders read that flag, and only then compile and translate values against a QuickClickContext.
 * The marking pass therefore has to run on a node before its values are read, or expressions come
 * through as raw text. The loaders copy attributes, child element contents or property children
 * onto an object by name and wrap any failure in LoadXmlPropertyException.
 */
package com.dornelia.quickclick.common.config;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.CompiledText;
import com.dornelia.quickclick.common.rtexpr.ExprHelper;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;

/**
 * XML配置工具类
 * 
 */
public final class XmlConfigUtils {
  /**
   * 编译一个XmlNode
   * 
   * @param parentXmlNode
   */
  public final static void compileExpr(XmlNode parentXmlNode) {
    // Content is checked first, and attributes are scanned only when it is not an expression. The
    // flag is never set to false, so a node without expressions simply lacks it.
    if (ExprHelper.compile(parentXmlNode.getContent()) != null) {
      parentXmlNode.setAttributeBoolean("__hasExpression", true);
    } else {
      String[] attrNames = parentXmlNode.getAttributeNames();
      // Stops at the first attribute that compiles, since one hit marks the whole node.
      for (int i = 0; i < attrNames.length; i++) {
        String attrName = attrNames[i];
        String attrValue = parentXmlNode.getAttribute(attrName);
        if (ExprHelper.compile(attrValue) != null) {
          parentXmlNode.setAttributeBoolean("__hasExpression", true);
          break;
        }
      }
    }
  }
  
  /**
   * 编译一个XmlNode及其所有子孙节点
   * 
   * @param parentXmlNode
   */
  public final static void compileExprs(XmlNode parentXmlNode) {
    // Depth-first, parent before children, so the recursion depth equals the tree depth.
    XmlConfigUtils.compileExpr(parentXmlNode);
    XmlNode[] children = parentXmlNode.getChildren();
    for (int i = 0; i < children.length; i++) {
      compileExprs(children[i]);
    }
  }

  /**
   * 获取Xml节点中的配置的内容(如果该节点内定义的是表达式，那么计算出真正的结果本身)
   * 
   * @param parentXmlNode
   *          当前节点
   * @param qContext
   *          QuickClick上下文
   * @return String 节点配置值
   */
  final public static String getNodeContent(XmlNode parentXmlNode, QuickClickContext qContext) {
    String nodeContent = parentXmlNode.getContent();
    // Without the flag the raw content is returned even if it looks like an expression.
    if (parentXmlNode.getAttributeBoolean("__hasExpression")) {
      CompiledText compiledExpr = ExprHelper.compile(nodeContent);
      // A null result means the text is not an expression, so the content is kept as written.
      if (compiledExpr != null) {
        nodeContent = compiledExpr.translate(qContext);
      }
    }
    return nodeContent;
  }

  /**
   * 加载节点属性
   * 
   * @param parentXmlNode
   *          父级节点
   * @param obj
   *          xml对应节点的类对像
   * @param qContext
   *          QuickClick上下文
   */
  final public static void loadAttributies(XmlNode parentXmlNode, Object obj, QuickClickContext qContext)
      throws LoadXmlPropertyException {
    XmlConfigUtils.loadLocalAttributies(parentXmlNode, obj, qContext, (String[]) null);
  }

  /**
   * 加载节点属性
   * 
   * @param parentXmlNode
   *          父级节点
   * @param obj
   *          xml对应节点的类对像
   * @param qContext
   *          QuickClick上下文
   * @param split
   *          不需要自动化加载的属性名
   * @throws LoadXmlPropertyException
   */
  final public static void loadAttributies(XmlNode parentXmlNode, Object obj, QuickClickContext qContext, String split)
      throws LoadXmlPropertyException {
    // The single name is wrapped in a one-element array. A null name gives {null}, which excludes
    // nothing because checkExistInArray compares with str.equals.
    XmlConfigUtils.loadLocalAttributies(parentXmlNode, obj, qContext, new String[] { split });
  }

  /**
   * 加载节点属性
   * 
   * @param parentXmlNode
   *          父级节点
   * @param obj
   *          xml对应节点的类对像
   * @param qContext
   *          QuickClick上下文
   * @param exceptAttr
   *          不需要自动化加载的属性名
   * @throws LoadXmlPropertyException
   */
  final public static void loadAttributies(XmlNode parentXmlNode, Object obj, QuickClickContext qContext,
      String[] exceptAttr) throws LoadXmlPropertyException {
    XmlConfigUtils.loadLocalAttributies(parentXmlNode, obj, qContext, exceptAttr);
  }

  /**
   * 加载子节点属性
   * 
   * @param parentXmlNode
   *          父级节点
   * @param obj
   *          xml 节点的类对像
   * @param qContext
   *          QuickClick上下文
   */
  final public static void loadChildNodes(XmlNode parentXmlNode, Object obj, QuickClickContext qContext)
      throws LoadXmlPropertyException {
    XmlConfigUtils.loadLocalChildNodes(parentXmlNode, obj, qContext, (String[]) null);
  }

  /**
   * 加载子节点属性
   * 
   * @param parentXmlNode
   *          父级节点
   * @param obj
   *          xml 节点的类对像
   * @param qContext
   *          QuickClick上下文
   * @param split
   *          不需要自动化加载的子节点名
   */
  final public static void loadChildNodes(XmlNode parentXmlNode, Object obj, QuickClickContext qContext, String split)
      throws LoadXmlPropertyException {
    // Same wrapping as the attribute overload, but here the excluded name is matched against child
    // element names.
    XmlConfigUtils.loadLocalChildNodes(parentXmlNode, obj, qContext, new String[] { split });
  }

  /**
   * 加载子节点属性
   * 
   * @param parentXmlNode
   *          父级节点
   * @param obj
   *          xml 节点的类对像
   * @param qContext
   *          QuickClick上下文
   * @param exceptNode
   *          不需要自动化加载的子节点名
   */
  final public static void loadChildNodes(XmlNode parentXmlNode, Object obj, QuickClickContext qContext,
      String[] exceptNode) throws LoadXmlPropertyException {
    XmlConfigUtils.loadLocalChildNodes(parentXmlNode, obj, qContext, exceptNode);
  }

  /**
   * 获取节点属性值(如果该节点含有表达式，那么计算出真正的结果)
   */
  final public static String getNodeAttribute(XmlNode xmlNode, String attrName, QuickClickContext qContext) {
    String nodeAttribute = xmlNode.getAttribute(attrName);
    // The flag covers the whole node and may have been set by the content or another attribute, so
    // this attribute is still compiled and left unchanged when it is plain text.
    if (xmlNode.getAttributeBoolean("__hasExpression")) {
      CompiledText compiledExpr = ExprHelper.compile(nodeAttribute);
      if (compiledExpr != null) {
        nodeAttribute = compiledExpr.translate(qContext);
      }
    }
    return nodeAttribute;
  }

  /**
   * 加载子属性为Property的参数
   * 
   * @param parentXmlNode
   *          父级节点
   * @param obj
   *          xml 节点的类对像
   * @param qContext
   *          QuickClick上下文
   */
  final public static void loadChildProperties(XmlNode parentXmlNode, Object obj, QuickClickContext qContext)
      throws LoadXmlPropertyException {
    // Expects children such as property elements with name and value attributes. The value goes
    // through getNodeAttribute, so it is translated when the property node itself is marked.
    XmlNode[] arguments = parentXmlNode.getNodesByXPath("property");
    for (int i = 0; i < arguments.length; i++) {
      XmlNode argument = arguments[i];
      String name = argument.getAttribute("name");
      try {
        // BeanUtils converts the string to the target property's type, and any failure, such as a
        // conversion error, is rethrown as LoadXmlPropertyException naming the property.
        BeanUtils.setProperty(obj, name, getNodeAttribute(argument, "value", qContext));
      } catch (Exception ex) {
        throw new LoadXmlPropertyException("Can not load XML node \"" + name + "\" automatically!");
      }
    }
  }

  /**
   * 加载子属性为Property的参数
   * 
   * @param parentXmlNode
   *          父级节点
   * @param obj
   *          xml 节点的类对像
   * @param qContext
   *          QuickClick上下文
   */
  final public static void loadChildProperties(XmlNode parentXmlNode, Properties obj, QuickClickContext qContext)
      throws LoadXmlPropertyException {
    XmlNode[] arguments = parentXmlNode.getNodesByXPath("property");
    for (int i = 0; i < arguments.length; i++) {
      XmlNode argument = arguments[i];
      String name = argument.getAttribute("name");
      try {
        // Properties extends Hashtable, so a missing name or value attribute (null) throws
        // NullPointerException, which the catch turns into LoadXmlPropertyException.
        obj.setProperty(name, getNodeAttribute(argument, "value", qContext));
      } catch (Exception ex) {
        throw new LoadXmlPropertyException("Can not load XML node \"" + name + "\" automatically!");
      }
    }
  }

  /**
   * Returns whether str is in the exclusion list. A null list excludes nothing, and a null str
   * counts as excluded. Example: arrays {"id","name"} and str "name" give true, so that attribute
   * or child is skipped.
   */
  private static boolean checkExistInArray(String[] arrays, String str) {
    if (arrays == null) {
      return false;
    }

    if (str == null) {
      return true;
    }

    boolean exist = false;
    for (int i = 0; i < arrays.length; i++) {
      if (str.equals(arrays[i])) {
        exist = true;
        break;
      }
    }
    return exist;
  }

  private static void loadLocalAttributies(XmlNode parentXmlNode, Object obj, QuickClickContext qContext,
      String[] exceptAttr) throws LoadXmlPropertyException {
    // Read once before the loop, so each non-excluded attribute is compiled only when the node was
    // marked by compileExpr.
    boolean hasExpression = parentXmlNode.getAttributeBoolean("__hasExpression");
    String[] attrNames = parentXmlNode.getAttributeNames();
    for (int i = 0; i < attrNames.length; i++) {
      String attrName = attrNames[i];
      if (!checkExistInArray(exceptAttr, attrName)) {
        try {
          Object attrValue = parentXmlNode.getAttribute(attrName);
          if (hasExpression) {
            CompiledText compiledExpr = ExprHelper.compile((String) attrValue);
            if (compiledExpr != null) {
              attrValue = compiledExpr.translate(qContext);
            }
            // BeanUtils converts the possibly translated value to the property type of obj.
            BeanUtils.setProperty(obj, attrName, attrValue);
          } else {
            BeanUtils.setProperty(obj, attrName, attrValue);
          }
        } catch (Exception ex) {
          // The stack trace is printed here because the wrapping exception carries only the
          // attribute name.
          ex.printStackTrace();
          throw new LoadXmlPropertyException("Can not load XML node \"" + attrName + "\" automatically!");
        }
      }
    }
  }

  private static void loadLocalChildNodes(XmlNode parentXmlNode, Object obj, QuickClickContext qContext,
      String[] exceptNode) throws LoadXmlPropertyException {
    XmlNode[] children = parentXmlNode.getChildren();
    for (int i = 0; i < children.length; i++) {
      XmlNode child = children[i];
      // The child's tag name is the bean property name. For example, a timeout element with
      // content 30 sets property timeout from that content.
      String name = child.getName();
      if (!checkExistInArray(exceptNode, name)) {
        try {
          BeanUtils.setProperty(obj, name, getNodeContent(child, qContext));
        } catch (Exception ex) {
          throw new LoadXmlPropertyException("Can not load XML node \"" + name + "\" automatically!");
        }
      }
    }
  }
}
