-- Model rows of the real-estate project pre-evaluation (file type 20): the rows with FileGUID '-1'
-- (and PeriodID/ProductGUID -1) that the module copies into a project file, the report rows that the
-- main computation fills (pr_ReportData), the schedule model, and the public codes its screens list.
-- Rows that the computation reads by position keep the order of MainComputeService's arrays.

-- 项目基本信息一 (DataType 1): Code 0..17, read by position as JBXX[0..17].
INSERT INTO pr_BasicInfo (FileGUID, DataType, Code, Name, Unit, [Value], Demo) VALUES
('-1', 1, '0', '项目周期单位', '', '1', '1-月 2-季 3-年'),
('-1', 1, '1', '项目计算期', '期', '36', '按项目周期单位计的期数'),
('-1', 1, '2', '项目开始年份', '年', '2024', ''),
('-1', 1, '3', '项目开始月份', '月', '1', '按季时填季度'),
('-1', 1, '4', '项目结束年份', '年', '2026', ''),
('-1', 1, '5', '项目结束月份', '月', '12', '按季时填季度'),
('-1', 1, '6', '备用参数6', '', '0', ''),
('-1', 1, '7', '备用参数7', '', '0', ''),
('-1', 1, '8', '备用参数8', '', '0', ''),
('-1', 1, '9', '备用参数9', '', '0', ''),
('-1', 1, '10', '利润分配方式', '', '5', '1-每期 2-每3期 3-每6期 4-每12期 5-计算期末'),
('-1', 1, '11', '利润分配比例', '%', '0', ''),
('-1', 1, '12', '基准收益率', '%', '8', '年'),
('-1', 1, '13', '差额征税百分比', '%', '0', '计入土地费用'),
('-1', 1, '14', '资金提前筹措期数', '期', '0', ''),
('-1', 1, '15', '项目分期数', '期', '1', ''),
('-1', 1, '16', '用地面积', '亩', '0', ''),
('-1', 1, '17', '地价测算步长', '万元', '100', '');

-- 项目基本信息二 (DataType 2): read by position (JBXX2) and copied as the other parameters (pr_CommonDataInput DataType 4: QTCS, and the tax rates of IncomeAndTaxService by row).
INSERT INTO pr_BasicInfo (FileGUID, DataType, Code, Name, Unit, [Value], Demo) VALUES
('-1', 2, '1', '营业税税率', '%', '5', ''),
('-1', 2, '2', '城市维护建设税率', '%', '7', '按营业税计'),
('-1', 2, '3', '教育费附加费率', '%', '3', '按营业税计'),
('-1', 2, '4', '所得税率', '%', '25', ''),
('-1', 2, '5', '土地增值税预征率(住宅)', '%', '1', ''),
('-1', 2, '6', '土地增值税预征率(商业)', '%', '2', ''),
('-1', 2, '7', '土地增值税预征率(办公)', '%', '2', ''),
('-1', 2, '8', '所得税预征率', '%', '0', '按营业收入计'),
('-1', 2, '9', '法定盈余公积金提取比例', '%', '10', ''),
('-1', 2, '10', '最低偿债备付率', '%', '130', '默认=130'),
('-1', 2, '11', '流动资金借款年利率', '%', '4.35', ''),
('-1', 2, '12', '短期借款年利率', '%', '4.35', ''),
('-1', 2, '13', '存款年利率', '%', '0.35', ''),
('-1', 2, '14', '建设期可动用资金比例', '%', '100', '');

-- 土地增值税率: the bands TDS[1..5] (增值率 20%/50%/100%/200% 以上).
INSERT INTO pr_AreaIncrementTax (strGUID, FileGUID, Name, Range1, Range2, Range3, Range4, Range5) VALUES
('prep-areatax-1', '-1', '土地增值税税率(%)', 30, 40, 50, 60, 60);

-- 投资估算 (DataType 1): the heading and total rows copied for every period; unit projects go between them.
INSERT INTO pr_InvestEstimate_DataInput (strGUID, FileGUID, PeriodID, DataType, Sort, Code, Name) VALUES
('prep-ie-1', '-1', -1, 1, 1000, '1', '工程费用'),
('prep-ie-2', '-1', -1, 1, 8000, '', '合计');

-- 投资估算其他费用大类 (DataType 2, Sort = code x 10000): also the subjects 2..13 of the use plan and the cost catalog.
INSERT INTO pr_InvestEstimate_DataInput (strGUID, FileGUID, PeriodID, DataType, Sort, Code, Name) VALUES
('prep-ie-3', '-1', -1, 2, 20000, '2', '土地征用费'),
('prep-ie-4', '-1', -1, 2, 30000, '3', '前期工程费'),
('prep-ie-5', '-1', -1, 2, 40000, '4', '基础设施费'),
('prep-ie-6', '-1', -1, 2, 50000, '5', '公共配套设施费'),
('prep-ie-7', '-1', -1, 2, 60000, '6', '开发间接费'),
('prep-ie-8', '-1', -1, 2, 70000, '7', '建安工程其他费'),
('prep-ie-9', '-1', -1, 2, 80000, '8', '不可预见费'),
('prep-ie-10', '-1', -1, 2, 90000, '9', '管理费用'),
('prep-ie-11', '-1', -1, 2, 100000, '10', '销售费用'),
('prep-ie-12', '-1', -1, 2, 110000, '11', '财务费用'),
('prep-ie-13', '-1', -1, 2, 120000, '12', '其他费用'),
('prep-ie-14', '-1', -1, 2, 130000, '13', '流动资金');

-- 投资总估的合计行 (DataType 3).
INSERT INTO pr_InvestEstimate_DataInput (strGUID, FileGUID, PeriodID, DataType, Sort, Code, Name) VALUES
('prep-ie-99', '-1', -1, 3, 990000, '', '项目总投资');

-- 其他费用模块: one fee under each large class (Code/10000 = the class), fee catalog 1 (综合).
INSERT INTO ss_Module_OtherFee (strGUID, Code, Name, FeeCatalog) VALUES
('prep-of-2', 20001, '土地征用费', '1'),
('prep-of-3', 30001, '前期工程费', '1'),
('prep-of-4', 40001, '基础设施费', '1'),
('prep-of-5', 50001, '公共配套设施费', '1'),
('prep-of-6', 60001, '开发间接费', '1'),
('prep-of-7', 70001, '建安工程其他费', '1'),
('prep-of-8', 80001, '不可预见费', '1'),
('prep-of-9', 90001, '管理费用', '1'),
('prep-of-10', 100001, '销售费用', '1'),
('prep-of-11', 110001, '财务费用', '1'),
('prep-of-12', 120001, '其他费用', '1'),
('prep-of-13', 130001, '流动资金', '1');

