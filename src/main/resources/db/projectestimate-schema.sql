-- Tables of the project economic estimate (com.pelvetor.cg.projectestimate) and of the corporate estimate
-- tables it shares (ee_*), for H2 in MODE=MSSQLServer; run when the database is created. A table that
-- an earlier script already made keeps its columns; the ALTERs add the ones this module uses.

-- 基本参数 (BasicInfoHelper 按 Sort 顺序取位置行); FileGuid='-1' 为模板
CREATE TABLE IF NOT EXISTS ee_BasicInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    Name VARCHAR(200),
    DataValue VARCHAR(200),
    Demo VARCHAR(500),
    EditEnable INT,
    IsVisible INT,
    ComputeType INT,
    SoftType INT,
    Sort INT
);
ALTER TABLE ee_BasicInfo ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_BasicInfo ADD COLUMN IF NOT EXISTS FileGuid VARCHAR(64);
ALTER TABLE ee_BasicInfo ADD COLUMN IF NOT EXISTS RelationGuid VARCHAR(64);
ALTER TABLE ee_BasicInfo ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE ee_BasicInfo ADD COLUMN IF NOT EXISTS DataValue VARCHAR(200);
ALTER TABLE ee_BasicInfo ADD COLUMN IF NOT EXISTS Demo VARCHAR(500);
ALTER TABLE ee_BasicInfo ADD COLUMN IF NOT EXISTS EditEnable INT;
ALTER TABLE ee_BasicInfo ADD COLUMN IF NOT EXISTS IsVisible INT;
ALTER TABLE ee_BasicInfo ADD COLUMN IF NOT EXISTS ComputeType INT;
ALTER TABLE ee_BasicInfo ADD COLUMN IF NOT EXISTS SoftType INT;
ALTER TABLE ee_BasicInfo ADD COLUMN IF NOT EXISTS Sort INT;

-- 进度计划 (InvestModuleDao.initUsePercentData 读各期建设年数)
CREATE TABLE IF NOT EXISTS ee_SchdulePlan (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    Name VARCHAR(200),
    SoftType INT,
    ComputeType INT,
    BuildPeriod INT,
    ProductPeriod INT,
    ReachPeriod INT,
    BuildBeginYear INT,
    BuildBeginMonth INT,
    BuildEndYear INT,
    BuildEndMonth INT,
    ProductBeginYear INT,
    ProductBeginMonth INT,
    ReachFirstYear INT
);
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS FileGuid VARCHAR(64);
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS SoftType INT;
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS ComputeType INT;
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS BuildPeriod INT;
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS ProductPeriod INT;
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS ReachPeriod INT;
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS BuildBeginYear INT;
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS BuildBeginMonth INT;
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS BuildEndYear INT;
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS BuildEndMonth INT;
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS ProductBeginYear INT;
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS ProductBeginMonth INT;
ALTER TABLE ee_SchdulePlan ADD COLUMN IF NOT EXISTS ReachFirstYear INT;

