-- Seed of the system administration (com.pelvetor.common.systemadmin): its menu group and screens,
-- the rights (ss_Right), one per menu item, are made by menu-rights.sql after every data script. A user who is not an administrator sees the menu items
-- whose IDs are the FunctionIDs of his rights (MenuService.getMenuFilterByUserId); the rights form
-- the same tree as the menu (SuperID = the parent item's right, Path = the rights above SuperID).

INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-sysadmin', 'menu-root', 0, '系统管理', NULL, 1, 1, NULL, 8, 'menu-root', 850);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-sysadmin-corp', 'menu-sysadmin', 0, '单位管理', NULL, 1, 1,
    'common/systemadmin/corp/list.jsp', 0, 'menu-root|menu-sysadmin', 851);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-sysadmin-dept', 'menu-sysadmin', 0, '部门管理', NULL, 1, 1,
    'common/systemadmin/dept/list.jsp', 0, 'menu-root|menu-sysadmin', 852);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-sysadmin-user', 'menu-sysadmin', 0, '用户管理', NULL, 1, 1,
    'common/systemadmin/user/useradmin/list.jsp', 0, 'menu-root|menu-sysadmin', 853);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-sysadmin-role', 'menu-sysadmin', 0, '角色管理', NULL, 1, 1,
    'common/systemadmin/role/list.jsp', 0, 'menu-root|menu-sysadmin', 854);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-sysadmin-functree', 'menu-sysadmin', 0, '功能树', NULL, 1, 1,
    'common/systemadmin/function-tree.jsp?SuperID=menu-root', 0, 'menu-root|menu-sysadmin', 855);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-sysadmin-flow', 'menu-sysadmin', 0, '功能流程图', NULL, 1, 1,
    'common/systemadmin/flow-diagram.jsp?SuperID=menu-sysadmin', 0, 'menu-root|menu-sysadmin', 856);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-sysadmin-sms', 'menu-sysadmin', 0, '发送短信', NULL, 1, 1,
    'common/systemadmin/sms/send.jsp', 0, 'menu-root|menu-sysadmin', 857);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-sysadmin-smslogin', 'menu-sysadmin', 0, '短信口令登录', NULL, 1, 1,
    'common/main/style1/sms-login.jsp', 0, 'menu-root|menu-sysadmin', 858);

