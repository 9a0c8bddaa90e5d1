-- Seed rows of the project economic estimate (com.pelvetor.cg.projectestimate): its menu, and the
-- plainest model rows (FileGuid '-1') that its screens copy into a project file of soft type 12.
-- Rows of shared tables are inserted only when no soft type 12 model of that kind exists yet.

-- Menu: one group, its screens open with SoftType=12 (project file) and the compute type
-- (0 = new project, 2 = without project of a with/without comparison). A new file's basic
-- parameters are saved first (项目基础参数): the parameter and cost frames read them.
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-pe', 'menu-root', 0, '项目评估', NULL, 1, 1, NULL, 10, 'menu-root', 600);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-pe-file', 'menu-pe', 0, '项目文件', NULL, 1, 1,
    'cg/corpcg/fileadmin/index.jsp?DataType=12', 0, 'menu-root|menu-pe', 601);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-pe-basic', 'menu-pe', 0, '项目基础参数', NULL, 1, 1,
    'cg/projectestimate/newproject/projectparam/basicparam.jsp?SoftType=12&ComputeType=0', 0, 'menu-root|menu-pe', 605);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-pe-param', 'menu-pe', 0, '新建项目参数', NULL, 1, 1,
    'cg/projectestimate/newproject/projectparam/admin.jsp?SoftType=12&ComputeType=0', 0, 'menu-root|menu-pe', 610);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-pe-cost', 'menu-pe', 0, '成本费用估算', NULL, 1, 1,
    'cg/projectestimate/newproject/detailparam/costfee/admin.jsp?SoftType=12&ComputeType=0', 0, 'menu-root|menu-pe', 620);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-pe-workshop', 'menu-pe', 0, '车间成本核算', NULL, 1, 1,
    'cg/projectestimate/newproject/detailparam/newcostfee/admin.jsp?SoftType=12&ComputeType=0', 0, 'menu-root|menu-pe', 630);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-pe-analyse', 'menu-pe', 0, '投资估算分析', NULL, 1, 1,
    'cg/projectestimate/newproject/detailparam/investestimate/analyse1.jsp?SoftType=12', 0, 'menu-root|menu-pe', 640);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-pe-hasno-now', 'menu-pe', 0, '有无对比-现状数据', NULL, 1, 1,
    'cg/projectestimate/hasno/actualitydata/admin.jsp?SoftType=12&ComputeType=2', 0, 'menu-root|menu-pe', 650);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-pe-hasno-forecast', 'menu-pe', 0, '有无对比-无项目预测', NULL, 1, 1,
    'cg/projectestimate/hasno/noproject/forecastparam/admin.jsp?SoftType=12&ComputeType=2', 0, 'menu-root|menu-pe', 660);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-pe-hasno-cost', 'menu-pe', 0, '有无对比-无项目成本', NULL, 1, 1,
    'cg/projectestimate/hasno/noproject/detailparam/costparam/admin.jsp?SoftType=12&ComputeType=2', 0, 'menu-root|menu-pe', 670);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-pe-island', 'menu-pe', 0, '既有企业数据', NULL, 1, 1,
    'cg/projectestimate/island/actualitydata/admin.jsp?SoftType=12&ComputeType=0', 0, 'menu-root|menu-pe', 680);

