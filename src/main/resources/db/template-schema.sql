-- Tables of the model and template administration (com.pelvetor.cg.template), for H2 in MODE=MSSQLServer;
-- run when the database is created, after the scripts of the modules that copy from these models. Model
-- versions are rows of bs_Module_Main (corpestimate-schema.sql; IsActivate=1 = current version); model rows
-- of a version carry its strGUID in VersionGUID (ss_BasicInfo with FileGUID '-1', bs_ModuleData_Formula,
-- bs_ModuleData_FlowFund, es_CommonDataInput with RelationGUID '-1', bs_ModuleData_Document,
-- bs_ModuleFile_CreditAudit ..) or in ModuleGuid (bs_ModuleData_SmallCorp). Other model rows are keyed by
-- the strGUID of their model file (ModuleGUID) alone.

-- 财务报表模型: 本年公式
ALTER TABLE bs_ModuleData_Formula ADD COLUMN IF NOT EXISTS ThisYearFormula VARCHAR(2000);
ALTER TABLE bs_Module_Main ADD COLUMN IF NOT EXISTS Description VARCHAR(500);

-- 报告模板 (Word 模板文档, Path 相对 WebRoot/template)
CREATE TABLE IF NOT EXISTS bs_ModuleData_Document (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    VersionGUID VARCHAR(64),
    SoftType VARCHAR(20),
    DataType VARCHAR(20),
    DocumentType VARCHAR(20),
    ModuleType VARCHAR(20),
    Code INT,
    Title VARCHAR(200),
    Path VARCHAR(500),
    IsActive INT,
    CreateUser VARCHAR(64),
    Version INT
);

