/*
 * Drives a schedule plan through its lifecycle by coordinating the title, version, detail, audit
 * and execute DAOs. newData builds a title with a first version, template-copied details and audit
 * rows. complete and setSchduleTitleAuditStatus move the plan through review, createNewVersion
 * branches a new version from an existing one, and release turns a version's details into execute
 * records. Status columns hold the ordinal of the nested enums, written either as an int or as its
 * decimal string. The title's Description column acts as a running log: complete, createNewVersion
 * and release append messages to it, separated from earlier text by a semicolon.
 */
package com.pelvetor.workflow.plan.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.workflow.plan.dao.SchduleAuditDao;
import com.pelvetor.workflow.plan.dao.SchduleDetailDao;
import com.pelvetor.workflow.plan.dao.SchduleTitleDao;
import com.pelvetor.workflow.plan.dao.SchduleVersionDao;
import com.pelvetor.workflow.task.dao.SchduleExecuteDao;

import java.util.List;

public class SchduleTitleBiz {

	/**
	 * Values are persisted by ordinal (None 0, New 1, Complete 2, NotApprove 3, Approve 4, Release
	 * 5) and compared with >= in complete, so inserting or reordering constants changes the
	 * meaning of stored rows.
	 */
	public enum TaskPlanStatus {
		/** 空状态 */
		None, 
		/** 1-初始状态，新建 */
		New, 
		/** 2-数据已经输入完毕 */
		Complete, 
		/** 3-未通过审批 */
		NotApprove, 
		/** 4-审批通过 */
		Approve, 
		/** 5-已下达 */
		Release
	};
	
	/**
	 * The AuditResult column is read by ordinal: 1 approves and 2 rejects, while 0 or any other
	 * value counts as still pending in setSchduleTitleAuditStatus.
	 */
	public enum PlanAuditStatus {
		/** 空状态 */
		None, 
		/** 1-审批通过 */
		Approve, 
		/** 2-审批不通过 */
		NotApprove,
	}
	
	/**
	 * Execute rows store these ordinals as strings. release leaves rows in Begin (2) or Finish (3)
	 * untouched and writes NoBegin (1) for every row it creates or refreshes.
	 */
	public enum PlanExecuteStatus {
		/** 空状态 */
		None, 
		/** 1-未开始 */
		NoBegin,
		/** 2-已经开始 */
		Begin,
		/** 3-已经完成 */
		Finish,		
	}
	
	
	/**
	 * Removes what hangs off one plan title, passing the same title GUID to each DAO: details and
	 * versions first, then the title row, then its audit rows. Execute records are not touched
	 * here.
	 */
	public void deleteData(String schduleTitleGuid) throws Exception
	{
		SchduleDetailDao dsSchduleDetail = new SchduleDetailDao();
		
		dsSchduleDetail.deleteData(schduleTitleGuid);
		
		SchduleVersionDao dsSchduleVersion = new SchduleVersionDao();
		dsSchduleVersion.deleteData(schduleTitleGuid);
		
		SchduleTitleDao dsSchduleTitle = new SchduleTitleDao();
		dsSchduleTitle.deleteData(schduleTitleGuid);
		
		SchduleAuditDao dsSchduleAudit = new SchduleAuditDao();
		dsSchduleAudit.deleteData(schduleTitleGuid);
	}
	
	/**
	 * Returns the GUID of the new title. The first version takes the plan description, and its
	 * details are copied from the template into that version, so templateGuid drives the initial
	 * content.
	 */
	public String newData(String catalogGuid,String title,String description, String templateGuid,String creator,String createTime,String status,List auditData) throws Exception
	{
		SchduleTitleDao dsSchduleTitle = new SchduleTitleDao();
		String schduleTitleGuid = dsSchduleTitle.newData(catalogGuid, title, description, templateGuid, creator, createTime, status);
		
		//添加计划版本
		SchduleVersionDao dsSchduleVersion = new SchduleVersionDao();
		String schduleVersionGuid = dsSchduleVersion.newData(schduleTitleGuid, description);
		
		SchduleDetailDao dsSchduleDetail = new SchduleDetailDao();
		dsSchduleDetail.copyDataFromTemplate(schduleVersionGuid,templateGuid);
		
		SchduleAuditDao dsSchduleAudit = new SchduleAuditDao();
		// Creates one audit row per element, using its toString value. An empty list creates none,
		// which later lets complete mark the first version approved straight away. A null list
		// fails here, after the title, version and detail calls have already run.
		for(int i = 0;i < auditData.size();i++)
		{
			dsSchduleAudit.newData(schduleTitleGuid,auditData.get(i).toString());
		}
		
		return schduleTitleGuid;
	}
	
