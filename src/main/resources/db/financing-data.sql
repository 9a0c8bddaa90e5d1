-- Seed of the working-capital (flow fund) loan estimate (com.pelvetor.cg.financing): the models that a
-- flow-fund file (ss_FileAdmin DataType 6; Description = 评价年月 yyyyMM) copies from, of the current model
-- version. Formula1: the row's indicator, from items of this table by name or of a source as "表名!项目".
-- DataType 10 (流动资金占用指标) is kept per client type (CustomsType, '' = no type).
INSERT INTO bs_ModuleData_FlowFund (StrGUID, VersionGUID, DataType, FlowFundType, Code, ProjectName1, UnitName, Formula1, ProjectName2, Description)
SELECT 'ff-' || m.DataType || '-' || m.Code, v.strGUID, m.* FROM (VALUES
  (1, NULL, '1', '流动负债率目标', '%', NULL, NULL, '短期负债率目标, 自动取 0.2'),
  (1, NULL, '2', '企业性质', NULL, NULL, NULL, '客户的经济类型'),
  (1, NULL, '3', '最低现金比率', NULL, NULL, NULL, '资金结构分析中货币资金用于流动资金的比例, 缺省 0.3'),
  (1, NULL, '4', '销售收入增长率', '%', NULL, NULL, '本年计划较上年'),
  (1, NULL, '5', '流动资金贷款期限', '月', NULL, NULL, ''),
  (1, NULL, '6', '资产负债率合理范围', '%', NULL, NULL, '取行业参考指标'),
  (1, NULL, '7', '一年期贷款基准利率', '%', NULL, NULL, '取基准利率'),
  (1, NULL, '8', '企业信用等级', NULL, NULL, NULL, '取客户评级结果'),
  (3, NULL, '1', '流动资产', NULL, '流动资产与负债统计!流动资产', NULL, NULL),
  (3, NULL, '2', '流动负债', NULL, '流动资产与负债统计!流动负债', NULL, NULL),
  (3, NULL, '3', '应收账款', NULL, '流动资产与负债统计!应收账款', NULL, NULL),
  (3, NULL, '4', '存货', NULL, '流动资产与负债统计!存货', NULL, NULL),
  (3, NULL, '5', '应付账款', NULL, '流动资产与负债统计!应付账款', NULL, NULL),
  (3, NULL, '6', '营运资金', NULL, '流动资产-流动负债', NULL, '流动资金占用'),
  (3, NULL, '7', '预计营运资金', NULL, '营运资金*(1+基本参数!销售收入增长率/100)', NULL, '按销售收入增长率'),
  (5, NULL, '1', '销售利润率', '%', '损益表!净利润/损益表!主营业务收入*100', NULL, NULL),
  (5, NULL, '2', '总资产报酬率', '%', '损益表!利润总额/资产负债表!资产总计*100', NULL, NULL),
  (5, NULL, '3', '净资产收益率', '%', '损益表!净利润/资产负债表!所有者权益*100', NULL, NULL),
  (5, NULL, '4', '流动资金利润率', '%', '损益表!净利润/流动资金统计表!营运资金*100', NULL, '净利润与上年平均营运资金之比'),
  (5, NULL, '5', '流动资金周转次数', '次', '损益表!主营业务收入/流动资金统计表!营运资金', NULL, NULL),
  (6, NULL, '1', '资产负债率', '%', '资产负债表!负债合计/资产负债表!资产总计*100', NULL, NULL),
  (6, NULL, '2', '流动比率', NULL, '资产负债表!流动资产合计/资产负债表!流动负债总额', NULL, NULL),
  (6, NULL, '3', '速动比率', NULL, '(资产负债表!流动资产合计-资产负债表!存货)/资产负债表!流动负债总额', NULL, NULL),
  (6, NULL, '4', '现金比率', NULL, '资产负债表!货币资金/资产负债表!流动负债总额', NULL, NULL),
  (7, NULL, '1', '利息保障倍数', '倍', '(损益表!利润总额+损益表!财务费用)/损益表!财务费用', NULL, '前年年末'),
  (7, NULL, '2', '资产负债率', '%', '资产负债表!负债合计/资产负债表!资产总计*100', NULL, '前年年末'),
  (7, NULL, '3', '资产负债率合理范围', '%', '基本参数!资产负债率合理范围', NULL, '行业参考'),
  (7, NULL, '4', '经营活动现金净流量', '万元', '现金流量表!经营活动产生的现金流量净额', NULL, '前年年末'),
  (20, NULL, '1', '短期借款用于流动资金', NULL, '结构分析表!短期借款用于流动资金', NULL, NULL),
  (20, NULL, '2', '所有者权益用于流动资金', NULL, '结构分析表!所有者权益用于流动资金', NULL, NULL),
  (20, NULL, '3', '长期负债用于流动资金', NULL, '结构分析表!长期负债用于流动资金', NULL, NULL),
  (20, NULL, '4', '自有及长期资金用于流动资金', NULL, '所有者权益用于流动资金+长期负债用于流动资金', NULL, '铺底流动资金'),
  (20, NULL, '5', '上年平均流动资金占用', NULL, '流动资金统计表!营运资金', NULL, '上年 12 个月平均')
) AS m(DataType, FlowFundType, Code, ProjectName1, UnitName, Formula1, ProjectName2, Description), bs_Module_Main v WHERE v.IsActivate=1 ORDER BY m.DataType, CAST(m.Code AS INT);
INSERT INTO bs_ModuleData_FlowFund (StrGUID, VersionGUID, DataType, FlowFundType, CustomsType, Code, ProjectName1, Formula1, ProjectName2, Description)
SELECT 'ff-10-' || t.n || '-' || m.Code, v.strGUID, 10, 1, t.CustomsType, m.* FROM (VALUES
  ('1', '流动资金', '流动资金!营运资金', '流动资金平均余额', '上年 12 个月平均营运资金'),
  ('2', '主营业务收入', '利润表!主营业务收入', '主营业务收入', NULL),
  ('3', '流动资金周转次数', '主营业务收入/流动资金', '周转次数', '次'),
  ('4', '流动资金周转天数', '360/流动资金周转次数', '周转天数', '天')
) AS m(Code, ProjectName1, Formula1, ProjectName2, Description),
(VALUES (0, ''), (1, '50b44f24-667f-432c-acab-33851caa1bbd'), (2, 'e8baed49-1914-4724-a4ab-29ca4a1682ab'), (3, '2667a622-f7b5-4e57-8e4b-44b5f85f9d9a'),
        (4, 'b7651bcf-bd07-4c80-a11b-38663b4f1695'), (5, '1b62141f-790c-4b79-91dd-b978bf160f96')) AS t(n, CustomsType),
