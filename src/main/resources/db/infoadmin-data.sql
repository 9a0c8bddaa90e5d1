-- Seed of the information administration (com.pelvetor.infoadmin): its menu group and screens, the
-- public codes of the product catalog (units), and the template that an import copies.

INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-infoadmin', 'menu-root', 0, '信息管理', NULL, 1, 1, NULL, 2, 'menu-root', 800);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-infoadmin-industry', 'menu-infoadmin', 0, '行业与产品目录', NULL, 1, 1,
    'infoadmin/industrycatalog/admin.jsp', 0, 'menu-root|menu-infoadmin', 801);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-infoadmin-infodata', 'menu-infoadmin', 0, '信息数据导入', NULL, 1, 1,
    'infoadmin/infodata/list.jsp', 0, 'menu-root|menu-infoadmin', 802);

-- Public codes: the units of the product catalog (IndustryTreeAdminViewModel, IndustryCatalog_DatasetListener)
INSERT INTO pm_PublicCodeCatalog (Name, Description) VALUES ('ProductUnit', '产品计量单位');
INSERT INTO pm_PublicCodeCatalog (Name, Description) VALUES ('FuelLHVUnit', '燃料低位发热量单位');
INSERT INTO pm_PublicCodeCatalog (Name, Description) VALUES ('FuelCoalUnit', '燃料折标煤系数单位');
INSERT INTO pm_PublicCodeItem (CatalogID, SuperID, OrderNumber, Code, Name, Status, CreateDate)
SELECT c.ID, 0, v.OrderNumber, v.Code, v.Name, 1, CURRENT_TIMESTAMP FROM pm_PublicCodeCatalog c,
    (VALUES (1, '1', '吨'), (2, '2', '千克'), (3, '3', '件'), (4, '4', '台'), (5, '5', '立方米'), (6, '6', '千瓦时'))
    AS v(OrderNumber, Code, Name)
WHERE c.Name = 'ProductUnit';
INSERT INTO pm_PublicCodeItem (CatalogID, SuperID, OrderNumber, Code, Name, Status, CreateDate)
SELECT c.ID, 0, v.OrderNumber, v.Code, v.Name, 1, CURRENT_TIMESTAMP FROM pm_PublicCodeCatalog c,
    (VALUES (1, '1', '千焦/千克'), (2, '2', '千焦/立方米')) AS v(OrderNumber, Code, Name)
WHERE c.Name = 'FuelLHVUnit';
INSERT INTO pm_PublicCodeItem (CatalogID, SuperID, OrderNumber, Code, Name, Status, CreateDate)
SELECT c.ID, 0, v.OrderNumber, v.Code, v.Name, 1, CURRENT_TIMESTAMP FROM pm_PublicCodeCatalog c,
    (VALUES (1, '1', '千克标准煤/千克'), (2, '2', '千克标准煤/立方米')) AS v(OrderNumber, Code, Name)
WHERE c.Name = 'FuelCoalUnit';

-- Template of the imported data (DataType 1): the rows that InfoDataService.importFileData copies for
-- every product and year of an imported file; their ProjectName matches the client's statistics
-- (es_CommonDataInput, DataType 8, 产品成本占比) whose figures fill Data2/Data4.
INSERT INTO bs_ModuleFile_InfoData (strGuid, DataType, Name) VALUES ('b0000000-0000-0000-0000-000000000001', 1, '产品经营数据');
INSERT INTO bs_ModuleData_InfoData (strGuid, ModuleFileGuid, Code, ProjectName, ProjectCode, ProjectCatalog, DataName, Unit, Sort)
VALUES ('b0000000-0000-0000-0000-000000000011', 'b0000000-0000-0000-0000-000000000001', '1', '产品成本费用', 'CPCBFY', '产品', '产品成本费用', '万元', 1);
INSERT INTO bs_ModuleData_InfoData (strGuid, ModuleFileGuid, Code, ProjectName, ProjectCode, ProjectCatalog, DataName, Unit, Sort)
VALUES ('b0000000-0000-0000-0000-000000000012', 'b0000000-0000-0000-0000-000000000001', '2', '总成本费用', 'ZCBFY', '产品', '总成本费用', '万元', 2);
INSERT INTO bs_ModuleData_InfoData (strGuid, ModuleFileGuid, Code, ProjectName, ProjectCode, ProjectCatalog, DataName, Unit, Sort)
VALUES ('b0000000-0000-0000-0000-000000000013', 'b0000000-0000-0000-0000-000000000001', '3', '产品成本占比', 'CPCBZB', '产品', '产品成本占比', '%', 3);
