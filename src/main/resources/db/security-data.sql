-- Seed rows of org.evnoto.security (权限管理): the administrator as a root user of the security
-- layer (same login and password as ss_User: Md5PasswordEncoder of "admin"), its role ROLE_ADMIN,
-- and the menu group of the security screens.

INSERT INTO SEC_ROLE (ID, NAME, DESCN) VALUES ('sec-role-admin', 'ROLE_ADMIN', '系统管理员');
INSERT INTO SEC_USER (ID, NAME, LOGINID, PASSWD, STATUS_FLAG, DESCN, IS_ROOT)
VALUES ('sec-user-admin', '系统管理员', 'Administrator', '21232f297a57a5a743894a0e4a801fc3', TRUE, '超级用户', TRUE);
INSERT INTO SEC_USER_ROLE (ID, USER_ID, ROLE_ID) VALUES ('sec-user-role-admin', 'sec-user-admin', 'sec-role-admin');

INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-security', 'menu-root', 0, '权限管理', NULL, 1, 1, NULL, 7, 'menu-root', 870);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-security-user', 'menu-security', 0, '用户管理', NULL, 1, 1,
    'common/ocean/security/user.jsp', 0, 'menu-root|menu-security', 871);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-security-role', 'menu-security', 0, '角色管理', NULL, 1, 1,
    'common/ocean/security/role.jsp', 0, 'menu-root|menu-security', 872);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-security-resource', 'menu-security', 0, '资源管理', NULL, 1, 1,
    'common/ocean/security/resource.jsp', 0, 'menu-root|menu-security', 873);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-security-category', 'menu-security', 0, '资源目录', NULL, 1, 1,
    'common/ocean/security/category.jsp', 0, 'menu-root|menu-security', 874);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-security-permission', 'menu-security', 0, '角色授权', NULL, 1, 1,
    'common/ocean/security/permission.jsp', 0, 'menu-root|menu-security', 875);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-security-rolepermission', 'menu-security', 0, '按模板授权', NULL, 1, 1,
    'common/ocean/security/role-permission.jsp', 0, 'menu-root|menu-security', 876);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-security-proxy', 'menu-security', 0, '代理授权', NULL, 1, 1,
    'common/ocean/security/proxy.jsp', 0, 'menu-root|menu-security', 877);
