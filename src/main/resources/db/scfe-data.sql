-- Seed rows of the small-corp finance estimate (com.pelvetor.scfe): the menu group and its screens,
-- the model rows (FileGuid='-1', SoftType 30) that a file's tables are copied from, the file
-- parameters of a small-corp file (ss_BasicInfo DataType 30) and the grade, grade-standard and
-- credit templates of SoftType 30. Formulas: "表名!项目" reads a source table of the computation,
-- a bare 项目 another row of the same table, "a|b|c" gives one formula per column (Data_1, Data_2..).

INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER) VALUES
('menu-scfe', 'menu-root', 0, '小企业财务测算', NULL, 1, 1, NULL, 8, 'menu-root', 500),
('menu-scfe-file', 'menu-scfe', 0, '小企业测算文件', NULL, 1, 1, 'cg/corpcg/fileadmin/index.jsp?DataType=30', 0, 'menu-root|menu-scfe', 501),
('menu-scfe-littlecorp', 'menu-scfe', 0, '微小企业及农户评价', NULL, 1, 1, 'scfe/littlecorp/admin.jsp?SoftType=30', 0, 'menu-root|menu-scfe', 502),
('menu-scfe-statistic', 'menu-scfe', 0, '财务及统计数据', NULL, 1, 1, 'scfe/statisticdata/taxapplyadmin.jsp?SoftType=30', 0, 'menu-root|menu-scfe', 503),
('menu-scfe-analyzecheck', 'menu-scfe', 0, '分析核查', NULL, 1, 1, 'scfe/analyzecheck/admin.jsp?SoftType=30', 0, 'menu-root|menu-scfe', 504),
('menu-scfe-debtoptimize', 'menu-scfe', 0, '债务优化', NULL, 1, 1, 'scfe/debtoptimize/admin.jsp?SoftType=30', 0, 'menu-root|menu-scfe', 505),
('menu-scfe-gradecredit', 'menu-scfe', 0, '信用评级及授信', NULL, 1, 1, 'scfe/gradecredit/admin.jsp?SoftType=30', 0, 'menu-root|menu-scfe', 506),
('menu-scfe-loanestimate', 'menu-scfe', 0, '贷款测算', NULL, 1, 1, 'scfe/loanestimate/admin.jsp?SoftType=30', 0, 'menu-root|menu-scfe', 507),
('menu-scfe-creditlimit', 'menu-scfe', 0, '授信额度管理', NULL, 1, 1, 'scfe/creditlimit/main.jsp?SoftType=30', 0, 'menu-root|menu-scfe', 508);