-- Basic parameters of a soft type 12 file (BasicInfoHelper reads them by position, in Sort order).
INSERT INTO ee_BasicInfo (strGuid, FileGuid, Name, DataValue, Demo, EditEnable, IsVisible, ComputeType, SoftType, Sort)
SELECT CONCAT('pe-bi-', c.ct, '-', v.s), '-1', v.n, v.d, v.m, 1, 1, c.ct, 12, v.s
FROM (VALUES
    (0, '建设期(年)', '1', '建设期年数'),
    (1, '投产期(年)', '1', '投产至达产的年数'),
    (2, '达产期(年)', '8', '达产后的生产年数'),
    (3, '计算期(年)', '10', '建设期+生产期'),
    (4, '项目期数', '1', '分期建设的期数'),
    (5, '税前基准收益率', '12', '%'),
    (6, '注册资本比例', '30', '%'),
    (7, '自有流动资金比例', '30', '%'),
    (8, '流动资金安排方式', '1', '1-按年需用额安排'),
    (9, '流动资金借款利率', '6', '%'),
    (10, '短期借款利率', '6', '%'),
    (11, '项目投资方式', '1', '1-一次投资'),
    (12, '存款利率', '2', '%'),
    (13, '最低偿债备付率', '1.3', ''),
    (14, '最低现金比例', '5', '%'),
    (15, '报表起始年', '0', '默认=当前年份'),
    (16, '合资方数', '1', ''),
    (17, '正常年所得税率', '25', '%'),
    (18, '所得税减免方式', '1', '1-无减免(建设期不计);2-两免三减半;3-五年免税'),
    (19, '投资估算格式', '1', '1-按工程和费用'),
    (20, '资金筹措方式', '1', ''),
    (21, '成本输入方式', '1', '1-按达产年成本费用;4-分车间核算'),
    (22, '销售收入含税', '1', '1-不含税;2-含税'),
    (23, '还本付息财政补贴', '0', ''),
    (24, '税后基准收益率', '10', '%'),
    (25, '利润分配方式', '1', ''),
    (26, '汇率', '6.5', '外币兑人民币')
) v(s, n, d, m) CROSS JOIN (VALUES 0, 1, 2, 3) c(ct)
WHERE NOT EXISTS (SELECT 1 FROM ee_BasicInfo WHERE FileGuid = '-1' AND SoftType = 12);

-- Income distribution parameters (data type 1): 13 fixed rows and the load row of period 1
-- ("第1期生产负荷（%）"); CommonDataInputService.initIncomeDistributeData adds the rows of further
-- periods (Sort 0) and fills the loads, and CostTotalService reads period n's load at row 12+n, so
-- all rows keep Sort 0.
INSERT INTO ee_CommonDataInput (strGuid, FileGuid, Code, Name, Unit, DataType, ComputeType, SoftType, InputType, Period, CallingGuid, Sort)
SELECT CONCAT('pe-cdi1-', c.ct, '-', v.s), '-1', CAST(v.s + 1 AS VARCHAR), v.n, '%', 1, c.ct, 12, '|1|2|', 1, '-1', 0
FROM (VALUES
    (0, '所得税税率'), (1, '可分配利润比例'), (2, '提取法定盈余公积金'), (3, '项目履约保证金'), (4, '任意公积金'),
    (5, '应付投资者利润比例'), (6, '未分配利润还款比例'), (7, '折旧还款比例'), (8, '摊销还款比例'),
    (9, '城市维护建设税率'), (10, '教育费附加率'), (11, '增值税率'), (12, '营业税率'), (13, '第1期生产负荷（%）')
) v(s, n) CROSS JOIN (VALUES 0, 1, 2, 3) c(ct)
WHERE NOT EXISTS (SELECT 1 FROM ee_CommonDataInput WHERE FileGuid = '-1' AND SoftType = 12 AND DataType = 1);

-- Production load ramp of the first production years (CommonDataInputService.initProductBalance).
INSERT INTO ee_ProductBalance_Module (strGuid, CallingGuid, Period, Year1, Year2, Year3)
SELECT v.g, '-1', v.p, v.y1, v.y2, v.y3 FROM (VALUES
    ('pe-pb-1', 1, 70, 0, 0), ('pe-pb-2', 2, 60, 80, 0), ('pe-pb-3', 3, 50, 70, 90)
) v(g, p, y1, y2, y3)
WHERE NOT EXISTS (SELECT 1 FROM ee_ProductBalance_Module WHERE CallingGuid = '-1');