-- 逐年数据 (DataType 区分表; FileGuid='-1' 为模板, 公式在 Formula); Period 与 InputType 为文本: 代码会写入 '' 与 '|1|2|'
CREATE TABLE IF NOT EXISTS ee_CommonDataInput (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    RelationGuid VARCHAR(64),
    FileGuid VARCHAR(64),
    TitleGuid VARCHAR(64),
    Code VARCHAR(100),
    Name VARCHAR(200),
    Unit VARCHAR(50),
    Demo VARCHAR(500),
    Demo1 VARCHAR(100),
    DataType INT,
    ComputeType INT,
    SoftType INT,
    InputType VARCHAR(20),
    Period VARCHAR(10),
    ProductGuid VARCHAR(64),
    ProductCode VARCHAR(100),
    CallingGuid VARCHAR(64),
    Total DOUBLE,
    DataPercent DOUBLE,
    Formula VARCHAR(2000),
    TempFormula VARCHAR(2000),
    Sort INT,
    Year0 DOUBLE,
    Year1 DOUBLE,
    Year2 DOUBLE,
    Year3 DOUBLE,
    Year4 DOUBLE,
    Year5 DOUBLE,
    Year6 DOUBLE,
    Year7 DOUBLE,
    Year8 DOUBLE,
    Year9 DOUBLE,
    Year10 DOUBLE,
    Year11 DOUBLE,
    Year12 DOUBLE,
    Year13 DOUBLE,
    Year14 DOUBLE,
    Year15 DOUBLE,
    Year16 DOUBLE,
    Year17 DOUBLE,
    Year18 DOUBLE,
    Year19 DOUBLE,
    Year20 DOUBLE,
    Year21 DOUBLE,
    Year22 DOUBLE,
    Year23 DOUBLE,
    Year24 DOUBLE,
    Year25 DOUBLE,
    Year26 DOUBLE,
    Year27 DOUBLE,
    Year28 DOUBLE,
    Year29 DOUBLE,
    Year30 DOUBLE,
    Year31 DOUBLE,
    Year32 DOUBLE,
    Year33 DOUBLE,
    Year34 DOUBLE,
    Year35 DOUBLE,
    Year36 DOUBLE,
    Year37 DOUBLE,
    Year38 DOUBLE,
    Year39 DOUBLE,
    Year40 DOUBLE,
    Year41 DOUBLE,
    Year42 DOUBLE,
    Year43 DOUBLE,
    Year44 DOUBLE,
    Year45 DOUBLE,
    Year46 DOUBLE,
    Year47 DOUBLE,
    Year48 DOUBLE,
    Year49 DOUBLE,
    Year50 DOUBLE,
    Year51 DOUBLE,
    Year52 DOUBLE,
    Year53 DOUBLE,
    Year54 DOUBLE,
    Year55 DOUBLE,
    Year56 DOUBLE,
    Year57 DOUBLE,
    Year58 DOUBLE,
    Year59 DOUBLE,
    Year60 DOUBLE
);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS RelationGuid VARCHAR(64);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS FileGuid VARCHAR(64);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS TitleGuid VARCHAR(64);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Code VARCHAR(100);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Unit VARCHAR(50);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Demo VARCHAR(500);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Demo1 VARCHAR(100);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS DataType INT;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS ComputeType INT;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS SoftType INT;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS InputType VARCHAR(20);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Period VARCHAR(10);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS ProductGuid VARCHAR(64);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS ProductCode VARCHAR(100);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS CallingGuid VARCHAR(64);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Total DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS DataPercent DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Formula VARCHAR(2000);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS TempFormula VARCHAR(2000);
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Sort INT;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year0 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year1 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year2 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year3 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year4 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year5 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year6 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year7 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year8 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year9 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year10 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year11 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year12 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year13 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year14 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year15 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year16 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year17 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year18 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year19 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year20 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year21 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year22 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year23 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year24 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year25 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year26 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year27 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year28 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year29 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year30 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year31 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year32 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year33 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year34 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year35 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year36 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year37 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year38 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year39 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year40 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year41 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year42 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year43 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year44 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year45 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year46 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year47 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year48 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year49 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year50 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year51 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year52 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year53 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year54 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year55 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year56 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year57 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year58 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year59 DOUBLE;
ALTER TABLE ee_CommonDataInput ADD COLUMN IF NOT EXISTS Year60 DOUBLE;
ALTER TABLE ee_CommonDataInput ALTER COLUMN Period VARCHAR(10);
-- SQL Server stores '' given for an int column as 0; the code writes '' into Period (e.g. '' as Period),
-- so Period is text here and the trigger (stubs.h2.EmptyStringAsZero) stores 0 for '', which keeps "Period=n" comparable.
CREATE TRIGGER IF NOT EXISTS ee_CommonDataInput__Period BEFORE INSERT, UPDATE ON ee_CommonDataInput FOR EACH ROW CALL "stubs.h2.EmptyStringAsZero";

