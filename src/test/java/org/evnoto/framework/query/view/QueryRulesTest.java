/*
 * Builds queries from page parameters with QueryDatasetListener.parseQuery and checks the parsed
 * conditions and sorts. It turns a parsed query into an HQL where clause and parameters with
 * HQLQueryBuilder. It also checks how QLUtils replaces the #WhereClause and #OrderByClause
 * placeholders.
 */
package org.evnoto.framework.query.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.evnoto.framework.query.builder.HQLQueryBuilder;
import org.evnoto.framework.query.builder.QL;
import org.evnoto.framework.query.builder.QLUtils;
import org.evnoto.framework.query.domain.Query;
import org.evnoto.framework.query.domain.QuerySQL;
import org.evnoto.framework.query.domain.QuerySort;
import org.evnoto.framework.query.domain.QueryWhere;
import org.junit.Test;

import com.dornelia.quickclick.data.ParameterSet;

/** The query parameters a page sends (__queryType, __whereClause, __sortClause) and the SQL placeholders. */
public class QueryRulesTest {

	/**
	 * Name and value pairs; an odd last argument is ignored.
	 */
	private Query parse(String... nameValues) {
		ParameterSet ps = new ParameterSet();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			ps.setString(nameValues[i], nameValues[i + 1]);
		}
		return new QueryDatasetListener().parseQuery(ps);
	}

	@Test
	public void dynaClausesAreSplitIntoConditionsAndSorts() {
		// Two caret-separated conditions joined by "and"; the second is on AGE with ">" and closes
		// the bracket.
		Query q = parse("__queryType", "DYNA",
				"__whereClause", "(^T^NAME^string^like^%a%^^and^^T^AGE^int^>^3^)^^",
				"__sortClause", "T^AGE^true^^");
		assertEquals("DYNA", q.getType());
		assertEquals(2, q.getWheres().size());
		QueryWhere w = (QueryWhere) q.getWheres().get(1);
		assertEquals("AGE", w.getFieldName());
		assertEquals(">", w.getCompareOp());
		assertEquals(")", w.getBracketAfter());
		// "true" in the sort clause marks it descending.
		QuerySort s = (QuerySort) q.getSorts().get(0);
		assertTrue(s.isDesc());
		assertEquals("AGE", s.getFieldName());
	}

	@Test
	public void twoConditionsOnOneFieldKeepTheirOwnValues() {
		// Two conditions on AGE: the second's parameter becomes AGE_1, so both values 3 and 9 are
		// kept.
		QL ql = new HQLQueryBuilder().buildQL(parse("__queryType", "DYNA",
				"__whereClause", "^T^AGE^int^>^3^^and^^T^AGE^int^<^9^^^"));
		assertEquals("T.AGE > :AGE and \nT.AGE < :AGE_1", ql.getWhereClauseString());
		assertEquals("3", String.valueOf(ql.getParameters().get("AGE")));
		assertEquals("9", String.valueOf(ql.getParameters().get("AGE_1")));
	}

	@Test
	public void anSqlQueryKeepsItsClausesAndNoTypeMeansNoQuery() {
		// The type is given in lower case here and still yields an SQL query.
		Query q = parse("__queryType", "sql", "__whereClause", "A = 1", "__sortClause", "B");
		QuerySQL sql = (QuerySQL) q.getSqls().get(0);
		assertEquals("A = 1", sql.getWhereClause());
		assertEquals("B", sql.getSortClause());
		// With no __queryType there is no query, and __queryId "empty" yields none either.
		assertNull(parse("CODE", "1"));
		assertNull(parse("__queryId", "empty"));
	}

	@Test
	public void placeholdersAreReplacedOrNeutralised() {
		// The where clause is wrapped in parentheses with a space on each side.
		assertEquals("select * from T where  (A = 1)  and B = 2", QLUtils.replaceWhereClause("select * from T where #WhereClause and B = 2", "A = 1"));
		// A null clause becomes (1=1), so the statement stays valid.
		assertEquals("select * from T where  (1=1) ", QLUtils.replaceWhereClause("select * from T where #WhereClause", null));
		// The sort clause is appended after a comma to the existing order by.
		assertEquals("select * from T order by A ,B desc", QLUtils.replaceOrderByClause("select * from T order by A #OrderByClause", "B desc"));
	}
}