-- Investment estimate model. InvestModuleDao.getModuleTitleGuid tells titles apart only by calling,
-- method and file load type, so the project files share the title 'ce11-invest-title' that
-- corpestimate-data.sql makes (with its use percentages); these rows complete it.
INSERT INTO ee_Invest_Module (strGuid, TitleGuid, ID, Code, ProjectName, FeeName, Unit, Account, Guide, Formula, AssetCatalog, IsBig, GuideName, UnitGrade, TaxPercent) VALUES
('pe-im-1', 'ce11-invest-title', 1, '1', '工程费用', NULL, '万元', NULL, NULL, NULL, NULL, 1, NULL, 1, NULL),
('pe-im-2', 'ce11-invest-title', 2, '1.1', '主体工程', NULL, '万元', NULL, NULL, NULL, NULL, 0, NULL, 1, NULL),
('pe-im-3', 'ce11-invest-title', 3, '1.1.1', '生产车间', NULL, '万元', NULL, NULL, NULL, NULL, 0, NULL, 1, NULL),
('pe-im-4', 'ce11-invest-title', 4, '1.1.1.1', '生产车间', '建筑工程费', '万元', NULL, NULL, '估算指标!1.1.1.1$', '固定资产', 0, '建筑工程', 1, NULL),
('pe-im-5', 'ce11-invest-title', 5, '1.1.1.2', '生产车间', '设备购置费', '万元', NULL, NULL, '估算指标!1.1.1.2$', '固定资产', 0, '设备购置', 1, 13),
('pe-im-6', 'ce11-invest-title', 6, '1.1.1.3', '生产车间', '安装工程费', '万元', NULL, NULL, '1.1.1.2$*0.1', '固定资产', 0, '安装工程', 1, NULL),
('pe-im-7', 'ce11-invest-title', 7, '2', '工程建设其他费用', NULL, '万元', NULL, NULL, NULL, NULL, 1, NULL, 1, NULL),
('pe-im-8', 'ce11-invest-title', 8, '2.1', '建设单位管理费', '其他费用', '万元', NULL, NULL, '1$*0.02', '固定资产', 0, '其他费用', 1, NULL),
('pe-im-9', 'ce11-invest-title', 9, '2.2', '土地使用权', '其他费用', '万元', NULL, NULL, '估算指标!2.2$', '无形资产', 0, '其他费用', 1, NULL),
('pe-im-10', 'ce11-invest-title', 10, '3', '预备费', NULL, '万元', NULL, NULL, NULL, NULL, 1, NULL, 1, NULL),
('pe-im-11', 'ce11-invest-title', 11, '3.1', '基本预备费', '其他费用', '万元', NULL, NULL, '(1$+2.1$+2.2$)*0.05', '固定资产', 0, '其他费用', 1, NULL),
('pe-im-12', 'ce11-invest-title', 12, '4', '建设投资合计', NULL, '万元', NULL, NULL, NULL, NULL, 1, NULL, 1, NULL);
INSERT INTO ee_Invest_AssetCatalog (strGuid, FileGuid, TitleGuid, Code, Name, AssetType, DepreciationYear, RemnantPercent, Period, InOrOut) VALUES
('pe-iac-1', '-1', 'ce11-invest-title', '1', '固定资产', '房屋及设备', 15, 5, 1, 1),
('pe-iac-2', '-1', 'ce11-invest-title', '2', '无形资产', '土地使用权', 50, 0, 1, 1),
('pe-iac-3', '-1', 'ce11-invest-title', '3', '其他资产', '开办费', 5, 0, 1, 1);
INSERT INTO ee_Invest_FeeCatalog (strGuid, FileGuid, TitleGuid, Code, Name, Demo) VALUES
('pe-ifc-1', '-1', 'ce11-invest-title', '1', '建筑工程费', ''),
('pe-ifc-2', '-1', 'ce11-invest-title', '2', '设备购置费', ''),
('pe-ifc-3', '-1', 'ce11-invest-title', '3', '安装工程费', ''),
('pe-ifc-4', '-1', 'ce11-invest-title', '4', '其他费用', '');
INSERT INTO ee_Invest_GuideLine (strGuid, FileGuid, TitleGuid, Code, Name, Demo, Unit, DataValue) VALUES
('pe-igl-1', '-1', 'ce11-invest-title', '1', '单位建筑面积造价', '', '元/平方米', 1500),
('pe-igl-2', '-1', 'ce11-invest-title', '2', '设备安装费率', '', '%', 10);
INSERT INTO ee_Invest_OtherFee (strGuid, FileGuid, TitleGuid, Code, Name, FeeCatalog, ComputeBase, Unit, AssetCatalog, MinusPercent, Selected) VALUES
('pe-iof-1', '-1', 'ce11-invest-title', '1', '建设单位管理费', '其他费用', '工程费用', '%', '固定资产', 2, 1),
('pe-iof-2', '-1', 'ce11-invest-title', '2', '基本预备费', '其他费用', '工程费用+其他费用', '%', '固定资产', 5, 1);
INSERT INTO ee_Invest_UnitProject (strGuid, FileGuid, TitleGuid, Code, Name, FeeCatalog, ComputeBase, Unit, AssetCatalog, MinusPercent, Selected) VALUES
('pe-iup-1', '-1', 'ce11-invest-title', '1', '生产车间', '建筑工程费', '建筑面积', '平方米', '固定资产', 0, 1),
('pe-iup-2', '-1', 'ce11-invest-title', '2', '辅助设施', '建筑工程费', '建筑面积', '平方米', '固定资产', 0, 0);
INSERT INTO ee_Invest_GuideName (Code, GuideName, Unit) VALUES
('3', '建筑工程', '元/单位产能'), ('4', '设备购置', '元/单位产能'), ('5', '安装工程', '元/单位产能'),
('6', '其他费用', '元/单位产能'), ('9', '建设投资合计', '元/单位产能');

