-- First rows of a new database: the back-office company and department, the administrator
-- (login "Administrator", password "admin", stored as MD5.encode32), its role "系统管理员组"
-- (UserService.isAdmin) and the main frame's menu.

INSERT INTO ss_CorpInfo (ID, Name, Address, Enable) VALUES (1, '总行', '', 1);
INSERT INTO ss_DeptInfo (ID, Name, SuperID, Path, CorpID) VALUES (1, '信贷管理部', 0, '1', 1);
INSERT INTO ss_Role (ID, Name, Description, CorpID) VALUES (1, '系统管理员组', '管理全部功能', 1);
INSERT INTO ss_User (ID, LoginName, Password, Name, Type, VisitCount, Enable, strGUID, OpenedClientGUID,
    CreateDate, LimitedType, DeptID)
VALUES (1, 'Administrator', '21232f297a57a5a743894a0e4a801fc3', '系统管理员', '管理员', 0, 1,
    'a0000000000000000000000000000001', '', CURRENT_TIMESTAMP, 0, 1);
INSERT INTO ss_UserAndRole (UserID, RoleID) VALUES (1, 1);
ALTER TABLE ss_CorpInfo ALTER COLUMN ID RESTART WITH 2;
ALTER TABLE ss_DeptInfo ALTER COLUMN ID RESTART WITH 2;
ALTER TABLE ss_Role ALTER COLUMN ID RESTART WITH 2;
ALTER TABLE ss_User ALTER COLUMN ID RESTART WITH 2;

-- Menu: one root ('' parent), its children are the groups of the menu bar (style1) and of the
-- outlook bar (style2, whose group pages list the group's children). Each module adds its group
-- under 'menu-root' and its screens under the group in its own <module>-data.sql.
-- RELATION_PATH is what 生成菜单路径 (MenuMaintainViewModel) writes: the ids of the item's ancestors
-- joined by '|' ('menu-root|menu-system' for a screen of a group), NULL for the root.
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-root', '', 0, '信贷业务系统', NULL, 1, 1, NULL, 1, NULL, 0);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-system', 'menu-root', 0, '系统', NULL, 1, 1, NULL, 4, 'menu-root', 900);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-system-userinfo', 'menu-system', 0, '个人信息', NULL, 1, 1,
    'common/systemadmin/user/useradmin/viewinfo.jsp?FromSession=1', 0, 'menu-root|menu-system', 910);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-system-style1', 'menu-system', 0, '菜单栏界面', NULL, 1, 1,
    'ocean/main.show.d?style=common/main/style1', 0, 'menu-root|menu-system', 920);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-system-style2', 'menu-system', 0, '导航栏界面', NULL, 1, 1,
    'ocean/main.show.d?style=common/main/style2', 0, 'menu-root|menu-system', 930);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-system-logout', 'menu-system', 0, '退出', NULL, 1, 1,
    'ocean/authentication.logout.d', 0, 'menu-root|menu-system', 990);
