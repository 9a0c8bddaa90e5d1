-- Seed of the statistics (com.pelvetor.cg.statisticadmin): the statistic tables that a client's data is
-- copied from (es_CommonDataInput rows with RelationGUID='-1' of the current model version), and the
-- menu. DataType 1 基本信息和参数, 2 产品 (录入), 5 产品销售, 6 产品成本费用 (按成本统计产品, 依利润表按生产成本
-- 占比分配), 7 总成本费用, 8 产品成本占比, 10 流动资金 (来自各月资产负债表), 11 流动资金周转, 12 流动资金占收入,
-- 21 主营产品情况 (Sort 100000.. 各组, 每组下为各产品), 3 经营项目, 9 经营成本. 3, 5, 6, 7, 8, 9 and 12 are kept per client type (ClientTypeGUID);
-- 6 not for b7651bcf (商贸): the client screens show no 6 for it, and the small-corp estimate seeds its own 6 for it.
-- 6 is also the cost table of an industrial small-corp file's cost product (the file copies it), which the loan estimate
-- (ComputeReportService) reads by ID order: 产量 first, then the 12 cost items, item 1 (成本费用合计) being items 2-7,
-- item 8 (变动成本总计) items 9-10, and 11-12 折旧费 and 摊销费; 生产成本, the basis of the distribution, comes after them.
-- Formula: items of the table by name or of a source as "表名!项目"; 分配比例 is the product's share.
INSERT INTO es_CommonDataInput (strGUID, RelationGUID, VersionGUID, ClientTypeGUID, DataType, Code, ProjectName, Formula, Description, Grade, Unit, Sort)
SELECT 'es-' || m.DataType || '-' || t.n || '-' || m.Code, '-1', v.strGUID, t.g, m.* FROM (VALUES
  (5, '1', '销售量', NULL, '量级、单位同产品', NULL, NULL, 1),
  (5, '2', '平均售价', NULL, NULL, '1', '元', 2),
  (5, '3', '销售额', '销售量*平均售价/10000', '万元', '万', '元', 3),
  (6, '1', '产量', NULL, '由主营产品情况的产量汇总', NULL, NULL, 1),
  (6, '2', '成本费用合计', '主营业务成本+营业费用+管理费用+财务费用+修理费+其他费用', NULL, '万', '元', 2),
  (6, '3', '主营业务成本', '利润表!主营业务成本*分配比例', '按生产成本占比分配', '万', '元', 3),
  (6, '4', '营业费用', '利润表!营业费用*分配比例', NULL, '万', '元', 4),
  (6, '5', '管理费用', '利润表!管理费用*分配比例', NULL, '万', '元', 5),
  (6, '6', '财务费用', '利润表!财务费用*分配比例', NULL, '万', '元', 6),
  (6, '7', '修理费', NULL, NULL, '万', '元', 7),
  (6, '8', '其他费用', NULL, NULL, '万', '元', 8),
  (6, '9', '变动成本总计', '工资及福利费+燃料及动力费', NULL, '万', '元', 9),
  (6, '10', '工资及福利费', NULL, NULL, '万', '元', 10),
  (6, '11', '燃料及动力费', NULL, NULL, '万', '元', 11),
  (6, '12', '折旧费', NULL, NULL, '万', '元', 12),
  (6, '13', '摊销费', NULL, NULL, '万', '元', 13),
  (6, '14', '生产成本', NULL, '按产品录入, 为分配的依据', '万', '元', 14),
  (7, '1', '生产成本', NULL, '各产品之和', '万', '元', 1),
  (7, '2', '主营业务成本', NULL, '各产品之和', '万', '元', 2),
  (7, '3', '营业费用', NULL, '各产品之和', '万', '元', 3),
  (7, '4', '管理费用', NULL, '各产品之和', '万', '元', 4),
  (7, '5', '财务费用', NULL, '各产品之和', '万', '元', 5),
  (7, '6', '成本费用合计', '主营业务成本+营业费用+管理费用+财务费用', NULL, '万', '元', 6),
  (8, '1', '产品成本费用', '产品成本费用统计表!成本费用合计', NULL, '万', '元', 1),
  (8, '2', '总成本费用', '总成本费用统计表!成本费用合计', NULL, '万', '元', 2),
  (8, '3', '产品成本占比', '产品成本费用/总成本费用*100', '%', NULL, '%', 3),
  (12, '1', '上年流动资金平均占用', '流动资金!流动资金', NULL, '万', '元', 1),
  (12, '2', '上年主营业务收入', '利润表!主营业务收入', NULL, '万', '元', 2),
  (12, '3', '流动资金占收入比例', '上年流动资金平均占用/上年主营业务收入*100', NULL, NULL, '%', 3)
) AS m(DataType, Code, ProjectName, Formula, Description, Grade, Unit, Sort),
(VALUES (0, ''), (1, '50b44f24-667f-432c-acab-33851caa1bbd'), (2, 'e8baed49-1914-4724-a4ab-29ca4a1682ab'), (3, '2667a622-f7b5-4e57-8e4b-44b5f85f9d9a'),
        (4, 'b7651bcf-bd07-4c80-a11b-38663b4f1695'), (5, '1b62141f-790c-4b79-91dd-b978bf160f96')) AS t(n, g),