-- 投资估算模板标题 (InvestModuleDao.getModuleTitleGuid)
CREATE TABLE IF NOT EXISTS ee_Invest_ModuleTitle (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    Code VARCHAR(50),
    Name VARCHAR(200),
    BigCalling VARCHAR(64),
    SmallCalling VARCHAR(64),
    Method INT,
    InputType VARCHAR(50)
);
ALTER TABLE ee_Invest_ModuleTitle ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_Invest_ModuleTitle ADD COLUMN IF NOT EXISTS Code VARCHAR(50);
ALTER TABLE ee_Invest_ModuleTitle ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE ee_Invest_ModuleTitle ADD COLUMN IF NOT EXISTS BigCalling VARCHAR(64);
ALTER TABLE ee_Invest_ModuleTitle ADD COLUMN IF NOT EXISTS SmallCalling VARCHAR(64);
ALTER TABLE ee_Invest_ModuleTitle ADD COLUMN IF NOT EXISTS Method INT;
ALTER TABLE ee_Invest_ModuleTitle ADD COLUMN IF NOT EXISTS InputType VARCHAR(50);

-- 单项工程投资估算模板 (InvestEstimateDao.initRecord 复制到 ee_Invest)
CREATE TABLE IF NOT EXISTS ee_Invest_Module (
    ZID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    TitleGuid VARCHAR(64),
    ID INT,
    Code VARCHAR(100),
    ProjectName VARCHAR(200),
    FeeName VARCHAR(100),
    Unit VARCHAR(50),
    Account DOUBLE,
    Guide DOUBLE,
    Formula VARCHAR(2000),
    AssetCatalog VARCHAR(100),
    IsBig INT,
    Description VARCHAR(500),
    GuideName VARCHAR(100),
    UnitGrade DOUBLE,
    Price DOUBLE,
    ForeignMoney DOUBLE,
    TaxPercent DOUBLE,
    TaxSum DOUBLE
);
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS TitleGuid VARCHAR(64);
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS ID INT;
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS Code VARCHAR(100);
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS ProjectName VARCHAR(200);
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS FeeName VARCHAR(100);
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS Unit VARCHAR(50);
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS Account DOUBLE;
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS Guide DOUBLE;
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS Formula VARCHAR(2000);
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS AssetCatalog VARCHAR(100);
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS IsBig INT;
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS Description VARCHAR(500);
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS GuideName VARCHAR(100);
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS UnitGrade DOUBLE;
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS Price DOUBLE;
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS ForeignMoney DOUBLE;
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS TaxPercent DOUBLE;
ALTER TABLE ee_Invest_Module ADD COLUMN IF NOT EXISTS TaxSum DOUBLE;

-- ee_Invest is keyed by ZID (InvestEstimateDao/-Service save by ZID and copy the model's ID values,
-- which repeat in every file and period), so an earlier definition keyed by ID is replaced.
DROP TABLE IF EXISTS ee_Invest;
-- 单项工程投资估算 (按期)
CREATE TABLE IF NOT EXISTS ee_Invest (
    ZID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    Period INT,
    ComputeType INT,
    ID INT,
    Code VARCHAR(100),
    ProjectName VARCHAR(200),
    FeeName VARCHAR(100),
    Unit VARCHAR(50),
    Account DOUBLE,
    Guide DOUBLE,
    Formula VARCHAR(2000),
    AssetCatalog VARCHAR(100),
    IsBig INT,
    Description VARCHAR(500),
    GuideName VARCHAR(100),
    UnitGrade DOUBLE,
    Price DOUBLE,
    ForeignMoney DOUBLE,
    TaxPercent DOUBLE,
    TaxSum DOUBLE
);
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS FileGuid VARCHAR(64);
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS RelationGuid VARCHAR(64);
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS Period INT;
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS ComputeType INT;
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS ID INT;
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS Code VARCHAR(100);
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS ProjectName VARCHAR(200);
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS FeeName VARCHAR(100);
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS Unit VARCHAR(50);
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS Account DOUBLE;
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS Guide DOUBLE;
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS Formula VARCHAR(2000);
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS AssetCatalog VARCHAR(100);
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS IsBig INT;
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS Description VARCHAR(500);
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS GuideName VARCHAR(100);
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS UnitGrade DOUBLE;
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS Price DOUBLE;
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS ForeignMoney DOUBLE;
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS TaxPercent DOUBLE;
ALTER TABLE ee_Invest ADD COLUMN IF NOT EXISTS TaxSum DOUBLE;