	public void updateData(String schduleTitleGuid,String title,String description, String templateGuid) throws Exception
	{
		SchduleTitleDao dsSchduleTitle = new SchduleTitleDao();
		SchduleVersionDao dsSchduleVersion = new SchduleVersionDao();					
		dsSchduleTitle.updateData(schduleTitleGuid, title, description, templateGuid);				
		// The version DAO is also keyed by the title GUID here, and the same description is passed
		// to both DAOs.
		dsSchduleVersion.updateData(schduleTitleGuid,description);
	}
	
	public void complete1(String schduleTitleGuid) throws Exception {
	}

	
	/**
	 * Marks a version as fully drafted. For the only version of a plan, both title and version
	 * move to Complete (2), or to Approve (4) when no audit rows exist. For any later version,
	 * only the version moves to Approve, and the title keeps its status but gets a log line.
	 */
	public void complete(String schduleVersionGuid) throws Exception
	{
		//判断版本是否唯一。
		SchduleVersionDao dsSchduleVersion = new SchduleVersionDao();
		SqlDataset dsCurrentSchduleVersion = dsSchduleVersion.getDataByVersionGuid(schduleVersionGuid);
		
		if (dsCurrentSchduleVersion.getCurrent() == null)
			throw new Exception("无法定位工作流程计划版本数据！");
		
		int versionStatus = VariantHelper.parseInt(dsCurrentSchduleVersion.getString("Status"));
		// Rejects versions already at Complete or beyond (status 2, 3, 4 or 5). A version must be
		// at New (1) or lower to be completed again.
		if (versionStatus >= TaskPlanStatus.Complete.ordinal())
			throw new Exception("该工作流程计划版本已经编制完成！");
		
		//判定计划是否已经完成，即第一版本，进入审批中，大于第一版本，进入审批通过。
		String schduleTitleGuid = dsCurrentSchduleVersion.getString("SchduleTitleGuid");		
		SchduleTitleDao dsSchduleTitle = new SchduleTitleDao();
		SqlDataset dsCurrentSchduleTitle = dsSchduleTitle.getData(schduleTitleGuid);
		// Holds the default outcome as a string such as "2"; only the single-version branch can
		// keep it.
		String newStatus = VariantHelper.parseString(TaskPlanStatus.Complete.ordinal());	
		
		Dataset dsAllSchduleVersion = dsSchduleVersion.getData(schduleTitleGuid);			
		int versionCount = dsAllSchduleVersion.recordSet().size();
		
		// Counts all versions under the title, including this one; 1 means this is the original
		// plan.
		if (versionCount == 1)
		{
			SchduleAuditDao dsSchduleAudit = new SchduleAuditDao();
			Dataset dsAudit = dsSchduleAudit.getData(schduleTitleGuid);
			// No audit row means nobody has to approve, so the status jumps to Approve.
			if (dsAudit.getCurrent() == null)
			{
				newStatus = VariantHelper.parseString(TaskPlanStatus.Approve.ordinal());	
			}
			//如果没有人处理，就自动审批通过。
			dsCurrentSchduleTitle.setString("Status", newStatus);
			dsCurrentSchduleVersion.setString("Status",newStatus);
		}
		else
		{
			//直接就审批通过
			newStatus = VariantHelper.parseString(TaskPlanStatus.Approve.ordinal());	
			dsCurrentSchduleVersion.setString("Status",newStatus);
						
			String versionDescription = dsCurrentSchduleVersion.getString("Description");						
			
			// Example: title description "x" and version description "v" give
			// "x;调整后的计划[v]已经编制完毕！". An empty title description gets no leading semicolon.
			String titleDescription = com.dornelia.quickclick.utils.StringHelper.toValidString(dsCurrentSchduleTitle.getString("Description"));
			if (com.dornelia.quickclick.utils.StringHelper.isNotEmpty(titleDescription))
				titleDescription += ";";
			dsCurrentSchduleTitle.setString("Description",
					titleDescription + "调整后的计划["+ versionDescription +"]已经编制完毕！");
		}
		
		// The version is saved before the title; until here both datasets were changed in memory
		// only.
		dsSchduleVersion.saveData(dsCurrentSchduleVersion);
		dsSchduleTitle.saveData(dsCurrentSchduleTitle);	
	}	
	