bs_Module_Main v WHERE v.IsActivate=1 AND NOT (m.DataType=6 AND t.n=4) AND NOT (m.DataType=7 AND t.n>=3) ORDER BY m.DataType, t.n, m.Sort;
-- Tables of single client types: 7 of 经营服务 (3), 商贸 (4) and 其他商贸 (5), computed from the 利润表 (the products'
-- sums are for the industrial types only); 3 经营项目 (经营服务) and 9 经营成本 (商贸, 其他商贸), entered, the 合计 computed
-- on the page.
INSERT INTO es_CommonDataInput (strGUID, RelationGUID, VersionGUID, ClientTypeGUID, DataType, Code, ProjectName, Formula, Description, Grade, Unit, Sort)
SELECT 'es-' || m.DataType || '-' || t.n || '-' || m.Code, '-1', v.strGUID, t.g, m.DataType, m.Code, m.ProjectName, m.Formula, m.Description, m.Grade, m.Unit, m.Sort FROM (VALUES
  (3, '1', '主营业务收入', NULL, '万元', '万', '元', 1, '3'),
  (3, '2', '其他业务收入', NULL, '万元', '万', '元', 2, '3'),
  (3, '3', '营业收入合计', '主营业务收入+其他业务收入', '万元', '万', '元', 3, '3'),
  (3, '4', '从业人数', NULL, '人', NULL, '人', 4, '3'),
  (3, '5', '营业面积', NULL, '平方米', NULL, '平方米', 5, '3'),
  (7, '1', '主营业务成本', '利润表!主营业务成本', '取利润表', '万', '元', 1, '345'),
  (7, '2', '营业费用', '利润表!营业费用', '取利润表', '万', '元', 2, '345'),
  (7, '3', '管理费用', '利润表!管理费用', '取利润表', '万', '元', 3, '345'),
  (7, '4', '财务费用', '利润表!财务费用', '取利润表', '万', '元', 4, '345'),
  (7, '5', '成本费用合计', '主营业务成本+营业费用+管理费用+财务费用', NULL, '万', '元', 5, '345'),
  (9, '1', '商品进价成本', NULL, '万元', '万', '元', 1, '45'),
  (9, '2', '运杂费', NULL, '万元', '万', '元', 2, '45'),
  (9, '3', '仓储保管费', NULL, '万元', '万', '元', 3, '45'),
  (9, '4', '工资及福利费', NULL, '万元', '万', '元', 4, '45'),
  (9, '5', '其他经营费用', NULL, '万元', '万', '元', 5, '45'),
  (9, '6', '经营成本合计', '商品进价成本+运杂费+仓储保管费+工资及福利费+其他经营费用', '万元', '万', '元', 6, '45')
) AS m(DataType, Code, ProjectName, Formula, Description, Grade, Unit, Sort, Types),
(VALUES (3, '2667a622-f7b5-4e57-8e4b-44b5f85f9d9a'), (4, 'b7651bcf-bd07-4c80-a11b-38663b4f1695'), (5, '1b62141f-790c-4b79-91dd-b978bf160f96')) AS t(n, g),
bs_Module_Main v WHERE v.IsActivate=1 AND LOCATE(CAST(t.n AS VARCHAR), m.Types) > 0 ORDER BY m.DataType, t.n, m.Sort;
INSERT INTO es_CommonDataInput (strGUID, RelationGUID, VersionGUID, DataType, Code, ProjectName, Formula, Description, Grade, Unit, Sort)
SELECT 'es-' || m.DataType || '-' || m.Code, '-1', v.strGUID, m.* FROM (VALUES
  (1, '1', '最低现金比率', NULL, '货币资金中须保留的比例', NULL, NULL, 1),
  (1, '2', '计划销售收入增长率', NULL, '%', NULL, '%', 2),
  (10, '1', '流动资产', '流动资产与负债统计!流动资产', NULL, '万', '元', 1),
  (10, '2', '流动负债', '流动资产与负债统计!流动负债', NULL, '万', '元', 2),
  (10, '3', '流动资金', '流动资产-流动负债', '12 个月平均', NULL, NULL, 3),
  (10, '4', '流动资金最大值', NULL, '12 个月中最大', NULL, NULL, 4),
  (11, '1', '主营业务收入', '利润表!主营业务收入', NULL, '万', '元', 1),
  (11, '2', '流动资金平均占用', '流动资金!流动资金', NULL, '万', '元', 2),
  (11, '3', '流动资金周转次数', '主营业务收入/流动资金平均占用', NULL, NULL, '次', 3),
  (11, '4', '流动资金周转天数', '360/流动资金周转次数', NULL, NULL, '天', 4),
  (21, '1', '生产能力', NULL, NULL, NULL, NULL, 100000),
  (21, '2', '产量', NULL, NULL, NULL, NULL, 200000),
  (21, '3', '销售量', NULL, NULL, NULL, NULL, 300000),
  (21, '4', '平均售价', NULL, NULL, NULL, NULL, 400000),
  (21, '5', '销售额', NULL, NULL, NULL, NULL, 500000)
) AS m(DataType, Code, ProjectName, Formula, Description, Grade, Unit, Sort), bs_Module_Main v WHERE v.IsActivate=1 ORDER BY m.DataType, m.Sort;

-- 菜单: 统计数据 (打开的客户)
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER) VALUES
('menu-statistic', 'menu-root', 0, '统计数据', NULL, 1, 1, NULL, 5, 'menu-root', 400),
('menu-statistic-year', 'menu-statistic', 0, '统计年份', NULL, 1, 1, 'cg/statisticadmin/statisticyear.jsp', 0, 'menu-root|menu-statistic', 410),
('menu-statistic-produce', 'menu-statistic', 0, '生产统计', NULL, 1, 1, 'cg/statisticadmin/main.jsp?StatisticType=1', 0, 'menu-root|menu-statistic', 420),
('menu-statistic-cost', 'menu-statistic', 0, '成本统计', NULL, 1, 1, 'cg/statisticadmin/main.jsp?StatisticType=2', 0, 'menu-root|menu-statistic', 430),
('menu-statistic-flowfund', 'menu-statistic', 0, '流动资金统计', NULL, 1, 1, 'cg/statisticadmin/main.jsp?StatisticType=3', 0, 'menu-root|menu-statistic', 440),
('menu-statistic-finance', 'menu-statistic', 0, '年度财务报表', NULL, 1, 1, 'cg/statisticadmin/finance.jsp', 0, 'menu-root|menu-statistic', 450);