-- 三销(出租/经营)产品的费用 (DataType 1): 8 rows per product, YYFY rows 1..8.
INSERT INTO pr_CommonDataInput (strGUID, FileGUID, PeriodID, ProductGUID, DataType, Code, ProjectName, ProductName) VALUES
('prep-ts-1', '-1', -1, '-1', 1, '1', '运营成本', NULL),
('prep-ts-2', '-1', -1, '-1', 1, '2', '维修费用', NULL),
('prep-ts-3', '-1', -1, '-1', 1, '3', '物业管理费', NULL),
('prep-ts-4', '-1', -1, '-1', 1, '4', '保险费', NULL),
('prep-ts-5', '-1', -1, '-1', 1, '5', '管理费用', NULL),
('prep-ts-6', '-1', -1, '-1', 1, '6', '销售费用', NULL),
('prep-ts-7', '-1', -1, '-1', 1, '7', '其他费用', NULL),
('prep-ts-8', '-1', -1, '-1', 1, '8', '房产税', NULL);

-- 资金筹措计划 (DataType 2): seven rows read by position (ZJCCY 1..7), then one 2.3.x row per loan (ZJCCY 8..).
INSERT INTO pr_CommonDataInput (strGUID, FileGUID, PeriodID, ProductGUID, DataType, Code, ProjectName, ProductName) VALUES
('prep-fr-1', '-1', -1, NULL, 2, '2', '资金筹措合计', NULL),
('prep-fr-2', '-1', -1, NULL, 2, '2.1', '自有资金', NULL),
('prep-fr-3', '-1', -1, NULL, 2, '2.1.1', '资本金', NULL),
('prep-fr-4', '-1', -1, NULL, 2, '2.1.2', '其他自有资金', NULL),
('prep-fr-5', '-1', -1, NULL, 2, '2.1.3', '自有流动资金', NULL),
('prep-fr-6', '-1', -1, NULL, 2, '2.2', '流动资金借款', NULL),
('prep-fr-7', '-1', -1, NULL, 2, '2.3', '建设投资借款', NULL);

-- 还本付息计划 (DataType 3): four rows under every loan (code = loan code + template code).
INSERT INTO pr_CommonDataInput (strGUID, FileGUID, PeriodID, ProductGUID, DataType, Code, ProjectName, ProductName) VALUES
('prep-rp-1', '-1', -1, NULL, 3, '', '借款', NULL),
('prep-rp-2', '-1', -1, NULL, 3, '.1', '借款额', NULL),
('prep-rp-3', '-1', -1, NULL, 3, '.2', '计划付息', NULL),
('prep-rp-4', '-1', -1, NULL, 3, '.3', '计划还本', NULL),
('prep-rp-5', '-1', -1, NULL, 3, '.4', '借款余额', NULL);

-- 单体工程用款比例 (DataType 11): six rows per unit project.
INSERT INTO pr_CommonDataInput (strGUID, FileGUID, PeriodID, ProductGUID, DataType, Code, ProjectName, ProductName) VALUES
('prep-um-1', '-1', NULL, '-1', 11, '1', '累计工日', NULL),
('prep-um-2', '-1', NULL, '-1', 11, '2', '投资额占工程总百分比', NULL),
('prep-um-3', '-1', NULL, '-1', 11, '3', '用款百分比', NULL),
('prep-um-4', '-1', NULL, '-1', 11, '4', '用款计划', NULL),
('prep-um-5', '-1', NULL, '-1', 11, '5', '实际用款计划', NULL),
('prep-um-6', '-1', NULL, '-1', 11, '6', '当期实际用款', NULL);

-- 土地使用信息 (DataType 12): three instalments of year, month and percent.
INSERT INTO pr_CommonDataInput (strGUID, FileGUID, PeriodID, ProductGUID, DataType, Code, ProjectName, ProductName) VALUES
('prep-lu-1', '-1', NULL, NULL, 12, '1', '第一次付款年份', NULL),
('prep-lu-2', '-1', NULL, NULL, 12, '2', '第一次付款月份', NULL),
('prep-lu-3', '-1', NULL, NULL, 12, '3', '第一次付款比例(%)', NULL),
('prep-lu-4', '-1', NULL, NULL, 12, '4', '第二次付款年份', NULL),
('prep-lu-5', '-1', NULL, NULL, 12, '5', '第二次付款月份', NULL),
('prep-lu-6', '-1', NULL, NULL, 12, '6', '第二次付款比例(%)', NULL),
('prep-lu-7', '-1', NULL, NULL, 12, '7', '第三次付款年份', NULL),
('prep-lu-8', '-1', NULL, NULL, 12, '8', '第三次付款月份', NULL),
('prep-lu-9', '-1', NULL, NULL, 12, '9', '第三次付款比例(%)', NULL);

-- 投资使用计划 (DataType 13/14): the direct cost row, then a ratio and an amount row per subject 2..13 (13 = 流动资金, QTFY row 12), then the total.
INSERT INTO pr_CommonDataInput (strGUID, FileGUID, PeriodID, ProductGUID, DataType, Code, ProjectName, ProductName) VALUES
('prep-up-1', '-1', -1, NULL, 13, '1', '直接费用(建安工程费)', '金额'),
('prep-up-2', '-1', -1, NULL, 14, '2', '土地征用费', '比例'),
('prep-up-3', '-1', -1, NULL, 14, '2', '土地征用费', '金额'),
('prep-up-4', '-1', -1, NULL, 14, '3', '前期工程费', '比例'),
('prep-up-5', '-1', -1, NULL, 14, '3', '前期工程费', '金额'),
('prep-up-6', '-1', -1, NULL, 14, '4', '基础设施费', '比例'),
('prep-up-7', '-1', -1, NULL, 14, '4', '基础设施费', '金额'),
('prep-up-8', '-1', -1, NULL, 14, '5', '公共配套设施费', '比例'),
('prep-up-9', '-1', -1, NULL, 14, '5', '公共配套设施费', '金额'),
('prep-up-10', '-1', -1, NULL, 14, '6', '开发间接费', '比例'),
('prep-up-11', '-1', -1, NULL, 14, '6', '开发间接费', '金额'),
('prep-up-12', '-1', -1, NULL, 14, '7', '建安工程其他费', '比例'),
('prep-up-13', '-1', -1, NULL, 14, '7', '建安工程其他费', '金额'),
('prep-up-14', '-1', -1, NULL, 14, '8', '不可预见费', '比例'),
('prep-up-15', '-1', -1, NULL, 14, '8', '不可预见费', '金额'),
('prep-up-16', '-1', -1, NULL, 14, '9', '管理费用', '比例'),
('prep-up-17', '-1', -1, NULL, 14, '9', '管理费用', '金额'),
('prep-up-18', '-1', -1, NULL, 14, '10', '销售费用', '比例'),
('prep-up-19', '-1', -1, NULL, 14, '10', '销售费用', '金额'),
('prep-up-20', '-1', -1, NULL, 14, '11', '财务费用', '比例'),
('prep-up-21', '-1', -1, NULL, 14, '11', '财务费用', '金额'),
('prep-up-22', '-1', -1, NULL, 14, '12', '其他费用', '比例'),
('prep-up-23', '-1', -1, NULL, 14, '12', '其他费用', '金额'),
('prep-up-24', '-1', -1, NULL, 14, '13', '流动资金', '比例'),
('prep-up-25', '-1', -1, NULL, 14, '13', '流动资金', '金额'),
('prep-up-26', '-1', -1, NULL, 14, '', '合计', '金额');

