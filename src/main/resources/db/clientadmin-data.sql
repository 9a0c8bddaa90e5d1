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
