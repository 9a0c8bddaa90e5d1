-- Seed rows of the credit audit (com.pelvetor.cg.creditaudit): the menu group and its screens, the parameters of
-- an audit file (ss_BasicInfo DataType 10, FileGUID '-1': 模板类型, “本期”所指年月份) and the plainest credit audit
-- model (模板类型 'ca-model-1') whose rows a file copies. Formulas: "表名!项目" reads the item of a source table
-- (资产负债表, 基本信息, 利润表, 还本付息计划, 去年 = the year before, Pi值/Di值/Gi值, 边界测算, ...), a bare name
-- is another row of the same table.

-- Columns of the model tables (template-schema.sql) that the credit audit copies; here because this script runs
-- after every schema script. ParamData holds "/"-joined coefficients, one for each item of Item.
ALTER TABLE bs_ModuleData_CreditAudit_CommonDataInput ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE bs_ModuleData_CreditAudit_CommonDataInput ADD COLUMN IF NOT EXISTS CallingGUID VARCHAR(64);
ALTER TABLE bs_ModuleData_CreditAudit_CommonDataInput ADD COLUMN IF NOT EXISTS ProjectName2 VARCHAR(200);
ALTER TABLE bs_ModuleData_CreditAudit_CommonDataInput ADD COLUMN IF NOT EXISTS ProjectName3 VARCHAR(200);
ALTER TABLE bs_ModuleData_CreditAudit_CommonDataInput ADD COLUMN IF NOT EXISTS ProjectName4 VARCHAR(200);
ALTER TABLE bs_ModuleData_CreditAudit_CommonDataInput ADD COLUMN IF NOT EXISTS Data2 VARCHAR(200);
ALTER TABLE bs_ModuleData_CreditAudit_CommonDataInput ADD COLUMN IF NOT EXISTS Data3 VARCHAR(200);
ALTER TABLE bs_ModuleData_CreditAudit_CommonDataInput ADD COLUMN IF NOT EXISTS Data4 VARCHAR(200);
ALTER TABLE bs_ModuleData_CreditAudit_CommonDataInput ADD COLUMN IF NOT EXISTS Formula2 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_CommonDataInput ADD COLUMN IF NOT EXISTS Formula3 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_CommonDataInput ADD COLUMN IF NOT EXISTS Formula4 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_SingleParam ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE bs_ModuleData_CreditAudit_SingleParam ADD COLUMN IF NOT EXISTS Formula VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_SingleParam ALTER COLUMN ParamData VARCHAR(500);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckCompute ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckCompute ADD COLUMN IF NOT EXISTS Priority INT;
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckCompute ADD COLUMN IF NOT EXISTS Formula1 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckCompute ADD COLUMN IF NOT EXISTS Formula2 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckCompute ADD COLUMN IF NOT EXISTS Formula3 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckCompute ADD COLUMN IF NOT EXISTS Formula4 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckCompute ADD COLUMN IF NOT EXISTS Formula5 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckCompute ADD COLUMN IF NOT EXISTS Formula6 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckCompute ADD COLUMN IF NOT EXISTS Formula7 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckCompute ADD COLUMN IF NOT EXISTS Formula8 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckCompute ADD COLUMN IF NOT EXISTS Formula9 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckRatify ADD COLUMN IF NOT EXISTS Name VARCHAR(200);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckRatify ADD COLUMN IF NOT EXISTS Formula1 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckRatify ADD COLUMN IF NOT EXISTS Formula5 VARCHAR(2000);
ALTER TABLE bs_ModuleData_CreditAudit_BorderCheckRatify ADD COLUMN IF NOT EXISTS Formula9 VARCHAR(2000);

INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER) VALUES
('menu-ca', 'menu-root', 0, '信贷审查', NULL, 1, 1, NULL, 5, 'menu-root', 130),
('menu-ca-file', 'menu-ca', 0, '审查文件', NULL, 1, 1, 'cg/corpcg/fileadmin/index.jsp?DataType=10', 0, 'menu-root|menu-ca', 131),
('menu-ca-border', 'menu-ca', 0, '授信边界核查', NULL, 1, 1, 'cg/creditaudit/checkmain.jsp?CheckType=1', 0, 'menu-root|menu-ca', 132),
('menu-ca-flowfund', 'menu-ca', 0, '流动资金贷款审查', NULL, 1, 1, 'cg/creditaudit/checkmain.jsp?CheckType=2', 0, 'menu-root|menu-ca', 133),
('menu-ca-finance', 'menu-ca', 0, '财务指标分析', NULL, 1, 1, 'cg/creditaudit/checkmain.jsp?CheckType=3', 0, 'menu-root|menu-ca', 134),
('menu-ca-fixasset', 'menu-ca', 0, '固定资产贷款审查', NULL, 1, 1, 'cg/creditaudit/checkmain.jsp?CheckType=4', 0, 'menu-root|menu-ca', 135);

-- 审查文件 (文件类型 10) 的参数: 项目名称、授信年份、咨询机构、操作人之后的行; 第 2 个参数新建时默认为上年 12 月
INSERT INTO ss_BasicInfo (DataType, ProjectName, DataValue, Description, ComboxSql, List, FileGUID, VersionGUID)
SELECT m.*, '-1', v.strGUID FROM (VALUES
  (10, '模板类型', 'ca-model-1', '信审模型', 'select strGUID,Name from bs_ModuleFile_CreditAudit order by ID', ''),
  (10, '“本期”所指年月份', '', '一般为能提供资产负债表的最近月份, 如 202412', '', '')
) AS m(DataType, ProjectName, DataValue, Description, ComboxSql, List), bs_Module_Main v WHERE v.IsActivate = 1;

-- 信审模型
INSERT INTO bs_ModuleFile_CreditAudit (strGUID, VersionGUID, Code, Name, CheckType, Description)
SELECT 'ca-model-1', strGUID, '0', '信贷审查模型', 1, '边界核查、流动资金与固定资产贷款审查' FROM bs_Module_Main WHERE IsActivate = 1;

-- 评审参数: 1 边界测算, 2 基本信息, 3 偿债能力, 4 流动资金基本信息, 5 流动资金测算, 9 其他授信额度
INSERT INTO bs_ModuleData_CreditAudit_CommonDataInput (strGUID, ModuleGUID, DataType, Code, ProjectName, ParamName, Unit, Data, List, Formula, Description) VALUES
('ca-m1-1', 'ca-model-1', 1, '1', '客户信用等级', NULL, NULL, NULL, NULL, NULL, '取本年度评级文件的等级'),
('ca-m1-2', 'ca-model-1', 1, '2', '净资产', NULL, '万元', '0', NULL, '资产负债表!所有者权益', '本期资产负债表的所有者权益合计, 无报表时录入'),
('ca-m1-3', 'ca-model-1', 1, '3', '杠杆倍数', NULL, NULL, '2', NULL, NULL, '最高授信为净资产的倍数'),
('ca-m1-4', 'ca-model-1', 1, '4', '最高授信边界', NULL, '万元', '0', NULL, '净资产*杠杆倍数', '净资产×杠杆倍数'),
('ca-m2-1', 'ca-model-1', 2, '1', '贷款期限', NULL, '年', '3', NULL, NULL, '固定资产贷款期限'),
('ca-m2-2', 'ca-model-1', 2, '2', '测算方法', NULL, NULL, '1', '1|按上年推算|2|只取本期报表', NULL, '1: 利润表各年按上年推算'),
('ca-m2-3', 'ca-model-1', 2, '3', '贷款金额', NULL, '万元', '0', NULL, NULL, NULL),
('ca-m2-4', 'ca-model-1', 2, '4', '贷款年利率', NULL, '%', '5', NULL, NULL, NULL),
('ca-m3-1', 'ca-model-1', 3, '1', '授信年度自由现金流', NULL, '万元', '0', NULL, '自由现金流预测表!自由现金流', '自由现金流预测表中授信年份的值'),
('ca-m3-2', 'ca-model-1', 3, '2', '授信年度还本付息额', NULL, '万元', '0', NULL, '自由现金流预测表!还本付息额', NULL),
('ca-m3-3', 'ca-model-1', 3, '3', '偿债覆盖率', NULL, NULL, '0', NULL, '授信年度自由现金流/授信年度还本付息额', '大于 1 时可以偿还'),
('ca-m4-1', 'ca-model-1', 4, '1', '统计口径', NULL, NULL, '1', '1|按流动资金周转|2|按流动资金占收入', NULL, NULL),
('ca-m5-1', 'ca-model-1', 5, '1', '上年流动资金', NULL, '万元', '0', NULL, '上年流动资金统计', '统计数据中的上年流动资金'),
('ca-m5-2', 'ca-model-1', 5, '2', '本年流动资金估算', NULL, '万元', '0', NULL, '本年流动资金估算', '现金流预测表的流动资金估算'),
('ca-m5-3', 'ca-model-1', 5, '3', '新增流动资金需求', NULL, '万元', '0', NULL, '本年流动资金估算-上年流动资金', NULL),
('ca-m9-1', 'ca-model-1', 9, '1', '流动资金贷款', '按流动资金需求', NULL, '0', NULL, NULL, NULL),
('ca-m9-2', 'ca-model-1', 9, '2', '银行承兑汇票', '基数×敞口比例', NULL, '0', NULL, NULL, NULL),
('ca-m9-3', 'ca-model-1', 9, '3', '合计', NULL, NULL, '0', NULL, '流动资金贷款+银行承兑汇票', NULL);