-- 其他费用分摊参数 (DataType 16): one row per subject 2..12, by position.
INSERT INTO pr_CommonDataInput (strGUID, FileGUID, PeriodID, ProductGUID, DataType, Code, ProjectName, ProductName) VALUES
('prep-of16-2', '-1', -1, NULL, 16, '2', '土地征用费分摊参数', NULL),
('prep-of16-3', '-1', -1, NULL, 16, '3', '前期工程费分摊参数', NULL),
('prep-of16-4', '-1', -1, NULL, 16, '4', '基础设施费分摊参数', NULL),
('prep-of16-5', '-1', -1, NULL, 16, '5', '公共配套设施费分摊参数', NULL),
('prep-of16-6', '-1', -1, NULL, 16, '6', '开发间接费分摊参数', NULL),
('prep-of16-7', '-1', -1, NULL, 16, '7', '建安工程其他费分摊参数', NULL),
('prep-of16-8', '-1', -1, NULL, 16, '8', '不可预见费分摊参数', NULL),
('prep-of16-9', '-1', -1, NULL, 16, '9', '管理费用分摊参数', NULL),
('prep-of16-10', '-1', -1, NULL, 16, '10', '销售费用分摊参数', NULL),
('prep-of16-11', '-1', -1, NULL, 16, '11', '财务费用分摊参数', NULL),
('prep-of16-12', '-1', -1, NULL, 16, '12', '其他费用分摊参数', NULL);

-- 直接开发成本测算 (DataType 17): 13 rows per product and period (KFCB subjects 1..12 and the subtotal).
INSERT INTO pr_CommonDataInput (strGUID, FileGUID, PeriodID, ProductGUID, DataType, Code, ProjectName, ProductName) VALUES
('prep-cc-1', '-1', -1, NULL, 17, NULL, '1.建安工程费', NULL),
('prep-cc-2', '-1', -1, NULL, 17, NULL, '2.土地征用费', NULL),
('prep-cc-3', '-1', -1, NULL, 17, NULL, '3.前期工程费', NULL),
('prep-cc-4', '-1', -1, NULL, 17, NULL, '4.基础设施费', NULL),
('prep-cc-5', '-1', -1, NULL, 17, NULL, '5.公共配套设施费', NULL),
('prep-cc-6', '-1', -1, NULL, 17, NULL, '6.开发间接费', NULL),
('prep-cc-7', '-1', -1, NULL, 17, NULL, '7.建安工程其他费', NULL),
('prep-cc-8', '-1', -1, NULL, 17, NULL, '8.不可预见费', NULL),
('prep-cc-9', '-1', -1, NULL, 17, NULL, '9.管理费用', NULL),
('prep-cc-10', '-1', -1, NULL, 17, NULL, '10.销售费用', NULL),
('prep-cc-11', '-1', -1, NULL, 17, NULL, '11.财务费用', NULL),
('prep-cc-12', '-1', -1, NULL, 17, NULL, '12.其他费用', NULL),
('prep-cc-13', '-1', -1, NULL, 17, NULL, '13.小计', NULL);

-- 进度计划: a model row, so that the first unit project's schedule can add its total row (select top 1 from the table).
INSERT INTO pr_SchdulePlan_DataInput (strGUID, RelationGUID, DataType, ProjectName) VALUES
('prep-sp-1', '-1', 101, '模型');

-- 工程进度模板目录.
INSERT INTO ss_Module_Catalog (strGUID, DataType, Name) VALUES
('prep-mc-1', 1, '住宅(框架结构)');

INSERT INTO ss_Module_SchduleEstimate_BasicInfo (strGUID, strID, ModuleCatalogGUID, TotalPeriod, CubagePercent) VALUES
('prep-mb-1', 'prep-mb-1', 'prep-mc-1', 18, 2.5);

INSERT INTO ss_Module_SchduleEstimate_Schdule (strGUID, ModuleCatalogGUID, DataType, Sort, Code, ProjectName, WorkDays, TotalWorkDays, PreWork, WorkPeriod, CurEstimate, TotalEstimate, EstimatePercent, PayPercent) VALUES
('prep-ms-1', 'prep-mc-1', 1, 1, '1', '基础工程', 90, 90, '', 90, 10, 10, 10, 10),
('prep-ms-2', 'prep-mc-1', 1, 2, '2', '主体结构', 150, 240, '1', 150, 40, 50, 50, 50),
('prep-ms-3', 'prep-mc-1', 1, 3, '3', '屋面工程', 30, 270, '2', 30, 10, 60, 60, 60),
('prep-ms-4', 'prep-mc-1', 1, 4, '4', '装饰装修', 120, 390, '3', 120, 25, 85, 85, 85),
('prep-ms-5', 'prep-mc-1', 1, 5, '5', '室外配套', 60, 450, '4', 60, 15, 100, 100, 100);

-- 销售模板: 开盘后各月累计销售比例.
INSERT INTO ss_Module_Catalog (strGUID, DataType, Name) VALUES
('prep-sm-1', 2, '竣工时销售60%(12个月)'),
('prep-sm-2', 2, '竣工时销售70%(12个月)'),
('prep-sm-3', 2, '竣工时销售80%(12个月)'),
('prep-sm-4', 2, '竣工时销售90%(12个月)'),
('prep-sm-5', 2, '竣工时销售100%(12个月)');

INSERT INTO ss_Module_SellInfo_Account (strGUID, ModuleCatalogGUID, BeginSellCondition, SellTotalMonth, TotalSell) VALUES
('prep-sa-1', 'prep-sm-1', '开盘', 12, 100),
('prep-sa-2', 'prep-sm-2', '开盘', 12, 100),
('prep-sa-3', 'prep-sm-3', '开盘', 12, 100),
('prep-sa-4', 'prep-sm-4', '开盘', 12, 100),
('prep-sa-5', 'prep-sm-5', '开盘', 12, 100);

