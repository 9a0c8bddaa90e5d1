-- Seed of the model and template administration (com.pelvetor.cg.template): the menu group and its screens,
-- the model files of the five-level classification and project estimate models of the current
-- version, the regions and years of the base data, the schedule rows that a new schedule template copies
-- (ModuleCatalogGUID '-1') and the main material codes.

INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER) VALUES
('menu-tpl', 'menu-root', 0, '模型管理', NULL, 1, 1, NULL, 24, 'menu-root', 880),
('menu-tpl-version', 'menu-tpl', 0, '模型版本', NULL, 1, 1, 'cg/template/mainmodule/list.jsp', 0, 'menu-root|menu-tpl', 881),
('menu-tpl-grade', 'menu-tpl', 0, '评级模型', NULL, 1, 1, 'cg/template/clientgradeguideline/index.jsp?SoftType=1', 0, 'menu-root|menu-tpl', 882),
('menu-tpl-standard', 'menu-tpl', 0, '信用等级标准', NULL, 1, 1, 'cg/template/clientgradestandard/standard.jsp?SoftType=1&ModuleGUID=1', 0, 'menu-root|menu-tpl', 883),
('menu-tpl-result', 'menu-tpl', 0, '评级结果模板', NULL, 1, 1, 'cg/template/clientgradestandard/standardresult.jsp?SoftType=1', 0, 'menu-root|menu-tpl', 884),
('menu-tpl-credit', 'menu-tpl', 0, '授信模型', NULL, 1, 1, 'cg/template/clientcredit/index.jsp?SoftType=30', 0, 'menu-root|menu-tpl', 885),
('menu-tpl-basicinfo', 'menu-tpl', 0, '文件参数模型', NULL, 1, 1, 'cg/template/basicinfo/list.jsp?DataType=1', 0, 'menu-root|menu-tpl', 886),
('menu-tpl-finance', 'menu-tpl', 0, '财务报表模型', NULL, 1, 1, 'cg/template/financereport/list.jsp?FinanceType=1', 0, 'menu-root|menu-tpl', 887),
('menu-tpl-audit', 'menu-tpl', 0, '信审模型', NULL, 1, 1, 'cg/template/creditaudit/modulefile.jsp', 0, 'menu-root|menu-tpl', 888),
('menu-tpl-five', 'menu-tpl', 0, '五级分类模型', NULL, 1, 1, 'cg/template/fivecatalog/index.jsp', 0, 'menu-root|menu-tpl', 889),
('menu-tpl-rate', 'menu-tpl', 0, '项目评估模型', NULL, 1, 1, 'cg/template/rateprice/index.jsp', 0, 'menu-root|menu-tpl', 890),
('menu-tpl-flowfund', 'menu-tpl', 0, '流动资金模型', NULL, 1, 1, 'cg/template/flowfund/list.jsp?DataType=1', 0, 'menu-root|menu-tpl', 891),
('menu-tpl-baserate', 'menu-tpl', 0, '基准利率', NULL, 1, 1, 'cg/template/basicdata/baseratepercent.jsp', 0, 'menu-root|menu-tpl', 892),
('menu-tpl-smallcorp', 'menu-tpl', 0, '小企业测算模型', NULL, 1, 1, 'cg/template/smallcorpestimate/commondata.jsp?DataType=101', 0, 'menu-root|menu-tpl', 893),
('menu-tpl-ability', 'menu-tpl', 0, '能力预测模型', NULL, 1, 1, 'cg/template/abilitypredict/list.jsp?DataType=10', 0, 'menu-root|menu-tpl', 894),
('menu-tpl-infodata', 'menu-tpl', 0, '信息数据模型', NULL, 1, 1, 'cg/template/infodata/module.jsp?ModuleFileGuid=285db920-e38d-4036-90e0-f38679b8b925', 0, 'menu-root|menu-tpl', 895),
('menu-tpl-statistic', 'menu-tpl', 0, '统计模型', NULL, 1, 1, 'cg/template/statisticadmin/statistic.jsp?DataType=1', 0, 'menu-root|menu-tpl', 896),
('menu-tpl-statclient', 'menu-tpl', 0, '统计模型(按客户类型)', NULL, 1, 1, 'cg/template/statisticadmin/statisticbyclienttype.jsp?DataType=2', 0, 'menu-root|menu-tpl', 897),
('menu-tpl-catalog', 'menu-tpl', 0, '预评估模板目录', NULL, 1, 1, 'cg/template/prepareadmin/modulecatalog.jsp?DataType=1', 0, 'menu-root|menu-tpl', 898),
('menu-tpl-catalogfile', 'menu-tpl', 0, '模板参考文件', NULL, 1, 1, 'cg/template/prepareadmin/modulecatalogadmin.jsp?DataType=5', 0, 'menu-root|menu-tpl', 899),
('menu-tpl-otherfee', 'menu-tpl', 0, '其他费用模板', NULL, 1, 1, 'cg/template/prepareadmin/otherfee.jsp', 0, 'menu-root|menu-tpl', 900),
('menu-tpl-sellcatalog', 'menu-tpl', 0, '销售模板', NULL, 1, 1, 'cg/template/prepareadmin/sellcatalog.jsp', 0, 'menu-root|menu-tpl', 901),
('menu-tpl-sellaccount', 'menu-tpl', 0, '销售回款', NULL, 1, 1, 'cg/template/prepareadmin/sellaccount.jsp', 0, 'menu-root|menu-tpl', 902),
('menu-tpl-sellpercent', 'menu-tpl', 0, '回款百分比', NULL, 1, 1, 'cg/template/prepareadmin/sellpercent.jsp', 0, 'menu-root|menu-tpl', 903),
('menu-tpl-document', 'menu-tpl', 0, '报告模板', NULL, 1, 1, 'cg/template/clientgradestandard/censor.jsp?SoftType=1', 0, 'menu-root|menu-tpl', 904);