-- 资产类别
CREATE TABLE IF NOT EXISTS ee_Invest_AssetCatalog (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    TitleGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    Code VARCHAR(100),
    Name VARCHAR(200),
    AssetType VARCHAR(50),
    DepreciationYear INT,
    RemnantPercent DOUBLE,
    Period INT,
    InOrOut INT
);
ALTER TABLE ee_Invest_AssetCatalog ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_Invest_AssetCatalog ADD COLUMN IF NOT EXISTS FileGuid VARCHAR(64);
ALTER TABLE ee_Invest_AssetCatalog ADD COLUMN IF NOT EXISTS TitleGuid VARCHAR(64);
ALTER TABLE ee_Invest_AssetCatalog ADD COLUMN IF NOT EXISTS RelationGuid VARCHAR(64);
ALTER TABLE ee_Invest_AssetCatalog ADD COLUMN IF NOT EXISTS Code VARCHAR(100);
ALTER TABLE ee_Invest_AssetCatalog ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE ee_Invest_AssetCatalog ADD COLUMN IF NOT EXISTS AssetType VARCHAR(50);
ALTER TABLE ee_Invest_AssetCatalog ADD COLUMN IF NOT EXISTS DepreciationYear INT;
ALTER TABLE ee_Invest_AssetCatalog ADD COLUMN IF NOT EXISTS RemnantPercent DOUBLE;
ALTER TABLE ee_Invest_AssetCatalog ADD COLUMN IF NOT EXISTS Period INT;
ALTER TABLE ee_Invest_AssetCatalog ADD COLUMN IF NOT EXISTS InOrOut INT;

-- 费用类别 (投资表的列)
CREATE TABLE IF NOT EXISTS ee_Invest_FeeCatalog (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    TitleGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    Code VARCHAR(100),
    Name VARCHAR(200),
    Demo VARCHAR(500)
);
ALTER TABLE ee_Invest_FeeCatalog ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_Invest_FeeCatalog ADD COLUMN IF NOT EXISTS FileGuid VARCHAR(64);
ALTER TABLE ee_Invest_FeeCatalog ADD COLUMN IF NOT EXISTS TitleGuid VARCHAR(64);
ALTER TABLE ee_Invest_FeeCatalog ADD COLUMN IF NOT EXISTS RelationGuid VARCHAR(64);
ALTER TABLE ee_Invest_FeeCatalog ADD COLUMN IF NOT EXISTS Code VARCHAR(100);
ALTER TABLE ee_Invest_FeeCatalog ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE ee_Invest_FeeCatalog ADD COLUMN IF NOT EXISTS Demo VARCHAR(500);

-- 估算指标
CREATE TABLE IF NOT EXISTS ee_Invest_GuideLine (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    TitleGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    Code VARCHAR(100),
    Name VARCHAR(200),
    Demo VARCHAR(500),
    Unit VARCHAR(50),
    DataValue DOUBLE
);

-- 其它费用
CREATE TABLE IF NOT EXISTS ee_Invest_OtherFee (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    TitleGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    Code VARCHAR(100),
    Name VARCHAR(200),
    FeeCatalog VARCHAR(100),
    ComputeBase VARCHAR(200),
    Unit VARCHAR(50),
    AssetCatalog VARCHAR(100),
    MinusPercent DOUBLE,
    Selected INT
);

-- 单项工程
CREATE TABLE IF NOT EXISTS ee_Invest_UnitProject (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    TitleGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    Code VARCHAR(100),
    Name VARCHAR(200),
    FeeCatalog VARCHAR(100),
    ComputeBase VARCHAR(200),
    Unit VARCHAR(50),
    AssetCatalog VARCHAR(100),
    MinusPercent DOUBLE,
    Selected INT
);

