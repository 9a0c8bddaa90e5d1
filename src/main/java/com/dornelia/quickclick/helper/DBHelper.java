package com.dornelia.quickclick.helper;

import com.dornelia.quickclick.data.AccessDataset;
import com.dornelia.quickclick.data.AccessStatement;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.DBStatement;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;

import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

/**
 * A useful tool for database execution.
 */

public class DBHelper {

    /**
     * execute statement and return the dataset
     *
     * @param sql String
     * @return SqlDataset
     * @throws Exception
     */
    public static SqlDataset runSqlReturnDataset(String sql) throws Exception {

        SqlDataset ds = new SqlDataset(sql);

        ds.setPageSize(0);
        ds.load();
        return ds;
    }

    public static SqlDataset runSqlReturnDataset(String sql, int pageIndex, int pageSize) throws Exception {
        SqlDataset ds = new SqlDataset(sql);

        // The page size starts at 0, so a pageSize of 0 or below keeps that 0 setting. A pageIndex
        // of 0 or below leaves the dataset's own page index untouched.
        ds.setPageSize(0);
        if (pageSize > 0) {
            ds.setPageSize(pageSize);
        }
        if (pageIndex > 0) {
            ds.setPageIndex(pageIndex);
        }
        ds.load();
        return ds;
    }

    public static SqlDataset runSqlReturnDataset(String sql, ParameterSet parameters, int pageIndex, int pageCount, int pageSize) throws Exception {
        SqlDataset ds = new SqlDataset(sql);

        ds.parameters().assign(parameters);
        ds.setPageSize(0);
        if (pageSize > 0) {
            ds.setPageSize(pageSize);
        }
        if (pageIndex > 0) {
            ds.setPageIndex(pageIndex);
        }
        ds.load();
        return ds;
    }

    /**
     * execute statement defined in SqlDataset, return the dataset
     *
     * @param sql        String
     * @param parameters ParameterSet
     * @return SqlDataset
     * @throws Exception
     */
    public static SqlDataset runSqlReturnDataset(String sql, ParameterSet parameters) throws Exception {
        SqlDataset ds = new SqlDataset(sql);

        // Parameters must be assigned before load(), because load runs the statement.
        ds.parameters().assign(parameters);
        ds.setPageSize(0);
        ds.load();
        return ds;
    }

    /**
     * execute the sql and return a List
     *
     * @param sql String
     * @return List
     * @throws Exception
     */
    public static List runSqlReturnVariantSetList(String sql) throws Exception {
        DBStatement st = new DBStatement();

        st.setSql(sql);

        try {
            return st.queryForList();
        } finally {
            st.close();
        }
    }

    public static void runSql(String sql) throws Exception {
        DBStatement st = new DBStatement();

        st.setSql(sql);

        try {
            st.execute();
        } finally {
            st.close();
        }
    }

    /**
     * execute the statement defined in DBStatement
     *
     * @param sql         String
     * @param parameters  ParameterSet
     */
    public static void runSql(String sql, ParameterSet parameters) throws Exception {
        DBStatement st = new DBStatement();
        st.setSql(sql);
        // Parameters are assigned after setSql and before execute, the same order the other
        // overloads use.
        try {
            st.parameters().assign(parameters);
            st.execute();
        } finally {
            st.close();
        }
    }

    /**
     * execute the sql and return the first Variant set
     *
     * @param sql String
     * @return VariantSet
     * @throws Exception
     */
    public static VariantSet runSqlReturnVariantSet(String sql) throws Exception {
        DBStatement st = new DBStatement();

        st.setSql(sql);
        // query() yields the first row as a VariantSet. The callers below treat a null result as
        // no row.
        try {
            return st.query();
        } finally {
            st.close();
        }
    }

    /***
     * execute the sql and return the first Variant set
     *
     * @param sql        String
     * @param parameters ParameterSet
     * @return VariantSet
     * @throws Exception
     */
    public static VariantSet runSqlReturnVariantSet(String sql, ParameterSet parameters) throws Exception {
        DBStatement st = new DBStatement();

        st.setSql(sql);
        try {
            st.parameters().assign(parameters);
            return st.query();
        } finally {
            st.close();
        }
    }

    /**
     * execute the sql and return the first String
     *
     * @param sql String
     * @return String
     * @throws Exception
     */
    public static String runSqlReturnString(String sql) throws Exception {
        VariantSet vs = runSqlReturnVariantSet(sql);
        if (vs != null) {
            // A missing row gives "" rather than null. Otherwise column 0 is passed through
            // toValidString.
            return StringHelper.toValidString(vs.getString(0));
        } else {
            return "";
        }
    }