-- 五级分类与项目评估的模型文件 (当前版本; 项目评估模型的 strGUID 为页面所认的固定值)
INSERT INTO bs_ModuleFile_FiveCatalog (strGUID, VersionGUID, Name)
SELECT 'tpl-fc-1', strGUID, '贷款五级分类模型' FROM bs_Module_Main WHERE IsActivate=1;
INSERT INTO bs_ModuleFile_RatePrice (strGUID, VersionGUID, Name)
SELECT m.g, v.strGUID, m.n FROM (VALUES
  ('F130D125-9B19-44FB-A36E-938F623FC902', '工业项目'),
  ('DA5BB0C4-4374-4910-BD82-164538E65D82', '基础设施项目'),
  ('3C9C9907-D3D4-4AE6-8972-B87687BD054C', '房地产项目'),
  ('5DD452BF-A048-4E44-9C7F-E2E8CE9880E5', '其他项目')
) AS m(g, n), bs_Module_Main v WHERE v.IsActivate=1;

-- 基础数据的地区与年份列
INSERT INTO ss_ComboInfo (strGUID, DataType, Code, Name, SuperGUID) VALUES
('tpl-pv-1', 'Provice', '53', '云南省', NULL),
('tpl-ct-1', 'City', '5301', '昆明市', 'tpl-pv-1'),
('tpl-rg-1', 'Region', '530102', '五华区', 'tpl-ct-1');
INSERT INTO ss_FieldList (strGUID, DataType, FieldName, FieldCaption) VALUES
('tpl-fl-1', '2', 'Field01', '2022年'),
('tpl-fl-2', '2', 'Field02', '2023年'),
('tpl-fl-3', '2', 'Field03', '2024年');

-- 新建进度与投估模板时复制的行 (DataType 1 进度, 2 投估; 代码含 "." 的为大类的下属项)
INSERT INTO ss_Module_SchduleEstimate_Schdule (strGUID, ModuleCatalogGUID, DataType, Sort, Code, ProjectName) VALUES
('tpl-ms-1', '-1', 1, 1, '1', '前期准备'),
('tpl-ms-2', '-1', 1, 2, '2', '主体施工'),
('tpl-ms-3', '-1', 1, 3, '3', '竣工验收'),
('tpl-ms-4', '-1', 2, 1, '1', '前期工程'),
('tpl-ms-5', '-1', 2, 2, '2', '主体工程'),
('tpl-ms-6', '-1', 2, 3, '2.01', '基础'),
('tpl-ms-7', '-1', 2, 4, '3', '室外工程');

-- 主材
INSERT INTO pm_PublicCodeCatalog (Name, Description) SELECT 'MainMaterialType', '主材' WHERE NOT EXISTS (SELECT ID FROM pm_PublicCodeCatalog WHERE Name = 'MainMaterialType');
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 1, '1', '钢材', 1 FROM pm_PublicCodeCatalog WHERE Name = 'MainMaterialType';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 2, '2', '水泥', 1 FROM pm_PublicCodeCatalog WHERE Name = 'MainMaterialType';
INSERT INTO pm_PublicCodeItem (CatalogID, OrderNumber, Code, Name, Status) SELECT ID, 3, '3', '木材', 1 FROM pm_PublicCodeCatalog WHERE Name = 'MainMaterialType';

-- 信息数据的参数与指标模型 (页面按这两个模型文件给列)
INSERT INTO bs_ModuleFile_InfoData (strGuid, DataType, Name) VALUES
('c3f05aa0-50d0-46a9-801e-c717f4453461', 2, '参数模型'),
('285db920-e38d-4036-90e0-f38679b8b925', 3, '指标模型');
