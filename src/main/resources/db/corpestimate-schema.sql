-- Tables of the corporate economic estimate (com.pelvetor.cg.corpestimate) and the shared ee_*/es_* tables it
-- reads, for H2 in MODE=MSSQLServer; run when the database is created. A table that an earlier script made
-- keeps its columns (later scripts add theirs with ALTER TABLE ... ADD COLUMN IF NOT EXISTS). FileGuid='-1' rows are the models.

-- 基本参数 (BasicInfoHelper 按 Sort 取位置行); FileGuid='-1' 为模板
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

-- 进度计划 (每期一行)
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

-- 逐年数据 (DataType 区分表; FileGuid='-1' 为模板, 公式在 Formula; InputType 可为 '|1|2|')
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
    DataType INT,
    ComputeType INT,
    SoftType INT,
    InputType VARCHAR(50),
    Period INT,
    ProductGuid VARCHAR(64),
    CallingGuid VARCHAR(64),
    Total DOUBLE,
    DataPercent DOUBLE,
    Formula VARCHAR(2000),
    Sort INT,
    Year0 DOUBLE, Year1 DOUBLE, Year2 DOUBLE, Year3 DOUBLE, Year4 DOUBLE, Year5 DOUBLE, Year6 DOUBLE,
    Year7 DOUBLE, Year8 DOUBLE, Year9 DOUBLE, Year10 DOUBLE, Year11 DOUBLE, Year12 DOUBLE, Year13 DOUBLE,
    Year14 DOUBLE, Year15 DOUBLE, Year16 DOUBLE, Year17 DOUBLE, Year18 DOUBLE, Year19 DOUBLE,
    Year20 DOUBLE, Year21 DOUBLE, Year22 DOUBLE, Year23 DOUBLE, Year24 DOUBLE, Year25 DOUBLE,
    Year26 DOUBLE, Year27 DOUBLE, Year28 DOUBLE, Year29 DOUBLE, Year30 DOUBLE, Year31 DOUBLE,
    Year32 DOUBLE, Year33 DOUBLE, Year34 DOUBLE, Year35 DOUBLE, Year36 DOUBLE, Year37 DOUBLE,
    Year38 DOUBLE, Year39 DOUBLE, Year40 DOUBLE, Year41 DOUBLE, Year42 DOUBLE, Year43 DOUBLE,
    Year44 DOUBLE, Year45 DOUBLE, Year46 DOUBLE, Year47 DOUBLE, Year48 DOUBLE, Year49 DOUBLE,
    Year50 DOUBLE, Year51 DOUBLE, Year52 DOUBLE, Year53 DOUBLE, Year54 DOUBLE, Year55 DOUBLE,
    Year56 DOUBLE, Year57 DOUBLE, Year58 DOUBLE, Year59 DOUBLE, Year60 DOUBLE
);

-- 产品销售参数 (AccountGrade 为计量级别文字, 如 '万')
CREATE TABLE IF NOT EXISTS ee_ProductSellInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    RelationGuid VARCHAR(64),
    FileGuid VARCHAR(64),
    CallingGuid VARCHAR(64),
    SoftType INT,
    ComputeType INT,
    Period INT,
    Sort INT,
    ProductName VARCHAR(200),
    DesignAbility DOUBLE,
    AccountGrade VARCHAR(20),
    ProductUnit VARCHAR(50),
    SellPrice DOUBLE,
    PriceUnit VARCHAR(50),
    ProductSum DOUBLE,
    SellTaxPercent DOUBLE,
    BusinessTaxPercent DOUBLE,
    ConsumeTaxMoney DOUBLE,
    ConsumeTaxPercent DOUBLE,
    InnerOrOuterTag VARCHAR(20),
    DrawbackTaxPercent DOUBLE
);

-- 折旧(摊销)参数 (每期每项资产一行; Total 为原值)
CREATE TABLE IF NOT EXISTS ee_DepreciationParam (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    RelationGuid VARCHAR(64),
    FileGuid VARCHAR(64),
    SoftType INT,
    CallingGuid VARCHAR(64),
    Name VARCHAR(200),
    DesYear INT,
    DesPercent DOUBLE,
    Method VARCHAR(50),
    BeginYear INT,
    BeginMonth INT,
    AssetType VARCHAR(50),
    DesComputeMethod VARCHAR(50),
    Period INT,
    ComputeType INT,
    Total DOUBLE,
    ForeignTotal DOUBLE
);

