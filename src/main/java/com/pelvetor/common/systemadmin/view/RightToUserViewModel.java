/*
 * Builds trees of rights for the user named by the request's UserID parameter, one of rights not
 * yet fully granted and one of rights already granted, and grants or revokes a single right on
 * request. initControl picks the tree by control ID and runs a recursive walk from super ID 0. The
 * walk shares one DBStatement that is closed in finally. Node tags carry only ID and SuperID.
 * doPermitRightToUser reports success or failure through outParams rather than by throwing.
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.DBStatement;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tree.DefaultTreeNode;
import com.dornelia.quickclick.view.control.tree.Tree;
import com.dornelia.quickclick.view.control.tree.TreeNode;
import com.pelvetor.common.systemadmin.biz.UserService;

import java.util.Iterator;
import java.util.List;

import org.evnoto.framework.quickclick.OceanViewModel;

public class RightToUserViewModel extends OceanViewModel {
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);

		// UserID comes from the request context, so both trees describe the same user.
		int userId = VariantHelper.parseInt(QuickClickContext.getContext()
				.getParameter("UserID"));

		if ("treeUnPermitRight".equals(control.getId())) {
			Tree tree = (Tree) control;
			DBStatement st = new DBStatement();
			try {
				// The root itself stands for super ID 0; the rows returned for 0 become its direct
				// children.
				addUnPermitRightToTreeNode(tree.getRoot(), 0, userId, st);
			} finally {
				st.close();
			}
			tree.getRoot().setExpanded(true);
		}

		if ("treePermitRight".equals(control.getId())) {
			Tree tree = (Tree) control;
			DBStatement st = new DBStatement();
			try {
				addPermitRightToTreeNode(tree.getRoot(), 0, userId, st);
			} finally {
				st.close();
			}
			tree.getRoot().setExpanded(true);
		}
	}

	/**
	 * Adds each child of superId that the user does not fully hold and then descends into it, with
	 * one query per added node.
	 */
	private void addUnPermitRightToTreeNode(TreeNode superNode, int superId,
			int userId, DBStatement st) throws Exception {
		List rights = new UserService()
				.getUnPermitSubRights(superId, userId, st);

		Iterator iter = rights.iterator();
		while (iter.hasNext()) {
			VariantSet vs = (VariantSet) iter.next();
			String name = vs.getString("Name");
			int id = vs.getInt("ID");
			int sid = vs.getInt("SuperID");
			int SelfIsPermit = vs.getInt("SelfIsPermit");
			int ChildCount = vs.getInt("ChildCount");
			int AllChildCount = vs.getInt("AllChildCount");
			int HavedPermitChildCount = vs.getInt("HavedPermitChildCount");

			// 跳过已全部授权的节点
			if ((ChildCount > 0 && AllChildCount <= HavedPermitChildCount)
					|| (ChildCount == 0 && SelfIsPermit > 0)) {
				// Example: a parent with AllChildCount 4 and HavedPermitChildCount 4 is left out,
				// as is a leaf whose SelfIsPermit is 1. Nothing below either one is queried.
				continue;
			}

			DefaultTreeNode node = new DefaultTreeNode();

			node.setLabel(name);
			// The tag holds ID and SuperID as a single-quoted object literal, so a node's position
			// can be read back from the tree alone.
			node.setTag("{'ID':'" + id + "','SuperID':'" + sid + "'}");

			superNode.addNode(node);
			addUnPermitRightToTreeNode(node, id, userId, st);
		}
	}

	private void addPermitRightToTreeNode(TreeNode superNode, int superId,
			int userId, DBStatement st) throws Exception {
		List rights = new UserService()
				.getPermitSubRights(superId, userId, st);

		Iterator iter = rights.iterator();
		while (iter.hasNext()) {
			VariantSet vs = (VariantSet) iter.next();
			String name = vs.getString("Name");
			int id = vs.getInt("ID");
			int sid = vs.getInt("SuperID");
			int ChildCount = vs.getInt("ChildCount");

			DefaultTreeNode node = new DefaultTreeNode();

			node.setLabel(name);
			node.setTag("{'ID':'" + id + "','SuperID':'" + sid + "'}");

			superNode.addNode(node);

			// A ChildCount of 0 ends the recursion here, so leaves cost no extra query.
			if (ChildCount > 0) {
				addPermitRightToTreeNode(node, id, userId, st);
			}
		}
	}

	public void doPermitRightToUser(ParameterSet inParams,
			ParameterSet outParams) throws Exception {
		int userId = inParams.getInt("UserID");
		int rightId = inParams.getInt("RightID");
		int permitType = inParams.getInt("PermitType");// 1 grant 2 revoke

		try {
			if (permitType == 1) {
				new UserService().grantRightToUser(rightId, userId);
			}

			if (permitType == 2) {
				new UserService().revokeRightFromUser(rightId, userId);
			}
			// Reached for any PermitType, including values other than 1 and 2, so result is then
			// true with no change made.
			outParams.setBoolean("result", true);
		} catch (Exception e) {
			// Any exception from the service becomes result false with its message in msg.
			outParams.setBoolean("result", false);
			outParams.setString("msg", e.getMessage());
		}
	}
}
