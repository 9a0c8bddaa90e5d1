-- Seed of the workflow plans and tasks (com.pelvetor.workflow): the menu group and its screens,
-- the public codes the plan screens pick from (plan catalogs, templates, task types, positions)
-- and the detail rows of the loan business template that a new plan copies.

INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER) VALUES
('menu-workflow', 'menu-root', 0, '工作流程', NULL, 1, 1, NULL, 3, 'menu-root', 810),
('menu-workflow-plan', 'menu-workflow', 0, '流程计划', NULL, 1, 1, 'workflow/plan/list.jsp', 0, 'menu-root|menu-workflow', 811),
('menu-workflow-audit', 'menu-workflow', 0, '计划审批', NULL, 1, 1, 'workflow/plan/audit-list.jsp', 0, 'menu-root|menu-workflow', 812),
('menu-workflow-task', 'menu-workflow', 0, '我的任务', NULL, 1, 1, 'workflow/task/list.jsp', 0, 'menu-root|menu-workflow', 813);

INSERT INTO pm_PublicCodeCatalog (Name, Description) VALUES ('PlanCatalog', '流程计划类别');
INSERT INTO pm_PublicCodeCatalog (Name, Description) VALUES ('PlanTemplate', '流程计划模板');
INSERT INTO pm_PublicCodeCatalog (Name, Description) VALUES ('PlanTaskType', '流程任务类型');
INSERT INTO pm_PublicCodeCatalog (Name, Description) VALUES ('PlanPosition', '流程岗位');
INSERT INTO pm_PublicCodeItem (CatalogID, SuperID, OrderNumber, Code, Name, Status, CreateDate)
SELECT c.ID, 0, v.OrderNumber, v.Code, v.Name, 1, CURRENT_TIMESTAMP FROM pm_PublicCodeCatalog c,
    (VALUES (1, '1', '贷款业务'), (2, '2', '授信业务'), (3, '3', '贷后管理')) AS v(OrderNumber, Code, Name)
WHERE c.Name = 'PlanCatalog';
INSERT INTO pm_PublicCodeItem (CatalogID, SuperID, OrderNumber, Code, Name, Status, CreateDate)
SELECT c.ID, 0, 1, '100001', '贷款调查审批流程', 1, CURRENT_TIMESTAMP FROM pm_PublicCodeCatalog c
WHERE c.Name = 'PlanTemplate';
INSERT INTO pm_PublicCodeItem (CatalogID, SuperID, OrderNumber, Code, Name, Status, CreateDate)
SELECT c.ID, 0, v.OrderNumber, v.Code, v.Name, 1, CURRENT_TIMESTAMP FROM pm_PublicCodeCatalog c,
    (VALUES (1, '1', '调查'), (2, '2', '审查'), (3, '3', '审批'), (4, '4', '执行')) AS v(OrderNumber, Code, Name)
WHERE c.Name = 'PlanTaskType';
INSERT INTO pm_PublicCodeItem (CatalogID, SuperID, OrderNumber, Code, Name, Status, CreateDate)
SELECT c.ID, 0, v.OrderNumber, v.Code, v.Name, 1, CURRENT_TIMESTAMP FROM pm_PublicCodeCatalog c,
    (VALUES (1, '1', '客户经理'), (2, '2', '风险经理'), (3, '3', '审批人'), (4, '4', '放款专员')) AS v(OrderNumber, Code, Name)
WHERE c.Name = 'PlanPosition';

-- 贷款调查审批流程: steps linked by their predecessor's Code (PreWorkingProcedure); Department = ss_DeptInfo.ID
INSERT INTO plan_TemplateDetail (TitleGuid, Sort, Code, ManageNode, Period, PreWorkingProcedure, WorkSystem, TaskType, Department, [Position], ExecuteFunction, SearchInfo, FeeEstimate, PhaseResult, FeedbackAddress) VALUES
('100001', 1, '01', '受理贷款申请', 2, NULL, '贷款受理制度', '1', '1', '1', '收集申请资料', '客户基本信息', 0, '贷款申请书', '信贷管理部'),
('100001', 2, '02', '贷前调查', 5, '01', '贷前调查制度', '1', '1', '1', '实地调查, 撰写调查报告', '财务报表, 征信记录', 0.2, '调查报告', '信贷管理部'),
('100001', 3, '03', '风险审查', 3, '02', '授信审查制度', '2', '1', '2', '审查调查报告与风险', '调查报告', 0, '审查意见', '信贷管理部'),
('100001', 4, '04', '贷款审批', 2, '03', '授权审批制度', '3', '1', '3', '按权限审批', '审查意见', 0, '审批决定', '信贷管理部'),
('100001', 5, '05', '签订合同与放款', 2, '04', '放款管理制度', '4', '1', '4', '签订借款合同, 发放贷款', '审批决定', 0.1, '借款合同', '信贷管理部');