-- 投资使用计划 (人民币 Year*, 外币 Foreign*, 小计 Total*)
CREATE TABLE IF NOT EXISTS ee_ForeignDataInput (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    RelationGuid VARCHAR(64),
    FileGuid VARCHAR(64),
    Code VARCHAR(100),
    Name VARCHAR(200),
    Unit VARCHAR(50),
    Demo VARCHAR(500),
    DataType INT,
    ComputeType INT,
    SoftType INT,
    Period INT,
    CallingGuid VARCHAR(64),
    Sort INT,
    YearImport DOUBLE,
    ForeignImport DOUBLE,
    TotalImport DOUBLE,
    YearCheck DOUBLE,
    ForeignCheck DOUBLE,
    TotalCheck DOUBLE,
    Year0 DOUBLE, Year1 DOUBLE, Year2 DOUBLE, Year3 DOUBLE, Year4 DOUBLE, Year5 DOUBLE, Year6 DOUBLE,
    Year7 DOUBLE, Year8 DOUBLE, Year9 DOUBLE, Year10 DOUBLE, Year11 DOUBLE, Year12 DOUBLE, Year13 DOUBLE,
    Year14 DOUBLE, Year15 DOUBLE, Year16 DOUBLE, Year17 DOUBLE, Year18 DOUBLE, Year19 DOUBLE,
    Year20 DOUBLE, Year21 DOUBLE, Year22 DOUBLE, Year23 DOUBLE, Year24 DOUBLE, Year25 DOUBLE,
    Year26 DOUBLE, Year27 DOUBLE, Year28 DOUBLE, Year29 DOUBLE, Year30 DOUBLE, Year31 DOUBLE,
    Year32 DOUBLE, Year33 DOUBLE, Year34 DOUBLE, Year35 DOUBLE, Year36 DOUBLE, Year37 DOUBLE,
    Year38 DOUBLE, Year39 DOUBLE, Year40 DOUBLE, Year41 DOUBLE, Year42 DOUBLE, Year43 DOUBLE,
    Year44 DOUBLE, Year45 DOUBLE, Year46 DOUBLE, Year47 DOUBLE, Year48 DOUBLE, Year49 DOUBLE,
    Year50 DOUBLE, Year51 DOUBLE, Year52 DOUBLE, Year53 DOUBLE, Year54 DOUBLE, Year55 DOUBLE,
    Year56 DOUBLE, Year57 DOUBLE, Year58 DOUBLE, Year59 DOUBLE, Year60 DOUBLE, Foreign0 DOUBLE,
    Foreign1 DOUBLE, Foreign2 DOUBLE, Foreign3 DOUBLE, Foreign4 DOUBLE, Foreign5 DOUBLE, Foreign6 DOUBLE,
    Foreign7 DOUBLE, Foreign8 DOUBLE, Foreign9 DOUBLE, Foreign10 DOUBLE, Foreign11 DOUBLE,
    Foreign12 DOUBLE, Foreign13 DOUBLE, Foreign14 DOUBLE, Foreign15 DOUBLE, Foreign16 DOUBLE,
    Foreign17 DOUBLE, Foreign18 DOUBLE, Foreign19 DOUBLE, Foreign20 DOUBLE, Foreign21 DOUBLE,
    Foreign22 DOUBLE, Foreign23 DOUBLE, Foreign24 DOUBLE, Foreign25 DOUBLE, Foreign26 DOUBLE,
    Foreign27 DOUBLE, Foreign28 DOUBLE, Foreign29 DOUBLE, Foreign30 DOUBLE, Foreign31 DOUBLE,
    Foreign32 DOUBLE, Foreign33 DOUBLE, Foreign34 DOUBLE, Foreign35 DOUBLE, Foreign36 DOUBLE,
    Foreign37 DOUBLE, Foreign38 DOUBLE, Foreign39 DOUBLE, Foreign40 DOUBLE, Foreign41 DOUBLE,
    Foreign42 DOUBLE, Foreign43 DOUBLE, Foreign44 DOUBLE, Foreign45 DOUBLE, Foreign46 DOUBLE,
    Foreign47 DOUBLE, Foreign48 DOUBLE, Foreign49 DOUBLE, Foreign50 DOUBLE, Foreign51 DOUBLE,
    Foreign52 DOUBLE, Foreign53 DOUBLE, Foreign54 DOUBLE, Foreign55 DOUBLE, Foreign56 DOUBLE,
    Foreign57 DOUBLE, Foreign58 DOUBLE, Foreign59 DOUBLE, Foreign60 DOUBLE, Total0 DOUBLE, Total1 DOUBLE,
    Total2 DOUBLE, Total3 DOUBLE, Total4 DOUBLE, Total5 DOUBLE, Total6 DOUBLE, Total7 DOUBLE,
    Total8 DOUBLE, Total9 DOUBLE, Total10 DOUBLE, Total11 DOUBLE, Total12 DOUBLE, Total13 DOUBLE,
    Total14 DOUBLE, Total15 DOUBLE, Total16 DOUBLE, Total17 DOUBLE, Total18 DOUBLE, Total19 DOUBLE,
    Total20 DOUBLE, Total21 DOUBLE, Total22 DOUBLE, Total23 DOUBLE, Total24 DOUBLE, Total25 DOUBLE,
    Total26 DOUBLE, Total27 DOUBLE, Total28 DOUBLE, Total29 DOUBLE, Total30 DOUBLE, Total31 DOUBLE,
    Total32 DOUBLE, Total33 DOUBLE, Total34 DOUBLE, Total35 DOUBLE, Total36 DOUBLE, Total37 DOUBLE,
    Total38 DOUBLE, Total39 DOUBLE, Total40 DOUBLE, Total41 DOUBLE, Total42 DOUBLE, Total43 DOUBLE,
    Total44 DOUBLE, Total45 DOUBLE, Total46 DOUBLE, Total47 DOUBLE, Total48 DOUBLE, Total49 DOUBLE,
    Total50 DOUBLE, Total51 DOUBLE, Total52 DOUBLE, Total53 DOUBLE, Total54 DOUBLE, Total55 DOUBLE,
    Total56 DOUBLE, Total57 DOUBLE, Total58 DOUBLE, Total59 DOUBLE, Total60 DOUBLE
);