    /***
     * execute the sql and return the first String
     *
     * @param sql        String
     * @param parameters ParameterSet
     * @return String
     * @throws Exception
     */
    public static String runSqlReturnString(String sql, ParameterSet parameters) throws Exception {

        VariantSet vs = runSqlReturnVariantSet(sql, parameters);
        if (vs != null) {
            return StringHelper.toValidString(vs.getString(0));
        } else {
            return "";
        }
    }

    /**
     * execute the sql and return the first integer
     *
     * @param sql String
     * @return int
     * @throws Exception
     */
    public static int runSqlReturnInteger(String sql) throws Exception {
        VariantSet vs = runSqlReturnVariantSet(sql);
        if (vs != null) {
            // A missing row gives 0, so "no row" can't be told apart from a stored 0.
            return vs.getInt(0);
        } else {
            return 0;
        }
    }

    /***
     * execute the sql and return the first integer
     *
     * @param sql        String
     * @param parameters ParameterSet
     * @return int
     * @throws Exception
     */
    public static int runSqlReturnInteger(String sql, ParameterSet parameters) throws Exception {

        VariantSet vs = runSqlReturnVariantSet(sql, parameters);
        if (vs != null) {
            return vs.getInt(0);
        } else {
            return 0;
        }
    }

    /**
     * execute the sql and return the first double
     *
     * @param sql String
     * @return double
     * @throws Exception
     */
    public static double runSqlReturnDouble(String sql) throws Exception {
        VariantSet vs = runSqlReturnVariantSet(sql);
        if (vs != null) {
            // A missing row gives 0.0, so an empty result reads the same as a stored zero.
            return vs.getDouble(0);
        } else {
            return 0;
        }
    }

    /***
     * execute the sql and return the first double
     *
     * @param sql        String
     * @param parameters ParameterSet
     * @return double
     * @throws Exception
     */
    public static double runSqlReturnDouble(String sql, ParameterSet parameters) throws Exception {

        VariantSet vs = runSqlReturnVariantSet(sql, parameters);
        if (vs != null) {
            return vs.getDouble(0);
        } else {
            return 0;
        }
    }

    /***
     * execute the sql and return a HashTable, which has only first value
     *
     * @param sql       String
     * @param keyField  String
     * @param dataField String
     * @return Hashtable<String,Object>
     */
    public static Hashtable<String, Object> runSqlReturnHT(String sql, String keyField, String dataField) throws Exception {

        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        // Every row is fetched first and then folded into the table, so the whole result is held
        // in memory at once.
        List list = runSqlReturnVariantSetList(sql);
        ListIterator li = list.listIterator();
        while (li.hasNext()) {
            VariantSet vs = (VariantSet) li.next();
            String key = vs.getString(keyField);
            Object value = vs.getValue(dataField);
            // Hashtable refuses null values, hence the null test. When a key repeats, the first
            // row's value is kept and later rows are ignored. For example, rows (k1,10),(k1,20)
            // give {k1=10}.
            if (!ht.containsKey(key) && value != null) {
                ht.put(key, value);
            }
        }
        return ht;
    }


    public static AccessDataset runSqlReturnDatasetInAccess(String sql, String accessDbPath) throws Exception {
        // Same steps as runSqlReturnDataset, but run against the database at accessDbPath.
        AccessDataset ds = new AccessDataset(sql, accessDbPath);
        ds.setPageSize(0);
        ds.load();
        return ds;
    }

    /**
     * execute statement defined in AccessDataset, return the dataset
     *
     * @param sql        String
     * @param parameters ParameterSet
     * @return AccessDataset
     * @throws Exception
     */
    public static AccessDataset runSqlReturnDatasetInAccess(String sql, ParameterSet parameters, String accessDbPath) throws Exception {
        AccessDataset ds = new AccessDataset(sql, accessDbPath);
        ds.parameters().assign(parameters);
        ds.setPageSize(0);
        ds.load();
        return ds;
    }


    public static void runSqlInAccess(String sql, String accessDbPath) throws Exception {
        // AccessStatement takes the sql in its constructor, so there is no setSql step here.
        AccessStatement st = new AccessStatement(sql, accessDbPath);
        try {
            st.execute();
        } finally {
            st.close();
        }
    }

    /**
     * execute the statement defined in AccessStatement
     *
     * @param sql         String
     * @param parameters  ParameterSet
     */
    public static void runSqlInAccess(String sql, ParameterSet parameters, String accessDbPath) throws Exception {
        AccessStatement st = new AccessStatement(sql, accessDbPath);
        try {
            st.parameters().assign(parameters);
            st.execute();
        } finally {
            st.close();
        }
    }

}
