-- What H2 (MODE=MSSQLServer) lacks of SQL Server's functions and system views; run first when the
-- database is created (stubs.h2.H2DatabaseCreator).

-- STR(number [, length [, decimals]])
CREATE ALIAS IF NOT EXISTS str FOR "stubs.h2.TsqlFunctions.str";

-- sysobjects: one row per table or view (id = the table name; xtype 'U' = table, 'V' = view)
CREATE VIEW IF NOT EXISTS sysobjects AS
SELECT CAST(TABLE_NAME AS VARCHAR_IGNORECASE) AS id,
       CAST(TABLE_NAME AS VARCHAR_IGNORECASE) AS name,
       CAST(CASE WHEN TABLE_TYPE = 'VIEW' THEN 'V' ELSE 'U' END AS VARCHAR_IGNORECASE) AS xtype,
       CAST(CASE WHEN TABLE_TYPE = 'VIEW' THEN 'V' ELSE 'U' END AS VARCHAR_IGNORECASE) AS type
FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC';

-- syscolumns: one row per column (id = the table name, as in sysobjects)
CREATE VIEW IF NOT EXISTS syscolumns AS
SELECT CAST(TABLE_NAME AS VARCHAR_IGNORECASE) AS id,
       CAST(COLUMN_NAME AS VARCHAR_IGNORECASE) AS name,
       ORDINAL_POSITION AS colid
FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = 'PUBLIC';