-- 借款条件
CREATE TABLE IF NOT EXISTS ee_LoadCondition (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    RelationGuid VARCHAR(64),
    FileGuid VARCHAR(64),
    SoftType INT,
    CallingGuid VARCHAR(64),
    Name VARCHAR(200),
    YearInterestRate DOUBLE,
    RepayMethod INT,
    NoRepayPeriod INT,
    RepayPeriod INT,
    FinishInterestTime INT,
    LoadBeginYear INT,
    LoadBeginMonth INT,
    BuildingInterestEndYear INT,
    BuildingInterestEndMonth INT,
    BuildingInterestMethod INT,
    LoadPurpose VARCHAR(200),
    FinancingPercent DOUBLE,
    InvestPeriod INT,
    AvoidInterestYear INT,
    CountryDiscountBeginYear INT,
    CountryDiscountEndYear INT,
    DiscountPercent DOUBLE,
    LoadCountry VARCHAR(100),
    ComputeType INT
);

-- 流动资金参数 (DataType 10 统计, 11 周转天数)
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

-- 流动资金测算方法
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

-- 税金计算方法 (Base 1=按收入 2=按流转税)
CREATE TABLE IF NOT EXISTS ee_TaxComputeMethod (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    RelationGuid VARCHAR(64),
    FileGuid VARCHAR(64),
    CallingGuid VARCHAR(64),
    SoftType INT,
    ComputeType INT,
    Name VARCHAR(200),
    Base VARCHAR(10),
    DataPercent DOUBLE
);

-- 合资投资者
CREATE TABLE IF NOT EXISTS ee_InvestorName (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    SoftType INT,
    ComputeType INT,
    Name VARCHAR(200),
    DataPercent DOUBLE,
    Sort INT
);

