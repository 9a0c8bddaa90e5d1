-- Seed rows of credit limit evaluation (com.pelvetor.cg.corpcredit): the menu and the plainest credit model of
-- an enterprise client (bs_ModuleData_Formula ModuleGUID 71d5f449-..., SoftType 2, DataType 1: the input rows of
-- a credit file) with the coefficients by credit grade (bs_ModuleCommon_Data SoftType 2, DataType 1: Field01
-- 建设银行参数, Field02 信用等级调整系数). Formulas starting with "=" are computed on import from the grade of the
-- year's grading file (【客户信用等级】, 【信用等级调整系数】) and the client's statements in 万元 (资产负债表!项目,
-- 损益表!项目); a bare name is another row of the file.

INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER) VALUES
('menu-cc', 'menu-root', 0, '授信评价', NULL, 1, 1, NULL, 1, 'menu-root', 120),
('menu-cc-file', 'menu-cc', 0, '授信评价文件', NULL, 1, 1, 'cg/corpcredit/index.jsp', 0, 'menu-root|menu-cc', 121);

-- 行业比率参数 (ClientCreditService 读 ss_ComboInfo.Field18)
ALTER TABLE ss_ComboInfo ADD COLUMN IF NOT EXISTS Field18 VARCHAR(200);

INSERT INTO bs_ModuleData_Formula (strGUID, ModuleGUID, SoftType, DataType, Code, DataName, UnitName, Formula, Description) VALUES
('cc-f-1', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, '1', '客户信用等级', NULL, '【客户信用等级】', '同年度评级文件的信用等级'),
('cc-f-2', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, '2', '信用等级调整系数', NULL, '=【信用等级调整系数】', '按信用等级取模型参数'),
('cc-f-3', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, '3', '净资产', '万元', '=资产负债表!所有者权益', '资产负债表的所有者权益'),
('cc-f-4', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, '4', '短期借款', '万元', '=资产负债表!短期借款', NULL),
('cc-f-5', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, '5', '长期借款', '万元', '=资产负债表!长期借款', NULL),
('cc-f-6', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, '6', '净利润', '万元', '=损益表!净利润', NULL),
('cc-f-7', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, '7', '最高综合授信额度', '万元', '=净资产*信用等级调整系数+净利润-短期借款-长期借款', '净资产×调整系数+净利润-已有借款');

INSERT INTO bs_ModuleCommon_Data (strGUID, ModuleGUID, SoftType, DataType, ProjectName, Field01, Field02) VALUES
('cc-c-1', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, 'AAA', '1', '1.2'),
('cc-c-2', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, 'AA', '1', '1'),
('cc-c-3', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, 'A', '1', '0.8'),
('cc-c-4', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, 'BBB', '1', '0.6'),
('cc-c-5', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, 'BB', '1', '0.4'),
('cc-c-6', '71d5f449-2a2b-419a-9071-da40c306d4e1', 2, 1, 'B', '1', '0');
