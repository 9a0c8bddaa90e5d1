/*
 * Copies database column comments onto the labels of a dataset's fields. The lookup runs only when
 * the thread's context holds the designer service attribute and the dataset names an origin table.
 * For each DBField it queries user_col_comments by table name and origin column name. The first
 * comment found becomes the field's label. The connection, the statement and each result set are
 * closed in nested finally blocks.
 */
package com.dornelia.quickclick.biz;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.ds.ConnectionHelper;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.utils.StringHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class OracleColumnCommentUtil {
   
    public static void loadColumnComments(DBDataset ds)throws Exception{
        // column comments are only loaded when running inside the designer
        if(QuickClickContext.getContext().getAttribute("com.dornelia.quickclick.desiger.ServiceForDesigner")==null)
            return;
        String table=ds.getOriginTable();
        // With no origin table there is nothing to match, so no connection is opened.
        if(StringHelper.isEmpty(table))
            return;
        Connection con=ConnectionHelper.getConnection(ds.getDataSource());
        try{
            // One statement is prepared once and reused for every field; only its two parameters
            // change.
            PreparedStatement pst=con.prepareStatement("select comments from user_col_comments where comments is not null and table_name=? and column_name=?");
            try{
            int fcount=ds.getFieldCount();
            for(int i=0;i<fcount;i++){
                Field field=ds.getField(i);
                // Fields that are not DBField have no origin column and keep their label.
                if(field instanceof DBField){
                    pst.setString(1, table);
                    pst.setString(2, ((DBField)field).getOriginField());
                    ResultSet rs=pst.executeQuery();
                    try{
                    // Only the first row is used; a field with no non-null comment keeps its
                    // existing label.
                    if(rs.next()){
                        field.setLabel(rs.getString("comments"));
                    }
                    }finally{
                    rs.close();
                    }
                }
            }
            }finally{
            pst.close();
            }
        }finally{
            con.close();
        }
    }
}