INSERT INTO ss_Module_SellInfo_Percent (strGUID, ModuleCatalogGUID, TotalPercent, PercentMonth001, PercentMonth002, PercentMonth003, PercentMonth004, PercentMonth005, PercentMonth006, PercentMonth007, PercentMonth008, PercentMonth009, PercentMonth010, PercentMonth011, PercentMonth012, PercentMonth013, PercentMonth014, PercentMonth015, PercentMonth016, PercentMonth017, PercentMonth018, PercentMonth019, PercentMonth020, PercentMonth021, PercentMonth022, PercentMonth023, PercentMonth024, PercentMonth025, PercentMonth026, PercentMonth027, PercentMonth028, PercentMonth029, PercentMonth030, PercentMonth031, PercentMonth032, PercentMonth033, PercentMonth034, PercentMonth035, PercentMonth036, PercentMonth037, PercentMonth038, PercentMonth039, PercentMonth040, PercentMonth041, PercentMonth042, PercentMonth043, PercentMonth044, PercentMonth045, PercentMonth046, PercentMonth047, PercentMonth048, PercentMonth049, PercentMonth050, PercentMonth051, PercentMonth052, PercentMonth053, PercentMonth054, PercentMonth055, PercentMonth056, PercentMonth057, PercentMonth058, PercentMonth059, PercentMonth060) VALUES
('prep-sp-1', 'prep-sm-1', 60, 5.0, 10.0, 15.0, 20.0, 25.0, 30.0, 35.0, 40.0, 45.0, 50.0, 55.0, 60.0, 66.7, 73.3, 80.0, 86.7, 93.3, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0),
('prep-sp-2', 'prep-sm-2', 70, 5.8, 11.7, 17.5, 23.3, 29.2, 35.0, 40.8, 46.7, 52.5, 58.3, 64.2, 70.0, 75.0, 80.0, 85.0, 90.0, 95.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0),
('prep-sp-3', 'prep-sm-3', 80, 6.7, 13.3, 20.0, 26.7, 33.3, 40.0, 46.7, 53.3, 60.0, 66.7, 73.3, 80.0, 83.3, 86.7, 90.0, 93.3, 96.7, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0),
('prep-sp-4', 'prep-sm-4', 90, 7.5, 15.0, 22.5, 30.0, 37.5, 45.0, 52.5, 60.0, 67.5, 75.0, 82.5, 90.0, 91.7, 93.3, 95.0, 96.7, 98.3, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0),
('prep-sp-5', 'prep-sm-5', 100, 8.3, 16.7, 25.0, 33.3, 41.7, 50.0, 58.3, 66.7, 75.0, 83.3, 91.7, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0, 100.0);

-- 不确定性分析 (单因素 1, 多因素 2, 概率 3).
INSERT INTO pr_Incertitude_DataInput (strGUID, FileGUID, DataType, Sort, ChangeReason, Name, Unit) VALUES
('prep-ic-11', '-1', 1, 1, '投资变化', '投资变化', ''),
('prep-ic-13', '-1', 1, 3, '单项工程投资变化', '土地费用', '万元'),
('prep-ic-21', '-1', 2, 1, '投资变化', '投资变化', ''),
('prep-ic-23', '-1', 2, 3, '单项工程投资变化', '土地费用', '万元'),
('prep-ic-24', '-1', 2, 4, '数量变化', '数量变化', ''),
('prep-ic-26', '-1', 2, 6, '价格变化', '价格变化', ''),
('prep-ic-33', '-1', 3, 3, '单项工程投资变化', '土地费用', '万元');

-- 方案优化: 用地面积、土地单价、规划容积率 (OptimizeComputeService 按此顺序读取).
INSERT INTO pr_AreaInfo (FileGUID, Name, Unit, Account) VALUES
('-1', '用地面积', 'M2', 0),
('-1', '土地单价', '元/M2', 0),
('-1', '规划容积率', '', 0);

-- 方案优化: 优化结果的合计行 (DataType 2); 可开发的产品 (DataType 1) 由页面录入.
INSERT INTO pr_PrepareBuildProduct (FileGUID, DataType, ProductName, MaxRequirement, MinRequirement, RefPercent, Price, Cost, OtherCost, OtherTotalPercent, OtherPartPercent) VALUES
('-1', 2, '合计', 0, 0, 0, 0, 0, 0, 0, 0);

-- 报告模块.
INSERT INTO ss_ModuleAdmin (strGUID, FileGUID, Code, ModuleName, IsSelected) VALUES
('prep-ma-1', '-1', '1', '项目概况', 0),
('prep-ma-2', '-1', '2', '投资估算', 0),
('prep-ma-3', '-1', '3', '销售收入测算', 0),
('prep-ma-4', '-1', '4', '财务评价', 0),
('prep-ma-5', '-1', '5', '不确定性分析', 0),
('prep-ma-6', '-1', '6', '评价结论', 0);

-- 借款人评价(1)与计算指标结论(2).
INSERT INTO pr_ProjectEvaluate (strGUID, FileGUID, DataType, Code, TagName, Unit, Content, [Description], TagMeanings) VALUES
('prep-pe-11', '-1', 1, '1', '借款人资信', '', '', '', ''),
('prep-pe-12', '-1', 1, '2', '开发资质', '', '', '', ''),
('prep-pe-21', '-1', 2, '1', '财务内部收益率', '%', '', '', '高于基准收益率时项目可行'),
('prep-pe-22', '-1', 2, '2', '投资回收期', '年', '', '', ''),
('prep-pe-23', '-1', 2, '3', '偿债备付率', '%', '', '', '');