-- 投资使用比例 (Selected<n> = 第 n 期所用的行)
CREATE TABLE IF NOT EXISTS ee_Invest_UsePercent (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    TitleGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    Code VARCHAR(100),
    Name VARCHAR(200),
    UseYear INT,
    Selected1 INT,
    Selected2 INT,
    Selected3 INT,
    Selected4 INT,
    Selected5 INT,
    Selected6 INT,
    Selected7 INT,
    Selected8 INT,
    Selected9 INT,
    Selected10 INT,
    PriceIndex DOUBLE,
    Total DOUBLE,
    Year1 DOUBLE,
    Year2 DOUBLE,
    Year3 DOUBLE,
    Year4 DOUBLE,
    Year5 DOUBLE,
    Year6 DOUBLE,
    Year7 DOUBLE,
    Year8 DOUBLE,
    Year9 DOUBLE,
    Year10 DOUBLE,
    Period INT,
    DataValue DOUBLE
);
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS FileGuid VARCHAR(64);
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS TitleGuid VARCHAR(64);
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS RelationGuid VARCHAR(64);
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Code VARCHAR(100);
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS UseYear INT;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Selected1 INT;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Selected2 INT;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Selected3 INT;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Selected4 INT;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Selected5 INT;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Selected6 INT;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Selected7 INT;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Selected8 INT;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Selected9 INT;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Selected10 INT;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS PriceIndex DOUBLE;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Total DOUBLE;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Year1 DOUBLE;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Year2 DOUBLE;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Year3 DOUBLE;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Year4 DOUBLE;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Year5 DOUBLE;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Year6 DOUBLE;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Year7 DOUBLE;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Year8 DOUBLE;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Year9 DOUBLE;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Year10 DOUBLE;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS Period INT;
ALTER TABLE ee_Invest_UsePercent ADD COLUMN IF NOT EXISTS DataValue DOUBLE;

-- 估算指南名称 (投资分析)
CREATE TABLE IF NOT EXISTS ee_Invest_GuideName (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    Code VARCHAR(50),
    GuideName VARCHAR(100),
    Unit VARCHAR(50)
);

-- 成本模板标题 (CostModuleDao.getModuleTitleGuid)
CREATE TABLE IF NOT EXISTS ee_Cost_ModuleTitle (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    Code VARCHAR(50),
    Name VARCHAR(200),
    BigCalling VARCHAR(64),
    SmallCalling VARCHAR(64),
    MainProduct VARCHAR(200),
    SoftTypeList VARCHAR(50),
    CostType INT
);
ALTER TABLE ee_Cost_ModuleTitle ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_Cost_ModuleTitle ADD COLUMN IF NOT EXISTS Code VARCHAR(50);
ALTER TABLE ee_Cost_ModuleTitle ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE ee_Cost_ModuleTitle ADD COLUMN IF NOT EXISTS BigCalling VARCHAR(64);
ALTER TABLE ee_Cost_ModuleTitle ADD COLUMN IF NOT EXISTS SmallCalling VARCHAR(64);
ALTER TABLE ee_Cost_ModuleTitle ADD COLUMN IF NOT EXISTS MainProduct VARCHAR(200);
ALTER TABLE ee_Cost_ModuleTitle ADD COLUMN IF NOT EXISTS SoftTypeList VARCHAR(50);
ALTER TABLE ee_Cost_ModuleTitle ADD COLUMN IF NOT EXISTS CostType INT;

-- 达产年成本费用模板
CREATE TABLE IF NOT EXISTS ee_CostReachYear_Module (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    TitleGuid VARCHAR(64),
    XID INT,
    Code VARCHAR(100),
    Name VARCHAR(200),
    ComputeMethodList VARCHAR(100),
    ProductCode VARCHAR(100),
    YearUnitGrade DOUBLE,
    Price DOUBLE,
    Account DOUBLE,
    ReachYear DOUBLE,
    ChangePercent DOUBLE,
    TaxPercent DOUBLE,
    ResistPercent DOUBLE,
    Description VARCHAR(500),
    Formula VARCHAR(2000),
    ComputeType INT,
    CostType INT,
    Unit VARCHAR(50),
    Consume DOUBLE
);
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS TitleGuid VARCHAR(64);
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS XID INT;
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS Code VARCHAR(100);
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS ComputeMethodList VARCHAR(100);
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS ProductCode VARCHAR(100);
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS YearUnitGrade DOUBLE;
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS Price DOUBLE;
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS Account DOUBLE;
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS ReachYear DOUBLE;
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS ChangePercent DOUBLE;
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS TaxPercent DOUBLE;
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS ResistPercent DOUBLE;
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS Description VARCHAR(500);
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS Formula VARCHAR(2000);
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS ComputeType INT;
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS CostType INT;
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS Unit VARCHAR(50);
ALTER TABLE ee_CostReachYear_Module ADD COLUMN IF NOT EXISTS Consume DOUBLE;

