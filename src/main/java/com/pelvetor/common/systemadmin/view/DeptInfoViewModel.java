/*
 * View model for department maintenance. It defaults the CorpID parameter of three datasets to the
 * session's corp. It also tells the page whether a department has descendant departments and, only
 * if it has none, whether users are assigned to it. Descendants are counted by matching the
 * department id inside each row's pipe-delimited Path column.
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.DBStatement;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.dao.SsUserDAO;

import org.evnoto.utils.SpringUtils;

/**
 * 部门分析
 */
public class DeptInfoViewModel extends DefaultViewModel {

	protected void initDataset(ViewDataset vd) throws Exception {
		SessionHelper sess = new SessionHelper();
		String eid = sess.getCorpID();

		if (eid == null || eid.length() == 0) {
			eid = "-2";
		}

		// Only dsCorpUser, dsDeptInfo and dsDeptInfo2 get this default. A non-empty CorpID
		// parameter takes precedence; otherwise the session corp is used, or -2 if the session has
		// none.
		String cid = null;
		if (vd.getId().equals("dsCorpUser")
				|| vd.getId().equals("dsDeptInfo")
				|| vd.getId().equals("dsDeptInfo2")) {
			if (vd.parameters().getValue("CorpID") != null) {
				cid = vd.parameters().getValue("CorpID")
						.toString();
			}

			if (cid == null || cid.length() == 0) {
				cid = eid;
			}

			vd.parameters().setValue("CorpID", cid);
		}
	}

	/**
	 * 检查部门下是否有用户或子部门
	 */
	public void checkSubDept(ParameterSet ps, ParameterSet out) throws Exception {
		String strDeptId = ps.getString("id");
		if (StringHelper.isEmpty(strDeptId))
			throw new Exception("ID failure!");

		int deptId = VariantHelper.parseInt(strDeptId);

		Log.debug("DeptInfoViewModel.DeptId:" + deptId);

		// When sub-departments exist, isHaveUser is never written to out, so callers must check
		// isHaveSubDept first.
		boolean flag = getSubDeptCount(deptId) > 0;
		out.setBoolean("isHaveSubDept", flag);
		if (!flag) {
			SsUserDAO dao = (SsUserDAO) SpringUtils.getBean("ssUserDAO");
			if (dao.findByDeptId(deptId).size() > 0) {
				out.setBoolean("isHaveUser", true);
			} else {
				out.setBoolean("isHaveUser", false);
			}
		}
	}

	/**
	 * 检查部门是否是叶子，即下面是否有子部门
	 */
	public int getSubDeptCount(int deptId) throws Exception {
		DBStatement st = new DBStatement();
		// Wrapping Path in pipes at both ends lets "|id|" match the id in any position, including
		// the first and last. With deptId 5, a Path of "1|5" becomes "|1|5|" and matches, while
		// "15" becomes "|15|" and does not.
		st.setSql("select count(1) from ss_DeptInfo where '|'+Path+'|' like '%|"
				+ deptId + "|%'");
		VariantSet vs = st.query();
		st.close();
		// The single column of the result holds the count.
		return vs.getInt(0);
	}
}
