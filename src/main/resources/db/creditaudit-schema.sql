-- Tables of the credit audit (com.pelvetor.cg.creditaudit), for H2 in MODE=MSSQLServer; run when the database
-- is created. The rows of an audit file (ss_FileAdmin DataType 10) are copied from the credit audit model
-- (bs_ModuleData_CreditAudit_*, template-schema.sql; the columns this module reads are added in
-- creditaudit-data.sql, which runs after every schema script) of the file's 模板类型.

-- 评审参数 (DataType 1 边界测算, 2 基本信息, 3 偿债能力, 4 流动资金基本信息, 5 流动资金测算, 9 其他授信额度,
-- 10 现金流预测表: Data..Data4)
CREATE TABLE IF NOT EXISTS cra_CommonDataInput (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    DataType INT,
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    ParamName VARCHAR(200),
    Unit VARCHAR(50),
    Guide VARCHAR(200),
    Data VARCHAR(200),
    List VARCHAR(1000),
    Formula VARCHAR(2000),
    Description VARCHAR(500),
    Version INT,
    ProjectName2 VARCHAR(200),
    ProjectName3 VARCHAR(200),
    ProjectName4 VARCHAR(200),
    Data2 VARCHAR(200),
    Data3 VARCHAR(200),
    Data4 VARCHAR(200),
    Formula2 VARCHAR(2000),
    Formula3 VARCHAR(2000),
    Formula4 VARCHAR(2000)
);

-- 多年度数据 (DataType 6 还本付息计划, 7 利润表, 8 自由现金流预测表); 年份列 Data_年份 由
-- CraMultiYearDataInputDAO.initYearColumn 按需添加
CREATE TABLE IF NOT EXISTS cra_MultiYearDataInput (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    DataType INT,
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    Formula VARCHAR(2000),
    Description VARCHAR(500),
    Total FLOAT
);

-- 单一参数 (DataType 1 Pi, 2 Di, 3 Gi); Item、ItemData、ParamData 为 "/" 连接的多过程系数
CREATE TABLE IF NOT EXISTS cra_SingleParam (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    DataType INT,
    Code VARCHAR(50),
    Name VARCHAR(200),
    Data FLOAT,
    Item VARCHAR(500),
    ItemData VARCHAR(500),
    ParamData VARCHAR(500),
    Average FLOAT,
    Formula VARCHAR(2000),
    Description VARCHAR(500),
    Version INT
);

-- 边界验算: Data1 Fi, Data2..Data4 Pi Di Gi, Data5 Ai, Data6 边界, Data7 授信余额, Data8 未使用授信, Data9 拟增授信
CREATE TABLE IF NOT EXISTS cra_BorderCheckCompute (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    Code VARCHAR(50),
    Name VARCHAR(200),
    Description VARCHAR(500),
    Version INT,
    Priority INT,
    Data1 FLOAT, Data2 FLOAT, Data3 FLOAT, Data4 FLOAT, Data5 FLOAT, Data6 FLOAT, Data7 FLOAT, Data8 FLOAT, Data9 FLOAT,
    Formula1 VARCHAR(2000), Formula2 VARCHAR(2000), Formula3 VARCHAR(2000), Formula4 VARCHAR(2000), Formula5 VARCHAR(2000),
    Formula6 VARCHAR(2000), Formula7 VARCHAR(2000), Formula8 VARCHAR(2000), Formula9 VARCHAR(2000)
);

-- 边界核准: Data1 授信余额, Data5 未使用授信, Data9 拟增授信, Total 合计
CREATE TABLE IF NOT EXISTS cra_BorderCheckRatify (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    Code VARCHAR(50),
    Name VARCHAR(200),
    Description VARCHAR(500),
    Version INT,
    Formula VARCHAR(2000), Formula1 VARCHAR(2000), Formula5 VARCHAR(2000), Formula9 VARCHAR(2000),
    Data1 FLOAT, Data2 FLOAT, Data3 FLOAT, Data4 FLOAT, Data5 FLOAT, Data6 FLOAT,
    Data7 FLOAT, Data8 FLOAT, Data9 FLOAT, Data10 FLOAT, Data11 FLOAT, Data12 FLOAT,
    Total FLOAT
);