-- 达产年成本费用
CREATE TABLE IF NOT EXISTS ee_CostReachYear (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    SoftType INT,
    ComputeMethod INT,
    ProductGuid VARCHAR(64),
    Period INT,
    ZeroYear DOUBLE,
    UnitCost DOUBLE,
    UnitConsume DOUBLE,
    XID INT,
    Code VARCHAR(100),
    Name VARCHAR(200),
    ComputeMethodList VARCHAR(100),
    ProductCode VARCHAR(100),
    YearUnitGrade DOUBLE,
    Price DOUBLE,
    Account DOUBLE,
    ReachYear DOUBLE,
    ChangePercent DOUBLE,
    TaxPercent DOUBLE,
    ResistPercent DOUBLE,
    Description VARCHAR(500),
    Formula VARCHAR(2000),
    ComputeType INT,
    CostType INT,
    Unit VARCHAR(50),
    Consume DOUBLE
);
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS FileGuid VARCHAR(64);
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS RelationGuid VARCHAR(64);
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS SoftType INT;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS ComputeMethod INT;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS ProductGuid VARCHAR(64);
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS Period INT;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS ZeroYear DOUBLE;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS UnitCost DOUBLE;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS UnitConsume DOUBLE;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS XID INT;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS Code VARCHAR(100);
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS ComputeMethodList VARCHAR(100);
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS ProductCode VARCHAR(100);
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS YearUnitGrade DOUBLE;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS Price DOUBLE;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS Account DOUBLE;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS ReachYear DOUBLE;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS ChangePercent DOUBLE;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS TaxPercent DOUBLE;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS ResistPercent DOUBLE;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS Description VARCHAR(500);
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS Formula VARCHAR(2000);
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS ComputeType INT;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS CostType INT;
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS Unit VARCHAR(50);
ALTER TABLE ee_CostReachYear ADD COLUMN IF NOT EXISTS Consume DOUBLE;

-- 达产年间接费用模板
CREATE TABLE IF NOT EXISTS ee_CostOtherMethod_Module (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    TitleGuid VARCHAR(64),
    Code VARCHAR(100),
    Name VARCHAR(200),
    Method VARCHAR(100),
    Unit VARCHAR(50),
    Account DOUBLE,
    Guide DOUBLE,
    Fee DOUBLE,
    ChangePercent DOUBLE,
    Demo VARCHAR(500),
    Formula VARCHAR(2000)
);

-- 达产年间接费用 (Field<n> = 第 n 个产品的分摊比例)
CREATE TABLE IF NOT EXISTS ee_CostOtherMethod (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    SoftType INT,
    ComputeType INT,
    Period VARCHAR(10),
    Code VARCHAR(100),
    Name VARCHAR(200),
    Method VARCHAR(100),
    Unit VARCHAR(50),
    Account DOUBLE,
    Guide DOUBLE,
    Fee DOUBLE,
    ChangePercent DOUBLE,
    Demo VARCHAR(500),
    Formula VARCHAR(2000),
    Field1 DOUBLE,
    Field2 DOUBLE,
    Field3 DOUBLE,
    Field4 DOUBLE,
    Field5 DOUBLE,
    Field6 DOUBLE,
    Field7 DOUBLE,
    Field8 DOUBLE,
    Field9 DOUBLE,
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
    Field20 DOUBLE
);

