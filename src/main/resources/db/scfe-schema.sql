-- Tables of the small-corp finance estimate (com.pelvetor.scfe), for H2 in MODE=MSSQLServer; run when
-- the database is created. Rows with FileGuid='-1' are the models that a file's rows are copied from
-- (RelationGuid = the model row's strGuid). es_SmallCorp_CommonData holds every table of a file by
-- DataType: 1xx analyze check, 2xx debt optimisation, 3xx loan estimate, 5xx grade, 601 credit audit
-- (whose FileGuid is the audit's es_SmallCorp_CreditAudit_Main.strGuid).

CREATE TABLE IF NOT EXISTS es_SmallCorp_CommonData (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    RelationGuid VARCHAR(64),
    FileGuid VARCHAR(64),
    ClientTypeGuid VARCHAR(64),
    ClientType VARCHAR(64),
    DataType INT,
    SoftType INT,
    Code VARCHAR(100),
    ProjectName VARCHAR(500),
    Unit VARCHAR(100),
    Formula VARCHAR(4000),
    Description VARCHAR(2000),
    Sort INT,
    ProductGuid VARCHAR(64),
    VersionGuid VARCHAR(64),
    Data_1 DOUBLE,
    Data_2 DOUBLE,
    Data_3 DOUBLE,
    Data_4 DOUBLE,
    Data_5 DOUBLE,
    Data_6 DOUBLE,
    Data_7 DOUBLE,
    Data_8 DOUBLE,
    Data_9 DOUBLE,
    Data_10 DOUBLE,
    Data_11 DOUBLE,
    Data_12 DOUBLE,
    Data_13 DOUBLE,
    Data_14 DOUBLE,
    Data_15 DOUBLE,
    Data_16 DOUBLE,
    Data_17 DOUBLE,
    Data_18 DOUBLE,
    Data_19 DOUBLE,
    Data_20 DOUBLE,
    Demo_1 VARCHAR(2000),
    Demo_2 VARCHAR(2000),
    Demo_3 VARCHAR(2000),
    Demo_4 VARCHAR(2000),
    Demo_5 VARCHAR(2000)
);
CREATE INDEX IF NOT EXISTS ix_es_SmallCorp_CommonData ON es_SmallCorp_CommonData (FileGuid, DataType);

-- 贷款测算基本参数 (Code 1 测算年数 .. 15 新增贷款偿还方式, read by position in ComputeReportService)
CREATE TABLE IF NOT EXISTS es_SmallCorp_BasicParam (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    RelationGuid VARCHAR(64),
    FileGuid VARCHAR(64),
    Code VARCHAR(100),
    ProjectName VARCHAR(500),
    UnitName VARCHAR(100),
    DataValue VARCHAR(500),
    Formula VARCHAR(4000),
    Description VARCHAR(2000)
);

-- 授信审核主记录 (one per audit of a file; UseType 1 授信, 2 用信, 3 还款)
CREATE TABLE IF NOT EXISTS es_SmallCorp_CreditAudit_Main (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    SoftType INT,
    AuditDate DATETIME,
    UseType INT
);

-- 授信额度执行情况 (FileGuid = the audit main strGuid; DataType 1 固定资产, 2 流动资金, 3 表外业务)
CREATE TABLE IF NOT EXISTS es_SmallCorp_CreditLimit (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    SoftType INT,
    DataType INT,
    Code VARCHAR(100),
    ProjectName VARCHAR(500),
    RecordDate DATETIME,
    Data1 DOUBLE,
    Data2 DOUBLE,
    Data3 DOUBLE,
    Data4 DOUBLE,
    Data5 DOUBLE,
    Data6 DOUBLE
);

-- Tables only the small-corp estimate reads and no other script creates: the credit templates of
-- ClientCreditService (ClientTypeGuid = comma-wrapped list of client types), the conclusion rules of
-- AnalyzeCheckService.computeEstimate (first Condition that holds gives Result), the main
-- materials of a product (AnalyzeCheckService.computeProductOuput).
CREATE TABLE IF NOT EXISTS bs_ModuleFile_ClientCredit (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    SoftType INT,
    ClientTypeGuid VARCHAR(200),
    Name VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS bs_ModuleData_SmallCorp (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    ModuleGuid VARCHAR(64),
    SoftType INT,
    DataType INT,
    ClientTypeGuid VARCHAR(64),
    Code VARCHAR(100),
    Condition VARCHAR(2000),
    Result VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS es_Product_MainUseMaterial (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    ProductGuid VARCHAR(64),
    Name VARCHAR(200),
    Unit VARCHAR(50),
    YearUse_1 DOUBLE,
    YearUse_2 DOUBLE,
    UnitUse_1 DOUBLE,
    UnitUse_2 DOUBLE
);

-- The products of a file as the analyze check copies them (AnalyzeCheckDao.initProductData reads Name).
ALTER TABLE es_Cost_ProductInfo ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
