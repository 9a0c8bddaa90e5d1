-- Tables of the information administration (com.pelvetor.infoadmin) for H2 in MODE=MSSQLServer; run
-- when the database is created. Columns follow the SQL of the Ia*DAO classes and InfoDataService.

-- Industry catalog: six-digit codes, two digits a level ("010000" > "010100" > "010101"); a
-- product is a longer code under its six-digit industry ("01010101").
CREATE TABLE IF NOT EXISTS ia_IndustryCatalog (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    IndustryCode VARCHAR(50),
    IndustryName VARCHAR(200),
    Unit VARCHAR(50),
    Remark VARCHAR(500)
);

-- Files to import (IaImportFileDAO): year statistics (FileType 1) and total statistics (FileType 2)
CREATE TABLE IF NOT EXISTS ia_ImportFile (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64),
    FileGuid VARCHAR(64),
    FileType INT,
    ClientGuid VARCHAR(64),
    ClientName VARCHAR(200),
    ProjectName VARCHAR(200),
    IsImport INT,
    ImportType INT,
    GuidelineWarp FLOAT,
    CostWarp FLOAT,
    InvestWarp FLOAT
);

CREATE TABLE IF NOT EXISTS ia_InfoData_Project (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64),
    ImportFileGuid VARCHAR(64),
    Code VARCHAR(50),
    Name VARCHAR(200),
    EstimateType VARCHAR(64),
    ClientType VARCHAR(64),
    FiletrFlag INT
);

CREATE TABLE IF NOT EXISTS ia_InfoData_Product (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64),
    ProjectGuid VARCHAR(64),
    RelationGuid VARCHAR(64),
    Code VARCHAR(50),
    Name VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS ia_InfoData_Year (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64),
    ProductGuid VARCHAR(64),
    [Year] VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS ia_InfoData_DataMain (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64),
    YearGuid VARCHAR(64),
    DataType INT,
    ModuleGuid VARCHAR(64)
);

-- Rows copied from the template rows of bs_ModuleData_InfoData (IaInfoDataDAO.initRecord)
CREATE TABLE IF NOT EXISTS ia_InfoData_Data (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64),
    MainGuid VARCHAR(64),
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    ProjectCode VARCHAR(50),
    BaseData FLOAT,
    ProjectCatalog VARCHAR(200),
    DataName VARCHAR(200),
    UnitGrade VARCHAR(50),
    Unit VARCHAR(50),
    Sort INT,
    Data1 FLOAT,
    Data2 FLOAT,
    Data3 FLOAT,
    Data4 FLOAT
);

-- Template of the info data (BsModuleFileInfoDataDAO, IaInfoDataDAO.initRecord): the template files
-- (DataType 1 = the files an import copies) and their rows.
CREATE TABLE IF NOT EXISTS bs_ModuleFile_InfoData (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64),
    DataType INT,
    Name VARCHAR(200)
);

CREATE TABLE IF NOT EXISTS bs_ModuleData_InfoData (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64),
    ModuleFileGuid VARCHAR(64),
    Code VARCHAR(50),
    ProjectName VARCHAR(200),
    ProjectCode VARCHAR(50),
    BaseData FLOAT,
    ProjectCatalog VARCHAR(200),
    DataName VARCHAR(200),
    UnitGrade VARCHAR(50),
    Unit VARCHAR(50),
    Sort INT
);

-- The products of a client that an import reads (InfoDataService.getImportProductInfo: ProductCode, Name)
ALTER TABLE es_Cost_ProductInfo ADD COLUMN IF NOT EXISTS ProductCode VARCHAR(100);
ALTER TABLE es_Cost_ProductInfo ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