-- 投产期生产负荷模板 (按投产年数)
CREATE TABLE IF NOT EXISTS ee_ProductBalance_Module (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    CallingGuid VARCHAR(64),
    Period INT,
    Year1 DOUBLE,
    Year2 DOUBLE,
    Year3 DOUBLE,
    Year4 DOUBLE,
    Year5 DOUBLE,
    Year6 DOUBLE,
    Year7 DOUBLE,
    Year8 DOUBLE,
    Year9 DOUBLE,
    Year10 DOUBLE
);
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS CallingGuid VARCHAR(64);
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS Period INT;
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS Year1 DOUBLE;
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS Year2 DOUBLE;
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS Year3 DOUBLE;
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS Year4 DOUBLE;
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS Year5 DOUBLE;
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS Year6 DOUBLE;
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS Year7 DOUBLE;
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS Year8 DOUBLE;
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS Year9 DOUBLE;
ALTER TABLE ee_ProductBalance_Module ADD COLUMN IF NOT EXISTS Year10 DOUBLE;

-- 成本计算方法名称
CREATE TABLE IF NOT EXISTS ee_Cost_ComputeMethod (
    ID INT NOT NULL PRIMARY KEY,
    Name VARCHAR(100)
);

-- 流动资金参数 (DataType 10 统计, 11 周转参数)
CREATE TABLE IF NOT EXISTS ee_FlowFund_Param (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    SoftType INT,
    ComputeType INT,
    DataType INT,
    Sort INT,
    Code VARCHAR(50),
    Name VARCHAR(200),
    Description VARCHAR(500),
    CallingGuid VARCHAR(64),
    Formula VARCHAR(2000),
    LastYear DOUBLE,
    Forecast DOUBLE
);
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS FileGuid VARCHAR(64);
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS RelationGuid VARCHAR(64);
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS SoftType INT;
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS ComputeType INT;
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS DataType INT;
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS Sort INT;
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS Code VARCHAR(50);
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS Description VARCHAR(500);
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS CallingGuid VARCHAR(64);
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS Formula VARCHAR(2000);
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS LastYear DOUBLE;
ALTER TABLE ee_FlowFund_Param ADD COLUMN IF NOT EXISTS Forecast DOUBLE;

-- 流动资金估算方法
CREATE TABLE IF NOT EXISTS ee_FlowFund_Method (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    SoftType INT,
    ComputeType INT,
    CallingGuid VARCHAR(64),
    EstimateType VARCHAR(10),
    DataValue VARCHAR(100)
);
ALTER TABLE ee_FlowFund_Method ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_FlowFund_Method ADD COLUMN IF NOT EXISTS FileGuid VARCHAR(64);
ALTER TABLE ee_FlowFund_Method ADD COLUMN IF NOT EXISTS RelationGuid VARCHAR(64);
ALTER TABLE ee_FlowFund_Method ADD COLUMN IF NOT EXISTS SoftType INT;
ALTER TABLE ee_FlowFund_Method ADD COLUMN IF NOT EXISTS ComputeType INT;
ALTER TABLE ee_FlowFund_Method ADD COLUMN IF NOT EXISTS CallingGuid VARCHAR(64);
ALTER TABLE ee_FlowFund_Method ADD COLUMN IF NOT EXISTS EstimateType VARCHAR(10);
ALTER TABLE ee_FlowFund_Method ADD COLUMN IF NOT EXISTS DataValue VARCHAR(100);

-- 产品销售参数
CREATE TABLE IF NOT EXISTS ee_ProductSellInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    ComputeType INT,
    SoftType INT,
    Period INT,
    Sort INT,
    ProductCatalog VARCHAR(200),
    ProductName2 VARCHAR(200),
    ProductCatalogGuid VARCHAR(64),
    ProductNameGuid VARCHAR(64),
    ProductName VARCHAR(200),
    AccountGrade DOUBLE,
    ProductUnit VARCHAR(50),
    DesignAbility DOUBLE,
    ProductSum DOUBLE
);
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS FileGuid VARCHAR(64);
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS RelationGuid VARCHAR(64);
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS ComputeType INT;
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS SoftType INT;
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS Period INT;
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS Sort INT;
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS ProductCatalog VARCHAR(200);
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS ProductName2 VARCHAR(200);
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS ProductCatalogGuid VARCHAR(64);
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS ProductNameGuid VARCHAR(64);
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS ProductName VARCHAR(200);
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS AccountGrade DOUBLE;
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS ProductUnit VARCHAR(50);
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS DesignAbility DOUBLE;
ALTER TABLE ee_ProductSellInfo ADD COLUMN IF NOT EXISTS ProductSum DOUBLE;