bs_Module_Main v WHERE v.IsActivate=1 ORDER BY t.n, CAST(m.Code AS INT);
-- 资金结构分析的模板 (FileGUID='-1'): 各类资产 (Code1) 由哪些负债及所有者权益 (Code2) 抵补; 合计行排在最后.
-- 每类资产 4 行 (FlowFund.computeStructureAnalyseData 在每行写该类资产总额, 合计取其和的 1/4): 抵补来源为
-- 短期借款、所有者权益、长期负债、其他应付账款, 对应流动负债为应付票据、应付账款、预收账款、应缴税金
INSERT INTO ff_StructureAnalyse (FileGUID, DataType, Code1, ProjectName1, Code2, ProjectName2) SELECT '-1', m.* FROM (VALUES
  (1, 1, '流动资产1(流动资金)', 1, '短期借款用于流动资金'),
  (1, 1, '流动资产1(流动资金)', 2, '所有者权益用于流动资金'),
  (1, 1, '流动资产1(流动资金)', 3, '长期负债用于流动资金'),
  (1, 1, '流动资产1(流动资金)', 4, '其他应付账款用于流动资金'),
  (1, 2, '流动资产2(对应流动负债)', 1, '应付票据'),
  (1, 2, '流动资产2(对应流动负债)', 2, '应付账款'),
  (1, 2, '流动资产2(对应流动负债)', 3, '预收账款'),
  (1, 2, '流动资产2(对应流动负债)', 4, '应缴税金'),
  (1, 3, '流动资产3(盈余资金)', 1, '短期借款产生的盈余资金'),
  (1, 3, '流动资产3(盈余资金)', 2, '所有者权益产生的盈余资金'),
  (1, 3, '流动资产3(盈余资金)', 3, '其他应付账款产生的盈余资金'),
  (1, 3, '流动资产3(盈余资金)', 4, '长期负债产生的盈余资金'),
  (1, 4, '流动资产4(其他)', 1, '其他应付账款用于其他流动资产'),
  (1, 4, '流动资产4(其他)', 2, '短期借款用于其他流动资产'),
  (1, 4, '流动资产4(其他)', 3, '长期负债用于其他流动资产'),
  (1, 4, '流动资产4(其他)', 4, '所有者权益用于其他流动资产'),
  (1, 5, '长期资产', 1, '长期负债用于长期资产'),
  (1, 5, '长期资产', 2, '所有者权益用于长期资产'),
  (1, 5, '长期资产', 3, '其他应付账款用于长期资产'),
  (1, 5, '长期资产', 4, '短期借款用于长期资产'),
  (1, 6, '长期投资', 1, '长期负债用于长期投资'),
  (1, 6, '长期投资', 2, '所有者权益用于长期投资'),
  (1, 6, '长期投资', 3, '短期借款用于长期投资'),
  (1, 6, '长期投资', 4, '其他应付账款用于长期投资'),
  (2, 7, '合计', 1, '合计')
) AS m(DataType, Code1, ProjectName1, Code2, ProjectName2) ORDER BY m.DataType, m.Code1, m.Code2;