	/**
	 * Creates the next version under a title, copying details from schduleVersionGuid, which may
	 * be any earlier version. The title status is left as it is.
	 */
	public void createNewVersion(String schduleTitleGuid,String schduleVersionGuid,String creatorName) throws Exception
	{
		SchduleTitleDao dsSchduleTitle = new SchduleTitleDao();
		SqlDataset dsCurrentSchduleTitle = dsSchduleTitle.getData(schduleTitleGuid);
		SchduleVersionDao dsSchduleVersion = new SchduleVersionDao();
		
		Dataset dsVersion = dsSchduleVersion.getData(schduleTitleGuid);
		int versionCount = dsVersion.recordSet().size();
		String title = dsCurrentSchduleTitle.getString("Title");
		// Builds today's date as yyyyMMdd: the year, then the month plus one and the day, each
		// left-padded to two digits.
		String createtime = 
			 VariantHelper.parseString(Integer.valueOf(DateUtils.getYear())) + 
			 StringHelper.padLeft(VariantHelper.parseString(Integer.valueOf(DateUtils.getMonth() + 1)),2,'0') +
			  StringHelper.padLeft(VariantHelper.parseString(Integer.valueOf(DateUtils.getDay())),2,'0');	
		// Sequence number of the new version, padded to three digits. With two existing versions
		// it is "003", so the description reads like Title_yyyyMMdd_003_creatorName.
		String versionCode = StringHelper.padLeft(VariantHelper.parseString(Integer.valueOf(versionCount + 1)),3,'0');
		String description = title + "_" + createtime + "_" + versionCode + "_" + creatorName;
		String newSchduleVersionGuid = dsSchduleVersion.newData(schduleTitleGuid, description);
		SchduleDetailDao dsSchduleDetail = new SchduleDetailDao();
		dsSchduleDetail.copyDataFromPrevVersion(newSchduleVersionGuid, schduleVersionGuid);
		
		
		String titleDescription = StringHelper.toValidString(dsCurrentSchduleTitle.getString("Description"));
		if (StringHelper.isNotEmpty(titleDescription))
			titleDescription += ";";
		dsCurrentSchduleTitle.setString("Description", 
				titleDescription + 
				"[" + createtime + "]对该计划进行了调整，创建了新的计划版本[" + description +"]");
		
		dsSchduleTitle.saveData(dsCurrentSchduleTitle);
	}	
	
	/**
	 * Returns the title's Status column, or 1 (the ordinal of New) when no title row matches.
	 */
	public int getSchduleTitleStatus(String schduleTitleGuid)
	throws Exception
	{
		SchduleTitleDao dsSchduleTitle = new SchduleTitleDao();
		Dataset ds = dsSchduleTitle.getData(schduleTitleGuid);
		if (ds.getCurrent() != null)
		{
			return ds.getInt("Status");
		}
		else
		{
			return 1;
		}
	}		
	