-- 信审模型: 模型文件 (CheckType 1..4 = 核查类型) 与各类参数
CREATE TABLE IF NOT EXISTS bs_ModuleFile_CreditAudit (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    VersionGUID VARCHAR(64),
    Code VARCHAR(50),
    Name VARCHAR(200),
    CheckType INT,
    Description VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS bs_ModuleData_CreditAudit_ColligateParam (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    ModuleGUID VARCHAR(64),
    DataType INT,
    Code VARCHAR(50),
    Name VARCHAR(200),
    Data FLOAT,
    CallingName VARCHAR(200),
    Description VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS bs_ModuleData_CreditAudit_CommonDataInput (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    ModuleGUID VARCHAR(64),
    DataType INT,
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    ParamName VARCHAR(200),
    Unit VARCHAR(50),
    Guide VARCHAR(200),
    Data VARCHAR(200),
    List VARCHAR(1000),
    Formula VARCHAR(2000),
    Description VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS bs_ModuleData_CreditAudit_SingleParam (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    ModuleGUID VARCHAR(64),
    DataType INT,
    Code VARCHAR(50),
    Item VARCHAR(200),
    ParamData FLOAT,
    Average FLOAT,
    Description VARCHAR(500)
);
-- 边检: 核查计算与核准
CREATE TABLE IF NOT EXISTS bs_ModuleData_CreditAudit_BorderCheckCompute (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    ModuleGUID VARCHAR(64),
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    Formula VARCHAR(2000),
    Description VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS bs_ModuleData_CreditAudit_BorderCheckRatify (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    ModuleGUID VARCHAR(64),
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    Formula VARCHAR(2000),
    Description VARCHAR(500)
);

-- 五级分类与项目评估 (费率定价、基础数据、测算指引) 的模型文件; 其各页签的数据在 bs_ModuleCommon_Data
CREATE TABLE IF NOT EXISTS bs_ModuleFile_FiveCatalog (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    VersionGUID VARCHAR(64),
    Name VARCHAR(200)
);
CREATE TABLE IF NOT EXISTS bs_ModuleFile_RatePrice (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    VersionGUID VARCHAR(64),
    ModuleType VARCHAR(50),
    Name VARCHAR(200)
);
ALTER TABLE bs_ModuleCommon_Data ADD COLUMN IF NOT EXISTS Code VARCHAR(50);
ALTER TABLE bs_ModuleCommon_Data ADD COLUMN IF NOT EXISTS Description VARCHAR(500);

-- 基础数据: 按地区 (ss_ComboInfo 'Provice' > 'City' > 'Region') 的各年数据, 年份列见 ss_FieldList DataType '2'
CREATE TABLE IF NOT EXISTS bs_ModuleData_BaseData (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    RegionGUID VARCHAR(64),
    DataType INT,
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    Unit VARCHAR(50),
    Field01 FLOAT, Field02 FLOAT, Field03 FLOAT, Field04 FLOAT, Field05 FLOAT,
    Field06 FLOAT, Field07 FLOAT, Field08 FLOAT, Field09 FLOAT, Field10 FLOAT
);

-- 偿债与盈利能力预测模型 (DataType 10..16, 121)
CREATE TABLE IF NOT EXISTS bs_ModuleData_AbilityPredict (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    DataType INT,
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    Total FLOAT,
    Remark VARCHAR(500),
    Formula VARCHAR(2000)
);

-- 预评估模板 (ss_Module_*: prepareadmin-schema.sql): 模板参考文件, 层体与主材, 剧目的回款条件
CREATE TABLE IF NOT EXISTS ss_Module_FileInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    ModuleCatalogGUID VARCHAR(64),
    FilePath VARCHAR(500)
);
ALTER TABLE ss_Module_Catalog ADD COLUMN IF NOT EXISTS Code VARCHAR(50);
ALTER TABLE ss_Module_Catalog ADD COLUMN IF NOT EXISTS Description VARCHAR(500);
ALTER TABLE ss_Module_Catalog ADD COLUMN IF NOT EXISTS BeginSellCondition INT;
ALTER TABLE ss_Module_Catalog ADD COLUMN IF NOT EXISTS SellTotalMonth INT;
ALTER TABLE ss_Module_Catalog ADD COLUMN IF NOT EXISTS Account FLOAT;
ALTER TABLE ss_Module_OtherFee ADD COLUMN IF NOT EXISTS BigCatalog INT;
ALTER TABLE ss_Module_SchduleEstimate_BasicInfo ADD COLUMN IF NOT EXISTS LayerCount INT;
ALTER TABLE ss_Module_SchduleEstimate_BasicInfo ADD COLUMN IF NOT EXISTS TotalInvest FLOAT;
ALTER TABLE ss_Module_SchduleEstimate_BasicInfo ADD COLUMN IF NOT EXISTS MainMaterial VARCHAR(200);
ALTER TABLE ss_Module_SchduleEstimate_Schdule ADD COLUMN IF NOT EXISTS MainMaterial01 FLOAT;
ALTER TABLE ss_Module_SchduleEstimate_Schdule ADD COLUMN IF NOT EXISTS MainMaterial02 FLOAT;
ALTER TABLE ss_Module_SchduleEstimate_Schdule ADD COLUMN IF NOT EXISTS MainMaterial03 FLOAT;
ALTER TABLE ss_Module_SchduleEstimate_Schdule ADD COLUMN IF NOT EXISTS MainMaterial04 FLOAT;
ALTER TABLE ss_Module_SchduleEstimate_Schdule ADD COLUMN IF NOT EXISTS MainMaterial05 FLOAT;
ALTER TABLE ss_Module_SchduleEstimate_Schdule ADD COLUMN IF NOT EXISTS MainMaterial06 FLOAT;
-- 回款与回款百分比: 第 61 至 120 月 (ModuelSellSchduleService 按 120 个月计算)
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth061 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth062 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth063 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth064 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth065 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth066 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth067 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth068 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth069 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth070 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth071 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth072 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth073 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth074 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth075 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth076 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth077 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth078 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth079 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth080 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth081 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth082 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth083 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth084 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth085 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth086 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth087 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth088 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth089 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth090 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth091 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth092 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth093 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth094 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth095 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth096 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth097 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth098 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth099 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth100 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth101 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth102 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth103 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth104 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth105 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth106 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth107 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth108 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth109 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth110 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth111 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth112 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth113 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth114 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth115 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth116 FLOAT;
ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth117 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth118 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth119 FLOAT; ALTER TABLE ss_Module_SellInfo_Account ADD COLUMN IF NOT EXISTS SellMonth120 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth061 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth062 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth063 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth064 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth065 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth066 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth067 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth068 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth069 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth070 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth071 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth072 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth073 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth074 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth075 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth076 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth077 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth078 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth079 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth080 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth081 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth082 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth083 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth084 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth085 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth086 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth087 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth088 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth089 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth090 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth091 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth092 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth093 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth094 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth095 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth096 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth097 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth098 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth099 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth100 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth101 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth102 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth103 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth104 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth105 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth106 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth107 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth108 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth109 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth110 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth111 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth112 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth113 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth114 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth115 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth116 FLOAT;
ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth117 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth118 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth119 FLOAT; ALTER TABLE ss_Module_SellInfo_Percent ADD COLUMN IF NOT EXISTS PercentMonth120 FLOAT;