-- Cost models: one title per cost input method (BasicInfoHelper.getCostInputMethod), any calling
-- and main product, for soft type 12. CostModuleDao takes the first title whose SoftTypeList holds
-- the soft type, so the corporate estimate's titles (corpestimate-data.sql) keep soft type 11 only. Reach-year rows: XID 0 is the header (the direct costs' sum), XID 600000 the salary row that the
-- compensation table writes, 9950000 the total, 9970000/9980000 the variable and fixed parts (the Sorts
-- that CostTotalService.totalCost splits each year on).
-- Code equals XID, so the same formulas hold in the reach-year (XID$) and yearly (Code$) tables.
UPDATE ee_Cost_ModuleTitle SET SoftTypeList = '11' WHERE strGuid LIKE 'ce11-%' AND SoftTypeList = '11,12';
INSERT INTO ee_Cost_ModuleTitle (strGuid, Code, Name, BigCalling, SmallCalling, MainProduct, SoftTypeList, CostType) VALUES
('pe-ct-1', '1', '按达产年成本费用', '-1', '-1', '-1', '12', 1),
('pe-ct-2', '2', '按产品成本费用', '-1', '-1', '-1', '12', 2),
('pe-ct-3', '3', '按工序成本费用', '-1', '-1', '-1', '12', 3),
('pe-ct-4', '4', '分车间核算', '-1', '-1', '-1', '12', 4),
('pe-ct-5', '5', '分期各年费用', '-1', '-1', '-1', '12', 5);
INSERT INTO ee_CostReachYear_Module (strGuid, TitleGuid, XID, Code, Name, ComputeMethodList, Unit, ChangePercent, TaxPercent, Formula, ComputeType, CostType)
SELECT CONCAT('pe-crm-', t.ct, '-', c.ct, '-', v.x), t.g, v.x, CAST(v.x AS VARCHAR), v.n, '1', '万元', v.cp, v.tp, v.f, c.ct, t.ct
FROM (VALUES
    (0, '达产年成本费用', 0, 0, '100000$+200000$+600000$'),
    (100000, '外购原材料费', 100, 13, NULL),
    (200000, '外购燃料及动力费', 100, 13, NULL),
    (600000, '工资及福利费', 0, 0, NULL),
    (700000, '修理费', 0, 0, '成本间接费用!1'),
    (800000, '其他费用', 0, 0, '成本间接费用!2'),
    (810000, '折旧费', 0, 0, '成本间接费用!3'),
    (820000, '摊销费', 0, 0, '成本间接费用!4'),
    (830000, '财务费用', 0, 0, '成本间接费用!5'),
    (9950000, '总成本费用', 0, 0, '100000$+200000$+600000$+700000$+800000$+810000$+820000$+830000$'),
    (9970000, '其中：可变成本', 0, 0, NULL),
    (9980000, '其中：固定成本', 0, 0, NULL)
) v(x, n, cp, tp, f) CROSS JOIN (VALUES (1, 'pe-ct-1'), (2, 'pe-ct-2'), (3, 'pe-ct-3'), (4, 'pe-ct-4'), (5, 'pe-ct-5')) t(ct, g)
CROSS JOIN (VALUES 0, 1, 2, 3) c(ct);
INSERT INTO ee_CostOtherMethod_Module (strGuid, TitleGuid, Code, Name, Method, Unit, Fee, ChangePercent, Formula)
SELECT CONCAT('pe-com-', t.ct, '-', v.c), t.g, v.c, v.n, v.m, '万元', NULL, 0, v.f
FROM (VALUES
    ('1', '修理费', '按固定资产原值比例', NULL),
    ('2', '其他费用', '按工资及福利费比例', NULL),
    ('3', '折旧费', '按固定资产原值及折旧年限', NULL),
    ('4', '摊销费', '按无形及其他资产', NULL),
    ('5', '财务费用', '按借款利息', NULL),
    ('9', '间接费用合计', '', '1$+2$+3$+4$+5$')
) v(c, n, m, f) CROSS JOIN (VALUES (1, 'pe-ct-1'), (2, 'pe-ct-2'), (3, 'pe-ct-3'), (4, 'pe-ct-4'), (5, 'pe-ct-5')) t(ct, g);
INSERT INTO ee_Cost_ComputeMethod (ID, Name) VALUES (1, '直接输入'), (2, '单价×数量'), (3, '按比例');

