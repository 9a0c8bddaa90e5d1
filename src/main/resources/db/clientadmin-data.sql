-- Seed rows of the client records (com.pelvetor.cg.clientadmin) and project files (cg.corpcg.fileadmin):
-- the menu group and its screens.
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER) VALUES
('menu-client', 'menu-root', 0, '客户管理', NULL, 1, 1, NULL, 6, 'menu-root', 100),
('menu-client-farmer', 'menu-client', 0, '农户客户', NULL, 1, 1, 'cg/clientadmin/cafarmer/list.jsp', 0, 'menu-root|menu-client', 101),
('menu-client-smallcorp', 'menu-client', 0, '小企业客户', NULL, 1, 1, 'cg/clientadmin/casmallcorp/list.jsp?DataClientType=4', 0, 'menu-root|menu-client', 102),
('menu-client-individual', 'menu-client', 0, '个体工商户客户', NULL, 1, 1, 'cg/clientadmin/caindividual/list.jsp', 0, 'menu-root|menu-client', 103),
('menu-client-corp', 'menu-client', 0, '企事业客户', NULL, 1, 1, 'cg/clientadmin/casmallcorp/list.jsp?DataClientType=2', 0, 'menu-root|menu-client', 104),
('menu-client-file', 'menu-client', 0, '项目文件管理', NULL, 1, 1, 'cg/corpcg/fileadmin/index.jsp', 0, 'menu-root|menu-client', 105),
('menu-client-copy', 'menu-client', 0, '复制客户及文件', NULL, 1, 1, 'cg/corpcg/fileadmin/copyfile.jsp', 0, 'menu-root|menu-client', 106);

-- 企业客户类型 (ca_Corp.ClientType, 企业客户资料中选择): ss_ComboInfo 中 DataType 'ClientCatalog' 的目录 A 之下各项
-- 的 strGUID, 统计数据按它显示标签页和模型行 (前两项按产品统计生产与成本, 后两项按经营成本, 第三项按经营项目)
INSERT INTO ss_ComboInfo (strGUID, DataType, Code, Name, SuperGUID) VALUES
('client-catalog-a', 'ClientCatalog', 'A', '企业客户类型', NULL),
('50b44f24-667f-432c-acab-33851caa1bbd', 'ClientCatalog', 'A01', '工业企业', 'client-catalog-a'),
('e8baed49-1914-4724-a4ab-29ca4a1682ab', 'ClientCatalog', 'A02', '其他生产企业', 'client-catalog-a'),
('2667a622-f7b5-4e57-8e4b-44b5f85f9d9a', 'ClientCatalog', 'A03', '经营服务企业', 'client-catalog-a'),
('b7651bcf-bd07-4c80-a11b-38663b4f1695', 'ClientCatalog', 'A04', '商贸企业', 'client-catalog-a'),
('1b62141f-790c-4b79-91dd-b978bf160f96', 'ClientCatalog', 'A05', '其他商贸企业', 'client-catalog-a');

-- 行业 (ca_Corp.BigCalling / SmallCalling, 企业客户资料中选择): ss_ComboInfo 中 DataType 'CallingCatalog', 行业大类为国民经济
-- 行业分类的门类 (SuperGUID '0'), 行业小类为其下的大类 (SuperGUID 为门类的 strGUID); 项目文件的"选行业"列出客户行业大类之下的
-- 行业小类。农户客户保存时固定取 农、林、牧、渔业 / 农业 (CaClientInfoService2 中的两个 GUID)
INSERT INTO ss_ComboInfo (strGUID, DataType, Code, Name, SuperGUID) VALUES
('25c3bbd6-51eb-41ef-a93e-8e379616350c', 'CallingCatalog', 'A', '农、林、牧、渔业', '0'),
('610dd574-47d9-4b48-b62e-a0b6faac2ec0', 'CallingCatalog', 'A01', '农业', '25c3bbd6-51eb-41ef-a93e-8e379616350c'),
('calling-a02', 'CallingCatalog', 'A02', '林业', '25c3bbd6-51eb-41ef-a93e-8e379616350c'),
('calling-a03', 'CallingCatalog', 'A03', '畜牧业', '25c3bbd6-51eb-41ef-a93e-8e379616350c'),
('calling-a04', 'CallingCatalog', 'A04', '渔业', '25c3bbd6-51eb-41ef-a93e-8e379616350c'),
('calling-c', 'CallingCatalog', 'C', '制造业', '0'),
('calling-c13', 'CallingCatalog', 'C13', '农副食品加工业', 'calling-c'),
('calling-c14', 'CallingCatalog', 'C14', '食品制造业', 'calling-c'),
('calling-c17', 'CallingCatalog', 'C17', '纺织业', 'calling-c'),
('calling-c34', 'CallingCatalog', 'C34', '通用设备制造业', 'calling-c'),
('calling-e', 'CallingCatalog', 'E', '建筑业', '0'),
('calling-e47', 'CallingCatalog', 'E47', '房屋建筑业', 'calling-e'),
('calling-e48', 'CallingCatalog', 'E48', '土木工程建筑业', 'calling-e'),
('calling-f', 'CallingCatalog', 'F', '批发和零售业', '0'),
('calling-f51', 'CallingCatalog', 'F51', '批发业', 'calling-f'),
('calling-f52', 'CallingCatalog', 'F52', '零售业', 'calling-f');