-- 成本模板标题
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

-- 达产年成本费用
CREATE TABLE IF NOT EXISTS ee_CostReachYear (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    SoftType INT,
    ComputeMethod VARCHAR(100),
    ProductGuid VARCHAR(64),
    Period INT,
    ZeroYear DOUBLE,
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

-- 生产负荷模板 (投产期各年负荷%)
CREATE TABLE IF NOT EXISTS ee_ProductBalance_Module (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    CallingGuid VARCHAR(64),
    Period INT,
    Year0 DOUBLE, Year1 DOUBLE, Year2 DOUBLE, Year3 DOUBLE, Year4 DOUBLE, Year5 DOUBLE, Year6 DOUBLE,
    Year7 DOUBLE, Year8 DOUBLE, Year9 DOUBLE, Year10 DOUBLE
);

-- 投资模板标题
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

-- 投资使用比例 (UseYear=建设年数)
CREATE TABLE IF NOT EXISTS ee_Invest_UsePercent (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    TitleGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    UseYear INT,
    Selected1 INT, Selected2 INT, Selected3 INT, Selected4 INT, Selected5 INT, Selected6 INT,
    Selected7 INT, Selected8 INT, Selected9 INT, Selected10 INT,
    PriceIndex DOUBLE,
    Total DOUBLE,
    Period INT,
    DataValue DOUBLE,
    Year0 DOUBLE, Year1 DOUBLE, Year2 DOUBLE, Year3 DOUBLE, Year4 DOUBLE, Year5 DOUBLE, Year6 DOUBLE,
    Year7 DOUBLE, Year8 DOUBLE, Year9 DOUBLE, Year10 DOUBLE, Year11 DOUBLE, Year12 DOUBLE, Year13 DOUBLE,
    Year14 DOUBLE, Year15 DOUBLE, Year16 DOUBLE, Year17 DOUBLE, Year18 DOUBLE, Year19 DOUBLE,
    Year20 DOUBLE, Year21 DOUBLE, Year22 DOUBLE, Year23 DOUBLE, Year24 DOUBLE, Year25 DOUBLE,
    Year26 DOUBLE, Year27 DOUBLE, Year28 DOUBLE, Year29 DOUBLE, Year30 DOUBLE, Year31 DOUBLE,
    Year32 DOUBLE, Year33 DOUBLE, Year34 DOUBLE, Year35 DOUBLE, Year36 DOUBLE, Year37 DOUBLE,
    Year38 DOUBLE, Year39 DOUBLE, Year40 DOUBLE, Year41 DOUBLE, Year42 DOUBLE, Year43 DOUBLE,
    Year44 DOUBLE, Year45 DOUBLE, Year46 DOUBLE, Year47 DOUBLE, Year48 DOUBLE, Year49 DOUBLE,
    Year50 DOUBLE, Year51 DOUBLE, Year52 DOUBLE, Year53 DOUBLE, Year54 DOUBLE, Year55 DOUBLE,
    Year56 DOUBLE, Year57 DOUBLE, Year58 DOUBLE, Year59 DOUBLE, Year60 DOUBLE
);

-- 资产目录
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

-- 费用目录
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

-- 分年投资
CREATE TABLE IF NOT EXISTS ee_Invest (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    FileGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    Period INT,
    ComputeType INT,
    ZID INT,
    Code VARCHAR(100),
    ProjectName VARCHAR(200),
    FeeName VARCHAR(100),
    Unit VARCHAR(50),
    AssetCatalog VARCHAR(100),
    Price DOUBLE,
    ForeignMoney DOUBLE,
    TaxSum DOUBLE
);

-- 统计数据模板 (RelationGuid='-1') 与客户数据; 年度列 Data_yyyy/Data2_yyyy (统计模块按需再加)
CREATE TABLE IF NOT EXISTS es_CommonDataInput (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    RelationGuid VARCHAR(64),
    ClientGuid VARCHAR(64),
    ClientTypeGuid VARCHAR(64),
    ProductGuid VARCHAR(64),
    DataType INT,
    Code VARCHAR(100),
    ProjectName VARCHAR(200),
    Formula VARCHAR(2000),
    Description VARCHAR(500),
    Grade VARCHAR(20),
    Unit VARCHAR(50),
    Sort INT,
    VersionGUID VARCHAR(64),
    version VARCHAR(50),
    Data_2000 FLOAT, Data_2001 FLOAT, Data_2002 FLOAT, Data_2003 FLOAT, Data_2004 FLOAT, Data_2005 FLOAT,
    Data_2006 FLOAT, Data_2007 FLOAT, Data_2008 FLOAT, Data_2009 FLOAT, Data_2010 FLOAT, Data_2011 FLOAT,
    Data_2012 FLOAT, Data_2013 FLOAT, Data_2014 FLOAT, Data_2015 FLOAT, Data_2016 FLOAT, Data_2017 FLOAT,
    Data_2018 FLOAT, Data_2019 FLOAT, Data_2020 FLOAT, Data_2021 FLOAT, Data_2022 FLOAT, Data_2023 FLOAT,
    Data_2024 FLOAT, Data_2025 FLOAT, Data_2026 FLOAT, Data_2027 FLOAT, Data_2028 FLOAT, Data_2029 FLOAT,
    Data_2030 FLOAT, Data_2031 FLOAT, Data_2032 FLOAT, Data_2033 FLOAT, Data_2034 FLOAT, Data_2035 FLOAT,
    Data_2036 FLOAT, Data_2037 FLOAT, Data_2038 FLOAT, Data_2039 FLOAT, Data_2040 FLOAT, Data2_2000 FLOAT,
    Data2_2001 FLOAT, Data2_2002 FLOAT, Data2_2003 FLOAT, Data2_2004 FLOAT, Data2_2005 FLOAT,
    Data2_2006 FLOAT, Data2_2007 FLOAT, Data2_2008 FLOAT, Data2_2009 FLOAT, Data2_2010 FLOAT,
    Data2_2011 FLOAT, Data2_2012 FLOAT, Data2_2013 FLOAT, Data2_2014 FLOAT, Data2_2015 FLOAT,
    Data2_2016 FLOAT, Data2_2017 FLOAT, Data2_2018 FLOAT, Data2_2019 FLOAT, Data2_2020 FLOAT,
    Data2_2021 FLOAT, Data2_2022 FLOAT, Data2_2023 FLOAT, Data2_2024 FLOAT, Data2_2025 FLOAT,
    Data2_2026 FLOAT, Data2_2027 FLOAT, Data2_2028 FLOAT, Data2_2029 FLOAT, Data2_2030 FLOAT,
    Data2_2031 FLOAT, Data2_2032 FLOAT, Data2_2033 FLOAT, Data2_2034 FLOAT, Data2_2035 FLOAT,
    Data2_2036 FLOAT, Data2_2037 FLOAT, Data2_2038 FLOAT, Data2_2039 FLOAT, Data2_2040 FLOAT
);

-- 文件的统计数据; 年度列同上
CREATE TABLE IF NOT EXISTS es_CommonDataInput_Software (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    RelationGuid VARCHAR(64),
    FileGuid VARCHAR(64),
    ClientTypeGuid VARCHAR(64),
    ProductGuid VARCHAR(64),
    DataType INT,
    SoftType INT,
    Code VARCHAR(100),
    ProjectName VARCHAR(200),
    Formula VARCHAR(2000),
    Description VARCHAR(500),
    Grade VARCHAR(20),
    Unit VARCHAR(50),
    Sort INT,
    VersionGUID VARCHAR(64),
    version VARCHAR(50),
    Data_2000 FLOAT, Data_2001 FLOAT, Data_2002 FLOAT, Data_2003 FLOAT, Data_2004 FLOAT, Data_2005 FLOAT,
    Data_2006 FLOAT, Data_2007 FLOAT, Data_2008 FLOAT, Data_2009 FLOAT, Data_2010 FLOAT, Data_2011 FLOAT,
    Data_2012 FLOAT, Data_2013 FLOAT, Data_2014 FLOAT, Data_2015 FLOAT, Data_2016 FLOAT, Data_2017 FLOAT,
    Data_2018 FLOAT, Data_2019 FLOAT, Data_2020 FLOAT, Data_2021 FLOAT, Data_2022 FLOAT, Data_2023 FLOAT,
    Data_2024 FLOAT, Data_2025 FLOAT, Data_2026 FLOAT, Data_2027 FLOAT, Data_2028 FLOAT, Data_2029 FLOAT,
    Data_2030 FLOAT, Data_2031 FLOAT, Data_2032 FLOAT, Data_2033 FLOAT, Data_2034 FLOAT, Data_2035 FLOAT,
    Data_2036 FLOAT, Data_2037 FLOAT, Data_2038 FLOAT, Data_2039 FLOAT, Data_2040 FLOAT, Data2_2000 FLOAT,
    Data2_2001 FLOAT, Data2_2002 FLOAT, Data2_2003 FLOAT, Data2_2004 FLOAT, Data2_2005 FLOAT,
    Data2_2006 FLOAT, Data2_2007 FLOAT, Data2_2008 FLOAT, Data2_2009 FLOAT, Data2_2010 FLOAT,
    Data2_2011 FLOAT, Data2_2012 FLOAT, Data2_2013 FLOAT, Data2_2014 FLOAT, Data2_2015 FLOAT,
    Data2_2016 FLOAT, Data2_2017 FLOAT, Data2_2018 FLOAT, Data2_2019 FLOAT, Data2_2020 FLOAT,
    Data2_2021 FLOAT, Data2_2022 FLOAT, Data2_2023 FLOAT, Data2_2024 FLOAT, Data2_2025 FLOAT,
    Data2_2026 FLOAT, Data2_2027 FLOAT, Data2_2028 FLOAT, Data2_2029 FLOAT, Data2_2030 FLOAT,
    Data2_2031 FLOAT, Data2_2032 FLOAT, Data2_2033 FLOAT, Data2_2034 FLOAT, Data2_2035 FLOAT,
    Data2_2036 FLOAT, Data2_2037 FLOAT, Data2_2038 FLOAT, Data2_2039 FLOAT, Data2_2040 FLOAT
);

-- 成本统计产品
CREATE TABLE IF NOT EXISTS es_Cost_ProductInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    RelationGuid VARCHAR(64),
    FileGuid VARCHAR(64),
    ClientGuid VARCHAR(64),
    SoftType INT,
    ProductName VARCHAR(200),
    Sort INT
);