-- 成本产品 (由销售产品生成)
CREATE TABLE IF NOT EXISTS ee_Cost_ProductInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    ComputeType INT,
    Period INT,
    ProductCatalog VARCHAR(200),
    ProductName VARCHAR(200),
    ProductCatalogGuid VARCHAR(64),
    ProductNameGuid VARCHAR(64),
    Name VARCHAR(200),
    UnitGrade DOUBLE,
    UnitName VARCHAR(50),
    Productivity DOUBLE
);
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS strGuid VARCHAR(64) DEFAULT newid();
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS FileGuid VARCHAR(64);
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS RelationGuid VARCHAR(64);
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS ComputeType INT;
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS Period INT;
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS ProductCatalog VARCHAR(200);
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS ProductName VARCHAR(200);
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS ProductCatalogGuid VARCHAR(64);
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS ProductNameGuid VARCHAR(64);
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS UnitGrade DOUBLE;
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS UnitName VARCHAR(50);
ALTER TABLE ee_Cost_ProductInfo ADD COLUMN IF NOT EXISTS Productivity DOUBLE;

-- 车间基本信息
CREATE TABLE IF NOT EXISTS ee_Cost_WorkshopBasicInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    FileGUID VARCHAR(64),
    WorkshopName VARCHAR(200),
    ProductCategory INT,
    Sort INT,
    Description VARCHAR(500)
);

-- 车间产品数据
CREATE TABLE IF NOT EXISTS ee_Cost_ProductData (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    FileGUID VARCHAR(64),
    WorkshopID INT,
    WorkshopGUID VARCHAR(64),
    WorkshopName VARCHAR(200),
    Sort INT,
    IndustryName VARCHAR(200),
    IndustryCode VARCHAR(100),
    Unit VARCHAR(50),
    ProductAccount DOUBLE,
    ProductShareRatio DOUBLE,
    ProductOutPut DOUBLE
);

-- 车间成本 (DataType 1 车间, 2 产品, 3 成品); FileGUID='-1' 为模板
CREATE TABLE IF NOT EXISTS ee_Cost_WorkshopCost (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    FileGUID VARCHAR(64),
    WorkshopGUID VARCHAR(64),
    ProductDataGUID VARCHAR(64),
    WorkshopCostGUID VARCHAR(64),
    DataType INT,
    Sort INT,
    Code VARCHAR(100),
    ProjectName VARCHAR(200),
    IndustryCode VARCHAR(100),
    Unit VARCHAR(50),
    YearConsumptionOrder DOUBLE,
    UnitConsumption DOUBLE,
    YearConsumption DOUBLE,
    UnitPrice DOUBLE,
    TotalCost DOUBLE,
    UnitCost DOUBLE
);

-- 车间成本的产品分摊比例
CREATE TABLE IF NOT EXISTS ee_Cost_WorkshopCostProduct (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    FileGUID VARCHAR(64),
    WorkshopGUID VARCHAR(64),
    ProductDataGUID VARCHAR(64),
    WorkshopCostGUID VARCHAR(64),
    DataType INT,
    Sort INT,
    Proportion DOUBLE
);

-- 成品
CREATE TABLE IF NOT EXISTS ee_Cost_FinishedProduct (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    FileGUID VARCHAR(64),
    ProductName VARCHAR(200),
    Unit VARCHAR(50),
    ProductOutPut DOUBLE,
    Sort INT
);

-- 成品消耗的车间产品
CREATE TABLE IF NOT EXISTS ee_Cost_FinishedProductConsume (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    FileGUID VARCHAR(64),
    FinishedProductGUID VARCHAR(64),
    ProductDataGUID VARCHAR(64),
    Account DOUBLE,
    Proportion DOUBLE,
    Sort INT
);
