-- Tables that the login and the main frame read besides those of common-schema.sql and
-- evnoto-schema.sql: the SMS one-time passwords (LoginService.checkUserLogin) and the software
-- granted to SaaS users (MenuService.getSaaSMenuByUserId).

CREATE TABLE IF NOT EXISTS ss_Sms (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGUID VARCHAR(64),
    MobilePhone VARCHAR(50),
    CaptchaPassword VARCHAR(50),
    SMSSendTime DATETIME
);

CREATE TABLE IF NOT EXISTS ss_UserSoft (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    UserGUID VARCHAR(64),
    SoftGUID VARCHAR(64)
);