-- 项目文件 (共用)
CREATE TABLE IF NOT EXISTS ss_FileAdmin (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    DataType INT,
    ProjectName VARCHAR(200),
    CreateDate VARCHAR(30),
    Creator VARCHAR(64),
    ClientInfoGUID VARCHAR(64),
    Description VARCHAR(500),
    CreatorName VARCHAR(100),
    CheckerName VARCHAR(100),
    AuditName VARCHAR(100),
    Consultationer VARCHAR(200),
    ModuleType VARCHAR(50),
    ClientType VARCHAR(64),
    IsAudit BIT DEFAULT 0
);

-- 用户打开的项目文件 (共用)
CREATE TABLE IF NOT EXISTS ss_OpenFile (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    SoftType INT,
    UserGUID VARCHAR(64),
    FileGUID VARCHAR(64),
    ClientGUID VARCHAR(64)
);

-- 项目文件参数 (共用; FileGUID='-1' 为各 DataType 的参数模板)
CREATE TABLE IF NOT EXISTS ss_BasicInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    DataType INT,
    ProjectName VARCHAR(200),
    Description VARCHAR(500),
    FileGUID VARCHAR(64),
    ComboxSql VARCHAR(1000),
    RelationGUID VARCHAR(64),
    VersionGUID VARCHAR(64),
    List VARCHAR(2000),
    DataValue VARCHAR(200)
);

-- 模型版本 (共用; IsActivate=1 为当前版本)
CREATE TABLE IF NOT EXISTS bs_Module_Main (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    Name VARCHAR(200),
    IsActivate INT
);

-- 下拉选项 (共用)
CREATE TABLE IF NOT EXISTS ss_ComboInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64) DEFAULT newid(),
    DataType VARCHAR(50),
    Code VARCHAR(100),
    Name VARCHAR(200),
    SuperGUID VARCHAR(64),
    Field21 INT
);
