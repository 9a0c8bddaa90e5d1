-- Tables of the workflow plans and tasks (com.pelvetor.workflow) for H2 in MODE=MSSQLServer; run
-- when the database is created. Columns follow the SQL of the Schdule*Dao classes, SchduleTitleBiz
-- and TaskBiz. Status columns hold the ordinals of SchduleTitleBiz's enums: plan and version
-- TaskPlanStatus (1 新建, 2 编制完成, 3 未通过审批, 4 审批通过, 5 已下达), audit PlanAuditStatus
-- (1 通过, 2 不通过), execute PlanExecuteStatus (1 未开始, 2 已开始, 3 已完成).

-- Plan template details (TitleGuid = the template, a public code of catalog 'PlanTemplate'),
-- copied into a plan's first version by SchduleDetailDao.copyDataFromTemplate
CREATE TABLE IF NOT EXISTS plan_TemplateDetail (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    TitleGuid VARCHAR(64),
    Sort INT,
    Code VARCHAR(50),
    ManageNode VARCHAR(200),
    Period INT,
    PreWorkingProcedure VARCHAR(50),
    WorkSystem VARCHAR(500),
    TaskType VARCHAR(50),
    Department VARCHAR(50),
    [Position] VARCHAR(50),
    ExecuteFunction VARCHAR(500),
    SearchInfo VARCHAR(500),
    FeeEstimate DECIMAL(18,2),
    PhaseResult VARCHAR(500),
    FeedbackAddress VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS plan_SchduleTitle (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    CatalogGuid VARCHAR(64),
    Title VARCHAR(200),
    Description VARCHAR(4000),
    TemplateGuid VARCHAR(64),
    Creator VARCHAR(64),
    CreateTime VARCHAR(30),
    Status INT
);

CREATE TABLE IF NOT EXISTS plan_SchduleVersion (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    SchduleTitleGuid VARCHAR(64),
    Description VARCHAR(500),
    Status INT
);

-- strGuid gets its value from the default: the copies of SchduleDetailDao leave it out
CREATE TABLE IF NOT EXISTS plan_SchduleDetail (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    SchduleVersionGuid VARCHAR(64),
    Sort INT,
    Code VARCHAR(50),
    ManageNode VARCHAR(200),
    Period INT,
    PreWorkingProcedure VARCHAR(50),
    WorkSystem VARCHAR(500),
    PlanBeginDate DATETIME,
    PlanEndDate DATETIME,
    TaskType VARCHAR(50),
    FactBeginDate DATETIME,
    FactEndDate DATETIME,
    Status INT,
    Department VARCHAR(50),
    [Position] VARCHAR(50),
    Operator VARCHAR(64),
    ExecuteFunction VARCHAR(500),
    SearchInfo VARCHAR(500),
    FeeEstimate DECIMAL(18,2),
    PhaseResult VARCHAR(500),
    FeedbackAddress VARCHAR(500),
    TemplateDetailGuid VARCHAR(64),
    LastSchduleDetailGuid VARCHAR(64)
);

-- One row per auditor (AuditGuid = ss_User.strGUID) of a plan
CREATE TABLE IF NOT EXISTS plan_SchduleAudit (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    SchduleTitleGuid VARCHAR(64),
    AuditGuid VARCHAR(64),
    AuditResult INT,
    AuditTime DATETIME,
    Description VARCHAR(2000),
    Meta VARCHAR(2000)
);

-- The released tasks (SchduleTitleBiz.release), one per plan detail with an operator
CREATE TABLE IF NOT EXISTS plan_SchduleExecute (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(64) DEFAULT newid(),
    SchduleTitleGuid VARCHAR(64),
    SchduleVersionGuid VARCHAR(64),
    SchduleDetailGuid VARCHAR(64),
    PrevSchduleDetailGuid VARCHAR(64),
    Operator VARCHAR(64),
    Title VARCHAR(200),
    TaskType VARCHAR(50),
    PlanBeginDate DATETIME,
    PlanEndDate DATETIME,
    PlanDays INT,
    PrevEndDate DATETIME,
    FactBeginDate DATETIME,
    FactEndDate DATETIME,
    Status INT
);
