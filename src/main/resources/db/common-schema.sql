-- Tables of the system administration models (com.pelvetor.common.systemadmin.model, mappings: the
-- *.hbm.xml beside each class) and the user/role/right link tables, for H2 in MODE=MSSQLServer; run
-- when the database is created. Column names follow the SQL, HQL and Criteria of the code.

CREATE TABLE IF NOT EXISTS ss_CorpInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    Name VARCHAR(500),
    Address VARCHAR(500),
    CorpDeputy VARCHAR(500),
    PostCode VARCHAR(500),
    Telphone VARCHAR(500),
    Enable INT
);

CREATE TABLE IF NOT EXISTS ss_DeptInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    Name VARCHAR(500),
    Telphone VARCHAR(500),
    SuperID INT,
    Path VARCHAR(500),
    CorpID INT
);

CREATE TABLE IF NOT EXISTS ss_User (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    LoginName VARCHAR(500),
    Password VARCHAR(500),
    Name VARCHAR(500),
    Type VARCHAR(500),
    LastLoginDate DATETIME,
    VisitCount INT,
    Enable INT,
    Email VARCHAR(500),
    Sex INT,
    Question VARCHAR(500),
    Answer VARCHAR(500),
    OP VARCHAR(500),
    MP VARCHAR(500),
    HP VARCHAR(500),
    strGUID VARCHAR(500),
    OpenedClientGUID VARCHAR(500),
    OpenedFileGUID VARCHAR(500),
    CreateDate DATETIME,
    LimitedType INT,
    LoginDateTime DATETIME,
    PositionRight VARCHAR(500),
    DeptID INT
);

CREATE TABLE IF NOT EXISTS ss_Role (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    Name VARCHAR(500),
    Description VARCHAR(4000),
    CorpID INT
);

CREATE TABLE IF NOT EXISTS ss_Right (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    Name VARCHAR(500),
    Code VARCHAR(500),
    SuperID INT,
    Path VARCHAR(500),
    FunctionID VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS ss_Function (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    Name VARCHAR(500),
    SuperID INT,
    Path VARCHAR(500),
    Url VARCHAR(500),
    Sort INT,
    Enable INT,
    IsShow INT,
    IsImage INT,
    ImageUrl VARCHAR(500),
    ShowInTree INT,
    IsDebug INT,
    SoftType INT
);

CREATE TABLE IF NOT EXISTS ss_Help (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    CatalogID INT,
    Topic VARCHAR(500),
    Content VARCHAR(4000)
);

CREATE TABLE IF NOT EXISTS ss_Info (
    ID VARCHAR(64) NOT NULL PRIMARY KEY,
    Number VARCHAR(500),
    Type VARCHAR(500),
    Description VARCHAR(4000),
    HelpText VARCHAR(4000)
);

CREATE TABLE IF NOT EXISTS ss_Log (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    Type VARCHAR(500),
    InfoType VARCHAR(500),
    Message VARCHAR(4000),
    Source VARCHAR(500),
    Actor VARCHAR(500),
    IP VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS ss_DataBackup (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    Title VARCHAR(500),
    Path VARCHAR(500),
    Description VARCHAR(4000)
);

CREATE TABLE IF NOT EXISTS ss_UserAndRole (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    UserID INT NOT NULL,
    RoleID INT NOT NULL
);

CREATE TABLE IF NOT EXISTS ss_UserAndRight (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    UserID INT NOT NULL,
    RightID INT NOT NULL
);

CREATE TABLE IF NOT EXISTS ss_RoleAndRight (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    RoleID INT NOT NULL,
    RightID INT NOT NULL
);

-- Templates copied to every new user (SsCopyFileDAO, FileCopyService.autoCopyFileToUser)
CREATE TABLE IF NOT EXISTS ss_CopyFile (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    ClientGUID VARCHAR(64),
    FileGUID VARCHAR(64)
);

-- Public codes (SsPublicCodeDAO): catalogs by Name, their items (Code, Name) ordered by OrderNumber
CREATE TABLE IF NOT EXISTS pm_PublicCodeCatalog (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    Name VARCHAR(200),
    Description VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS pm_PublicCodeItem (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    CatalogID INT,
    SuperID INT,
    OrderNumber INT,
    Code VARCHAR(50),
    Name VARCHAR(200),
    Status INT,
    CreateDate DATETIME
);