-- Compensation and benefit (data type 6): keys Code$, the last row goes to reach-year XID 600000.
INSERT INTO ee_CommonDataInput (strGuid, FileGuid, Code, Name, Unit, DataType, ComputeType, SoftType, InputType, CallingGuid, Formula, Sort)
SELECT CONCAT('pe-cdi6-', c.ct, '-', v.s), '-1', v.c, v.n, v.u, 6, c.ct, 12, 1, '-1', v.f, v.s
FROM (VALUES
    (1, '1', '职工人数', '人', NULL),
    (2, '2', '人均年工资', '万元', NULL),
    (3, '3', '工资总额', '万元', '1$*2$'),
    (4, '4', '福利费', '万元', '3$*0.14'),
    (5, '5', '工资及福利费合计', '万元', '3$+4$')
) v(s, c, n, u, f) CROSS JOIN (VALUES 0, 1, 2, 3) c(ct)
WHERE NOT EXISTS (SELECT 1 FROM ee_CommonDataInput WHERE FileGuid = '-1' AND SoftType = 12 AND DataType = 6);

-- Flow fund parameters (data type 11): turnover days of the working capital items.
INSERT INTO ee_FlowFund_Param (strGuid, FileGuid, SoftType, ComputeType, DataType, Sort, Code, Name, Description, CallingGuid, Formula)
SELECT CONCAT('pe-ffp-', c.ct, '-', v.s), '-1', 12, c.ct, 11, v.s, v.c, v.n, '周转天数', '-1', NULL
FROM (VALUES (1, '1', '应收账款'), (2, '2', '存货'), (3, '3', '现金'), (4, '4', '应付账款'), (5, '5', '预收账款')) v(s, c, n)
CROSS JOIN (VALUES 0, 1, 2, 3) c(ct)
WHERE NOT EXISTS (SELECT 1 FROM ee_FlowFund_Param WHERE FileGuid = '-1' AND SoftType = 12);
INSERT INTO ee_FlowFund_Method (strGuid, FileGuid, SoftType, ComputeType, CallingGuid, EstimateType, DataValue)
SELECT CONCAT('pe-ffm-', c.ct), '-1', 12, c.ct, '-1', '5', '' FROM (VALUES 0, 1, 2, 3) c(ct)
WHERE NOT EXISTS (SELECT 1 FROM ee_FlowFund_Method WHERE FileGuid = '-1' AND SoftType = 12);

