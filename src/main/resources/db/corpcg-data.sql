-- Seed rows of client grading (com.pelvetor.cg.corpcg): the menu group and its screens, the parameters
-- of a grading file (ss_BasicInfo DataType 1, FileGUID '-1', of the current model version), and the plainest
-- grading model: ratios computed from the statements (bs_ModuleData_Formula SoftType 1), indicator scores
-- (bs_ModuleData_GradeStandard: options "a/b/c" with their scores, the quantitative ones chosen by the
-- formula "比率<=x/比率<=y/比率>y" on the ratio, the total by a formula over the indicator names), the
-- grade by total score (bs_ModuleData_Standard SoftType 1, ModuleGUID '1': first row whose conditions
-- hold), and the result, guide and finance templates (FileGUID '0') that a file's rows are copied from.
-- Formulas of ratios: "表名!项目" reads an item of 资产负债表 or 损益表 of the period Time1 selects
-- (1 本期, 2 本年, 3 上年, 4 上年同期).

INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER) VALUES
('menu-cg', 'menu-root', 0, '客户评级', NULL, 1, 1, NULL, 6, 'menu-root', 110),
('menu-cg-file', 'menu-cg', 0, '评级文件', NULL, 1, 1, 'cg/corpcg/fileadmin/index.jsp?DataType=1', 0, 'menu-root|menu-cg', 111),
('menu-cg-ration', 'menu-cg', 0, '财务比率分析', NULL, 1, 1, 'cg/corpcg/clientestimate/ration.jsp', 0, 'menu-root|menu-cg', 112),
('menu-cg-rationestimate', 'menu-cg', 0, '指标量化打分', NULL, 1, 1, 'cg/corpcg/clientestimate/rationestimate.jsp?DataType=1', 0, 'menu-root|menu-cg', 113),
('menu-cg-natureestimate', 'menu-cg', 0, '非指标定性打分', NULL, 1, 1, 'cg/corpcg/clientestimate/rationestimate.jsp?DataType=2', 0, 'menu-root|menu-cg', 114),
('menu-cg-nature', 'menu-cg', 0, '定性评价及高管简历', NULL, 1, 1, 'cg/corpcg/clientestimate/natureestimate.jsp', 0, 'menu-root|menu-cg', 115),
('menu-cg-result', 'menu-cg', 0, '评级结果', NULL, 1, 1, 'cg/corpcg/graderesult/main.jsp', 0, 'menu-root|menu-cg', 116);

-- 当前模型版本 (与 corpestimate-data.sql 同一行: 先运行者建立)
INSERT INTO bs_Module_Main (strGUID, Name, IsActivate) SELECT 'model-version-1', '模型版本1', 1 WHERE NOT EXISTS (SELECT 1 FROM bs_Module_Main WHERE IsActivate=1);

-- 企事业客户评级文件的参数 (新文件中第 4、5 行缺省为评级年份的上年末、前年末; 报告、授信与财务取数
-- 以倒数第二行为“本期”, 故“本期”在第 4 行, 其上年年末在最后)
INSERT INTO ss_BasicInfo (strGUID, DataType, FileGUID, VersionGUID, ProjectName, DataValue, Description, ComboxSql, List)
SELECT m.g, 1, '-1', v.strGUID, m.n, m.d, m.e, m.c, m.l FROM (VALUES
  ('cg-bi-1', '模板类型', 'cf021fb3-2af2-43b5-92b4-01e8c571d57c', '评级模型', 'select strGUID,Name from bs_ModuleFile_ClientGrade where SoftType=1 order by ID', NULL),
  ('cg-bi-2', '经营期', '3', '企业经营年限', NULL, '1|1年|2|2年|3|3年及以上'),
  ('cg-bi-5', '前年年末年月份', '', '前年的年末, 如 202212', NULL, NULL),
  ('cg-bi-3', '“本期”所指年月份', '', '一般为能提供资产负债表的最近月份, 如 202412', NULL, NULL),
  ('cg-bi-4', '上年年末年月份', '', '上年的年末, 如 202312', NULL, NULL)
) AS m(g, n, d, e, c, l), bs_Module_Main v WHERE v.IsActivate=1;

INSERT INTO bs_ModuleFile_ClientGrade (strGUID, SoftType, ClientTypeGUID, Name) VALUES
('cf021fb3-2af2-43b5-92b4-01e8c571d57c', 1, '2', '一般企业评级模型');

INSERT INTO bs_ModuleData_Formula (strGUID, ModuleGUID, SoftType, DataType, Code, DataName, Formula, Description, Time1) VALUES
('cg-f-1', 'cf021fb3-2af2-43b5-92b4-01e8c571d57c', 1, 1, '1', '资产负债率', '=资产负债表!负债合计/资产负债表!资产总计*100', '负债合计/资产总计(%)', 1),
('cg-f-2', 'cf021fb3-2af2-43b5-92b4-01e8c571d57c', 1, 1, '2', '流动比率', '=资产负债表!流动资产合计/资产负债表!流动负债总额*100', '流动资产/流动负债(%)', 1),
('cg-f-3', 'cf021fb3-2af2-43b5-92b4-01e8c571d57c', 1, 1, '3', '销售利润率', '=损益表!净利润/损益表!主营业务收入*100', '净利润/主营业务收入(%)', 1),
('cg-f-4', 'cf021fb3-2af2-43b5-92b4-01e8c571d57c', 1, 1, '4', '净资产收益率', '=损益表!净利润/资产负债表!所有者权益*100', '净利润/所有者权益(%)', 1);

