-- Tables of client grading and project files (com.pelvetor.cg.corpcg, cg.corpcredit), for H2 in
-- MODE=MSSQLServer; run when the database is created. ID is a running number the database fills,
-- strGUID the record's key. Model rows: bs_ModuleData_* (ModuleGUID, SoftType); template rows of a
-- file table: FileGUID='0' (cg_StandardResult, cg_FinaceGuide, cg_ImportantFinance).
-- ss_FileAdmin, ss_OpenFile, ss_BasicInfo, bs_Module_Main, ss_ComboInfo: corpestimate-schema.sql.

-- 财务比率分析 (公式取自 bs_ModuleData_Formula; Data/Data2/Data3 = 本期/上年/前年)
CREATE TABLE IF NOT EXISTS cg_RationAnalyze (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    Description VARCHAR(500),
    Formula VARCHAR(2000),
    TempFormula VARCHAR(2000),
    Time1 INT,
    Data FLOAT,
    Data2 FLOAT,
    Data3 FLOAT
);

-- 指标量化打分 (EstimateStandard/GradeStandard: 以 / 分隔的选项及其分值; Data/Data2/Data3 = 初评/审查/审定所选项)
CREATE TABLE IF NOT EXISTS cg_GradeStandard (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    Code VARCHAR(200),
    GroupName VARCHAR(200),
    GuideName VARCHAR(200),
    EstimateName VARCHAR(200),
    EstimateStandard VARCHAR(2000),
    GradeStandard VARCHAR(500),
    Formula VARCHAR(2000),
    GuideValue FLOAT,
    Data INT,
    Data2 INT,
    Data3 INT,
    Score1 FLOAT,
    Score2 FLOAT,
    Score3 FLOAT
);

-- 评级结果 (FileGUID='0' 为各 SoftType 的模板; Account1/3/5 = 初评/审查/审定结果, Account2/4/6 = 数值)
CREATE TABLE IF NOT EXISTS cg_StandardResult (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    SoftType INT,
    GuideName VARCHAR(200),
    DataFormula1 VARCHAR(200),
    DataFormula2 VARCHAR(200),
    DataFormula3 VARCHAR(200),
    GuideField VARCHAR(200),
    Description VARCHAR(500),
    Account1 VARCHAR(200),
    Account2 VARCHAR(200),
    Account3 VARCHAR(200),
    Account4 VARCHAR(200),
    Account5 VARCHAR(200),
    Account6 VARCHAR(200)
);

-- 财务指引 (FileGUID='0' 为模板; Time1/2/3 = 本期/上年末/前年末)
CREATE TABLE IF NOT EXISTS cg_FinaceGuide (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    DataType INT,
    ProjectName VARCHAR(200),
    Formula VARCHAR(2000),
    Time1 FLOAT,
    Time2 FLOAT,
    Time3 FLOAT
);

-- 重要财务指标 (FileGUID='0' 为模板)
CREATE TABLE IF NOT EXISTS cg_ImportantFinance (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RelationGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    ProjectName VARCHAR(200),
    Formula VARCHAR(2000),
    Time1 FLOAT,
    Time2 FLOAT,
    Time3 FLOAT
);

CREATE TABLE IF NOT EXISTS cg_ComputeResult (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    Score FLOAT,
    Grade VARCHAR(50)
);

-- 定性评价 (每个评级文件一行)
CREATE TABLE IF NOT EXISTS cg_NatureEstimate (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    FileAdminGUID VARCHAR(64),
    MarketCompete VARCHAR(4000),
    ManageLevel VARCHAR(4000),
    DealStatus VARCHAR(4000),
    CreditStatus VARCHAR(4000),
    DevelopForeground VARCHAR(4000),
    FinanceAnalyse VARCHAR(4000)
);

-- 高管简历
CREATE TABLE IF NOT EXISTS cg_ManagerResume (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    FileAdminGUID VARCHAR(64),
    MName VARCHAR(100),
    Age VARCHAR(20),
    Degree VARCHAR(100),
    TechnicalTitle VARCHAR(100),
    Pincipalship VARCHAR(100),
    ExperienceAndResult VARCHAR(4000)
);

