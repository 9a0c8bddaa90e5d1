-- Tables of the financial statements (com.pelvetor.cg.financedata), for H2 in MODE=MSSQLServer; run when
-- the database is created. A client's statements live in ca_Client_Finace by ClientInfoGUID, a project
-- file's (SoftType >= 6) in ca_Client_Finance_Software by FileGUID; each row is one item of one month
-- (YearMonthGUID) of one statement (DataType 1 资产负债表, 2 损益表, 3 现金流量表, 4 净现金流量表, 8 报表附注).
-- The statement models are bs_ModuleData_Formula rows (ModuleGUID = DataType, SoftType 0): corpcg-schema.sql.

-- 客户财务数据
CREATE TABLE IF NOT EXISTS ca_Client_Finace (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    ClientInfoGUID VARCHAR(64),
    YearMonthGUID VARCHAR(64),
    DataType INT,
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    Data DOUBLE,
    Formula VARCHAR(2000),
    Description VARCHAR(500),
    TempField VARCHAR(2000),
    version VARCHAR(50)
);
ALTER TABLE ca_Client_Finace ADD COLUMN IF NOT EXISTS ClientInfoGUID VARCHAR(64);
ALTER TABLE ca_Client_Finace ADD COLUMN IF NOT EXISTS YearMonthGUID VARCHAR(64);
ALTER TABLE ca_Client_Finace ADD COLUMN IF NOT EXISTS DataType INT;
ALTER TABLE ca_Client_Finace ADD COLUMN IF NOT EXISTS Code VARCHAR(50);
ALTER TABLE ca_Client_Finace ADD COLUMN IF NOT EXISTS Formula VARCHAR(2000);
ALTER TABLE ca_Client_Finace ADD COLUMN IF NOT EXISTS Description VARCHAR(500);
ALTER TABLE ca_Client_Finace ADD COLUMN IF NOT EXISTS TempField VARCHAR(2000);
ALTER TABLE ca_Client_Finace ADD COLUMN IF NOT EXISTS version VARCHAR(50);

-- 项目文件的财务数据
CREATE TABLE IF NOT EXISTS ca_Client_Finance_Software (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    YearMonthGUID VARCHAR(64),
    DataType INT,
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    Data DOUBLE,
    Formula VARCHAR(2000),
    Description VARCHAR(500),
    TempField VARCHAR(2000),
    version VARCHAR(50)
);

-- 客户的报表年月 (YearMonth = yyyyMM)
CREATE TABLE IF NOT EXISTS ca_Client_YearMonth (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    ClientInfoGUID VARCHAR(64),
    YearMonth VARCHAR(10)
);

-- 项目文件的报表年月
CREATE TABLE IF NOT EXISTS ca_Client_YearMonth_Software (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    YearMonth VARCHAR(10)
);

-- 用户对客户选定的有效月份 (SelectedMonthGUID: 逗号分隔的 ca_Client_YearMonth.strGUID)
CREATE TABLE IF NOT EXISTS ss_SelectedMonth (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    UserGUID VARCHAR(64),
    ClientGUID VARCHAR(64),
    SelectedMonthGUID VARCHAR(4000)
);

-- 模型公式: 流动资金财务表 (ModuleGUID 7) 按客户类型取
ALTER TABLE bs_ModuleData_Formula ADD COLUMN IF NOT EXISTS CustomsType VARCHAR(64);