	/**
	 * 判断某个流程审批是否结束，如果结束修改流程计划的状态
	 * @param schduleTitleGuid 流程计划编码
	 * @throws Exception
	 */
	public void setSchduleTitleAuditStatus(String schduleTitleGuid)
	throws Exception
	{
		// Recomputes the title status from its audit rows, but only while the title is in
		// Complete, NotApprove or Approve. New and Release titles are left unchanged, and a
		// missing title throws.
		SchduleTitleDao dsSchduleTitle = new SchduleTitleDao();
		SqlDataset dsTarget = dsSchduleTitle.getData(schduleTitleGuid);
		if (dsTarget.getCurrent() == null)
			throw new Exception("无法定位工作流程计划！");
		int m_Status = dsTarget.getInt("Status");
		
		//只有在完成、未通过审批和审批通过状态的时候，需要判定该流程审批的状态。
		if (
			m_Status == SchduleTitleBiz.TaskPlanStatus.Complete.ordinal() ||
			m_Status == SchduleTitleBiz.TaskPlanStatus.NotApprove.ordinal() ||
			m_Status == SchduleTitleBiz.TaskPlanStatus.Approve.ordinal())
		{			
			// Starts optimistic: with no audit rows the title ends as Approve.
			int newStatus = TaskPlanStatus.Approve.ordinal();
			
			boolean allRight = true;
			boolean isReject = false;
			
			SchduleAuditDao dsSchduleAudit = new SchduleAuditDao();
			Dataset dsSchduleAuditSet = dsSchduleAudit.getData(schduleTitleGuid);
			// Any result other than 1 marks the plan as unfinished. The first 2 also marks
			// rejection and stops the scan, since rejection outranks waiting.
			for (dsSchduleAuditSet.moveFirst();!dsSchduleAuditSet.isLast();dsSchduleAuditSet.moveNext())
			{
				int result =  dsSchduleAuditSet.getInt("AuditResult");
				if (result != PlanAuditStatus.Approve.ordinal())
				{ 
					allRight = false;
				}
				
				if (result == PlanAuditStatus.NotApprove.ordinal())
				{
					isReject = true;
					break;
				}
			}
			
			// Example: results 1,1 give Approve (4); results 1,0 give Complete (2); results 1,2
			// give NotApprove (3).
			if (!allRight)
			{
				//等待审批
				newStatus = TaskPlanStatus.Complete.ordinal();
				
				//没有通过审批
				if (isReject)
					newStatus = TaskPlanStatus.NotApprove.ordinal();
			}
			dsTarget.setInt("Status", newStatus);
			dsSchduleTitle.saveData(dsTarget);
		}		
	}
	
	//如果是未通过状态，直接删除当前的审核结果，并将标题的状态更改为初始状态。
	public void resetShculeTitleAuditStatus(String schduleTitleGuid)
	throws Exception
	{
		// Sends a rejected plan back to drafting. The title and every version return to New (1).
		// The audit rows stay, but their result, time, description and Meta columns are set to
		// null.
		SchduleTitleDao dsSchduleTitle = new SchduleTitleDao();
		SqlDataset dsTarget = dsSchduleTitle.getData(schduleTitleGuid);
		if (dsTarget.getCurrent() == null)
			throw new Exception("无法定位工作流程计划！");	
		
		//只有"审批不通过状态"，才能将审核结果清空
		int m_Status = dsTarget.getInt("Status");
		if (m_Status != TaskPlanStatus.NotApprove.ordinal())
			return ;
		
		//更改标题的状态
		dsTarget.setInt("Status", TaskPlanStatus.New.ordinal());
		dsSchduleTitle.saveData(dsTarget);
		// 版本也回到初始状态, 才能再次编制完成 (complete 拒绝已编制完成的版本)
		SchduleVersionDao dsSchduleVersion = new SchduleVersionDao();
		SqlDataset dsVersion = dsSchduleVersion.getData(schduleTitleGuid);
		for (dsVersion.moveFirst();!dsVersion.isLast();dsVersion.moveNext())
			dsVersion.setInt("Status", TaskPlanStatus.New.ordinal());
		dsSchduleVersion.saveData(dsVersion);
		
		//更改审批状态
		SchduleAuditDao dsSchduleAudit = new SchduleAuditDao();
		SqlDataset dsSchduleAuditSet = dsSchduleAudit.getData(schduleTitleGuid);
		
		for (dsSchduleAuditSet.moveFirst();!dsSchduleAuditSet.isLast();dsSchduleAuditSet.moveNext())
		{
			// Nulling rather than deleting keeps the audit rows, so a later complete on the first
			// version finds them and sets Complete instead of Approve.
			dsSchduleAuditSet.setNull("AuditResult");
			dsSchduleAuditSet.setNull("AuditTime");
			dsSchduleAuditSet.setNull("Description");
			dsSchduleAuditSet.setNull("Meta");
		}
		dsSchduleAudit.saveData(dsSchduleAuditSet);
	}
	
