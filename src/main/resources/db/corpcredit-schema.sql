-- Tables of credit limit evaluation (com.pelvetor.cg.corpcredit), for H2 in MODE=MSSQLServer; run when
-- the database is created. The input rows of a file are copied from bs_ModuleData_Formula (corpcg-schema.sql).

-- 授信评价录入 (公式取自 bs_ModuleData_Formula SoftType 2; Data/Data2/Data3 = 初评/审查/审定)
CREATE TABLE IF NOT EXISTS cc_DataInput (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    DataType INT,
    Code VARCHAR(50),
    DataName VARCHAR(200),
    UnitName VARCHAR(50),
    Formula VARCHAR(2000),
    Description VARCHAR(500),
    VariableRef VARCHAR(200),
    Data VARCHAR(200),
    Data2 VARCHAR(200),
    Data3 VARCHAR(200)
);