-- 现金流预测表 (DataType 10): Data 上年, Data2 本年计划, Data3 估算金额, Data4 本年流动资金估算
INSERT INTO bs_ModuleData_CreditAudit_CommonDataInput (strGUID, ModuleGUID, DataType, Code, ProjectName, Unit, Data3, Formula3, Formula4, Description) VALUES
('ca-m10-1', 'ca-model-1', 10, '1', '主营业务收入', '万元', '0', '损益表本年计划!主营业务收入', NULL, '利润表中本期下一年的主营业务收入'),
('ca-m10-2', 'ca-model-1', 10, '2', '周转次数', '次', '3', NULL, NULL, '流动资金年周转次数'),
('ca-m10-3', 'ca-model-1', 10, '3', '流动资金', '万元', '0', '主营业务收入/周转次数', '估算金额!流动资金', '主营业务收入÷周转次数');

-- 多年度数据: 6 还本付息计划 (录入), 7 利润表, 8 自由现金流预测表
INSERT INTO bs_ModuleData_CreditAudit_CommonDataInput (strGUID, ModuleGUID, DataType, Code, ProjectName, Formula, Description) VALUES
('ca-m6-1', 'ca-model-1', 6, '1', '还本', NULL, '各年归还的本金'),
('ca-m6-2', 'ca-model-1', 6, '2', '付息', NULL, '各年支付的利息'),
('ca-m7-1', 'ca-model-1', 7, '1', '主营业务收入', '去年!主营业务收入*1.1', '按上年增长 10%'),
('ca-m7-2', 'ca-model-1', 7, '2', '主营业务成本', '主营业务收入*0.7', NULL),
('ca-m7-3', 'ca-model-1', 7, '3', '财务费用', '还本付息计划!付息', NULL),
('ca-m7-4', 'ca-model-1', 7, '4', '利润总额', '主营业务收入-主营业务成本-财务费用', NULL),
('ca-m7-5', 'ca-model-1', 7, '5', '所得税', '利润总额*0.25', NULL),
('ca-m7-6', 'ca-model-1', 7, '6', '净利润', '利润总额-所得税', NULL),
('ca-m8-1', 'ca-model-1', 8, '1', '净利润', '利润表!净利润', NULL),
('ca-m8-2', 'ca-model-1', 8, '2', '财务费用', '利润表!财务费用', NULL),
('ca-m8-3', 'ca-model-1', 8, '3', '自由现金流', '净利润+财务费用', NULL),
('ca-m8-4', 'ca-model-1', 8, '4', '还本付息额', '还本付息计划!还本+还本付息计划!付息', NULL),
('ca-m8-5', 'ca-model-1', 8, '5', '现金流量余额', '自由现金流-还本付息额', NULL),
('ca-m8-6', 'ca-model-1', 8, '6', '折现系数', '1/(1+基本信息!贷款年利率/100)', '合计列为各年平均');