-- 500 定量分析调查表 (录入)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('11', 500, '1', '销售收入', 1, '万元', NULL, '本年销售(营业)收入', NULL),
('11', 500, '2', '销售成本', 2, '万元', NULL, NULL, NULL),
('11', 500, '3', '净利润', 3, '万元', NULL, NULL, NULL),
('11', 500, '4', '资产总额', 4, '万元', NULL, NULL, NULL),
('11', 500, '5', '流动资产', 5, '万元', NULL, NULL, NULL),
('11', 500, '6', '负债总额', 6, '万元', NULL, NULL, NULL),
('11', 500, '7', '流动负债', 7, '万元', NULL, NULL, NULL),
('11', 500, '8', '短期借款', 8, '万元', NULL, '银行短期借款余额', NULL),
('11', 500, '9', '应付票据', 9, '万元', NULL, NULL, NULL),
('12', 500, '1', '销售收入', 1, '万元', NULL, '本年销售(营业)收入', NULL),
('12', 500, '2', '销售成本', 2, '万元', NULL, NULL, NULL),
('12', 500, '3', '净利润', 3, '万元', NULL, NULL, NULL),
('12', 500, '4', '资产总额', 4, '万元', NULL, NULL, NULL),
('12', 500, '5', '流动资产', 5, '万元', NULL, NULL, NULL),
('12', 500, '6', '负债总额', 6, '万元', NULL, NULL, NULL),
('12', 500, '7', '流动负债', 7, '万元', NULL, NULL, NULL),
('12', 500, '8', '短期借款', 8, '万元', NULL, '银行短期借款余额', NULL),
('12', 500, '9', '应付票据', 9, '万元', NULL, NULL, NULL),
('13', 500, '1', '销售收入', 1, '万元', NULL, '本年销售(营业)收入', NULL),
('13', 500, '2', '销售成本', 2, '万元', NULL, NULL, NULL),
('13', 500, '3', '净利润', 3, '万元', NULL, NULL, NULL),
('13', 500, '4', '资产总额', 4, '万元', NULL, NULL, NULL),
('13', 500, '5', '流动资产', 5, '万元', NULL, NULL, NULL),
('13', 500, '6', '负债总额', 6, '万元', NULL, NULL, NULL),
('13', 500, '7', '流动负债', 7, '万元', NULL, NULL, NULL),
('13', 500, '8', '短期借款', 8, '万元', NULL, '银行短期借款余额', NULL),
('13', 500, '9', '应付票据', 9, '万元', NULL, NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 500 定量分析调查表 (录入)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('14', 500, '1', '家庭年收入', 1, '万元', NULL, NULL, NULL),
('14', 500, '2', '家庭年支出', 2, '万元', NULL, NULL, NULL),
('14', 500, '3', '家庭资产总额', 3, '万元', NULL, NULL, NULL),
('14', 500, '4', '家庭负债总额', 4, '万元', NULL, NULL, NULL),
('14', 500, '5', '短期借款', 5, '万元', NULL, '银行短期借款余额', NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 508 资产负债简表
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('11', 508, '1', '资产总额', 1, '万元', '定量分析调查表!资产总额', NULL, NULL),
('11', 508, '2', '流动资产', 2, '万元', '定量分析调查表!流动资产', NULL, NULL),
('11', 508, '3', '负债总额', 3, '万元', '定量分析调查表!负债总额', NULL, NULL),
('11', 508, '4', '流动负债', 4, '万元', '定量分析调查表!流动负债', NULL, NULL),
('11', 508, '5', '短期借款', 5, '万元', '定量分析调查表!短期借款', NULL, NULL),
('11', 508, '6', '应付票据', 6, '万元', '定量分析调查表!应付票据', NULL, NULL),
('11', 508, '7', '所有者权益', 7, '万元', '资产总额-负债总额', NULL, NULL),
('12', 508, '1', '资产总额', 1, '万元', '定量分析调查表!资产总额', NULL, NULL),
('12', 508, '2', '流动资产', 2, '万元', '定量分析调查表!流动资产', NULL, NULL),
('12', 508, '3', '负债总额', 3, '万元', '定量分析调查表!负债总额', NULL, NULL),
('12', 508, '4', '流动负债', 4, '万元', '定量分析调查表!流动负债', NULL, NULL),
('12', 508, '5', '短期借款', 5, '万元', '定量分析调查表!短期借款', NULL, NULL),
('12', 508, '6', '应付票据', 6, '万元', '定量分析调查表!应付票据', NULL, NULL),
('12', 508, '7', '所有者权益', 7, '万元', '资产总额-负债总额', NULL, NULL),
('13', 508, '1', '资产总额', 1, '万元', '定量分析调查表!资产总额', NULL, NULL),
('13', 508, '2', '流动资产', 2, '万元', '定量分析调查表!流动资产', NULL, NULL),
('13', 508, '3', '负债总额', 3, '万元', '定量分析调查表!负债总额', NULL, NULL),
('13', 508, '4', '流动负债', 4, '万元', '定量分析调查表!流动负债', NULL, NULL),
('13', 508, '5', '短期借款', 5, '万元', '定量分析调查表!短期借款', NULL, NULL),
('13', 508, '6', '应付票据', 6, '万元', '定量分析调查表!应付票据', NULL, NULL),
('13', 508, '7', '所有者权益', 7, '万元', '资产总额-负债总额', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 508 资产负债简表
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('14', 508, '1', '资产总额', 1, '万元', '定量分析调查表!家庭资产总额', NULL, NULL),
('14', 508, '2', '负债总额', 2, '万元', '定量分析调查表!家庭负债总额', NULL, NULL),
('14', 508, '3', '短期借款', 3, '万元', '定量分析调查表!短期借款', NULL, NULL),
('14', 508, '4', '所有者权益', 4, '万元', '资产总额-负债总额', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 509 利润计算简表 (Data_1 本年, Data_2 预计下年)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('11', 509, '1', '销售收入', 1, '万元', '定量分析调查表!销售收入|定量分析调查表!销售收入*1.1', NULL, NULL),
('11', 509, '2', '销售成本', 2, '万元', '定量分析调查表!销售成本|定量分析调查表!销售成本*1.1', NULL, NULL),
('11', 509, '3', '毛利润', 3, '万元', '销售收入-销售成本', NULL, NULL),
('11', 509, '4', '净利润', 4, '万元', '定量分析调查表!净利润|定量分析调查表!净利润*1.1', NULL, NULL),
('12', 509, '1', '销售收入', 1, '万元', '定量分析调查表!销售收入|定量分析调查表!销售收入*1.1', NULL, NULL),
('12', 509, '2', '销售成本', 2, '万元', '定量分析调查表!销售成本|定量分析调查表!销售成本*1.1', NULL, NULL),
('12', 509, '3', '毛利润', 3, '万元', '销售收入-销售成本', NULL, NULL),
('12', 509, '4', '净利润', 4, '万元', '定量分析调查表!净利润|定量分析调查表!净利润*1.1', NULL, NULL),
('13', 509, '1', '销售收入', 1, '万元', '定量分析调查表!销售收入|定量分析调查表!销售收入*1.1', NULL, NULL),
('13', 509, '2', '销售成本', 2, '万元', '定量分析调查表!销售成本|定量分析调查表!销售成本*1.1', NULL, NULL),
('13', 509, '3', '毛利润', 3, '万元', '销售收入-销售成本', NULL, NULL),
('13', 509, '4', '净利润', 4, '万元', '定量分析调查表!净利润|定量分析调查表!净利润*1.1', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 509 利润计算简表 (Data_1 本年, Data_2 预计下年)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('14', 509, '1', '年收入', 1, '万元', '定量分析调查表!家庭年收入', NULL, NULL),
('14', 509, '2', '年支出', 2, '万元', '定量分析调查表!家庭年支出', NULL, NULL),
('14', 509, '3', '年净收入', 3, '万元', '年收入-年支出', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 503 评级指标参数
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('11', 503, '1', '资产负债率', 1, '%', '定量分析调查表!负债总额/定量分析调查表!资产总额*100', NULL, NULL),
('11', 503, '2', '流动比率', 2, '%', '定量分析调查表!流动资产/定量分析调查表!流动负债*100', NULL, NULL),
('11', 503, '3', '销售利润率', 3, '%', '定量分析调查表!净利润/定量分析调查表!销售收入*100', NULL, NULL),
('12', 503, '1', '资产负债率', 1, '%', '定量分析调查表!负债总额/定量分析调查表!资产总额*100', NULL, NULL),
('12', 503, '2', '流动比率', 2, '%', '定量分析调查表!流动资产/定量分析调查表!流动负债*100', NULL, NULL),
('12', 503, '3', '销售利润率', 3, '%', '定量分析调查表!净利润/定量分析调查表!销售收入*100', NULL, NULL),
('13', 503, '1', '资产负债率', 1, '%', '定量分析调查表!负债总额/定量分析调查表!资产总额*100', NULL, NULL),
('13', 503, '2', '流动比率', 2, '%', '定量分析调查表!流动资产/定量分析调查表!流动负债*100', NULL, NULL),
('13', 503, '3', '销售利润率', 3, '%', '定量分析调查表!净利润/定量分析调查表!销售收入*100', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 503 评级指标参数
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('14', 503, '1', '收支比', 1, '%', '定量分析调查表!家庭年支出/定量分析调查表!家庭年收入*100', NULL, NULL),
('14', 503, '2', '家庭负债率', 2, '%', '定量分析调查表!家庭负债总额/定量分析调查表!家庭资产总额*100', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 100 行业参数 (录入)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 100, '1', '行业平均资产负债率', 1, '%', NULL, NULL, NULL),
(NULL, 100, '2', '行业平均销售利润率', 2, '%', NULL, NULL, NULL),
(NULL, 100, '3', '行业流动资金周转次数', 3, '次', NULL, NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 101 验证记录表 (录入)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 101, '1', '纳税申报销售收入', 1, '万元', NULL, NULL, NULL),
(NULL, 101, '2', '银行流水收入', 2, '万元', NULL, NULL, NULL),
(NULL, 101, '3', '用电量', 3, '万度', NULL, NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 102 报表钩稽关系验证
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 102, '1', '资产负债表平衡差额', 1, '万元', '资产负债表!资产总计-资产负债表!负债合计-资产负债表!所有者权益合计', NULL, NULL),
(NULL, 102, '2', '未分配利润变动与净利润差额', 2, '万元', '资产负债表!未分配利润-上年资产负债表!未分配利润-利润表!净利润', NULL, NULL),
(NULL, 102, '3', '现金流量表期末现金差额', 3, '万元', '现金流量表!期末现金及现金等价物余额-资产负债表!货币资金', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 103 债务结构分析表
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 103, '1', '资产总额', 1, '万元', '资产负债表!资产总计', NULL, NULL),
(NULL, 103, '2', '负债总额', 2, '万元', '资产负债表!负债合计', NULL, NULL),
(NULL, 103, '3', '短期借款', 3, '万元', '资产负债表!短期借款', NULL, NULL),
(NULL, 103, '4', '长期借款', 4, '万元', '资产负债表!长期借款', NULL, NULL),
(NULL, 103, '5', '资产负债率', 5, '%', '负债总额/资产总额*100', NULL, NULL),
(NULL, 103, '6', '超行业负债', 6, '万元', 'max(负债总额-资产总额*行业参数!行业平均资产负债率/100,0)', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 104 统计指标验证
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('1', 104, '99999', '合计', 99999, '', NULL, NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 104 统计指标验证
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('2', 104, '1', '销售收入', 1, '万元', '技术经济指标表!销售收入|技术经济指标表!销售收入|行业指标!销售收入|行业指标!销售收入', NULL, NULL),
('3', 104, '1', '销售收入', 1, '万元', '技术经济指标表!销售收入|技术经济指标表!销售收入|行业指标!销售收入|行业指标!销售收入', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 105 分析验证表
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('1', 105, '1', '报表销售收入', 1, '万元', '利润表!主营业务收入', NULL, NULL),
('1', 105, '2', '纳税申报销售收入', 2, '万元', '验证记录表!纳税申报销售收入', NULL, NULL),
('1', 105, '3', '收入差异率', 3, '%', 'abs(报表销售收入-纳税申报销售收入)/纳税申报销售收入*100', NULL, NULL),
('2', 105, '1', '报表销售收入', 1, '万元', '利润表!主营业务收入', NULL, NULL),
('2', 105, '2', '纳税申报销售收入', 2, '万元', '验证记录表!纳税申报销售收入', NULL, NULL),
('2', 105, '3', '收入差异率', 3, '%', 'abs(报表销售收入-纳税申报销售收入)/纳税申报销售收入*100', NULL, NULL),
('3', 105, '1', '报表销售收入', 1, '万元', '利润表!主营业务收入', NULL, NULL),
('3', 105, '2', '纳税申报销售收入', 2, '万元', '验证记录表!纳税申报销售收入', NULL, NULL),
('3', 105, '3', '收入差异率', 3, '%', 'abs(报表销售收入-纳税申报销售收入)/纳税申报销售收入*100', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 106 统计数据真实性评价表
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('1', 106, '1', '收入差异率', 1, '%', '分析验证表!收入差异率', NULL, NULL),
('1', 106, '2', '综合评价', 2, '', NULL, NULL, NULL),
('2', 106, '1', '收入差异率', 1, '%', '分析验证表!收入差异率', NULL, NULL),
('2', 106, '2', '综合评价', 2, '', NULL, NULL, NULL),
('3', 106, '1', '收入差异率', 1, '%', '分析验证表!收入差异率', NULL, NULL),
('3', 106, '2', '综合评价', 2, '', NULL, NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 107 现状评价指标汇总表
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('1', 107, '1', '资产负债率', 1, '%', '资产负债表!负债合计/资产负债表!资产总计*100', NULL, NULL),
('1', 107, '2', '销售利润率', 2, '%', '利润表!净利润/利润表!主营业务收入*100', NULL, NULL),
('1', 107, '3', '主营业务收入', 3, '万元', '利润表!主营业务收入', NULL, NULL),
('2', 107, '1', '资产负债率', 1, '%', '资产负债表!负债合计/资产负债表!资产总计*100', NULL, NULL),
('2', 107, '2', '销售利润率', 2, '%', '利润表!净利润/利润表!主营业务收入*100', NULL, NULL),
('2', 107, '3', '主营业务收入', 3, '万元', '利润表!主营业务收入', NULL, NULL),
('3', 107, '1', '资产负债率', 1, '%', '资产负债表!负债合计/资产负债表!资产总计*100', NULL, NULL),
('3', 107, '2', '销售利润率', 2, '%', '利润表!净利润/利润表!主营业务收入*100', NULL, NULL),
('3', 107, '3', '主营业务收入', 3, '万元', '利润表!主营业务收入', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 201 本期预测参数 (工业: 第4行为增长率)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('1', 201, '1', '上年销售收入', 1, '万元', '上年利润表!主营业务收入', '上年销售(营业)收入, 无报表时录入', NULL),
('1', 201, '2', '上年经营成本', 2, '万元', '上年利润表!主营业务成本', '上年经营成本, 无报表时录入', NULL),
('1', 201, '3', '流动资金周转次数', 3, '次', NULL, '本年预计流动资金周转次数', NULL),
('1', 201, '4', '销售收入增长率', 4, '%', NULL, '本年销售收入预计增长率', NULL),
('1', 201, '5', '贷款年利率', 5, '%', '贷款利率表!12', '一年期贷款利率, 取贷款利率表', NULL),
('1', 201, '6', '现有银行借款', 6, '万元', NULL, '本年期初银行借款余额', NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 201 本期预测参数 (商贸/简化: 第3行为增长率)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('2', 201, '1', '上年销售收入', 1, '万元', '上年利润表!主营业务收入', '上年销售(营业)收入, 无报表时录入', NULL),
('2', 201, '2', '上年经营成本', 2, '万元', '上年利润表!主营业务成本', '上年经营成本, 无报表时录入', NULL),
('2', 201, '3', '销售收入增长率', 3, '%', NULL, '本年销售收入预计增长率', NULL),
('2', 201, '4', '流动资金周转次数', 4, '次', NULL, '本年预计流动资金周转次数', NULL),
('2', 201, '5', '贷款年利率', 5, '%', '贷款利率表!12', '一年期贷款利率, 取贷款利率表', NULL),
('2', 201, '6', '现有银行借款', 6, '万元', NULL, '本年期初银行借款余额', NULL),
('3', 201, '1', '上年销售收入', 1, '万元', '上年利润表!主营业务收入', '上年销售(营业)收入, 无报表时录入', NULL),
('3', 201, '2', '上年经营成本', 2, '万元', '上年利润表!主营业务成本', '上年经营成本, 无报表时录入', NULL),
('3', 201, '3', '销售收入增长率', 3, '%', NULL, '本年销售收入预计增长率', NULL),
('3', 201, '4', '流动资金周转次数', 4, '次', NULL, '本年预计流动资金周转次数', NULL),
('3', 201, '5', '贷款年利率', 5, '%', '贷款利率表!12', '一年期贷款利率, 取贷款利率表', NULL),
('3', 201, '6', '现有银行借款', 6, '万元', NULL, '本年期初银行借款余额', NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 202 本期流动资金估算表 (Data_1 本年; Data_2 上年、Data_3 前年: 收入与成本取该年利润表, 借款为上年末债务结构分析表的短期借款,
-- 流动资金需要量按本年预测参数的周转次数; 流动资金估算表的前两年取这两列)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('1', 202, '1', '销售收入', 1, '万元', '本年预测参数!上年销售收入*(1+本年预测参数!销售收入增长率/100)|利润表!主营业务收入', NULL, NULL),
('1', 202, '2', '经营成本', 2, '万元', '本年预测参数!上年经营成本*(1+本年预测参数!销售收入增长率/100)|利润表!主营业务成本', NULL, NULL),
('1', 202, '3', '流动资金需要量', 3, '万元', '经营成本/本年预测参数!流动资金周转次数', NULL, NULL),
('1', 202, '4', '现有流动资金借款', 4, '万元', '本年预测参数!现有银行借款|上年债务结构分析表!短期借款', NULL, NULL),
('1', 202, '5', '新增流动资金需求', 5, '万元', 'max(流动资金需要量-现有流动资金借款,0)', NULL, NULL),
('2', 202, '1', '销售收入', 1, '万元', '本年预测参数!上年销售收入*(1+本年预测参数!销售收入增长率/100)|利润表!主营业务收入', NULL, NULL),
('2', 202, '2', '经营成本', 2, '万元', '本年预测参数!上年经营成本*(1+本年预测参数!销售收入增长率/100)|利润表!主营业务成本', NULL, NULL),
('2', 202, '3', '流动资金需要量', 3, '万元', '经营成本/本年预测参数!流动资金周转次数', NULL, NULL),
('2', 202, '4', '现有流动资金借款', 4, '万元', '本年预测参数!现有银行借款|上年债务结构分析表!短期借款', NULL, NULL),
('2', 202, '5', '新增流动资金需求', 5, '万元', 'max(流动资金需要量-现有流动资金借款,0)', NULL, NULL),
('3', 202, '1', '销售收入', 1, '万元', '本年预测参数!上年销售收入*(1+本年预测参数!销售收入增长率/100)|利润表!主营业务收入', NULL, NULL),
('3', 202, '2', '经营成本', 2, '万元', '本年预测参数!上年经营成本*(1+本年预测参数!销售收入增长率/100)|利润表!主营业务成本', NULL, NULL),
('3', 202, '3', '流动资金需要量', 3, '万元', '经营成本/本年预测参数!流动资金周转次数', NULL, NULL),
('3', 202, '4', '现有流动资金借款', 4, '万元', '本年预测参数!现有银行借款|上年债务结构分析表!短期借款', NULL, NULL),
('3', 202, '5', '新增流动资金需求', 5, '万元', 'max(流动资金需要量-现有流动资金借款,0)', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 203 本期总成本费用估算表
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('1', 203, '1', '经营成本', 1, '万元', '本年流动资金估算表!经营成本', NULL, NULL),
('1', 203, '2', '财务费用', 2, '万元', '本年预测参数!现有银行借款*本年预测参数!贷款年利率/100', NULL, NULL),
('1', 203, '3', '总成本费用', 3, '万元', '经营成本+财务费用', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 203 本期总成本费用估算表
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('2', 203, '1', '经营成本', 1, '万元', '本年流动资金估算表!经营成本', NULL, NULL),
('2', 203, '2', '财务费用', 2, '万元', '本期预测参数!现有银行借款*本期预测参数!贷款年利率/100', NULL, NULL),
('2', 203, '3', '总成本费用', 3, '万元', '经营成本+财务费用', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 203 本期总成本费用估算表
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('3', 203, '1', '经营成本', 1, '万元', '本年流动资金估算表!经营成本', NULL, NULL),
('3', 203, '2', '财务费用', 2, '万元', '本期预测参数!现有银行借款*本期预测参数!贷款年利率/100', NULL, NULL),
('3', 203, '3', '总成本费用', 3, '万元', '经营成本+财务费用', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 204 本期利润估算表 (Data_2 默认值, Data_1 确认值)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 204, '1', '营业收入', 1, '万元', '|本期预测参数!上年销售收入*(1+本期预测参数!销售收入增长率/100)', NULL, NULL),
(NULL, 204, '2', '总成本费用', 2, '万元', '|本期总成本费用估算表!总成本费用', NULL, NULL),
(NULL, 204, '3', '利润总额', 3, '万元', '营业收入-总成本费用', NULL, NULL),
(NULL, 204, '4', '所得税', 4, '万元', 'max(利润总额,0)*0.25', NULL, NULL),
(NULL, 204, '5', '净利润', 5, '万元', '利润总额-所得税', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 205 债务优化表（本年期初） (Data_2 默认值, Data_1 确认值)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 205, '1', '现有流动资金贷款', 1, '万元', '|本期预测参数!现有银行借款', NULL, NULL),
(NULL, 205, '2', '新增流动资金贷款', 2, '万元', '|本年流动资金估算表!新增流动资金需求', NULL, NULL),
(NULL, 205, '3', '利润可用于还款', 3, '万元', '|确认值本期利润估算表!净利润', NULL, NULL),
(NULL, 205, '4', '贷款总额', 4, '万元', '现有流动资金贷款+新增流动资金贷款', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 206 资产负债表（结构分析后）
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 206, '1', '资产总额', 1, '万元', '债务结构分析表!资产总额', NULL, NULL),
(NULL, 206, '2', '负债总额', 2, '万元', '债务结构分析表!负债总额', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 207 财务计划现金流量表（本年优化） (行以 项目+编码 为键)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 207, '1', '经营活动现金流入', 1, '万元', '本期利润估算表!营业收入', NULL, NULL),
(NULL, 207, '2', '经营活动现金流出', 2, '万元', '本期总成本费用估算表!经营成本', NULL, NULL),
(NULL, 207, '3', '新增借款', 3, '万元', '债务优化表（本年期初）!新增流动资金贷款', NULL, NULL),
(NULL, 207, '4', '净现金流量', 4, '万元', '经营活动现金流入1-经营活动现金流出2+新增借款3', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 208 资产负债表（优化后年末值）
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 208, '1', '资产总额', 1, '万元', '资产负债表（结构分析后）!资产总额+财务计划现金流量表（本年优化）!净现金流量', NULL, NULL),
(NULL, 208, '2', '负债总额', 2, '万元', '资产负债表（结构分析后）!负债总额+本期流动资金估算表!新增流动资金需求', NULL, NULL),
(NULL, 208, '3', '资产负债率', 3, '%', '负债总额/资产总额*100', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 209 本期评价指标汇总表 (Data_1 本年, Data_2 上年, Data_3 前年)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('1', 209, '1', '资产负债率', 1, '%', '资产负债表（优化后年末值）!资产负债率|现状评价指标汇总表!资产负债率', NULL, NULL),
('1', 209, '1.2', '主营业务收入环比增长幅度', 2, '%', '本年预测参数!销售收入增长率', NULL, NULL),
('1', 209, '2', '销售利润率', 3, '%', '本期利润估算表!净利润/本期利润估算表!营业收入*100|现状评价指标汇总表!销售利润率', NULL, NULL),
('1', 209, '3', '新增流动资金需求', 4, '万元', '流动资金估算表!新增流动资金需求', NULL, NULL),
('2', 209, '1', '资产负债率', 1, '%', '资产负债表（优化后年末值）!资产负债率|现状评价指标汇总表!资产负债率', NULL, NULL),
('2', 209, '1.2', '主营业务收入环比增长幅度', 2, '%', '本年预测参数!销售收入增长率', NULL, NULL),
('2', 209, '2', '销售利润率', 3, '%', '本期利润估算表!净利润/本期利润估算表!营业收入*100|现状评价指标汇总表!销售利润率', NULL, NULL),
('2', 209, '3', '新增流动资金需求', 4, '万元', '流动资金估算表!新增流动资金需求', NULL, NULL),
('3', 209, '1', '资产负债率', 1, '%', '资产负债表（优化后年末值）!资产负债率|现状评价指标汇总表!资产负债率', NULL, NULL),
('3', 209, '1.2', '主营业务收入环比增长幅度', 2, '%', '本年预测参数!销售收入增长率', NULL, NULL),
('3', 209, '2', '销售利润率', 3, '%', '本期利润估算表!净利润/本期利润估算表!营业收入*100|现状评价指标汇总表!销售利润率', NULL, NULL),
('3', 209, '3', '新增流动资金需求', 4, '万元', '流动资金估算表!新增流动资金需求', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 210 债务优化结论
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 210, '1', '资产负债率', 1, '%', '本年评价指标汇总表!资产负债率', NULL, NULL),
(NULL, 210, '2', '新增流动资金贷款', 2, '万元', '债务优化表（本年期初）!新增流动资金贷款', NULL, NULL),
(NULL, 210, '3', '利润可用于还款', 3, '万元', '债务优化表（本年期初）!利润可用于还款', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 211 本期产品成本费用估算表 (工业, 按产品: Data_3 前年、Data_2 上年取产品成本费用统计, Data_1 本年为达产年值乘该产品负荷率)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('1', 211, '1', '产量', 1, '', '可变成本统计指标达产年!产量*成本估算负荷表!对应产品/100|产品成本费用统计表!产量|产品成本费用统计表!产量', NULL, NULL),
('1', 211, '2', '生产成本', 2, '万元', '可变成本统计指标达产年!生产成本*成本估算负荷表!对应产品/100|产品成本费用统计表!生产成本|产品成本费用统计表!生产成本', NULL, NULL),
('1', 211, '3', '主营业务成本', 3, '万元', '可变成本统计指标达产年!主营业务成本*成本估算负荷表!对应产品/100|产品成本费用统计表!主营业务成本|产品成本费用统计表!主营业务成本', NULL, NULL),
('1', 211, '4', '营业费用', 4, '万元', '可变成本统计指标达产年!营业费用*成本估算负荷表!对应产品/100|产品成本费用统计表!营业费用|产品成本费用统计表!营业费用', NULL, NULL),
('1', 211, '5', '管理费用', 5, '万元', '可变成本统计指标达产年!管理费用*成本估算负荷表!对应产品/100|产品成本费用统计表!管理费用|产品成本费用统计表!管理费用', NULL, NULL),
('1', 211, '6', '财务费用', 6, '万元', '可变成本统计指标达产年!财务费用*成本估算负荷表!对应产品/100|产品成本费用统计表!财务费用|产品成本费用统计表!财务费用', NULL, NULL),
('1', 211, '7', '成本费用合计', 7, '万元', '主营业务成本+营业费用+管理费用+财务费用', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 303 主要产品销售预测比例 (商贸)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('2', 303, '1', '主营业务收入增长率', 1, '%', NULL, NULL, NULL),
('3', 303, '1', '主营业务收入增长率', 1, '%', NULL, NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 307 收益分配参数 (Data_1, Data_2 前两年, 其后为预测年). Every load recomputes the columns from these formulas
-- (CommonDataService.initIncomeDistributeParamData, forced); a name with no value keeps what was typed. 利润表 is a
-- source of the two past years only, so 折旧费, 摊销费 and 副营业务收入 take the statement's 折旧费, 摊销费 and
-- 其他业务收入 (SoftType 30 利润表 below) in the past years and keep the typed values in the forecast years.
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 307, '1', '所得税率', 1, '%', '25', NULL, NULL),
(NULL, 307, '2', '盈余公积提取率', 2, '%', '10', NULL, NULL),
(NULL, 307, '3', '折旧费', 3, '万元', '利润表!折旧费', '前两年取利润表, 预测年录入', NULL),
(NULL, 307, '4', '摊销费', 4, '万元', '利润表!摊销费', '前两年取利润表, 预测年录入', NULL),
(NULL, 307, '5', '应付利润', 5, '万元', '0', NULL, NULL),
(NULL, 307, '6', '副营业务收入', 6, '万元', '利润表!其他业务收入', '前两年取利润表, 预测年录入', NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 310 流动资金估算表: 前两年取本期流动资金估算表的前年、上年; 预测年的经营成本取经营成本估算表 (计算测算表算出的总成本费用估算表的经营成本)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('1', 310, '1', '营业收入', 1, '万元', '本期流动资金估算表!销售收入|本期流动资金估算表!销售收入|营业收入预测表!营业收入合计', NULL, NULL),
('1', 310, '2', '经营成本', 2, '万元', '本期流动资金估算表!经营成本|本期流动资金估算表!经营成本|经营成本估算表!经营成本', NULL, NULL),
('1', 310, '3', '流动资金需要量', 3, '万元', '本期流动资金估算表!流动资金需要量|本期流动资金估算表!流动资金需要量|经营成本/基本参数!流动资金周转次数', NULL, NULL),
('1', 310, '4', '流动资金贷款', 4, '万元', '本期流动资金估算表!现有流动资金借款|本期流动资金估算表!现有流动资金借款|流动资金需要量*基本参数!流动资金贷款比例/100', NULL, NULL),
('2', 310, '1', '营业收入', 1, '万元', '本期流动资金估算表!销售收入|本期流动资金估算表!销售收入|营业收入预测表!营业收入合计', NULL, NULL),
('2', 310, '2', '经营成本', 2, '万元', '本期流动资金估算表!经营成本|本期流动资金估算表!经营成本|经营成本估算表!经营成本', NULL, NULL),
('2', 310, '3', '流动资金需要量', 3, '万元', '本期流动资金估算表!流动资金需要量|本期流动资金估算表!流动资金需要量|经营成本/基本参数!流动资金周转次数', NULL, NULL),
('2', 310, '4', '流动资金贷款', 4, '万元', '本期流动资金估算表!现有流动资金借款|本期流动资金估算表!现有流动资金借款|流动资金需要量*基本参数!流动资金贷款比例/100', NULL, NULL),
('3', 310, '1', '营业收入', 1, '万元', '本期流动资金估算表!销售收入|本期流动资金估算表!销售收入|营业收入预测表!营业收入合计', NULL, NULL),
('3', 310, '2', '经营成本', 2, '万元', '本期流动资金估算表!经营成本|本期流动资金估算表!经营成本|经营成本估算表!经营成本', NULL, NULL),
('3', 310, '3', '流动资金需要量', 3, '万元', '本期流动资金估算表!流动资金需要量|本期流动资金估算表!流动资金需要量|经营成本/基本参数!流动资金周转次数', NULL, NULL),
('3', 310, '4', '流动资金贷款', 4, '万元', '本期流动资金估算表!现有流动资金借款|本期流动资金估算表!现有流动资金借款|流动资金需要量*基本参数!流动资金贷款比例/100', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 311 总成本费用估算表: ComputeReportService 按行的顺序写入它算出的成本 (工业为各成本统计产品的成本费用统计 (DataType 6) 12 项之和,
-- 其后为总成本费用、经营成本、可变成本、固定成本; 商贸、简化为成本费用统计的 11 行), 前两年为统计数, 预测年由成本变动参数算出; 这些行
-- 无公式, 保留算出的数. 财务费用预测年按借款计算 (工业的固定成本由计算加上它), 总成本费用预测年为经营成本+财务费用, 折旧摊销在利润估算表中
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('1', 311, '1', '成本费用合计', 1, '万元', NULL, NULL, NULL),
('1', 311, '2', '主营业务成本', 2, '万元', NULL, NULL, NULL),
('1', 311, '3', '营业费用', 3, '万元', NULL, NULL, NULL),
('1', 311, '4', '管理费用', 4, '万元', NULL, NULL, NULL),
('1', 311, '5', '财务费用', 5, '万元', '||流动资金估算表!流动资金贷款*基本参数!流动资金贷款利率/100+基本参数!贷款额度*基本参数!基准利率/100', '预测年按借款计算', NULL),
('1', 311, '6', '修理费', 6, '万元', NULL, NULL, NULL),
('1', 311, '7', '其他费用', 7, '万元', NULL, NULL, NULL),
('1', 311, '8', '变动成本总计', 8, '万元', NULL, NULL, NULL),
('1', 311, '9', '工资及福利费', 9, '万元', NULL, NULL, NULL),
('1', 311, '10', '燃料及动力费', 10, '万元', NULL, NULL, NULL),
('1', 311, '11', '折旧费', 11, '万元', NULL, NULL, NULL),
('1', 311, '12', '摊销费', 12, '万元', NULL, NULL, NULL),
('1', 311, '13', '总成本费用', 13, '万元', '||经营成本+财务费用', '预测年为经营成本+财务费用, 不含折旧摊销', NULL),
('1', 311, '14', '经营成本', 14, '万元', NULL, NULL, NULL),
('1', 311, '15', '可变成本', 15, '万元', NULL, NULL, NULL),
('1', 311, '16', '固定成本', 16, '万元', NULL, '含财务费用', NULL),
('2', 311, '1', '主营业务收入', 1, '万元', NULL, NULL, NULL),
('2', 311, '2', '主营业务成本', 2, '万元', NULL, NULL, NULL),
('2', 311, '3', '营业费用', 3, '万元', NULL, NULL, NULL),
('2', 311, '4', '其中:折旧费', 4, '万元', NULL, NULL, NULL),
('2', 311, '5', '其中:工资及福利费', 5, '万元', NULL, NULL, NULL),
('2', 311, '6', '其中:摊销费', 6, '万元', NULL, NULL, NULL),
('2', 311, '7', '其中:修理费', 7, '万元', NULL, NULL, NULL),
('2', 311, '8', '财务费用', 8, '万元', '||流动资金估算表!流动资金贷款*基本参数!流动资金贷款利率/100+基本参数!贷款额度*基本参数!基准利率/100', '预测年按借款计算', NULL),
('2', 311, '9', '管理费用', 9, '万元', NULL, NULL, NULL),
('2', 311, '10', '总成本费用', 10, '万元', '||经营成本+财务费用', '预测年为经营成本+财务费用, 不含折旧摊销', NULL),
('2', 311, '11', '经营成本', 11, '万元', NULL, NULL, NULL),
('3', 311, '1', '主营业务收入', 1, '万元', NULL, NULL, NULL),
('3', 311, '2', '主营业务成本', 2, '万元', NULL, NULL, NULL),
('3', 311, '3', '营业费用', 3, '万元', NULL, NULL, NULL),
('3', 311, '4', '其中:折旧费', 4, '万元', NULL, NULL, NULL),
('3', 311, '5', '其中:工资及福利费', 5, '万元', NULL, NULL, NULL),
('3', 311, '6', '其中:摊销费', 6, '万元', NULL, NULL, NULL),
('3', 311, '7', '其中:修理费', 7, '万元', NULL, NULL, NULL),
('3', 311, '8', '财务费用', 8, '万元', '||流动资金估算表!流动资金贷款*基本参数!流动资金贷款利率/100+基本参数!贷款额度*基本参数!基准利率/100', '预测年按借款计算', NULL),
('3', 311, '9', '管理费用', 9, '万元', NULL, NULL, NULL),
('3', 311, '10', '总成本费用', 10, '万元', '||经营成本+财务费用', '预测年为经营成本+财务费用, 不含折旧摊销', NULL),
('3', 311, '11', '经营成本', 11, '万元', NULL, NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 312 利润估算表: 前两年的总成本费用取该年利润表的成本费用 (营业收入亦取利润表), 其中的折旧摊销另列; 折旧摊销各年取收益分配参数
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 312, '1', '营业收入', 1, '万元', '营业收入预测表!营业收入合计', NULL, NULL),
(NULL, 312, '2', '营业税金及附加', 2, '万元', '营业收入预测表!营业税金及附加', NULL, NULL),
(NULL, 312, '3', '总成本费用', 3, '万元', '利润表!主营业务成本+利润表!营业费用+利润表!管理费用+利润表!财务费用-折旧摊销|利润表!主营业务成本+利润表!营业费用+利润表!管理费用+利润表!财务费用-折旧摊销|总成本费用估算表!总成本费用', '不含折旧摊销', NULL),
(NULL, 312, '4', '折旧摊销', 4, '万元', '收益分配参数!折旧费+收益分配参数!摊销费', NULL, NULL),
(NULL, 312, '5', '利润总额', 5, '万元', '营业收入-营业税金及附加-总成本费用-折旧摊销', NULL, NULL),
(NULL, 312, '6', '所得税', 6, '万元', 'max(利润总额,0)*收益分配参数!所得税率/100', NULL, NULL),
(NULL, 312, '7', '净利润', 7, '万元', '利润总额-所得税', NULL, NULL),
(NULL, 312, '8', '盈余公积', 8, '万元', 'max(净利润,0)*收益分配参数!盈余公积提取率/100', NULL, NULL),
(NULL, 312, '9', '可供分配利润', 9, '万元', '净利润-盈余公积-收益分配参数!应付利润', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 313 还本付息计划表
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 313, '1', '可还本金', 1, '万元', '0|0|利润估算表!净利润+利润估算表!折旧摊销', NULL, NULL),
(NULL, 313, '2', '原有借款本年还本金', 2, '万元', '0', NULL, NULL),
(NULL, 313, '3', '新增借款本年付息', 3, '万元', '0|0|基本参数!贷款额度*基本参数!基准利率/100', NULL, NULL),
(NULL, 313, '4', '年末累计', 4, '万元', '基本参数!贷款额度|基本参数!贷款额度|max(基本参数!贷款额度-可还本金*1,0)|max(基本参数!贷款额度-可还本金*2,0)|max(基本参数!贷款额度-可还本金*3,0)|max(基本参数!贷款额度-可还本金*4,0)|max(基本参数!贷款额度-可还本金*5,0)|max(基本参数!贷款额度-可还本金*6,0)|max(基本参数!贷款额度-可还本金*7,0)|max(基本参数!贷款额度-可还本金*8,0)', '新增借款年末余额 (前两年为贷款额度)', NULL),
(NULL, 313, '5', '偿还期', 5, '年', NULL, 'Data_3 为偿还新增借款所需年数', NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 314 财务计划现金流量表 (行以 项目+编码 为键)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 314, '1', '经营活动净现金流量', 1, '万元', '利润估算表!净利润+利润估算表!折旧摊销', NULL, NULL),
(NULL, 314, '2', '借款增加', 2, '万元', '0|0|基本参数!贷款额度|0', NULL, NULL),
(NULL, 314, '3', '还本支出', 3, '万元', '0|0|min(基本参数!贷款额度,还本付息计划表!可还本金)|min(max(基本参数!贷款额度-还本付息计划表!可还本金*1,0),还本付息计划表!可还本金)|min(max(基本参数!贷款额度-还本付息计划表!可还本金*2,0),还本付息计划表!可还本金)|min(max(基本参数!贷款额度-还本付息计划表!可还本金*3,0),还本付息计划表!可还本金)|min(max(基本参数!贷款额度-还本付息计划表!可还本金*4,0),还本付息计划表!可还本金)|min(max(基本参数!贷款额度-还本付息计划表!可还本金*5,0),还本付息计划表!可还本金)|min(max(基本参数!贷款额度-还本付息计划表!可还本金*6,0),还本付息计划表!可还本金)|min(max(基本参数!贷款额度-还本付息计划表!可还本金*7,0),还本付息计划表!可还本金)', NULL, NULL),
(NULL, 314, '4', '期末现金余额', 4, '万元', '经营活动净现金流量1+借款增加2-还本支出3|经营活动净现金流量1+借款增加2-还本支出3+上年财务计划现金流量表!期末现金余额', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 315 资产负债估算表
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 315, '1', '资产总额', 1, '万元', '资产负债表（结构分析后）!资产总额|资产负债表（结构分析后）!资产总额|上年资产负债估算表!资产总额+财务计划现金流量表!经营活动净现金流量+财务计划现金流量表!借款增加-财务计划现金流量表!还本支出', NULL, NULL),
(NULL, 315, '2', '负债总额', 2, '万元', '资产负债表（结构分析后）!负债总额|资产负债表（结构分析后）!负债总额|上年资产负债估算表!负债总额+财务计划现金流量表!借款增加-财务计划现金流量表!还本支出', NULL, NULL),
(NULL, 315, '3', '所有者权益', 3, '万元', '资产总额-负债总额', NULL, NULL),
(NULL, 315, '4', '资产负债率', 4, '%', '负债总额/资产总额*100', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 316 财务分析指标汇总表
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
('1', 316, '1', '资产负债率', 1, '%', '本年评价指标汇总表!资产负债率|本年评价指标汇总表!资产负债率|资产负债估算表!资产负债率', NULL, NULL),
('1', 316, '2', '销售利润率', 2, '%', '本年评价指标汇总表!销售利润率|本年评价指标汇总表!销售利润率|利润估算表!净利润/利润估算表!营业收入*100', NULL, NULL),
('1', 316, '3', '利息保障倍数', 3, '倍', '0|0|(利润估算表!利润总额+总成本费用估算表!财务费用)/总成本费用估算表!财务费用', NULL, NULL),
('2', 316, '1', '资产负债率', 1, '%', '本年评价指标汇总表!资产负债率|本年评价指标汇总表!资产负债率|资产负债估算表!资产负债率', NULL, NULL),
('2', 316, '2', '销售利润率', 2, '%', '本年评价指标汇总表!销售利润率|本年评价指标汇总表!销售利润率|利润估算表!净利润/利润估算表!营业收入*100', NULL, NULL),
('2', 316, '3', '利息保障倍数', 3, '倍', '0|0|(利润估算表!利润总额+总成本费用估算表!财务费用)/总成本费用估算表!财务费用', NULL, NULL),
('3', 316, '1', '资产负债率', 1, '%', '本年评价指标汇总表!资产负债率|本年评价指标汇总表!资产负债率|资产负债估算表!资产负债率', NULL, NULL),
('3', 316, '2', '销售利润率', 2, '%', '本年评价指标汇总表!销售利润率|本年评价指标汇总表!销售利润率|利润估算表!净利润/利润估算表!营业收入*100', NULL, NULL),
('3', 316, '3', '利息保障倍数', 3, '倍', '0|0|(利润估算表!利润总额+总成本费用估算表!财务费用)/总成本费用估算表!财务费用', NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 601 授信审核 (每次审核一份, FileGuid 为审核主记录)
INSERT INTO es_SmallCorp_CommonData (ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid, FileGuid, SoftType) SELECT m.*, '-1', 30 FROM (VALUES
(NULL, 601, '1', '审核日期', 1, '', NULL, '日期记在 ClientTypeGUID 列 (yyyy-MM-dd)', NULL),
(NULL, 601, '2', '授信及用信用途', 2, '', NULL, '1 授信, 2 用信, 3 还款', NULL),
(NULL, 601, '3', '评定信用等级', 3, '', NULL, '等级记在 ClientTypeGUID 列', NULL),
(NULL, 601, '4', '分值汇总', 4, '分', '客户评分评级表!分值汇总', NULL, NULL),
(NULL, 601, '5', '流动资金授信额度', 5, '万元', NULL, NULL, NULL),
(NULL, 601, '6', '固定资产授信额度', 6, '万元', NULL, NULL, NULL),
(NULL, 601, '7', '表外业务授信额度', 7, '万元', NULL, NULL, NULL),
(NULL, 601, '8', '流动资金用信余额', 8, '万元', NULL, NULL, NULL),
(NULL, 601, '9', '固定资产用信余额', 9, '万元', NULL, NULL, NULL),
(NULL, 601, '10', '表外业务用信余额', 10, '万元', NULL, NULL, NULL),
(NULL, 601, '11', '流动资金未用额度', 11, '万元', '流动资金授信额度-流动资金用信余额', NULL, NULL),
(NULL, 601, '12', '固定资产未用额度', 12, '万元', '固定资产授信额度-固定资产用信余额', NULL, NULL),
(NULL, 601, '13', '表外业务未用额度', 13, '万元', '表外业务授信额度-表外业务用信余额', NULL, NULL),
(NULL, 601, '14', '流动资金申请使用额度', 14, '万元', NULL, NULL, NULL),
(NULL, 601, '15', '固定资产申请使用额度', 15, '万元', NULL, NULL, NULL),
(NULL, 601, '16', '表外业务申请使用额度', 16, '万元', NULL, NULL, NULL),
(NULL, 601, '17', '流动资金使用额度', 17, '万元', NULL, NULL, NULL),
(NULL, 601, '18', '固定资产使用额度', 18, '万元', NULL, NULL, NULL),
(NULL, 601, '19', '表外业务使用额度', 19, '万元', NULL, NULL, NULL),
(NULL, 601, '20', '偿还流动资金贷款', 20, '万元', NULL, NULL, NULL),
(NULL, 601, '21', '到期表外授信', 21, '万元', NULL, NULL, NULL)
) AS m(ClientTypeGuid, DataType, Code, ProjectName, Sort, Unit, Formula, Description, ProductGuid);

-- 贷款测算基本参数 (按 ID 顺序读取: 1 测算年数 .. 15 偿还方式 1 等额 2 等本 3 按可还本金)
INSERT INTO es_SmallCorp_BasicParam (FileGuid, Code, ProjectName, UnitName, DataValue, Formula) VALUES
('-1', '1', '测算年数', '年', '5', NULL),
('-1', '2', '所得税率', '%', '25', NULL),
('-1', '3', '流动资金贷款比例', '%', '70', NULL),
('-1', '4', '经营成本率', '%', '80', NULL),
('-1', '5', '最低现金保有量', '万元', '0', NULL),
('-1', '6', '流动资金周转次数', '次', NULL, '本年预测参数!流动资金周转次数'),
('-1', '7', '流动资金贷款利率', '%', NULL, '本年预测参数!贷款年利率'),
('-1', '8', '现有银行借款', '万元', NULL, '本年预测参数!现有银行借款'),
('-1', '9', '授信流动资金额度', '万元', NULL, '授信额度计算表!流动资金授信额度'),
('-1', '10', '投资贷款', '万元', '0', NULL),
('-1', '11', '贷款额度', '万元', NULL, '债务优化表（本年期初）!新增流动资金贷款'),
('-1', '12', '最大贷款偿还期', '年', '3', NULL),
('-1', '13', '基准利率', '%', NULL, '本年预测参数!贷款年利率'),
('-1', '14', '新增固定资产投资类借款', '万元', '0', NULL),
('-1', '15', '新增贷款偿还方式', '', '1', NULL);

-- 小企业文件 (ss_FileAdmin.DataType 30) 的文件参数: 行号固定, FileInfoHelper 按行读取 (第 2 行客户类型,
-- 第 3 行最近报表年月份, 第 6 行选行业); 模板类型选择评级模板 (bs_ModuleFile_ClientGrade.ClientTypeGUID)
INSERT INTO ss_BasicInfo (strGUID, DataType, FileGUID, VersionGUID, ProjectName, DataValue, Description, List) SELECT newid(), 30, '-1', (SELECT strGUID FROM bs_Module_Main WHERE IsActivate=1), m.* FROM (VALUES
('模板类型', '11', '评级模板: 11 小企业, 14 农户', '11|小企业评级模板|14|农户评级模板'),
('客户类型', '11', '1 工业, 2 商贸, 3 简化评价 (一般企业评价); 11 小企业, 12 个人, 13 个体经营户, 14 农户 (微小企业评价)', '1|一般企业(工业)|2|一般企业(商贸)|3|一般企业(简化评价)|11|小企业|12|个人|13|个体经营户|14|农户'),
('最近报表年月份', '', 'yyyyMM, 最近一期报表的年月', NULL),
('评估人', '', '', NULL),
('评估日期', '', '', NULL),
('选行业', '-1', '所属行业 (ss_ComboInfo 行业代码, -1 未选)', NULL)
) AS m(ProjectName, DataValue, Description, List);

-- 评级模板: 小企业 (客户类型未配模板时也用它) 与农户
INSERT INTO bs_ModuleFile_ClientGrade (strGUID, SoftType, ClientTypeGUID, Name) VALUES
('86281cd5-1323-4be0-9638-1e6d118a3d8a', 30, '11', '小企业评级模板'),
('5c1d0e2a-9b3f-4f6e-8a71-30f2c4e9d814', 30, '14', '农户评级模板');

INSERT INTO bs_ModuleData_GradeStandard (strGUID, ModuleGUID, SoftType, Code, GuideName, EstimateStandard, GradeStandard, Formula) VALUES
(newid(), '86281cd5-1323-4be0-9638-1e6d118a3d8a', 30, '1', '一、财务状况', NULL, NULL, NULL),
(newid(), '86281cd5-1323-4be0-9638-1e6d118a3d8a', 30, '2', '1、资产负债率', '优/良/中/差', '25/20/10/0', '资产负债率<=50/资产负债率<=70/资产负债率<=85/资产负债率>85'),
(newid(), '86281cd5-1323-4be0-9638-1e6d118a3d8a', 30, '3', '2、流动比率', '优/良/中/差', '20/15/10/0', '流动比率>=150/流动比率>=120/流动比率>=100/流动比率<100'),
(newid(), '86281cd5-1323-4be0-9638-1e6d118a3d8a', 30, '4', '3、销售利润率', '优/良/中/差', '15/10/5/0', '销售利润率>=10/销售利润率>=5/销售利润率>=0/销售利润率<0'),
(newid(), '86281cd5-1323-4be0-9638-1e6d118a3d8a', 30, '5', '二、非财务因素', NULL, NULL, NULL),
(newid(), '86281cd5-1323-4be0-9638-1e6d118a3d8a', 30, '6', '4、经营年限', '5年以上/3至5年/1至3年/1年以下', '15/10/5/0', NULL),
(newid(), '86281cd5-1323-4be0-9638-1e6d118a3d8a', 30, '7', '5、信用记录', '无不良记录/一次逾期/多次逾期', '25/10/0', NULL),
(newid(), '86281cd5-1323-4be0-9638-1e6d118a3d8a', 30, '8', '七、分值汇总', NULL, NULL, '1、资产负债率+2、流动比率+3、销售利润率+4、经营年限+5、信用记录');

INSERT INTO bs_ModuleData_GradeStandard (strGUID, ModuleGUID, SoftType, Code, GuideName, EstimateStandard, GradeStandard, Formula) VALUES
(newid(), '5c1d0e2a-9b3f-4f6e-8a71-30f2c4e9d814', 30, '1', '一、家庭经济状况', NULL, NULL, NULL),
(newid(), '5c1d0e2a-9b3f-4f6e-8a71-30f2c4e9d814', 30, '2', '1、家庭年收入', '10万元以上/5至10万元/2至5万元/2万元以下', '30/20/10/5', NULL),
(newid(), '5c1d0e2a-9b3f-4f6e-8a71-30f2c4e9d814', 30, '3', '2、家庭资产', '50万元以上/20至50万元/5至20万元/5万元以下', '20/15/10/5', NULL),
(newid(), '5c1d0e2a-9b3f-4f6e-8a71-30f2c4e9d814', 30, '4', '3、家庭负债', '无负债/负债低于资产30%/负债高于资产30%', '20/10/0', NULL),
(newid(), '5c1d0e2a-9b3f-4f6e-8a71-30f2c4e9d814', 30, '5', '二、品行与能力', NULL, NULL, NULL),
(newid(), '5c1d0e2a-9b3f-4f6e-8a71-30f2c4e9d814', 30, '6', '4、劳动能力', '强/一般/弱', '15/10/0', NULL),
(newid(), '5c1d0e2a-9b3f-4f6e-8a71-30f2c4e9d814', 30, '7', '5、诚信记录', '良好/一般/差', '15/5/0', NULL),
(newid(), '5c1d0e2a-9b3f-4f6e-8a71-30f2c4e9d814', 30, '8', '七、分值汇总', NULL, NULL, '1、家庭年收入+2、家庭资产+3、家庭负债+4、劳动能力+5、诚信记录');

-- 评定等级 (按 ID 顺序取第一个满足 分值+ScoreMin 的等级; ScoreMin 为空者兜底) 及授信用的 C 值 (Debt)
INSERT INTO bs_ModuleData_Standard (strGUID, ModuleGUID, SoftType, Grade, ScoreMin, Debt) SELECT newid(), c.m, 30, s.* FROM (VALUES
('AAA', '>=90', '1'),
('AA', '>=80', '0.9'),
('A', '>=70', '0.8'),
('BBB', '>=60', '0.6'),
('BB', '>=50', '0.4'),
('B', NULL, '0')
) AS s(Grade, ScoreMin, Debt) CROSS JOIN (VALUES ('86281cd5-1323-4be0-9638-1e6d118a3d8a', 1), ('5c1d0e2a-9b3f-4f6e-8a71-30f2c4e9d814', 2)) AS c(m, o) ORDER BY c.o;

-- 一般企业指标评级的财务指标 (cg_RationAnalyze 的模板, 与小企业评级模板同一 ModuleGUID)
INSERT INTO bs_ModuleData_Formula (strGUID, ModuleGUID, SoftType, DataType, Code, DataName, Formula, Description) VALUES
(newid(), '86281cd5-1323-4be0-9638-1e6d118a3d8a', 30, 2, '1', '资产负债率', '本年评价指标汇总表!资产负债率', '%'),
(newid(), '86281cd5-1323-4be0-9638-1e6d118a3d8a', 30, 2, '2', '流动比率', '债务优化表（本年期初）!利润可用于还款/债务优化表（本年期初）!贷款总额*100', '利润对贷款的覆盖, %'),
(newid(), '86281cd5-1323-4be0-9638-1e6d118a3d8a', 30, 2, '3', '销售利润率', '本年评价指标汇总表!销售利润率', '%');

-- 授信额度模板 (ClientTypeGuid 以逗号包围的客户类型列表)
INSERT INTO bs_ModuleFile_ClientCredit (strGuid, SoftType, ClientTypeGuid, Name) VALUES
('7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f70', 30, ',11,12,13,', '小企业授信额度模板'),
('7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f71', 30, ',14,', '农户授信额度模板'),
('7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f72', 30, ',1,2,3,', '一般企业授信额度模板');

INSERT INTO bs_ModuleData_Formula (strGUID, ModuleGUID, SoftType, DataType, Code, DataName, UnitName, Formula, Description) VALUES
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f70', 30, 1, '1', 'C值', '', '企业类客户的C值', '按评定等级取值'),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f70', 30, 1, '2', '净资产', '万元', '资产负债简表!所有者权益', ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f70', 30, 1, '3', '销售收入', '万元', '利润计算简表!销售收入', ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f70', 30, 1, '4', '流动资金授信额度', '万元', '销售收入*0.2*C值', '销售收入的20%乘C值'),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f70', 30, 1, '5', '固定资产授信额度', '万元', '净资产*0.5*C值', '净资产的50%乘C值'),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f70', 30, 1, '6', '客户最近固定资产贷款余额2', '万元', NULL, ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f70', 30, 1, '7', '未用固定资产授信额度', '万元', 'max(固定资产授信额度-客户最近固定资产贷款余额2,0)', ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f70', 30, 1, '8', '表外业务授信额度', '万元', '流动资金授信额度*0.5', ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f70', 30, 1, '9', '综合授信额度', '万元', '流动资金授信额度+固定资产授信额度+表外业务授信额度', '');

INSERT INTO bs_ModuleData_Formula (strGUID, ModuleGUID, SoftType, DataType, Code, DataName, UnitName, Formula, Description) VALUES
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f72', 30, 1, '1', 'C值', '', '企业类客户的C值', '按评定等级取值'),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f72', 30, 1, '2', '净资产', '万元', '本期资产负债表!所有者权益合计', ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f72', 30, 1, '3', '销售收入', '万元', '本年利润估算表!营业收入', ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f72', 30, 1, '4', '流动资金授信额度', '万元', '销售收入*0.2*C值', '销售收入的20%乘C值'),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f72', 30, 1, '5', '固定资产授信额度', '万元', '净资产*0.5*C值', '净资产的50%乘C值'),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f72', 30, 1, '6', '客户最近固定资产贷款余额2', '万元', NULL, ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f72', 30, 1, '7', '未用固定资产授信额度', '万元', 'max(固定资产授信额度-客户最近固定资产贷款余额2,0)', ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f72', 30, 1, '8', '表外业务授信额度', '万元', '流动资金授信额度*0.5', ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f72', 30, 1, '9', '综合授信额度', '万元', '流动资金授信额度+固定资产授信额度+表外业务授信额度', '');

INSERT INTO bs_ModuleData_Formula (strGUID, ModuleGUID, SoftType, DataType, Code, DataName, UnitName, Formula, Description) VALUES
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f71', 30, 1, '1', '分值汇总', '分', '客户授信评级分值汇总', ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f71', 30, 1, '2', 'C值', '', '企业类客户的C值', '按评定等级取值'),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f71', 30, 1, '3', '收入档次', '', '客户授信评级选项取值表!1、家庭年收入', '1 最高 .. 4 最低'),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f71', 30, 1, '4', '基础额度', '万元', 'iif(收入档次==1,20,iif(收入档次==2,10,iif(收入档次==3,5,2)))', '按家庭年收入档次'),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f71', 30, 1, '5', '流动资金授信额度', '万元', '基础额度*C值', ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f71', 30, 1, '6', '固定资产授信额度', '万元', NULL, ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f71', 30, 1, '7', '客户最近固定资产贷款余额2', '万元', NULL, ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f71', 30, 1, '8', '未用固定资产授信额度', '万元', NULL, ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f71', 30, 1, '9', '表外业务授信额度', '万元', NULL, ''),
(newid(), '7a2e5c10-4d8b-4c3e-9f21-6b0a1d3e5f71', 30, 1, '10', '综合授信额度', '万元', '流动资金授信额度', '');

-- 分析核查与债务优化的结论规则 (当前模型版本; Condition 中的项目名替换为该行数值, 第一个成立的给出 Result)
INSERT INTO bs_ModuleData_SmallCorp (ModuleGuid, SoftType, ClientTypeGuid, DataType, Code, Condition, Result) SELECT (SELECT strGUID FROM bs_Module_Main WHERE IsActivate=1), 30, r.* FROM (VALUES
(NULL, 102, '1', 'abs(资产负债表平衡差额)<0.01', '资产负债表平衡'),
(NULL, 102, '1', '1==1', '资产负债表不平衡, 请核对报表'),
(NULL, 210, '1', '资产负债率>70', '资产负债率偏高, 应压缩负债'),
(NULL, 210, '1', '1==1', '负债水平适中'),
(NULL, 210, '2', '新增流动资金贷款>利润可用于还款*3', '新增贷款超过三年利润, 应调减'),
(NULL, 210, '2', '1==1', '新增贷款可由利润偿还'),
('1', 106, '2', '收入差异率>20', '统计数据可信度低'),
('1', 106, '2', '1==1', '统计数据基本可信'),
('2', 106, '2', '收入差异率>20', '统计数据可信度低'),
('2', 106, '2', '1==1', '统计数据基本可信'),
('3', 106, '2', '收入差异率>20', '统计数据可信度低'),
('3', 106, '2', '1==1', '统计数据基本可信')
) AS r(ClientTypeGuid, DataType, Code, Condition, Result);

-- 贷款利率 (BaseRatePercentDAO: 按 ss_FieldList 的执行日期选利率列); 已有利率时不再插入
INSERT INTO ss_FieldList (strGUID, DataType, FieldName, FieldCaption, RateDate) SELECT newid(), '1', 'Field01', '执行利率', '2015-10-24' WHERE NOT EXISTS (SELECT 1 FROM ss_FieldList WHERE DataType='1');
INSERT INTO ss_BaseRatePercent (StrGUID, Code, ProjectName, YearMonths, UseType, ItemType, Field01) SELECT newid(), r.* FROM (VALUES ('1', '一年以内', '12', '商业', 1, '4.35'), ('2', '一至五年', '60', '商业', 1, '4.75'), ('3', '五年以上', '61', '商业', 1, '4.90')) AS r(Code, ProjectName, YearMonths, UseType, ItemType, Field01) WHERE NOT EXISTS (SELECT 1 FROM ss_BaseRatePercent WHERE UseType='商业' AND ItemType=1);

-- 商贸企业 (客户类型 2, ClientTypeGUID b7651bcf) 的成本费用统计 (es_CommonDataInput DataType 6, 不分产品), 按 ID 顺序为
-- ComputeReportService 的 11 行: 第 1 行为基数 (预测年按销售收入增长率增长), 第 2-9 行 (除 8) 预测年为第 1 行乘 Data2_2010
-- 的百分比, 10 = 2+3+8+9, 11 = 10-4-6-8. 公式 (成本变动参数, ChangeCostPercentService.initChangeCostPercentData2, 按列: 前年|去年|Data2_2006|
-- Data2_2007|Data2_2008): 两年的数为录入的, 各行占收入的比例为前年、去年 (Data2_2006, Data2_2007) 及其平均 (企业历史平均占比, Data2_2008)
INSERT INTO es_CommonDataInput (strGUID, RelationGUID, VersionGUID, ClientTypeGUID, DataType, Code, ProjectName, Formula, Description, Grade, Unit, Sort)
SELECT 'scfe-6-' || m.Code, '-1', v.strGUID, 'b7651bcf-bd07-4c80-a11b-38663b4f1695', 6, m.* FROM (VALUES
  ('1', '主营业务收入', '||前年成本!主营业务收入/前年成本!主营业务收入*100|去年成本!主营业务收入/去年成本!主营业务收入*100|(前年成本占收入比例!主营业务收入+去年成本占收入比例!主营业务收入)/2', '各项费用按其占收入的比例预测', '万', '元', 1),
  ('2', '主营业务成本', '||前年成本!主营业务成本/前年成本!主营业务收入*100|去年成本!主营业务成本/去年成本!主营业务收入*100|(前年成本占收入比例!主营业务成本+去年成本占收入比例!主营业务成本)/2', NULL, '万', '元', 2),
  ('3', '营业费用', '||前年成本!营业费用/前年成本!主营业务收入*100|去年成本!营业费用/去年成本!主营业务收入*100|(前年成本占收入比例!营业费用+去年成本占收入比例!营业费用)/2', NULL, '万', '元', 3),
  ('4', '其中:折旧费', '||前年成本!其中:折旧费/前年成本!主营业务收入*100|去年成本!其中:折旧费/去年成本!主营业务收入*100|(前年成本占收入比例!其中:折旧费+去年成本占收入比例!其中:折旧费)/2', '营业费用与管理费用中的折旧', '万', '元', 4),
  ('5', '其中:工资及福利费', '||前年成本!其中:工资及福利费/前年成本!主营业务收入*100|去年成本!其中:工资及福利费/去年成本!主营业务收入*100|(前年成本占收入比例!其中:工资及福利费+去年成本占收入比例!其中:工资及福利费)/2', NULL, '万', '元', 5),
  ('6', '其中:摊销费', '||前年成本!其中:摊销费/前年成本!主营业务收入*100|去年成本!其中:摊销费/去年成本!主营业务收入*100|(前年成本占收入比例!其中:摊销费+去年成本占收入比例!其中:摊销费)/2', '营业费用与管理费用中的摊销', '万', '元', 6),
  ('7', '其中:修理费', '||前年成本!其中:修理费/前年成本!主营业务收入*100|去年成本!其中:修理费/去年成本!主营业务收入*100|(前年成本占收入比例!其中:修理费+去年成本占收入比例!其中:修理费)/2', NULL, '万', '元', 7),
  ('8', '财务费用', '||前年成本!财务费用/前年成本!主营业务收入*100|去年成本!财务费用/去年成本!主营业务收入*100|(前年成本占收入比例!财务费用+去年成本占收入比例!财务费用)/2', '预测年另按借款计算', '万', '元', 8),
  ('9', '管理费用', '||前年成本!管理费用/前年成本!主营业务收入*100|去年成本!管理费用/去年成本!主营业务收入*100|(前年成本占收入比例!管理费用+去年成本占收入比例!管理费用)/2', NULL, '万', '元', 9),
  ('10', '总成本费用', '||前年成本!总成本费用/前年成本!主营业务收入*100|去年成本!总成本费用/去年成本!主营业务收入*100|(前年成本占收入比例!总成本费用+去年成本占收入比例!总成本费用)/2', '主营业务成本+营业费用+财务费用+管理费用', '万', '元', 10),
  ('11', '经营成本', '||前年成本!经营成本/前年成本!主营业务收入*100|去年成本!经营成本/去年成本!主营业务收入*100|(前年成本占收入比例!经营成本+去年成本占收入比例!经营成本)/2', '总成本费用-折旧费-摊销费-财务费用', '万', '元', 11)
) AS m(Code, ProjectName, Formula, Description, Grade, Unit, Sort), bs_Module_Main v WHERE v.IsActivate=1 ORDER BY m.Sort;

-- 小企业文件的利润表 (bs_ModuleData_Formula SoftType 30, ModuleGUID 2; 客户有该月报表时文件复制客户报表, 其模型 (SoftType 0,
-- financedata-data.sql) 有相同的 16-19 行; 否则先取此模型, 没有时取 SoftType 0):
-- 1-15 行同一般利润表, 其后为收益分配参数取数的 其他业务收入、折旧费、摊销费, 及商贸企业放款测算 (ComputeReportService)
-- 取数的 主营业务收入净额
INSERT INTO bs_ModuleData_Formula (strGUID, SoftType, VersionGUID, DataType, ModuleGUID, Code, DataName, Formula, Description)
SELECT 'scfe-fd-2-' || m.Code, 30, v.strGUID, 2, '2', m.* FROM (VALUES
  ('1', '主营业务收入', NULL, NULL),
  ('2', '主营业务成本', NULL, NULL),
  ('3', '主营业务税金及附加', NULL, NULL),
  ('4', '主营业务利润', '主营业务收入-主营业务成本-主营业务税金及附加', NULL),
  ('5', '其他业务利润', NULL, NULL),
  ('6', '营业费用', NULL, NULL),
  ('7', '管理费用', NULL, NULL),
  ('8', '财务费用', NULL, '利息支出等'),
  ('9', '营业利润', '主营业务利润+其他业务利润-营业费用-管理费用-财务费用', NULL),
  ('10', '投资收益', NULL, NULL),
  ('11', '营业外收入', NULL, NULL),
  ('12', '营业外支出', NULL, NULL),
  ('13', '利润总额', '营业利润+投资收益+营业外收入-营业外支出', NULL),
  ('14', '所得税', NULL, NULL),
  ('15', '净利润', '利润总额-所得税', NULL),
  ('16', '其他业务收入', NULL, '其他业务利润中的收入'),
  ('17', '折旧费', NULL, '本期计提的固定资产折旧'),
  ('18', '摊销费', NULL, '本期无形资产及其他资产的摊销'),
  ('19', '主营业务收入净额', '主营业务收入', '商贸企业的放款测算取此行')
) AS m(Code, DataName, Formula, Description), bs_Module_Main v WHERE v.IsActivate=1 ORDER BY CAST(m.Code AS INT);

-- 统计表模型 (es_CommonDataInput, RelationGUID='-1', 当前模型版本, 不分客户类型): 15 流动资金统计 (前两年按资产负债表的经营性流动资产与负债,
-- 公式 "本年|前年", 本年可取上年流动资金统计表即前一年), 13 技术经济指标 (Data_ 录入数量, Data2_ 为单位营业收入 = 利润表收入/数量)
INSERT INTO es_CommonDataInput (strGUID, RelationGUID, VersionGUID, DataType, Code, ProjectName, Formula, Description, Grade, Unit, Sort)
SELECT 'scfe-' || m.DataType || '-' || m.Code, '-1', v.strGUID, m.* FROM (VALUES
  (15, '1', '流动资产', '资产负债表!货币资金+资产负债表!应收账款净额+资产负债表!预付账款+资产负债表!存货', '货币资金+应收账款+预付账款+存货', '万', '元', 1),
  (15, '2', '存货', '资产负债表!存货', NULL, '万', '元', 2),
  (15, '3', '流动负债', '资产负债表!应付账款+资产负债表!预收账款', '应付账款+预收账款', '万', '元', 3),
  (15, '4', '流动资金', '流动资产-流动负债', '流动资产-流动负债', '万', '元', 4),
  (15, '5', '流动资金增加额', '流动资金-上年流动资金统计表!流动资金|0', '比上年增加', '万', '元', 5),
  (15, '6', '行业流动资金周转次数', '行业参数!行业流动资金周转次数', '取行业参数', NULL, '次', 6),
  (13, '1', '销售收入', '利润表!主营业务收入', '利润表主营业务收入', '万', '元', 1),
  (13, '2', '从业人数', '利润表!主营业务收入/技术经济指标表数量!从业人数', '单位营业收入: 万元/人', NULL, '人', 2),
  (13, '3', '用电量', '利润表!主营业务收入/技术经济指标表数量!用电量', '单位营业收入: 万元/万度', NULL, '万度', 3),
  (13, '4', '用水量', '利润表!主营业务收入/技术经济指标表数量!用水量', '单位营业收入: 万元/吨', NULL, '吨', 4)
) AS m(DataType, Code, ProjectName, Formula, Description, Grade, Unit, Sort), bs_Module_Main v WHERE v.IsActivate=1 ORDER BY m.DataType, m.Sort;
