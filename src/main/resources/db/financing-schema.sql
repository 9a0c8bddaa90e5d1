-- Tables of the working-capital (flow fund) loan estimate (com.pelvetor.cg.financing), for H2 in
-- MODE=MSSQLServer; run when the database is created. ID is a running number the database fills.
-- Models: bs_ModuleData_FlowFund (DataType = the table of ff_DataInput it seeds; CustomsType = client
-- type GUID for DataType 2 and 10), ff_StructureAnalyse rows with FileGUID='-1', and the monthly
-- statistics rows of ca_FlowFund_Finance from bs_ModuleData_Formula (ModuleGUID 6, 7, 9).

-- 流动资产与负债统计 (DataType 9/6: 一年 12 个月, Field01..Field12, Field00 = 平均; DataType 7: FieldNN = 年份-1991)
CREATE TABLE IF NOT EXISTS ca_FlowFund_Finance (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    ClientGUID VARCHAR(64),
    DataType INT,
    YearString VARCHAR(10),
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    Unit VARCHAR(50),
    Formula VARCHAR(2000),
    Description VARCHAR(500),
    TempField VARCHAR(2000),
    Sort INT,
    Field00 DOUBLE,
    Field01 DOUBLE,
    Field02 DOUBLE,
    Field03 DOUBLE,
    Field04 DOUBLE,
    Field05 DOUBLE,
    Field06 DOUBLE,
    Field07 DOUBLE,
    Field08 DOUBLE,
    Field09 DOUBLE,
    Field10 DOUBLE,
    Field11 DOUBLE,
    Field12 DOUBLE,
    Field13 DOUBLE,
    Field14 DOUBLE,
    Field15 DOUBLE,
    Field16 DOUBLE,
    Field17 DOUBLE,
    Field18 DOUBLE,
    Field19 DOUBLE,
    Field20 DOUBLE,
    Field21 DOUBLE,
    Field22 DOUBLE,
    Field23 DOUBLE,
    Field24 DOUBLE,
    Field25 DOUBLE,
    Field26 DOUBLE,
    Field27 DOUBLE,
    Field28 DOUBLE,
    Field29 DOUBLE,
    Field30 DOUBLE,
    Field31 DOUBLE,
    Field32 DOUBLE,
    Field33 DOUBLE,
    Field34 DOUBLE,
    Field35 DOUBLE,
    Field36 DOUBLE,
    Field37 DOUBLE,
    Field38 DOUBLE,
    Field39 DOUBLE,
    Field40 DOUBLE,
    Field41 DOUBLE,
    Field42 DOUBLE,
    Field43 DOUBLE,
    Field44 DOUBLE,
    Field45 DOUBLE,
    Field46 DOUBLE,
    Field47 DOUBLE,
    Field48 DOUBLE,
    Field49 DOUBLE,
    Field50 DOUBLE,
    Field51 DOUBLE,
    Field52 DOUBLE,
    Field53 DOUBLE,
    Field54 DOUBLE,
    Field55 DOUBLE,
    Field56 DOUBLE,
    Field57 DOUBLE,
    Field58 DOUBLE,
    Field59 DOUBLE,
    Field60 DOUBLE
);

-- 项目文件的流动资产与负债统计
CREATE TABLE IF NOT EXISTS ca_FlowFund_Finance_Software (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    DataType INT,
    YearString VARCHAR(10),
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    Unit VARCHAR(50),
    Formula VARCHAR(2000),
    Description VARCHAR(500),
    TempField VARCHAR(2000),
    Sort INT,
    Field00 DOUBLE,
    Field01 DOUBLE,
    Field02 DOUBLE,
    Field03 DOUBLE,
    Field04 DOUBLE,
    Field05 DOUBLE,
    Field06 DOUBLE,
    Field07 DOUBLE,
    Field08 DOUBLE,
    Field09 DOUBLE,
    Field10 DOUBLE,
    Field11 DOUBLE,
    Field12 DOUBLE,
    Field13 DOUBLE,
    Field14 DOUBLE,
    Field15 DOUBLE,
    Field16 DOUBLE,
    Field17 DOUBLE,
    Field18 DOUBLE,
    Field19 DOUBLE,
    Field20 DOUBLE,
    Field21 DOUBLE,
    Field22 DOUBLE,
    Field23 DOUBLE,
    Field24 DOUBLE,
    Field25 DOUBLE,
    Field26 DOUBLE,
    Field27 DOUBLE,
    Field28 DOUBLE,
    Field29 DOUBLE,
    Field30 DOUBLE,
    Field31 DOUBLE,
    Field32 DOUBLE,
    Field33 DOUBLE,
    Field34 DOUBLE,
    Field35 DOUBLE,
    Field36 DOUBLE,
    Field37 DOUBLE,
    Field38 DOUBLE,
    Field39 DOUBLE,
    Field40 DOUBLE,
    Field41 DOUBLE,
    Field42 DOUBLE,
    Field43 DOUBLE,
    Field44 DOUBLE,
    Field45 DOUBLE,
    Field46 DOUBLE,
    Field47 DOUBLE,
    Field48 DOUBLE,
    Field49 DOUBLE,
    Field50 DOUBLE,
    Field51 DOUBLE,
    Field52 DOUBLE,
    Field53 DOUBLE,
    Field54 DOUBLE,
    Field55 DOUBLE,
    Field56 DOUBLE,
    Field57 DOUBLE,
    Field58 DOUBLE,
    Field59 DOUBLE,
    Field60 DOUBLE
);