-- 计算结果报表 (pr_ReportData): the row names of each table of the main computation (DataType = table), in the order of its result rows.
INSERT INTO pr_ReportData (strGUID, FileGUID, DataType, Code, ProjectName, Unit, Sort) VALUES
('prep-rd-2-1', '-1', 2, '1', '总投资', NULL, 1),
('prep-rd-2-2', '-1', 2, '2', '资金筹措', NULL, 2),
('prep-rd-2-3', '-1', 2, '2.2', '借款', NULL, 3),
('prep-rd-2-4', '-1', 2, '2.3', '预售收入投入', NULL, 4),
('prep-rd-2-5', '-1', 2, '2.4', '其他资金', NULL, 5),
('prep-rd-2-6', '-1', 2, '3', '营业收入', NULL, 6),
('prep-rd-2-7', '-1', 2, '4', '营业税金及附加', NULL, 7),
('prep-rd-2-8', '-1', 2, '5', '土地增值税', NULL, 8),
('prep-rd-2-9', '-1', 2, '6', '利润总额', NULL, 9),
('prep-rd-2-10', '-1', 2, '7', '所得税', NULL, 10),
('prep-rd-2-11', '-1', 2, '8', '税后利润', NULL, 11),
('prep-rd-2-12', '-1', 2, '9', '财务内部收益率(全部投资,%)', NULL, 12),
('prep-rd-2-13', '-1', 2, '10', '财务内部收益率(资本金,%)', NULL, 13),
('prep-rd-2-14', '-1', 2, '11', '总投资收益率(%)', NULL, 14),
('prep-rd-2-15', '-1', 2, '12', '资本金净利润率(%)', NULL, 15),
('prep-rd-2-16', '-1', 2, '13', '偿债备付率(%)', NULL, 16),
('prep-rd-4-1', '-1', 4, '', '产品', NULL, 1),
('prep-rd-4-2', '-1', 4, '', '销售收入', NULL, 2),
('prep-rd-4-3', '-1', 4, '', '总成本费用', NULL, 3),
('prep-rd-4-4', '-1', 4, '', '营业税金及附加', NULL, 4),
('prep-rd-4-5', '-1', 4, '', '土地增值税', NULL, 5),
('prep-rd-4-6', '-1', 4, '', '利润', NULL, 6),
('prep-rd-5-1', '-1', 5, '1', '营业收入', NULL, 1),
('prep-rd-5-2', '-1', 5, '2', '销售收入', NULL, 2),
('prep-rd-5-3', '-1', 5, '3', '出租收入', NULL, 3),
('prep-rd-5-4', '-1', 5, '4', '经营收入', NULL, 4),
('prep-rd-5-5', '-1', 5, '5', '补贴收入', NULL, 5),
('prep-rd-5-6', '-1', 5, '6', '其他收入', NULL, 6),
('prep-rd-5-7', '-1', 5, '7', '营业成本', NULL, 7),
('prep-rd-5-8', '-1', 5, '8', '销售成本', NULL, 8),
('prep-rd-5-9', '-1', 5, '9', '出租成本', NULL, 9),
('prep-rd-5-10', '-1', 5, '10', '经营成本', NULL, 10),
('prep-rd-5-11', '-1', 5, '11', '营业税金及附加', NULL, 11),
('prep-rd-5-12', '-1', 5, '12', '销售税金及附加', NULL, 12),
('prep-rd-5-13', '-1', 5, '13', '出租经营税金及附加', NULL, 13),
('prep-rd-5-14', '-1', 5, '14', '土地增值税', NULL, 14),
('prep-rd-5-15', '-1', 5, '15', '利润总额', NULL, 15),
('prep-rd-5-16', '-1', 5, '16', '所得税', NULL, 16),
('prep-rd-5-17', '-1', 5, '17', '税后利润', NULL, 17),
('prep-rd-5-18', '-1', 5, '18', '法定盈余公积金', NULL, 18),
('prep-rd-5-19', '-1', 5, '19', '公益金', NULL, 19),
('prep-rd-5-20', '-1', 5, '20', '任意盈余公积金', NULL, 20),
('prep-rd-5-21', '-1', 5, '21', '上期未分配利润', NULL, 21),
('prep-rd-5-22', '-1', 5, '22', '可供分配利润', NULL, 22),
('prep-rd-5-23', '-1', 5, '23', '应付利润', NULL, 23),
('prep-rd-5-24', '-1', 5, '24', '未分配利润', NULL, 24),
('prep-rd-5-25', '-1', 5, '25', '累计用于还款利润', NULL, 25),
('prep-rd-5-26', '-1', 5, '26', '累计提取公积金', NULL, 26),
('prep-rd-5-27', '-1', 5, '27', '剩余未分配利润', NULL, 27),
('prep-rd-6-1', '-1', 6, '1', '借款还本付息', NULL, 1),
('prep-rd-6-2', '-1', 6, '1.1', '借款合计', NULL, 2),
('prep-rd-6-3', '-1', 6, '1.2', '期初借款余额', NULL, 3),
('prep-rd-6-4', '-1', 6, '1.3', '本期借款', NULL, 4),
('prep-rd-6-5', '-1', 6, '1.4', '本期应计利息', NULL, 5),
('prep-rd-6-6', '-1', 6, '1.5', '本期还本', NULL, 6),
('prep-rd-6-7', '-1', 6, '1.6', '本期付息', NULL, 7),
('prep-rd-6-8', '-1', 6, '1.7', '期末借款余额', NULL, 8),
('prep-rd-6-9', '-1', 6, '2.1', '还本资金来源:利润', NULL, 9),
('prep-rd-6-10', '-1', 6, '2.2', '还本资金来源:折旧摊销', NULL, 10),
('prep-rd-6-11', '-1', 6, '2.3', '还本资金来源:其他', NULL, 11),
('prep-rd-6-12', '-1', 6, '2.4', '还本资金来源:借新还旧', NULL, 12),
('prep-rd-6-13', '-1', 6, '3.1', '息税前利润', NULL, 13),
('prep-rd-6-14', '-1', 6, '3.2', '可用于还本付息资金', NULL, 14),
('prep-rd-6-15', '-1', 6, '3.3', '应付公积金', NULL, 15),
('prep-rd-6-16', '-1', 6, '3.4', '应付利息', NULL, 16),
('prep-rd-6-17', '-1', 6, '3.5', '应还本金', NULL, 17),
('prep-rd-6-18', '-1', 6, '3.6', '息税折旧摊销前利润', NULL, 18),
('prep-rd-6-19', '-1', 6, '3.7', '其他还款资金', NULL, 19),
('prep-rd-6-20', '-1', 6, '3.8', '所得税', NULL, 20),
('prep-rd-6-21', '-1', 6, '3.9', '其他扣除', NULL, 21),
('prep-rd-6-22', '-1', 6, '3.10', '利息备付率(%)', NULL, 22),
('prep-rd-6-23', '-1', 6, '3.11', '偿债备付率(%)', NULL, 23),
('prep-rd-6-24', '-1', 6, '3.12', '借款偿还期', NULL, 24),
('prep-rd-7-1', '-1', 7, '1', '经营活动净现金流量', NULL, 1),
('prep-rd-7-2', '-1', 7, '2', '现金流入', NULL, 2),
('prep-rd-7-3', '-1', 7, '3', '营业收入', NULL, 3),
('prep-rd-7-4', '-1', 7, '4', '增值税销项税额', NULL, 4),
('prep-rd-7-5', '-1', 7, '5', '补贴收入', NULL, 5),
('prep-rd-7-6', '-1', 7, '6', '其他流入', NULL, 6),
('prep-rd-7-7', '-1', 7, '7', '现金流出', NULL, 7),
('prep-rd-7-8', '-1', 7, '8', '经营成本', NULL, 8),
('prep-rd-7-9', '-1', 7, '9', '增值税进项税额', NULL, 9),
('prep-rd-7-10', '-1', 7, '10', '营业税金及附加', NULL, 10),
('prep-rd-7-11', '-1', 7, '11', '增值税', NULL, 11),
('prep-rd-7-12', '-1', 7, '12', '所得税', NULL, 12),
('prep-rd-7-13', '-1', 7, '13', '其他流出(土地增值税)', NULL, 13),
('prep-rd-7-14', '-1', 7, '14', '投资活动净现金流量', NULL, 14),
('prep-rd-7-15', '-1', 7, '15', '现金流入', NULL, 15),
('prep-rd-7-16', '-1', 7, '16', '回收固定资产余值', NULL, 16),
('prep-rd-7-17', '-1', 7, '17', '回收流动资金', NULL, 17),
('prep-rd-7-18', '-1', 7, '18', '其他流入', NULL, 18),
('prep-rd-7-19', '-1', 7, '19', '现金流出', NULL, 19),
('prep-rd-7-20', '-1', 7, '20', '建设投资', NULL, 20),
('prep-rd-7-21', '-1', 7, '21', '维持运营投资', NULL, 21),
('prep-rd-7-22', '-1', 7, '22', '流动资金', NULL, 22),
('prep-rd-7-23', '-1', 7, '23', '其他流出', NULL, 23),
('prep-rd-7-24', '-1', 7, '24', '筹资活动净现金流量', NULL, 24),
('prep-rd-7-25', '-1', 7, '25', '现金流入', NULL, 25),
('prep-rd-7-26', '-1', 7, '26', '项目资本金投入', NULL, 26),
('prep-rd-7-27', '-1', 7, '27', '建设投资借款', NULL, 27),
('prep-rd-7-28', '-1', 7, '28', '流动资金借款', NULL, 28),
('prep-rd-7-29', '-1', 7, '29', '债券', NULL, 29),
('prep-rd-7-30', '-1', 7, '30', '短期借款', NULL, 30),
('prep-rd-7-31', '-1', 7, '31', '其他流入', NULL, 31),
('prep-rd-7-32', '-1', 7, '32', '其他', NULL, 32),
('prep-rd-7-33', '-1', 7, '33', '现金流出', NULL, 33),
('prep-rd-7-34', '-1', 7, '34', '各种利息支出', NULL, 34),
('prep-rd-7-35', '-1', 7, '35', '偿还债务本金', NULL, 35),
('prep-rd-7-36', '-1', 7, '36', '应付利润', NULL, 36),
('prep-rd-7-37', '-1', 7, '37', '其他流出', NULL, 37),
('prep-rd-7-38', '-1', 7, '38', '净现金流量', NULL, 38),
('prep-rd-7-39', '-1', 7, '39', '累计盈余资金', NULL, 39),
('prep-rd-8-1', '-1', 8, '1', '现金流入', NULL, 1),
('prep-rd-8-2', '-1', 8, '2', '销售收入', NULL, 2),
('prep-rd-8-3', '-1', 8, '3', '出租及其他收入', NULL, 3),
('prep-rd-8-4', '-1', 8, '4', '经营收入', NULL, 4),
('prep-rd-8-5', '-1', 8, '5', '补贴收入', NULL, 5),
('prep-rd-8-6', '-1', 8, '6', '回收固定资产余值', NULL, 6),
('prep-rd-8-7', '-1', 8, '7', '回收流动资金', NULL, 7),
('prep-rd-8-8', '-1', 8, '8', '现金流出', NULL, 8),
('prep-rd-8-9', '-1', 8, '9', '建设投资', NULL, 9),
('prep-rd-8-10', '-1', 8, '10', '流动资金', NULL, 10),
('prep-rd-8-11', '-1', 8, '11', '经营成本', NULL, 11),
('prep-rd-8-12', '-1', 8, '12', '营业税金及附加', NULL, 12),
('prep-rd-8-13', '-1', 8, '13', '土地增值税', NULL, 13),
('prep-rd-8-14', '-1', 8, '14', '所得税', NULL, 14),
('prep-rd-8-15', '-1', 8, '15', '净现金流量', NULL, 15),
('prep-rd-8-16', '-1', 8, '16', '累计净现金流量', NULL, 16),
('prep-rd-8-17', '-1', 8, '17', '财务内部收益率(%)', NULL, 17),
('prep-rd-8-18', '-1', 8, '18', '财务净现值(万元)', NULL, 18),
('prep-rd-8-19', '-1', 8, '19', '投资回收期(年)', NULL, 19),
('prep-rd-9-1', '-1', 9, '1', '现金流入', NULL, 1),
('prep-rd-9-2', '-1', 9, '2', '销售收入', NULL, 2),
('prep-rd-9-3', '-1', 9, '3', '出租及其他收入', NULL, 3),
('prep-rd-9-4', '-1', 9, '4', '经营收入', NULL, 4),
('prep-rd-9-5', '-1', 9, '5', '补贴收入', NULL, 5),
('prep-rd-9-6', '-1', 9, '6', '建设投资借款', NULL, 6),
('prep-rd-9-7', '-1', 9, '7', '流动资金借款及其他', NULL, 7),
('prep-rd-9-8', '-1', 9, '8', '回收固定资产余值', NULL, 8),
('prep-rd-9-9', '-1', 9, '9', '回收流动资金', NULL, 9),
('prep-rd-9-10', '-1', 9, '10', '现金流出', NULL, 10),
('prep-rd-9-11', '-1', 9, '11', '建设投资', NULL, 11),
('prep-rd-9-12', '-1', 9, '12', '流动资金', NULL, 12),
('prep-rd-9-13', '-1', 9, '13', '经营成本', NULL, 13),
('prep-rd-9-14', '-1', 9, '14', '营业税金及附加', NULL, 14),
('prep-rd-9-15', '-1', 9, '15', '土地增值税', NULL, 15),
('prep-rd-9-16', '-1', 9, '16', '所得税', NULL, 16),
('prep-rd-9-17', '-1', 9, '17', '借款本金偿还', NULL, 17),
('prep-rd-9-18', '-1', 9, '18', '借款利息支付', NULL, 18),
('prep-rd-9-19', '-1', 9, '19', '净现金流量', NULL, 19),
('prep-rd-9-20', '-1', 9, '20', '累计净现金流量', NULL, 20),
('prep-rd-9-21', '-1', 9, '21', '财务内部收益率(%)', NULL, 21),
('prep-rd-9-22', '-1', 9, '22', '财务净现值(万元)', NULL, 22),
('prep-rd-10-1', '-1', 10, '1', '总投资', NULL, 1),
('prep-rd-10-2', '-1', 10, '1.1', '开发建设投资', NULL, 2),
('prep-rd-10-3', '-1', 10, '1.1.1', '建安工程费', NULL, 3),
('prep-rd-10-4', '-1', 10, '1.1.2', '土地征用费', NULL, 4),
('prep-rd-10-5', '-1', 10, '1.1.3', '前期工程费', NULL, 5),
('prep-rd-10-6', '-1', 10, '1.1.4', '基础设施费', NULL, 6),
('prep-rd-10-7', '-1', 10, '1.1.5', '公共配套设施费', NULL, 7),
('prep-rd-10-8', '-1', 10, '1.1.6', '开发间接费', NULL, 8),
('prep-rd-10-9', '-1', 10, '1.1.7', '不可预见费', NULL, 9),
('prep-rd-10-10', '-1', 10, '1.1.8', '建安工程其他费', NULL, 10),
('prep-rd-10-11', '-1', 10, '1.1.9', '管理费用', NULL, 11),
('prep-rd-10-12', '-1', 10, '1.1.10', '销售费用', NULL, 12),
('prep-rd-10-13', '-1', 10, '1.1.11', '其他费用', NULL, 13),
('prep-rd-10-14', '-1', 10, '1.1.12', '财务费用', NULL, 14),
('prep-rd-10-15', '-1', 10, '1.2', '建设期利息', NULL, 15),
('prep-rd-10-16', '-1', 10, '2', '资金筹措', NULL, 16),
('prep-rd-10-17', '-1', 10, '2.2', '流动资金借款', NULL, 17),
('prep-rd-10-18', '-1', 10, '2.3', '借款', NULL, 18),
('prep-rd-10-19', '-1', 10, '2.4', '预售收入投入', NULL, 19),
('prep-rd-10-20', '-1', 10, '2.5', '其他资金', NULL, 20),
('prep-rd-11-1', '-1', 11, '', '产品', NULL, 1),
('prep-rd-11-2', '-1', 11, '', '计提折旧基数', NULL, 2),
('prep-rd-11-3', '-1', 11, '', '本期折旧摊销', NULL, 3),
('prep-rd-11-4', '-1', 11, '', '期末净值', NULL, 4),
('prep-rd-12-1', '-1', 12, '1', '开发成本', NULL, 1),
('prep-rd-12-2', '-1', 12, '2', '运营成本', NULL, 2),
('prep-rd-12-3', '-1', 12, '3', '维修费用', NULL, 3),
('prep-rd-12-4', '-1', 12, '4', '物业管理费', NULL, 4),
('prep-rd-12-5', '-1', 12, '5', '保险费', NULL, 5),
('prep-rd-12-6', '-1', 12, '6', '其他费用', NULL, 6),
('prep-rd-12-7', '-1', 12, '7', '管理费用', NULL, 7),
('prep-rd-12-8', '-1', 12, '8', '销售费用', NULL, 8),
('prep-rd-12-9', '-1', 12, '9', '经营费用小计', NULL, 9),
('prep-rd-12-10', '-1', 12, '10', '财务费用', NULL, 10),
('prep-rd-12-11', '-1', 12, '11', '折旧摊销', NULL, 11),
('prep-rd-12-12', '-1', 12, '12', '总成本费用', NULL, 12),
('prep-rd-15-1', '-1', 15, '1', '开发建设投资', NULL, 1),
('prep-rd-15-2', '-1', 15, '2', '建安工程费', NULL, 2),
('prep-rd-15-3', '-1', 15, '3', '土地征用费', NULL, 3),
('prep-rd-15-4', '-1', 15, '4', '前期工程费', NULL, 4),
('prep-rd-15-5', '-1', 15, '5', '基础设施费', NULL, 5),
('prep-rd-15-6', '-1', 15, '6', '公共配套设施费', NULL, 6),
('prep-rd-15-7', '-1', 15, '7', '开发间接费', NULL, 7),
('prep-rd-15-8', '-1', 15, '8', '不可预见费', NULL, 8),
('prep-rd-15-9', '-1', 15, '9', '建安工程其他费', NULL, 9),
('prep-rd-15-10', '-1', 15, '10', '管理费用', NULL, 10),
('prep-rd-15-11', '-1', 15, '11', '销售费用', NULL, 11),
('prep-rd-15-12', '-1', 15, '12', '其他费用', NULL, 12),
('prep-rd-15-13', '-1', 15, '13', '财务费用', NULL, 13),
('prep-rd-15-14', '-1', 15, '14', '建设期利息', NULL, 14),
('prep-rd-15-15', '-1', 15, '15', '项目总投资', NULL, 15),
('prep-rd-16-1', '-1', 16, '1', '资产', NULL, 1),
('prep-rd-16-2', '-1', 16, '2', '流动资产总额', NULL, 2),
('prep-rd-16-3', '-1', 16, '3', '货币资金', NULL, 3),
('prep-rd-16-4', '-1', 16, '4', '应收账款', NULL, 4),
('prep-rd-16-5', '-1', 16, '5', '预付账款', NULL, 5),
('prep-rd-16-6', '-1', 16, '6', '开发产品及在建工程', NULL, 6),
('prep-rd-16-7', '-1', 16, '7', '其他流动资产', NULL, 7),
('prep-rd-16-8', '-1', 16, '8', '在建工程', NULL, 8),
('prep-rd-16-9', '-1', 16, '9', '固定资产净值', NULL, 9),
('prep-rd-16-10', '-1', 16, '10', '无形及递延资产净值', NULL, 10),
('prep-rd-16-11', '-1', 16, '11', '其他资产', NULL, 11),
('prep-rd-16-12', '-1', 16, '12', '负债及所有者权益', NULL, 12),
('prep-rd-16-13', '-1', 16, '13', '流动负债总额', NULL, 13),
('prep-rd-16-14', '-1', 16, '14', '应付账款', NULL, 14),
('prep-rd-16-15', '-1', 16, '15', '预收账款', NULL, 15),
('prep-rd-16-16', '-1', 16, '16', '其他流动负债', NULL, 16),
('prep-rd-16-17', '-1', 16, '17', '应交税金', NULL, 17),
('prep-rd-16-18', '-1', 16, '18', '建设投资借款', NULL, 18),
('prep-rd-16-19', '-1', 16, '19', '流动资金借款', NULL, 19),
('prep-rd-16-20', '-1', 16, '20', '负债小计', NULL, 20),
('prep-rd-16-21', '-1', 16, '21', '所有者权益', NULL, 21),
('prep-rd-16-22', '-1', 16, '22', '资本金', NULL, 22),
('prep-rd-16-23', '-1', 16, '23', '资本公积金', NULL, 23),
('prep-rd-16-24', '-1', 16, '24', '累计盈余公积金', NULL, 24),
('prep-rd-16-25', '-1', 16, '25', '累计未分配利润', NULL, 25),
('prep-rd-16-26', '-1', 16, '26', '资产负债率(%)', NULL, 26),
('prep-rd-20-1', '-1', 20, '1', '销售收入', NULL, 1),
('prep-rd-20-2', '-1', 20, '2', '开发成本', NULL, 2),
('prep-rd-20-3', '-1', 20, '3', '利润总额', NULL, 3),
('prep-rd-20-4', '-1', 20, '4', '财务内部收益率(%)', NULL, 4),
('prep-rd-21-1', '-1', 21, '1', '投资变化', NULL, 1),
('prep-rd-21-2', '-1', 21, '2', '数量变化', NULL, 2),
('prep-rd-21-3', '-1', 21, '3', '价格变化', NULL, 3),
('prep-rd-21-4', '-1', 21, '4', '财务内部收益率(%)', NULL, 4),
('prep-rd-17-1', '-1', 17, '1', '投资变化指标', NULL, 1),
('prep-rd-17-2', '-1', 17, '2', '数量变化指标', NULL, 2),
('prep-rd-17-3', '-1', 17, '3', '价格变化指标', NULL, 3),
('prep-rd-17-4', '-1', 17, '18', '借款偿还期', NULL, 4),
('prep-rd-18-1', '-1', 18, '1', '投资变化指标', NULL, 1),
('prep-rd-18-2', '-1', 18, '2', '数量变化指标', NULL, 2),
('prep-rd-18-3', '-1', 18, '3', '价格变化指标', NULL, 3),
('prep-rd-18-4', '-1', 18, '18', '借款偿还期', NULL, 4);

