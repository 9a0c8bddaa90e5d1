-- Seed of the framework tools: the menu group and its screens (the QuickClick console with its own
-- login from WEB-INF/quickclick/account.xml, the public codes table with its Excel export, the Excel report),
-- and the product catalogs that the combo prompt (/comboxInfo.do) looks up.

INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-console', 'menu-root', 0, '框架工具', NULL, 1, 1, NULL, 3, 'menu-root', 870);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-console-admin', 'menu-console', 0, 'QuickClick 控制台', NULL, 1, 1,
    'quickclick/admin/access.d', 0, 'menu-root|menu-console', 871);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-console-codes', 'menu-console', 0, '公共代码 (导出 Excel)', NULL, 1, 1,
    'quickclick/report/public-codes.jsp', 0, 'menu-root|menu-console', 872);
INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER)
VALUES ('menu-console-report', 'menu-console', 0, '公共代码 Excel 报表', NULL, 1, 1,
    'report/public-codes.xls', 0, 'menu-root|menu-console', 873);

INSERT INTO ss_ProductInfo (strGuid, Code, Name, Depth) VALUES
    ('PC-01', '01', '煤炭', 1),
    ('PC-02', '02', '钢铁', 1),
    ('PC-03', '03', '水泥', 1),
    ('PC-04', '04', '化肥', 1),
    ('PC-05', '05', '化工原料', 1),
    ('PC-0101', '0101', '煤炭开采', 4),
    ('PC-010101', '010101', '原煤', 5);