-- 评级报告的资本构成、产销情况、实际情况
CREATE TABLE IF NOT EXISTS ca_CapitalFrame (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    FileAdminGUID VARCHAR(64),
    MostlyPartner VARCHAR(200),
    FactInvestMoney VARCHAR(100),
    DroitProportion VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS ca_ProductionSale (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    FileAdminGUID VARCHAR(64),
    YearName VARCHAR(20),
    ProductName VARCHAR(200),
    Production VARCHAR(100),
    Sales VARCHAR(100),
    SaleRate VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS ca_Practicality (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    FileAdminGUID VARCHAR(64),
    Practicality VARCHAR(4000),
    ClientHistory VARCHAR(4000),
    IsAudit VARCHAR(20),
    AuditUnit VARCHAR(200),
    AuditIdea VARCHAR(4000)
);

-- 利率定价、目标客户测算: 删除与复制项目文件时随文件处理
CREATE TABLE IF NOT EXISTS rp_RatePriceResult (ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY, strGUID VARCHAR(64), FileGUID VARCHAR(64), ProjectName VARCHAR(200), Data FLOAT);
CREATE TABLE IF NOT EXISTS rp_RatePricePlanParam (ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY, strGUID VARCHAR(64), FileGUID VARCHAR(64), ProjectName VARCHAR(200), Data FLOAT);
CREATE TABLE IF NOT EXISTS rp_RatePriceGuide (ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY, strGUID VARCHAR(64), FileGUID VARCHAR(64), ProjectName VARCHAR(200), Data FLOAT);
CREATE TABLE IF NOT EXISTS rp_StaticResource (ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY, strGUID VARCHAR(64), FileGUID VARCHAR(64), ProjectName VARCHAR(200), Data FLOAT);
CREATE TABLE IF NOT EXISTS fc_EstimateResult (ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY, strGUID VARCHAR(64), FileGUID VARCHAR(64), ProjectName VARCHAR(200), Data FLOAT);
CREATE TABLE IF NOT EXISTS fc_DataInput (ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY, strGUID VARCHAR(64), FileGUID VARCHAR(64), ProjectName VARCHAR(200), Data FLOAT);
CREATE TABLE IF NOT EXISTS fc_ClientBasicInfo (ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY, strGUID VARCHAR(64), FileGUID VARCHAR(64), ProjectName VARCHAR(200), Data FLOAT);
CREATE TABLE IF NOT EXISTS es_StatisticYear_Software (ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY, strGUID VARCHAR(64), FileGUID VARCHAR(64), ProjectName VARCHAR(200), Data FLOAT);
CREATE TABLE IF NOT EXISTS ff_GuidelineAnalyse (ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY, strGUID VARCHAR(64), FileGUID VARCHAR(64), ProjectName VARCHAR(200), Data FLOAT);

-- 导出项目文件时随 ss_FileAdmin 导出的表 (DataType 2: Table1=ss_FileAdmin, Table2.Key2 = 文件GUID)
CREATE TABLE IF NOT EXISTS ss_ProjectRelationInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    DataType INT,
    Table1 VARCHAR(100),
    Key1 VARCHAR(100),
    Table2 VARCHAR(100),
    Key2 VARCHAR(100),
    Filter2 VARCHAR(500)
);

-- 模型: 公式 (比率分析 SoftType 1, 授信评价 SoftType 2, 财务报表 SoftType 0 ...)
CREATE TABLE IF NOT EXISTS bs_ModuleData_Formula (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    ModuleGUID VARCHAR(64),
    VersionGUID VARCHAR(64),
    SoftType INT,
    DataType INT,
    Code VARCHAR(50),
    DataName VARCHAR(200),
    UnitName VARCHAR(50),
    Formula VARCHAR(2000),
    Description VARCHAR(500),
    VariableName VARCHAR(200),
    Time1 INT
);

-- 模型: 评级标准 (指标量化打分的来源)
CREATE TABLE IF NOT EXISTS bs_ModuleData_GradeStandard (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    ModuleGUID VARCHAR(64),
    SoftType INT,
    DataType INT,
    Code VARCHAR(200),
    GroupName VARCHAR(200),
    GuideName VARCHAR(200),
    EstimateName VARCHAR(200),
    EstimateStandard VARCHAR(2000),
    GradeStandard VARCHAR(500),
    Formula VARCHAR(2000),
    RefScore FLOAT,
    Data INT
);

-- 模型: 公共参数 (ProjectName 行, Field01.. 列)
CREATE TABLE IF NOT EXISTS bs_ModuleCommon_Data (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    ModuleGUID VARCHAR(64),
    SoftType INT,
    DataType INT,
    ProjectName VARCHAR(200),
    Field01 VARCHAR(200),
    Field02 VARCHAR(200),
    Field03 VARCHAR(200),
    Field04 VARCHAR(200),
    Field05 VARCHAR(200)
);

-- 模型: 信用等级标准 (按顺序取第一条全部条件成立的行的 Grade; 其它列为条件, 列名 = cg_StandardResult.GuideField)
CREATE TABLE IF NOT EXISTS bs_ModuleData_Standard (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    ModuleGUID VARCHAR(64),
    SoftType INT,
    Grade VARCHAR(50),
    TotalScore VARCHAR(200),
    DebtScore VARCHAR(200),
    ScoreMin VARCHAR(200),
    Debt VARCHAR(200)
);

-- 模型: 评级模板与客户类型的对应
CREATE TABLE IF NOT EXISTS bs_ModuleFile_ClientGrade (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    SoftType INT,
    ClientTypeGUID VARCHAR(64),
    Name VARCHAR(200)
);
