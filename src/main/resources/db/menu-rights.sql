-- Rights (ss_Right): one per menu item of every module's data script; run after all of them.
-- Rights: one per menu item of the scripts run before this one, top-level first.
INSERT INTO ss_Right (Name, Code, SuperID, Path, FunctionID)
SELECT m.ITEM_LABEL, m.ID, 0, NULL, m.ID FROM MMT_MENU_ITEMS m
WHERE NOT EXISTS (SELECT 1 FROM ss_Right r WHERE r.FunctionID = m.ID)
ORDER BY m.SORT_ORDER, m.ID;

UPDATE ss_Right SET SuperID = (SELECT p.ID FROM ss_Right p, MMT_MENU_ITEMS m
    WHERE m.ID = ss_Right.FunctionID AND p.FunctionID = m.PARENT_ITEM_ID)
WHERE EXISTS (SELECT 1 FROM ss_Right p, MMT_MENU_ITEMS m
    WHERE m.ID = ss_Right.FunctionID AND p.FunctionID = m.PARENT_ITEM_ID);

-- Path of a right = the Path of its parent followed by the parent's SuperID (rights under a
-- top-level right keep a NULL Path); one pass a level.
UPDATE ss_Right SET Path = (SELECT CASE WHEN p.Path IS NULL THEN CAST(p.SuperID AS VARCHAR) ELSE p.Path || '|' || CAST(p.SuperID AS VARCHAR) END
    FROM ss_Right p WHERE p.ID = ss_Right.SuperID AND p.SuperID > 0)
WHERE SuperID > 0;
UPDATE ss_Right SET Path = (SELECT CASE WHEN p.Path IS NULL THEN CAST(p.SuperID AS VARCHAR) ELSE p.Path || '|' || CAST(p.SuperID AS VARCHAR) END
    FROM ss_Right p WHERE p.ID = ss_Right.SuperID AND p.SuperID > 0)
WHERE SuperID > 0;
UPDATE ss_Right SET Path = (SELECT CASE WHEN p.Path IS NULL THEN CAST(p.SuperID AS VARCHAR) ELSE p.Path || '|' || CAST(p.SuperID AS VARCHAR) END
    FROM ss_Right p WHERE p.ID = ss_Right.SuperID AND p.SuperID > 0)
WHERE SuperID > 0;
UPDATE ss_Right SET Path = (SELECT CASE WHEN p.Path IS NULL THEN CAST(p.SuperID AS VARCHAR) ELSE p.Path || '|' || CAST(p.SuperID AS VARCHAR) END
    FROM ss_Right p WHERE p.ID = ss_Right.SuperID AND p.SuperID > 0)
WHERE SuperID > 0;