-- 流动资金测算的录入与指标 (DataType: 1 基本信息, 2 经营效率, 5 获利能力, 6 财务状况, 7 偿债能力,
-- 8 定性分析, 9 评价结论, 10 流动资金占用指标, 20 投资占用与资金筹措, 21 业务信息, 22 流动资金估算, 23 业务评价, 24 评估意见)
CREATE TABLE IF NOT EXISTS ff_DataInput (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    StrGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    DataType INT,
    FlowFundType INT,
    Code VARCHAR(50),
    ProjectName1 VARCHAR(200),
    ProjectName2 VARCHAR(200),
    UnitName VARCHAR(50),
    Data1 VARCHAR(500),
    Data2 VARCHAR(500),
    Data3 VARCHAR(500),
    Data4 VARCHAR(500),
    Formula1 VARCHAR(2000),
    Formula2 VARCHAR(2000),
    Formula3 VARCHAR(2000),
    Formula4 VARCHAR(2000),
    Period1 VARCHAR(50),
    Description VARCHAR(1000)
);

-- 流动资金统计表 (上年 12 个月, Average = 有数月份的平均)
CREATE TABLE IF NOT EXISTS ff_FlowFundStatistic (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    StrGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    Average DOUBLE,
    M1 DOUBLE, M2 DOUBLE, M3 DOUBLE, M4 DOUBLE, M5 DOUBLE, M6 DOUBLE,
    M7 DOUBLE, M8 DOUBLE, M9 DOUBLE, M10 DOUBLE, M11 DOUBLE, M12 DOUBLE,
    Formula VARCHAR(2000),
    Description VARCHAR(1000)
);

-- 资金结构分析 (FileGUID='-1' 为模板; Code1 = 资产组, Code2 = 来源; 合计行 DataType 最大, 排在最后)
CREATE TABLE IF NOT EXISTS ff_StructureAnalyse (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    DataType INT,
    Code1 INT,
    ProjectName1 VARCHAR(200),
    Data1 DOUBLE,
    Code2 INT,
    ProjectName2 VARCHAR(200),
    Data2 DOUBLE
);

-- 模型: 流动资金测算
CREATE TABLE IF NOT EXISTS bs_ModuleData_FlowFund (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    StrGUID VARCHAR(64),
    VersionGUID VARCHAR(64),
    DataType INT,
    FlowFundType INT,
    CustomsType VARCHAR(64),
    Code VARCHAR(50),
    ProjectName1 VARCHAR(200),
    ProjectName2 VARCHAR(200),
    UnitName VARCHAR(50),
    Data1 VARCHAR(500),
    Formula1 VARCHAR(2000),
    Formula2 VARCHAR(2000),
    Formula3 VARCHAR(2000),
    Formula4 VARCHAR(2000),
    Period1 VARCHAR(50),
    Description VARCHAR(1000)
);

-- 基准利率 (BaseRatePercentDAO: ss_FieldList DataType '1' 的 FieldName 为各次调整生效(RateDate)后的利率列)
CREATE TABLE IF NOT EXISTS ss_FieldList (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    DataType VARCHAR(20),
    FieldName VARCHAR(50),
    FieldCaption VARCHAR(100),
    RateDate VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS ss_BaseRatePercent (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    StrGUID VARCHAR(64),
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    YearMonths VARCHAR(20),
    UseType VARCHAR(20),
    ItemType INT,
    Field01 VARCHAR(50), Field02 VARCHAR(50), Field03 VARCHAR(50), Field04 VARCHAR(50), Field05 VARCHAR(50)
);

-- 行业财务比率参考指标 (ss_ComboInfo DataType 'FinanceRatioCatalog'; 流动资金项目文件的参数"行业参考指标"取其 strGUID):
-- Field11/12 流动比率平均值/最低值, Field13/14 速动比率, Field15/16 现金比率, Field18 资产负债率合理范围(%)
ALTER TABLE ss_ComboInfo ADD COLUMN IF NOT EXISTS Field11 VARCHAR(50);
ALTER TABLE ss_ComboInfo ADD COLUMN IF NOT EXISTS Field12 VARCHAR(50);
ALTER TABLE ss_ComboInfo ADD COLUMN IF NOT EXISTS Field13 VARCHAR(50);
ALTER TABLE ss_ComboInfo ADD COLUMN IF NOT EXISTS Field14 VARCHAR(50);
ALTER TABLE ss_ComboInfo ADD COLUMN IF NOT EXISTS Field15 VARCHAR(50);
ALTER TABLE ss_ComboInfo ADD COLUMN IF NOT EXISTS Field16 VARCHAR(50);
ALTER TABLE ss_ComboInfo ADD COLUMN IF NOT EXISTS Field17 VARCHAR(50);
ALTER TABLE ss_ComboInfo ADD COLUMN IF NOT EXISTS Field18 VARCHAR(50);
