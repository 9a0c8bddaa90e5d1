-- Tables of the loan contract management (com.pelvetor.cg.loanadmin), for H2 in MODE=MSSQLServer; run when the
-- database is created. Every row belongs to the opened client (UserGUID = the client's strGUID).

-- 贷款银行
CREATE TABLE IF NOT EXISTS lm_LoanBank (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    UserGUID VARCHAR(64),
    BankFullName VARCHAR(200),
    Remark VARCHAR(500)
);

-- 贷款合同: FundBegin、RepaymentBegin 为 yyyy-MM; LoanDeadline 贷款期限 (月); SettlementPeriod 结息周期
-- (1 按年, 2 按季, 3 按月); SettlementDay 结息日; AnnualRate 年利率 (%); LoanType 贷款类型 (公共代码 LoanType)
CREATE TABLE IF NOT EXISTS lm_BasicInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    UserGUID VARCHAR(64),
    ContractNumber VARCHAR(100),
    LoanBankGUID VARCHAR(64),
    LoanType VARCHAR(20),
    LoanMoney FLOAT,
    FundBegin VARCHAR(20),
    RepaymentBegin VARCHAR(20),
    LoanDeadline INT,
    SettlementPeriod VARCHAR(20),
    SettlementDay INT,
    AnnualRate FLOAT,
    Remark VARCHAR(500)
);

-- 期数 (FundTime: yyyy-MM, 年度计划为 yyyy); ContractGUID 为空的是全部合同汇总用的期数
CREATE TABLE IF NOT EXISTS lm_YearAndMonth (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    UserGUID VARCHAR(64),
    ContractGUID VARCHAR(64),
    FundTime VARCHAR(20),
    DataType INT,
    Sort INT
);
-- the year plan compares FundTime with bare years ("FundTime not in(2025,2026) and DataType = 5"): read by user and
-- type first, so that no yyyy-MM period of another type is converted to a number
CREATE INDEX IF NOT EXISTS lm_YearAndMonth_UserType ON lm_YearAndMonth (UserGUID, DataType);

-- 计划与记录数据 (DataType 1 资金计划, 2 放款还款记录, 21 分单, 3 还款记录, 4 季度还款计划, 5 年度还款计划,
-- 6 存款, 7 年度利息, 201/301 汇总); ContractGUID '-1' 为各 DataType 的模板行
CREATE TABLE IF NOT EXISTS lm_CommonPlanData (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    TimeGUID VARCHAR(64),
    UserGUID VARCHAR(64),
    ContractGUID VARCHAR(64),
    Code VARCHAR(20),
    ProjectName VARCHAR(200),
    Total VARCHAR(50),
    Data01 VARCHAR(50), Data02 VARCHAR(50), Data03 VARCHAR(50), Data04 VARCHAR(50), Data05 VARCHAR(50),
    Data06 VARCHAR(50), Data07 VARCHAR(50), Data08 VARCHAR(50), Data09 VARCHAR(50), Data10 VARCHAR(50),
    Data11 VARCHAR(50), Data12 VARCHAR(50), Data13 VARCHAR(50), Data14 VARCHAR(50), Data15 VARCHAR(50),
    Data16 VARCHAR(50), Data17 VARCHAR(50), Data18 VARCHAR(50), Data19 VARCHAR(50), Data20 VARCHAR(50),
    Data21 VARCHAR(50), Data22 VARCHAR(50),
    Remark VARCHAR(500),
    DataType INT,
    Sort INT
);
-- Data01、Data02 are compared as numbers (Cast(Data01 as Float)): '' is stored as 0, as SQL Server converts it
CREATE TRIGGER IF NOT EXISTS lm_CommonPlanData__Data01 BEFORE INSERT, UPDATE ON lm_CommonPlanData FOR EACH ROW CALL "stubs.h2.EmptyStringAsZero";
CREATE TRIGGER IF NOT EXISTS lm_CommonPlanData__Data02 BEFORE INSERT, UPDATE ON lm_CommonPlanData FOR EACH ROW CALL "stubs.h2.EmptyStringAsZero";

-- 存款账户
CREATE TABLE IF NOT EXISTS lm_DepositAccount (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    UserGUID VARCHAR(64),
    AccountName VARCHAR(100),
    BankGUID VARCHAR(64),
    Remark VARCHAR(500)
);
