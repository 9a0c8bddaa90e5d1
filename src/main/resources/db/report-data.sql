-- Seed rows of report generation (com.pelvetor.cg.common.view.generatereport, ReportService): the menu and the
-- report templates of the current model version (bs_ModuleData_Document, template-schema.sql). A template is an
-- HTML document (UTF-8, *.doc) under WebRoot/template (Path DocTemplate\x.doc) with bookmarks <a name="X"></a>
-- that ReportService fills through WordHelper. SoftType 1 客户评级报告; 30 小企业贷款评估 (DocumentType 1
-- 信贷评估报告书, 2 流动资金授信评估报告; DataType = 客户类型); 20 房地产项目预评估报告.

-- 选用的模板 (ReportService.copyModuleFile 取 SelectedState 为 'true' 的一份); this script runs after every
-- schema script, so the column of the template table is added here
ALTER TABLE bs_ModuleData_Document ADD COLUMN IF NOT EXISTS SelectedState VARCHAR(10);

INSERT INTO MMT_MENU_ITEMS (ID, PARENT_ITEM_ID, ITEM_TYPE, ITEM_LABEL, ICON, VISIBLE, ENABLED, PATH, SUB_ITEM_COUNT, RELATION_PATH, SORT_ORDER) VALUES
('menu-report', 'menu-root', 0, '报告', NULL, 1, 1, NULL, 3, 'menu-root', 520),
('menu-report-grade', 'menu-report', 0, '客户评级报告', NULL, 1, 1, 'cg/common/generatereport/grade.jsp?SoftType=1', 0, 'menu-root|menu-report', 521),
('menu-report-loan', 'menu-report', 0, '信贷评估报告书', NULL, 1, 1, 'cg/common/generatereport/admin.jsp?SoftType=30&DocumentType=1', 0, 'menu-root|menu-report', 522),
('menu-report-flowfund', 'menu-report', 0, '流动资金授信评估报告', NULL, 1, 1, 'cg/common/generatereport/admin.jsp?SoftType=30&DocumentType=2', 0, 'menu-root|menu-report', 523);

INSERT INTO bs_ModuleData_Document (strGUID, VersionGUID, SoftType, DataType, DocumentType, ModuleType, Code, Title, Path, IsActive, Version, SelectedState)
SELECT m.g, v.strGUID, m.s, m.d, m.t, '1', m.c, m.n, m.p, 1, 0, 'true' FROM (VALUES
  ('rpt-doc-1', '1', '1', '1', 1, '客户评级报告', 'DocTemplate\ClientGrade.doc'),
  ('rpt-doc-3', '30', '1', '1', 3, '信贷评估报告书(工业)', 'DocTemplate\LoanEstimate.doc'),
  ('rpt-doc-4', '30', '2', '1', 4, '信贷评估报告书(商贸)', 'DocTemplate\LoanEstimateTrade.doc'),
  ('rpt-doc-5', '30', '3', '1', 5, '信贷评估报告书(简化)', 'DocTemplate\LoanEstimateTrade.doc'),
  ('rpt-doc-6', '30', '1', '2', 6, '流动资金授信评估报告', 'DocTemplate\FlowFundCredit.doc'),
  ('rpt-doc-7', '30', '2', '2', 7, '流动资金授信评估报告', 'DocTemplate\FlowFundCredit.doc'),
  ('rpt-doc-8', '30', '3', '2', 8, '流动资金授信评估报告', 'DocTemplate\FlowFundCredit.doc'),
  ('rpt-doc-9', '20', '1', '1', 9, '房地产项目预评估报告', 'DocTemplate\PrepareEstimate.doc')
) AS m(g, s, d, t, c, n, p), bs_Module_Main v WHERE v.IsActivate=1;