-- Existing enterprise ("island") tables, keyed by Name: 201 present funding ability, 202 last
-- year's data, 203 repayment plan of the present loans, 204 future operating income.
-- A Formula "a|b" holds the year-0 form and the later years' form (analyzeFormula).
INSERT INTO ee_CommonDataInput (strGuid, FileGuid, Code, Name, Unit, DataType, ComputeType, SoftType, InputType, CallingGuid, Formula, Sort)
SELECT CONCAT('pe-cdi', v.dt, '-', c.ct, '-', v.s), '-1', CAST(v.s AS VARCHAR), v.n, '万元', v.dt, c.ct, 12, 1, '-1', v.f, v.s
FROM (VALUES
    (201, 1, '货币资金', '资产负债表!货币资金|资产负债表!货币资金'),
    (201, 2, '最低现金', '货币资金*基本参数!最低现金比例/100'),
    (201, 3, '可用于出资的资金', '货币资金-最低现金'),
    (202, 1, '营业收入', '利润表!营业收入'),
    (202, 2, '营业成本', '利润表!营业成本'),
    (202, 3, '利润总额', '利润表!利润总额'),
    (202, 4, '所得税', '利润总额*收益分配参数中所得税税率/100'),
    (202, 5, '净利润', '利润总额-所得税'),
    (202, 6, '长期借款', '资产负债表!长期借款'),
    (203, 1, '年利率', NULL),
    (203, 2, '期初借款余额', '企业上年数据!长期借款|上年现有借款还本付息计划!期末借款余额'),
    (203, 3, '本年还本', NULL),
    (203, 4, '本年付息', '期初借款余额*年利率/100'),
    (203, 5, '期末借款余额', '期初借款余额-本年还本'),
    (204, 1, '营业收入', '企业上年数据!营业收入'),
    (204, 2, '营业成本', '企业上年数据!营业成本'),
    (204, 3, '利息支出', '现有借款还本付息计划!本年付息'),
    (204, 4, '利润总额', '营业收入-营业成本-利息支出'),
    (204, 5, '所得税', '利润总额*收益分配参数!所得税税率/100'),
    (204, 6, '净利润', '利润总额-所得税')
) v(dt, s, n, f) CROSS JOIN (VALUES 0, 1, 2, 3) c(ct)
WHERE NOT EXISTS (SELECT 1 FROM ee_CommonDataInput WHERE FileGuid = '-1' AND SoftType = 12 AND DataType = 201);