-- 菜单: 本模块的菜单组, 其项目文件 (DataType=20) 及各页面.
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER) VALUES
('menu-prep', 'menu-root', 0, '房地产项目预评估', NULL, 1, 1, NULL, 16, 'menu-root', 700),
('menu-prep-file', 'menu-prep', 0, '项目文件', NULL, 1, 1, 'cg/corpcg/fileadmin/index.jsp?DataType=20', 0, 'menu-root|menu-prep', 700),
('menu-prep-basic', 'menu-prep', 0, '项目基本信息', NULL, 1, 1, 'cg/prepareadmin/quickinput/basicinfo.jsp', 0, 'menu-root|menu-prep', 701),
('menu-prep-unit', 'menu-prep', 0, '单项工程', NULL, 1, 1, 'cg/prepareadmin/quickinput/unitproject.jsp', 0, 'menu-root|menu-prep', 702),
('menu-prep-product', 'menu-prep', 0, '开发产品', NULL, 1, 1, 'cg/prepareadmin/quickinput/productbasicinfo.jsp', 0, 'menu-root|menu-prep', 703),
('menu-prep-productinfo', 'menu-prep', 0, '产品销售信息', NULL, 1, 1, 'cg/prepareadmin/quickinput/productinfo.jsp?DataType=1', 0, 'menu-root|menu-prep', 704),
('menu-prep-threesell', 'menu-prep', 0, '出租及自营费用', NULL, 1, 1, 'cg/prepareadmin/quickinput/threesell.jsp?PeriodID=1', 0, 'menu-root|menu-prep', 705),
('menu-prep-invest', 'menu-prep', 0, '投资估算', NULL, 1, 1, 'cg/prepareadmin/quickinput/investestimate.jsp?PeriodID=1', 0, 'menu-root|menu-prep', 706),
('menu-prep-finance', 'menu-prep', 0, '财务参数', NULL, 1, 1, 'cg/prepareadmin/quickinput/financeparam.jsp?PeriodID=1', 0, 'menu-root|menu-prep', 707),
('menu-prep-sellincome', 'menu-prep', 0, '销售收入及税金', NULL, 1, 1, 'cg/prepareadmin/asyncinput/sellincome.jsp?DataType=5', 0, 'menu-root|menu-prep', 708),
('menu-prep-cost', 'menu-prep', 0, '成本费用分摊', NULL, 1, 1, 'cg/prepareadmin/asyncinput/costcatalog.jsp?PeriodID=1', 0, 'menu-root|menu-prep', 709),
('menu-prep-schdule', 'menu-prep', 0, '工程进度与用款计划', NULL, 1, 1, 'cg/prepareadmin/asyncinput/projectschdule.jsp?PeriodID=1', 0, 'menu-root|menu-prep', 710),
('menu-prep-landuse', 'menu-prep', 0, '土地使用计划', NULL, 1, 1, 'cg/prepareadmin/asyncinput/landuse.jsp', 0, 'menu-root|menu-prep', 711),
('menu-prep-risk', 'menu-prep', 0, '不确定性分析', NULL, 1, 1, 'cg/prepareadmin/asyncinput/riskanalyze.jsp?DataType=1', 0, 'menu-root|menu-prep', 712),
('menu-prep-optimize', 'menu-prep', 0, '方案优化', NULL, 1, 1, 'cg/prepareadmin/preceptoptimize/preceptoptimize.jsp', 0, 'menu-root|menu-prep', 713),
('menu-prep-compute', 'menu-prep', 0, '计算与结果', NULL, 1, 1, 'cg/prepareadmin/compute/compute.jsp?DataType=2', 0, 'menu-root|menu-prep', 714),
('menu-prep-report', 'menu-prep', 0, '生成报告', NULL, 1, 1, 'cg/prepareadmin/buildreport/buildreport.jsp', 0, 'menu-root|menu-prep', 715);

