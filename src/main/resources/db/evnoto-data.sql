-- Seed rows of org.evnoto.framework: the menu group of its screens (favourites, messages,
-- preferences, menu maintenance, queries, dictionary, table/form profiles), the preference
-- definitions the framework reads (mail.smtp.*), and the dictionary field set of the menu item list.

INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean', 'menu-root', 0, '个人与维护', NULL, 1, 1, NULL, 14, 'menu-root', 850);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-favorite', 'menu-ocean', 0, '收藏夹', NULL, 1, 1,
    'common/ocean/menu/favorite.jsp', 0, 'menu-root|menu-ocean', 851);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-message', 'menu-ocean', 0, '个人消息', NULL, 1, 1,
    'common/ocean/message/message.jsp', 0, 'menu-root|menu-ocean', 852);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-send', 'menu-ocean', 0, '发送消息', NULL, 1, 1,
    'common/ocean/message/send-message.jsp', 0, 'menu-root|menu-ocean', 853);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-preference', 'menu-ocean', 0, '个人设置', NULL, 1, 1,
    'common/ocean/preference/preference.jsp', 0, 'menu-root|menu-ocean', 854);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-prefdefault', 'menu-ocean', 0, '设置默认值', NULL, 1, 1,
    'evnoto/preference.defaultValueMaintain.d', 0, 'menu-root|menu-ocean', 855);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-prefdef', 'menu-ocean', 0, '设置项定义', NULL, 1, 1,
    'common/ocean/preference/preference-definition.jsp', 0, 'menu-root|menu-ocean', 856);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-menu', 'menu-ocean', 0, '菜单维护', NULL, 1, 1,
    'common/ocean/menu/menu-maintain.jsp', 0, 'menu-root|menu-ocean', 857);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-menulist', 'menu-ocean', 0, '菜单项查询', NULL, 1, 1,
    'common/ocean/menu/menu-list.jsp', 0, 'menu-root|menu-ocean', 858);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-query', 'menu-ocean', 0, '查询维护', NULL, 1, 1,
    'common/ocean/query/query-maintain.jsp', 0, 'menu-root|menu-ocean', 859);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-querytemplate', 'menu-ocean', 0, '查询模板', NULL, 1, 1,
    'common/ocean/query/query-template.jsp', 0, 'menu-root|menu-ocean', 860);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-dict', 'menu-ocean', 0, '数据字典', NULL, 1, 1,
    'common/ocean/dict/dictionary.jsp', 0, 'menu-root|menu-ocean', 861);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-tableprofile', 'menu-ocean', 0, '表格设置', NULL, 1, 1,
    'common/ocean/profile/datatable-maintain.jsp', 0, 'menu-root|menu-ocean', 862);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-ocean-formprofile', 'menu-ocean', 0, '表单设置', NULL, 1, 1,
    'common/ocean/profile/autoform-maintain.jsp', 0, 'menu-root|menu-ocean', 863);

-- Preferences read by the framework: the mail server of messages sent by e-mail.
INSERT INTO PRF_CATEGORY (ID, DESCRIPTION, SORT_ORDER) VALUES ('mail', '邮件', 1);
INSERT INTO PRF_DEFINITION (ID, CATEGORY_ID, NAME, DESCRIPTION, SORT_ORDER) VALUES ('mail.smtp.host', 'mail', 'mail.smtp.host', '邮件服务器', 1);
INSERT INTO PRF_DEFINITION (ID, CATEGORY_ID, NAME, DESCRIPTION, SORT_ORDER) VALUES ('mail.smtp.auth', 'mail', 'mail.smtp.auth', '服务器要求认证 (true/false)', 2);
INSERT INTO PRF_DEFINITION (ID, CATEGORY_ID, NAME, DESCRIPTION, SORT_ORDER) VALUES ('mail.smtp.user', 'mail', 'mail.smtp.user', '邮件帐号', 3);
INSERT INTO PRF_DEFINITION (ID, CATEGORY_ID, NAME, DESCRIPTION, SORT_ORDER) VALUES ('mail.smtp.password', 'mail', 'mail.smtp.password', '邮件口令', 4);
INSERT INTO PRF_PREFERENCE (ID, NAME, PREF_VALUE, USER_ID) VALUES ('mail.smtp.host', 'mail.smtp.host', 'localhost', NULL);
INSERT INTO PRF_PREFERENCE (ID, NAME, PREF_VALUE, USER_ID) VALUES ('mail.smtp.auth', 'mail.smtp.auth', 'false', NULL);

-- Dictionary: the field set of the menu item list (dataset property dict.fieldSet = MMT_MENU_ITEMS).
INSERT INTO DICT_FIELD_SET (ID, NAME, TITLE) VALUES ('dict-mmt-menu-items', 'MMT_MENU_ITEMS', '菜单项');
INSERT INTO DICT_FIELD (ID, SET_ID, NAME, LABEL, FIELD_TYPE, READ_ONLY, VISIBLE, REQUIRED, MAX_LENGTH, SORT_ORDER)
VALUES ('dict-mmt-menu-items-1', 'dict-mmt-menu-items', 'ITEM_LABEL', '菜单名称', 1, FALSE, TRUE, FALSE, 255, 1);
INSERT INTO DICT_FIELD (ID, SET_ID, NAME, LABEL, FIELD_TYPE, READ_ONLY, VISIBLE, REQUIRED, MAX_LENGTH, SORT_ORDER)
VALUES ('dict-mmt-menu-items-2', 'dict-mmt-menu-items', 'PATH', '页面地址', 1, FALSE, TRUE, FALSE, 255, 2);
INSERT INTO DICT_FIELD (ID, SET_ID, NAME, LABEL, FIELD_TYPE, READ_ONLY, VISIBLE, REQUIRED, MAX_LENGTH, SORT_ORDER)
VALUES ('dict-mmt-menu-items-3', 'dict-mmt-menu-items', 'SORT_ORDER', '顺序', 4, FALSE, TRUE, FALSE, 0, 3);