-- Without-project working capital statistics (data type 260, period 1), from the client's
-- statistics table "流动资金统计表" of the year before the file's current year.
INSERT INTO ee_CommonDataInput (strGuid, FileGuid, Code, Name, Unit, DataType, ComputeType, SoftType, InputType, Period, CallingGuid, Formula, Sort)
SELECT CONCAT('pe-cdi260-', c.ct, '-', v.s), '-1', CAST(v.s AS VARCHAR), v.n, '万元', 260, c.ct, 12, 1, 1, '-1', v.f, v.s
FROM (VALUES
    (1, '应收账款', '流动资金统计表!应收账款'),
    (2, '存货', '流动资金统计表!存货'),
    (3, '现金', '流动资金统计表!现金'),
    (4, '应付账款', '流动资金统计表!应付账款'),
    (5, '流动资金', '应收账款+存货+现金-应付账款')
) v(s, n, f) CROSS JOIN (VALUES 0, 1, 2, 3) c(ct)
WHERE NOT EXISTS (SELECT 1 FROM ee_CommonDataInput WHERE FileGuid = '-1' AND SoftType = 12 AND DataType = 260);

-- Workshop costing model (FileGUID and WorkshopGUID '-1'): Sort 0 is the workshop's output row;
-- the cost rows are blocks (Sort = Code × 10000), which the finished-product cost keeps as they are.
INSERT INTO ee_Cost_WorkshopCost (strGUID, FileGUID, WorkshopGUID, DataType, Sort, Code, ProjectName, IndustryCode, Unit, YearConsumptionOrder) VALUES
('pe-wc-0', '-1', '-1', 1, 0, '0', '产量', '0', '吨', 1),
('pe-wc-1', '-1', '-1', 1, 10000, '1', '原材料', '1', '吨', 1),
('pe-wc-2', '-1', '-1', 1, 20000, '2', '燃料及动力', '2', '万千瓦时', 1),
('pe-wc-3', '-1', '-1', 1, 30000, '3', '工资及福利', '3', '万元', 1),
('pe-wc-4', '-1', '-1', 1, 40000, '4', '制造费用', '4', '万元', 1);

-- Parameters of a project file (ss_FileAdmin DataType 12), in the order FileInfoHelper reads them
-- after the project name row; "项目阶段" (row 9) is the file's kind and investment load type.
INSERT INTO ss_BasicInfo (DataType, ProjectName, DataValue, Description, List, FileGUID, VersionGUID) SELECT m.*, '-1', v.strGUID FROM (VALUES
  (12, '项目简称', '', '报告中使用的项目名称', ''),
  (12, '主产品名称', '', '', ''),
  (12, '设计能力', '', '年设计生产能力', ''),
  (12, '单位产品等级', '1', '', ''),
  (12, '主产品单位', '', '', ''),
  (12, '内外销类型', '1', '', '1|内销|2|内外销'),
  (12, '当前年月份', '', '默认=当前年月, 如 201503', ''),
  (12, '项目开始年月', '', '如 201601', ''),
  (12, '项目阶段', '1', '1-新建项目;2-有无对比项目;3-既有企业', '1|新建项目|2|有无对比项目|3|既有企业'),
  (12, '项目状态描述', '', '', ''),
  (12, '评估类型', '1', '', '1|新建|2|扩建'),
  (12, '选行业', '', '客户所属大行业下的小行业', ''),
  (12, '客户类型', '', '取客户档案中的客户类型', '')) m, bs_Module_Main v
WHERE v.IsActivate = 1 AND NOT EXISTS (SELECT 1 FROM ss_BasicInfo WHERE FileGUID = '-1' AND DataType = 12);
-- 客户类型即客户档案中的企业客户类型 (ca_Corp.ClientType, GUID): 可选值为这些类型, 文件表单按名称选择和显示
UPDATE ss_BasicInfo SET ComboxSql = 'select strGUID,Name from ss_ComboInfo where SuperGUID in (select strGUID from ss_ComboInfo where DataType=''ClientCatalog'' and Code=''A'') order by Code'
WHERE FileGUID = '-1' AND DataType = 12 AND ProjectName = '客户类型';
INSERT INTO ss_ComboInfo (strGUID, DataType, Code, Name) VALUES
('pe-type-1', 'ProjectEstimateType', '1', '新建项目'),
('pe-type-2', 'ProjectEstimateType', '2', '有无对比项目'),
('pe-type-3', 'ProjectEstimateType', '3', '既有企业');