-- 基准利率: 2015-10-24 起 (ss_FieldList 的 FieldName 为该次调整后的利率列; YearMonths = 期限月数)
INSERT INTO ss_FieldList (strGUID, DataType, FieldName, FieldCaption, RateDate) VALUES ('ff-rate-20151024', '1', 'Field01', '2015-10-24', '2015-10-24');
INSERT INTO ss_BaseRatePercent (StrGUID, Code, ProjectName, YearMonths, UseType, ItemType, Field01) VALUES
('ff-rate-6', '1', '六个月以内(含)', '6', '商业', 1, '4.35'),
('ff-rate-12', '2', '六个月至一年(含)', '12', '商业', 1, '4.35'),
('ff-rate-36', '3', '一至三年(含)', '36', '商业', 1, '4.75'),
('ff-rate-60', '4', '三至五年(含)', '60', '商业', 1, '4.75'),
('ff-rate-61', '5', '五年以上', '61', '商业', 1, '4.90');

-- 流动资金项目文件 (文件类型 6) 的参数: 评价年份、项目名称、创建人、创建日期之后的参数行 (FileGUID='-1')
INSERT INTO ss_BasicInfo (DataType, ProjectName, DataValue, Description, ComboxSql, List, FileGUID, VersionGUID)
SELECT 6, '行业参考指标', '', '财务比率的行业参考值', 'select strGUID,Name from ss_ComboInfo where DataType=''FinanceRatioCatalog'' order by Code', '', '-1', v.strGUID
FROM bs_Module_Main v WHERE v.IsActivate=1;
INSERT INTO ss_ComboInfo (strGUID, DataType, Code, Name, Field11, Field12, Field13, Field14, Field15, Field16, Field18) VALUES
('ff-ratio-1', 'FinanceRatioCatalog', '1', '工业', '1.5', '1.0', '1.0', '0.7', '0.3', '0.1', '70'),
('ff-ratio-2', 'FinanceRatioCatalog', '2', '批发零售业', '1.3', '1.0', '0.8', '0.5', '0.2', '0.1', '75'),
('ff-ratio-3', 'FinanceRatioCatalog', '3', '服务业', '1.2', '0.9', '1.0', '0.6', '0.3', '0.1', '65');
