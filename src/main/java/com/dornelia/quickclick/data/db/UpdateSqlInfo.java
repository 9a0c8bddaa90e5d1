/*
 * Plain holder for the field names and SQL texts used to write back records: update fields, key
 * fields, and retrieve, delete, modify and insert statements.
 */
package com.dornelia.quickclick.data.db;

public class UpdateSqlInfo
{
   /**
    * Mode codes 1 to 3 for insert, modify and delete; nothing in this class reads them.
    */
   public final static int MODE_INSERT = 1;
   public final static int MODE_MODIFY = 2;
   public final static int MODE_DELETE = 3;
   
   /**
    * Arrays are stored as passed, not copied, so later changes made by the caller show through the
    * getters.
    */
   private String[] updateFields;
   private String[] keyFields;
   private String retrieveSql;
   private String seleteSql;
   private String modifySql;
   private String insertSql;
 
   public String[] getUpdateFields()
   {
      return this.updateFields;
   }
   
   public void setUpdateFields(String[] updateFields)
   {
      this.updateFields = updateFields;
   }    
   
   public String[] getKeyFields()
   {
      return this.keyFields;
   }
   
   public void setKeyFields(String[] keyFields)
   {
      this.keyFields = keyFields;
   }       
   
   public String getRetrieveSql()
   {
      return this.retrieveSql;
   }
   
   public void setRetrieveSql(String retrieveSql)
   {
      this.retrieveSql = retrieveSql;
   }

   /**
    * The delete SQL is kept in the seleteSql field.
    */
   public void setDeleteSql(String seleteSql)
   {
      this.seleteSql = seleteSql;
   }

   public String getDeleteSql()
   {
      return this.seleteSql;
   }
   public String getModifySql()
   {
      return this.modifySql;
   }
   
   public void setModifySql(String modifySql)
   {
      this.modifySql = modifySql;
   }

   public String getInsertSql()
   {
      return this.insertSql;
   }
   
   public void setInsertSql(String insertSql)
   {
      this.insertSql = insertSql;
   }   
}