INSERT INTO pm_PublicCodeCatalog (Name, Description) SELECT 'ProductCatalog', '房地产项目预评估' WHERE NOT EXISTS (SELECT ID FROM pm_PublicCodeCatalog WHERE Name = 'ProductCatalog');
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 1, '1', '住宅', 1 FROM pm_PublicCodeCatalog WHERE Name = 'ProductCatalog';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 2, '2', '商业', 1 FROM pm_PublicCodeCatalog WHERE Name = 'ProductCatalog';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 3, '3', '办公', 1 FROM pm_PublicCodeCatalog WHERE Name = 'ProductCatalog';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 4, '4', '车库', 1 FROM pm_PublicCodeCatalog WHERE Name = 'ProductCatalog';

INSERT INTO pm_PublicCodeCatalog (Name, Description) SELECT 'UnitProjectFeeCatalog', '房地产项目预评估' WHERE NOT EXISTS (SELECT ID FROM pm_PublicCodeCatalog WHERE Name = 'UnitProjectFeeCatalog');
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 1, '1', '建安工程', 1 FROM pm_PublicCodeCatalog WHERE Name = 'UnitProjectFeeCatalog';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 2, '2', '配套工程', 1 FROM pm_PublicCodeCatalog WHERE Name = 'UnitProjectFeeCatalog';