	/**
	 * 下达该计划的最后一个计划版本。
	 * @param schduleTitleGuid
	 * @throws Exception 
	 */
	public void release(String schduleTitleGuid) throws Exception
	{
		//获取当前计划的最新版本，
		SchduleVersionDao dsSchduleVersion = new SchduleVersionDao();
		// Releases the last record of the title's version dataset; the strGUID of that record
		// identifies the version passed on.
		Dataset dsVersion = dsSchduleVersion.getData(schduleTitleGuid);
		// If there is no version row at all, the method aborts before anything is written.
		if (dsVersion.getCurrent() == null)
			throw new Exception("无法定位要下达的计划版本");
		
		String versionGuid = dsVersion.recordSet().getLast().getString("strGUID");
		release(schduleTitleGuid,versionGuid);
	}
	
	/**
	 * Validates the title status, syncs the title's execute rows with the given version's details,
	 * then marks the title and the version as released.
	 */
	public void release(String schduleTitleGuid,String schduleVersionGuid)
	throws Exception
	{
		//判断下达是否合法的下达计划，如果不能下达计划的状态，就不能下达。
		SchduleVersionDao dsSchduleVersion = new SchduleVersionDao();
		Dataset dsVersion = dsSchduleVersion.getData(schduleTitleGuid);
		int m_versionCount = dsVersion.recordSet().size();
		
		SchduleTitleDao dsSchduleTitle = new SchduleTitleDao();		
		SqlDataset dsTitle = dsSchduleTitle.getData(schduleTitleGuid);
		// A missing title leaves status at 0, which fails both checks below.
		int status = 0;
		if (dsTitle.getCurrent() != null)
			status = dsTitle.getInt("Status");
		// The original plan must be approved first. Once a plan has more than one version, it can
		// only be re-released if it is already in Release (5).
		if (m_versionCount == 1)
		{			
			if (status != TaskPlanStatus.Approve.ordinal())			
				throw new Exception("只有审批通过的计划才能下达！");
		}
		else
		{ 			
			if (status != TaskPlanStatus.Release.ordinal())
				throw new Exception("只有下达过的计划才能重新下达！");
		}
		
		SchduleDetailDao dsPlanDetail = new SchduleDetailDao();
		Dataset dsData = dsPlanDetail.getData(schduleVersionGuid);
		
		//将计划详细信息，根据现有的信息写入到SchduleExecute表。	
		//如果有任务，正在执行或已经完成，不改变其信息。
		SchduleExecuteDao dsSchduleExecute = new SchduleExecuteDao();
		SqlDataset dsTarget = dsSchduleExecute.getDataBySchduleTitleGuid(schduleTitleGuid);
		
		//首先记录，计划执行中，不存在计划，直接去除！
		for (dsTarget.moveFirst();!dsTarget.isLast();dsTarget.moveNext())
		{
			String status2 = dsTarget.getString("Status");
			
			//如果已经开始运行或完成工作，不需要判定是否输入。
			if (status2.equals(VariantHelper.parseString(PlanExecuteStatus.Begin.ordinal())) ||
				status2.equals(VariantHelper.parseString(PlanExecuteStatus.Finish.ordinal())))
			{				
			}
			else 
			{
				String schduleDetailGuid = dsTarget.getString("SchduleDetailGuid");
				Record r = dsData.find("strGuid", schduleDetailGuid);
				if (r == null) //在计划中不存在，但是在流程计划中存在。
				{
					dsTarget.deleteRecord();
				}
			}
		}		
		
		//将计划追加，已下达状态的新计划。
		for (dsData.moveFirst();!dsData.isLast();dsData.moveNext())
		{
			String strGuid = dsData.getString("strGUID");
			Record r = dsTarget.find("SchduleDetailGuid", strGuid);
			if (r != null)
			{ 
				r.setString("SchduleVersionGuid", schduleVersionGuid);
				String status3 = r.getString("Status");
				//如果是执行中，或已经完成，不用更新计划的执行情况。
				if (status3.equals(VariantHelper.parseString(PlanExecuteStatus.Begin.ordinal())) ||
						status3.equals(VariantHelper.parseString(PlanExecuteStatus.Finish.ordinal())))
				{
					continue;
				}
			}			
			//如果计划分解单没有输入执行人，则不输入到流程中。
			//并且删除已经存在的计划。
			String operator = dsData.getString("Operator");
			// Details without an operator produce no execute row, and any earlier non-started row
			// for them is dropped.
			if (StringHelper.isEmpty(operator))
			{
				if (r != null)
					dsTarget.deleteRecord(r);
				continue;
			} 				
			
			
			//寻找上流程明细任务的编码。
			String prevSchduleDetailGuid = null;
			String PreWorkingProcedure = dsData.getString("PreWorkingProcedure");
			// PreWorkingProcedure holds a detail Code, which resolves to that detail's strGUID
			// within the same version; otherwise the predecessor stays null.
			if (StringHelper.isNotEmpty(PreWorkingProcedure))
			{
				Record pre = dsData.find("Code", PreWorkingProcedure);
				if (pre != null)
					prevSchduleDetailGuid = pre.getString("strGUID");
			}
			
			//给现有值赋值。
			if (r == null)
			{				
				// New rows get a fresh GUID and the keys that tie them to the title, version and
				// detail; existing rows keep theirs.
				r = dsTarget.insertRecord();
				r.setString("strGuid", StringHelper.getGUID());
				r.setString("SchduleTitleGuid",schduleTitleGuid);
				r.setString("SchduleVersionGuid",schduleVersionGuid);
				r.setString("SchduleDetailGuid",strGuid);
			}			
					
			r.setString("PrevSchduleDetailGuid", prevSchduleDetailGuid);
			r.setString("Operator", operator);
			// ManageNode becomes the task Title, and Period becomes PlanDays.
			r.setString("Title", dsData.getString("ManageNode"));
			r.setString("TaskType", dsData.getString("TaskType"));
			
			r.setDate("PlanBeginDate",dsData.getDate("PlanBeginDate"));			
			r.setDate("PlanEndDate",dsData.getDate("PlanEndDate"));
			r.setInt("PlanDays", dsData.getInt("Period"));
						
			//新计划的状态为：未开始
			r.setString("Status", VariantHelper.parseString(PlanExecuteStatus.NoBegin.ordinal()));			
		}
		
		// Execute changes are saved before the title and version statuses are switched to Release
		// (5).
		dsSchduleExecute.saveData(dsTarget);

		//改变计划的状态为下达。
		String releaseStatus = VariantHelper.parseString(TaskPlanStatus.Release.ordinal());	
		dsTitle.setString("Status", releaseStatus);
		
		SqlDataset dsVersion2 = dsSchduleVersion.getDataByVersionGuid(schduleVersionGuid);
		String versionDescription = dsVersion2.getString("Description");						
		
		// Appends, for example, ";计划[v]已经下达" to the title log, where v is the released version's
		// description.
		String titleDescription = StringHelper.toValidString(dsTitle.getString("Description"));
		if (StringHelper.isNotEmpty(titleDescription))
			titleDescription += ";";
		dsTitle.setString("Description",
				titleDescription + "计划[" + versionDescription + "]已经下达");
		dsSchduleTitle.saveData(dsTitle);
		
		dsVersion2.setString("Status", releaseStatus);
		dsSchduleVersion.saveData(dsVersion2);
	}
}
