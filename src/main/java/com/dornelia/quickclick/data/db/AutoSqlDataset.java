/*
 * Database dataset that builds its SQL from joins, match rules and sort rules, handing the
 * generation itself to the dialect. init reads these from XML, and the add methods append them
 * from code. Before each query or count SQL is generated, createRules can add temporary rules from
 * the client parameters and the requested sort field, and removeRules takes those same rules out
 * afterwards, so the configured lists are as before between calls. Generated rules read their
 * values from extra parameters written into the parameter set under names starting with "__".
 */
package com.dornelia.quickclick.data.db;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.data.FieldFactory;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.variant.DataType;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AutoSqlDataset extends DBDataset {

	private ObjectCollection joins;

	private List matchRules;

	private List sortRules;

	private boolean selectAllField;

	private boolean distinct;
	
	private boolean autoProcessParameters;

	public AutoSqlDataset() {
		super();
		joins = new ObjectList();
		matchRules = new ArrayList();
		sortRules = new ArrayList();
	}

	protected FieldFactory getFieldFactory() {
		return new AutoDBFieldFactory();
	}

	public void init(QuickClickContext context, XmlNode xml) throws Exception {
		super.init(context, xml);
		// Joins are read first, then match rules, then sort rules; each list keeps document order.
		XmlNode[] nodes = xml.getNodesByXPath("Joins/Join");
		for (int i = 0; i < nodes.length; i++) {
			XmlNode curNode = nodes[i];
			String tableName = XmlConfigUtils.getNodeAttribute(curNode, "name", context);
			JoinTable table = addJoin(tableName);
			// The name attribute was consumed above to create the join and is passed along to the
			// attribute load.
			XmlConfigUtils.loadAttributies(curNode, table, context, "name");
		}
		nodes = xml.getNodesByXPath("MatchRules/MatchRule");
		for (int i = 0; i < nodes.length; i++) {
			XmlNode curNode = nodes[i];
			String type = curNode.getAttribute("type");
			MatchRule rule = null;
			// The type attribute picks the rule class case-insensitively; any other value,
			// including none, yields a BaseMatchRule whose dataType attribute is first converted
			// by name.
			if ("AndOr".equalsIgnoreCase(type)) {
				rule = new AndOrMatchRule();
				XmlConfigUtils.loadAttributies(curNode, rule, context);
			} else {
				if ("Sql".equalsIgnoreCase(type)) {
					rule = new SqlMatchRule();
				} else {
					rule = new BaseMatchRule();
					((BaseMatchRule) rule).setDataType(DataType.nameToType(XmlConfigUtils
							.getNodeAttribute(curNode, "dataType", context)));
				}
				XmlConfigUtils.loadAttributies(curNode, rule, context, new String[] { "dataType" });
			}
			matchRules.add(rule);
		}
		nodes = xml.getNodesByXPath("SortRules/SortRule");
		for (int i = 0; i < nodes.length; i++) {
			XmlNode curNode = nodes[i];
			String field = XmlConfigUtils.getNodeAttribute(curNode, "field", context);
			SortRule rule = addSortRule(field);
			XmlConfigUtils.loadAttributies(curNode, rule, context, new String[] { "field" });
		}
	}

	public JoinTable addJoin(String table) {
		JoinTable newJoin = new JoinTable(table);
		// Every new join starts with the dialect's default join mode, which a later attribute load
		// or caller may change.
		newJoin.setJoinMode(dialect.getDefaultJoinMode());
		joins.add(table, newJoin);
		return newJoin;
	}

	public BaseMatchRule addBaseMatchRule(String originField, String operator, String value) {
		BaseMatchRule newRule = new BaseMatchRule(originField, operator, value);
		matchRules.add(newRule);
		return newRule;
	}

	public AndOrMatchRule addAndOrMatchRule(String operator) {
		AndOrMatchRule newRule = new AndOrMatchRule(operator);
		matchRules.add(newRule);
		return newRule;
	}

	public SqlMatchRule addSqlMatchRule(String sql) {
		SqlMatchRule newRule = new SqlMatchRule(sql);
		matchRules.add(newRule);
		return newRule;
	}

	public SortRule addSortRule(String field) {
		SortRule rule = new SortRule(field);
		sortRules.add(rule);
		return rule;
	}

	public SortRule addSortRule(String table, String originField, boolean isDesc) {
		SortRule rule = new SortRule(table, originField, isDesc);
		sortRules.add(rule);
		return rule;
	}
	
	/**
	 * Reports whether a BaseMatchRule already targets this table and column, comparing both
	 * case-insensitively; other rule kinds are never considered.
	 */
	private boolean ruleEquals(String table, String originField) {
		Iterator it = matchRules().iterator();
		while(it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof BaseMatchRule) {
				BaseMatchRule rule = (BaseMatchRule)obj;
				if (StringUtils.equalsIgnoreCase(rule.getTable(), table) &&
						StringUtils.equalsIgnoreCase(rule.getOriginField(), originField)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private void createRules(List matchRuleList, List sortRuleList) {
		// Rules come from parameters only when autoProcessParameters is set; the sort field below
		// is honoured either way.
		ParameterSet clientParams = parameters();
		if(autoProcessParameters) {
			int len = clientParams.count();
			for(int i=0;i<len;i++) {
				String name = clientParams.indexToName(i);
				String value = clientParams.getString(i);
				// Framework parameters, the "__" parameters this method writes itself and empty
				// values are skipped, so a later call does not turn generated parameters into
				// rules of their own.
				if (name.startsWith("quickclick.") || 
						name.startsWith("__") || 
						StringUtils.isEmpty(value)) {
					continue;
				}
				Object field = getField(name);
				if (!(field instanceof AutoDBField)) {
					continue;
				}
				AutoDBField autoField = (AutoDBField)field;
				// 生成匹配规则
				String table = autoField.getTable();
				String originField = autoField.getOriginField();
				// A column already constrained, by configuration or by an earlier parameter in
				// this pass, gets no second rule.
				if (ruleEquals(table, originField)) {
					continue; // 规则重复
				}
				int dataType = autoField.getDataType();
				String operator = "=";
				// Two-character prefixes are tested before their one-character forms, so ">=5"
				// yields operator ">=" with value "5" rather than ">" with "=5"; an unprefixed
				// value keeps "=".
				if (value.startsWith("=")) {
					operator = "=";
					value = value.substring(1);
				} else if (value.startsWith(">=")) {
					operator = ">=";
					value = value.substring(2);
				} else if (value.startsWith("<=")) {
					operator = "<=";
					value = value.substring(2);
				} else if (value.startsWith(">")) {
					operator = ">";
					value = value.substring(1);
				} else if (value.startsWith("<")) {
					operator = "<";
					value = value.substring(1);
				} else if (dataType == 1 || dataType == 0) {
					operator = "like";
					if (value.indexOf('%') < 0) {
						value = '%' + value + '%';
					}
				}
				// 日期或数字回复成区间
				else if ((DataType.isNumberType(dataType) || DataType.isDateType(dataType))
						&& value.indexOf(',') > 0) {
					int pos = value.indexOf(',');
					String pname = "__" + name + "_1";
					String pvalue = value.substring(0, pos);
					BaseMatchRule rule1 = addBaseMatchRule(originField, ">=", ":" + pname);
					rule1.setLevel(2);
					rule1.setTable(table);
					rule1.setDataType(dataType);
					rule1.setEscapeEnabled(true);
					matchRuleList.add(rule1);
					// 更新特定参数
					clientParams.setDataType(pname, dataType);
					clientParams.setString(pname, pvalue);
					
					pname = "__" + name + "_2";
					pvalue = value.substring(pos + 1);
					BaseMatchRule rule2 = addBaseMatchRule(originField, "<=", ":" + pname);
					rule2.setLevel(2);
					rule2.setTable(table);
					rule2.setDataType(dataType);
					rule2.setEscapeEnabled(true);
					matchRuleList.add(rule2);
					// 更新特定参数
					clientParams.setDataType(pname, dataType);
					clientParams.setString(pname, pvalue);
					continue;
				}
				String pname = "__" + name;
				// The rule carries a named placeholder instead of the value; the value itself goes
				// into the parameter set under that name with the field's data type.
				BaseMatchRule rule0 = addBaseMatchRule(originField, operator, ":" + pname);
				rule0.setTable(table);
				rule0.setDataType(dataType);
				rule0.setEscapeEnabled(true);
				// Each generated rule is also recorded in the caller's list so removeRules can
				// take exactly these rules out again.
				matchRuleList.add(rule0);
				// 更新特定参数
				clientParams.setDataType(pname, dataType);
				clientParams.setString(pname, value);
			}
		}
		String sortField = clientParams.getString("quickclick.sortField");
		String sortMode = clientParams.getString("quickclick.sortMode");
		if (StringUtils.isNotEmpty(sortField)) {
			Object field = getField(sortField);
			if (field instanceof AutoDBField) {
				AutoDBField autoField = (AutoDBField) field;
				// Only a sortMode of DESC, in any case, sorts descending; anything else, including
				// none, sorts ascending.
				SortRule rule = addSortRule(autoField.getTable(), autoField.getOriginField(), "DESC".equalsIgnoreCase(sortMode));
				sortRuleList.add(rule);
			}
		}
	}
	
	/**
	 * Takes the temporary rules back out of the shared lists; the parameters they wrote stay in
	 * the parameter set.
	 */
	private void removeRules(List matchRuleList, List sortRuleList) {
		if (matchRuleList != null) {
			matchRules().removeAll(matchRuleList);
		}
		if (sortRuleList == null) {
			return;
		}
		sortRules().removeAll(sortRuleList);
	}

	protected String doGetSql(boolean query) {
		List matchRuleList = new ArrayList();
		List sortRuleList = new ArrayList();
		// Only query SQL gets the temporary rules; with query false the dialect sees just the
		// configured rules.
		if (query) {
			createRules(matchRuleList, sortRuleList);
		}
		// The dialect reads the rule lists here, while the temporary rules are present.
		String result = dialect.generateQuerySql(this, query);
		if (query) {
			removeRules(matchRuleList, sortRuleList);
		}
		return result;
	}

	protected String doGetCountSql() {
		List matchRuleList = new ArrayList();
		List sortRuleList = new ArrayList();
		// Count SQL always includes the parameter-driven rules, matching what getSql builds for a
		// query.
		createRules(matchRuleList, sortRuleList);
		String result = dialect.generateCountSql(this);
		removeRules(matchRuleList, sortRuleList);
		return result;
	}

	public boolean isSelectAllField() {
		return selectAllField;
	}

	public void setSelectAllField(boolean selectAllField) {
		this.selectAllField = selectAllField;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public boolean isAutoProcessParameters() {
		return autoProcessParameters;
	}

	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	public void setAutoProcessParameters(boolean autoProcessParameters) {
		this.autoProcessParameters = autoProcessParameters;
	}

	public String getSql() {
		return doGetSql(true);
	}

	public String getCountSql() {
		return doGetCountSql();
	}

	public ObjectCollection joins() {
		return joins;
	}

	public List matchRules() {
		return matchRules;
	}

	public List sortRules() {
		return sortRules;
	}
}