INSERT INTO pm_PublicCodeCatalog (Name, Description) SELECT 'FeeCatalog', '房地产项目预评估' WHERE NOT EXISTS (SELECT ID FROM pm_PublicCodeCatalog WHERE Name = 'FeeCatalog');
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 1, '1', '综合', 1 FROM pm_PublicCodeCatalog WHERE Name = 'FeeCatalog';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 2, '2', '单项', 1 FROM pm_PublicCodeCatalog WHERE Name = 'FeeCatalog';

INSERT INTO pm_PublicCodeCatalog (Name, Description) SELECT 'SellMethod', '房地产项目预评估' WHERE NOT EXISTS (SELECT ID FROM pm_PublicCodeCatalog WHERE Name = 'SellMethod');
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 1, '1', '出售', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellMethod';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 2, '2', '出租', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellMethod';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 3, '3', '自营', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellMethod';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 4, '4', '代建', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellMethod';

INSERT INTO pm_PublicCodeCatalog (Name, Description) SELECT 'SellState', '房地产项目预评估' WHERE NOT EXISTS (SELECT ID FROM pm_PublicCodeCatalog WHERE Name = 'SellState');
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 1, '1', '在建', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellState';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 2, '2', '预售', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellState';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 3, '3', '现房', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellState';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 4, '4', '待建', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellState';

INSERT INTO pm_PublicCodeCatalog (Name, Description) SELECT 'SellChangeMethod', '房地产项目预评估' WHERE NOT EXISTS (SELECT ID FROM pm_PublicCodeCatalog WHERE Name = 'SellChangeMethod');
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 1, '1', '按比例', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellChangeMethod';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 2, '2', '按金额', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellChangeMethod';

INSERT INTO pm_PublicCodeCatalog (Name, Description) SELECT 'SellModuleMethod', '房地产项目预评估' WHERE NOT EXISTS (SELECT ID FROM pm_PublicCodeCatalog WHERE Name = 'SellModuleMethod');
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 1, '1', '均匀销售', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellModuleMethod';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 2, '2', '前快后慢', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellModuleMethod';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 3, '3', '前慢后快', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellModuleMethod';

INSERT INTO pm_PublicCodeCatalog (Name, Description) SELECT 'SellLendMethod', '房地产项目预评估' WHERE NOT EXISTS (SELECT ID FROM pm_PublicCodeCatalog WHERE Name = 'SellLendMethod');
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 1, '1', '按月', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellLendMethod';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 2, '2', '按年', 1 FROM pm_PublicCodeCatalog WHERE Name = 'SellLendMethod';