-- 单一参数: 1 Pi (授信额度取其他授信额度), 2 Di, 3 Gi (授信额度取 Pi); ParamData 为各细分的系数
INSERT INTO bs_ModuleData_CreditAudit_SingleParam (strGUID, ModuleGUID, DataType, Code, Name, Item, ParamData, Formula, Description) VALUES
('ca-sp1-1', 'ca-model-1', 1, '1', '流动资金贷款', '一年以内/一至三年', '1/0.8', '其他授信额度!流动资金贷款', NULL),
('ca-sp1-2', 'ca-model-1', 1, '2', '银行承兑汇票', '全额保证金/敞口', '0/1', '其他授信额度!银行承兑汇票', NULL),
('ca-sp2-1', 'ca-model-1', 2, '1', '流动资金贷款', '一年以内/一年以上', '1/1.2', 'Pi值!流动资金贷款', NULL),
('ca-sp2-2', 'ca-model-1', 2, '2', '银行承兑汇票', '六个月以内/六个月以上', '1/1.1', 'Pi值!银行承兑汇票', NULL),
('ca-sp3-1', 'ca-model-1', 3, '1', '流动资金贷款', '抵押/保证/信用', '0.6/0.8/1', 'Pi值!流动资金贷款', NULL),
('ca-sp3-2', 'ca-model-1', 3, '2', '银行承兑汇票', '抵押/保证', '0.6/0.8', 'Pi值!银行承兑汇票', NULL);

-- 边界验算: Data1 Fi (拟授信金额, 录入), Data2..4 Pi Di Gi, Data5 Ai = Pi×Di×Gi, Data6 风险加权授信 = Ai×Fi,
-- 合计行与边界余量 (最高授信边界 - 合计); Data7..9 授信余额、未使用授信、拟增授信 (录入)
INSERT INTO bs_ModuleData_CreditAudit_BorderCheckCompute (strGUID, ModuleGUID, Code, Name, Priority, Formula2, Formula3, Formula4, Formula5, Formula6, Description) VALUES
('ca-bc-1', 'ca-model-1', '1', '流动资金贷款', 1, 'Pi值!流动资金贷款', 'Di值!流动资金贷款', 'Gi值!流动资金贷款',
  'Pi值!流动资金贷款*Di值!流动资金贷款*Gi值!流动资金贷款', '边界验算$Ai!流动资金贷款*边界验算$Fi!流动资金贷款', NULL),
('ca-bc-2', 'ca-model-1', '2', '银行承兑汇票', 2, 'Pi值!银行承兑汇票', 'Di值!银行承兑汇票', 'Gi值!银行承兑汇票',
  'Pi值!银行承兑汇票*Di值!银行承兑汇票*Gi值!银行承兑汇票', '边界验算$Ai!银行承兑汇票*边界验算$Fi!银行承兑汇票', NULL),
('ca-bc-3', 'ca-model-1', '3', '风险加权授信合计', 3, NULL, NULL, NULL, NULL, '流动资金贷款+银行承兑汇票', NULL),
('ca-bc-4', 'ca-model-1', '4', '授信边界余量', 4, NULL, NULL, NULL, NULL, '边界测算!最高授信边界-风险加权授信合计', '最高授信边界减风险加权授信合计');

-- 边界核准: Data1 授信余额, Data5 未使用授信, Data9 拟增授信 (取边界验算), Total = 三者之和
INSERT INTO bs_ModuleData_CreditAudit_BorderCheckRatify (strGUID, ModuleGUID, Code, Name, Formula1, Formula5, Formula9) VALUES
('ca-br-1', 'ca-model-1', '1', '流动资金贷款', '边界验算表$授信余额!流动资金贷款', '边界验算表$未使用授信!流动资金贷款', '边界验算表$拟增授信!流动资金贷款'),
('ca-br-2', 'ca-model-1', '2', '银行承兑汇票', '边界验算表$授信余额!银行承兑汇票', '边界验算表$未使用授信!银行承兑汇票', '边界验算表$拟增授信!银行承兑汇票'),
('ca-br-3', 'ca-model-1', '3', '合计', '流动资金贷款+银行承兑汇票', '流动资金贷款+银行承兑汇票', '流动资金贷款+银行承兑汇票');