INSERT INTO bs_ModuleData_GradeStandard (strGUID, ModuleGUID, SoftType, Code, GroupName, GuideName, EstimateStandard, GradeStandard, Formula) VALUES
('cg-gs-1', 'cf021fb3-2af2-43b5-92b4-01e8c571d57c', 1, '1', '偿债能力', '1、资产负债率', 'A、≤50%/B、50%-70%/C、>70%', '30/20/10', '资产负债率<=50/资产负债率<=70/资产负债率>70'),
('cg-gs-2', 'cf021fb3-2af2-43b5-92b4-01e8c571d57c', 1, '2', '偿债能力', '2、流动比率', 'A、≥200%/B、100%-200%/C、<100%', '30/20/10', '流动比率>=200/流动比率>=100/流动比率<100'),
('cg-gs-3', 'cf021fb3-2af2-43b5-92b4-01e8c571d57c', 1, '3', '盈利能力', '3、销售利润率', 'A、≥10%/B、0-10%/C、<0', '20/10/0', '销售利润率>=10/销售利润率>=0/销售利润率<0'),
('cg-gs-4', 'cf021fb3-2af2-43b5-92b4-01e8c571d57c', 1, '4', '管理水平', '4、经营管理水平', 'A、制度健全、管理规范/B、管理一般/C、管理混乱', '20/10/0', NULL),
('cg-gs-5', 'cf021fb3-2af2-43b5-92b4-01e8c571d57c', 1, '总分', NULL, '总分', NULL, NULL, '1、资产负债率+2、流动比率+3、销售利润率+4、经营管理水平');

INSERT INTO bs_ModuleData_Standard (strGUID, ModuleGUID, SoftType, Grade, TotalScore) VALUES
('cg-std-1', '1', 1, 'AAA', '>=90'),
('cg-std-2', '1', 1, 'AA', '>=80'),
('cg-std-3', '1', 1, 'A', '>=70'),
('cg-std-4', '1', 1, 'BBB', '>=60'),
('cg-std-5', '1', 1, 'BB', '>=50'),
('cg-std-6', '1', 1, 'B', NULL);

-- 评级结果: 信用等级 (按总分取等级), 各项得分与比率
INSERT INTO cg_StandardResult (strGUID, FileGUID, SoftType, GuideName, DataFormula1, DataFormula2, DataFormula3, GuideField, Description) VALUES
('cg-sr-1', '0', 1, '初评等级', NULL, '总分', NULL, 'TotalScore', '按总分评定'),
('cg-sr-2', '0', 1, '资产负债率(%)', '资产负债率', NULL, NULL, NULL, NULL),
('cg-sr-3', '0', 1, '流动比率(%)', '流动比率', NULL, NULL, NULL, NULL),
('cg-sr-4', '0', 1, '销售利润率(%)', '销售利润率', NULL, NULL, NULL, NULL),
('cg-sr-5', '0', 1, '经营管理水平', NULL, NULL, '4、经营管理水平', NULL, NULL);

-- 财务指引 (比率分析的本期、上年末、前年末) 与重要财务指标 (报表项目)
INSERT INTO cg_FinaceGuide (strGUID, FileGUID, DataType, ProjectName, Formula) VALUES
('cg-fg-1', '0', 1, '资产负债率(%)', '资产负债率'),
('cg-fg-2', '0', 1, '流动比率(%)', '流动比率'),
('cg-fg-3', '0', 1, '净资产收益率(%)', '净资产收益率');
INSERT INTO cg_ImportantFinance (strGUID, FileGUID, ProjectName, Formula) VALUES
('cg-if-1', '0', '资产总计', '资产负债表!资产总计'),
('cg-if-2', '0', '所有者权益', '资产负债表!所有者权益'),
('cg-if-3', '0', '主营业务收入', '损益表!主营业务收入'),
('cg-if-4', '0', '净利润', '损益表!净利润');

-- 导出项目文件时随 ss_FileAdmin 导出的表
INSERT INTO ss_ProjectRelationInfo (strGUID, DataType, Table1, Key1, Table2, Key2, Filter2) VALUES
('cg-pr-1', 2, 'ss_FileAdmin', 'strGUID', 'ss_BasicInfo', 'FileGUID', NULL),
('cg-pr-2', 2, 'ss_FileAdmin', 'strGUID', 'cg_RationAnalyze', 'FileGUID', NULL),
('cg-pr-3', 2, 'ss_FileAdmin', 'strGUID', 'cg_GradeStandard', 'FileGUID', NULL),
('cg-pr-4', 2, 'ss_FileAdmin', 'strGUID', 'cg_StandardResult', 'FileGUID', NULL),
('cg-pr-5', 2, 'ss_FileAdmin', 'strGUID', 'cg_NatureEstimate', 'FileAdminGUID', NULL),
('cg-pr-6', 2, 'ss_FileAdmin', 'strGUID', 'cg_ManagerResume', 'FileAdminGUID', NULL),
('cg-pr-7', 2, 'ss_FileAdmin', 'strGUID', 'cc_DataInput', 'FileGUID', NULL);
