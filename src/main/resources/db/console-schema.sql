-- Framework tools (console, Excel report and export, the other web frameworks' adapters).
-- Product catalog for the combo prompt of com.pelvetor.cg.common.web.ComboxInfoAction (/comboxInfo.do?q=<prefix>):
-- ComboxDao reads strGuid, Code, Name, Depth (1 = catalog, 4 = sub-catalog, 5 = product), ordered by Code, ID.
CREATE TABLE IF NOT EXISTS ss_ProductInfo (
    ID INT IDENTITY(1,1) NOT NULL PRIMARY KEY,
    strGuid VARCHAR(50),
    Code VARCHAR(50),
    Name VARCHAR(200),
    Depth INT
);
