/*
 * Builds two trees of rights for the role named by the request's RoleID parameter, one of rights
 * not yet fully granted and one of rights already granted, and applies grant or revoke requests.
 * initControl fills whichever tree control is being set up. It shares one DBStatement across the
 * whole recursive walk and closes it in finally, even when a query throws. The unpermitted walk
 * recurses into every node it shows, while the permitted walk recurses only when a row reports
 * children. doPermitRightToRole reports its outcome through outParams instead of throwing.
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
import com.pelvetor.common.systemadmin.biz.RoleService;

import java.util.Iterator;
import java.util.List;

import org.evnoto.framework.quickclick.OceanViewModel;

public class RightToRoleViewModel extends OceanViewModel {
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);

		// RoleID is read from the request context, not from the control, and is parsed once for
		// whichever tree is built.
		int roleId = VariantHelper.parseInt(QuickClickContext.getContext()
				.getParameter("RoleID"));

		if ("treeUnPermitRight".equals(control.getId())) {
			Tree tree = (Tree) control;
			DBStatement st = new DBStatement();
			try {
				// Super ID 0 loads the top-level rights, and recursion adds each deeper level
				// beneath them.
				addUnPermitRightToTreeNode(tree.getRoot(), 0, roleId, st);
			} finally {
				st.close();
			}
			// The root is expanded only after filling, so the first level of rights is visible
			// when the tree renders.
			tree.getRoot().setExpanded(true);
		}

		if ("treePermitRight".equals(control.getId())) {
			Tree tree = (Tree) control;
			DBStatement st = new DBStatement();
			try {
				addPermitRightToTreeNode(tree.getRoot(), 0, roleId, st);
			} finally {
				st.close();
			}
			tree.getRoot().setExpanded(true);
		}
	}

	/**
	 * Adds under superNode each child right of superId that the role does not fully hold, then
	 * uses the new node's ID as the next super ID.
	 */
	private void addUnPermitRightToTreeNode(TreeNode superNode, int superId,
			int roleId, DBStatement st) throws Exception {
		List rights = new RoleService().getUnPermitSubRights(superId, roleId,
				st);

		Iterator iter = rights.iterator();
		while (iter.hasNext()) {
			VariantSet vs = (VariantSet) iter.next();
			String name = vs.getString("Name");
			String path = vs.getString("Path");
			if(name.equals("房地产项目评价")){
				int stop = 0;
				stop++;
			}
			int id = vs.getInt("ID");
			int sid = vs.getInt("SuperID");
			int SelfIsPermit = vs.getInt("SelfIsPermit");
			int ChildCount = vs.getInt("ChildCount");
			int AllChildCount = vs.getInt("AllChildCount");
			int HavedPermitChildCount = vs.getInt("HavedPermitChildCount");

			// 跳过已全部授权的节点
			if ((ChildCount > 0 && AllChildCount <= HavedPermitChildCount)
					|| (ChildCount == 0 && SelfIsPermit > 0)) {
				// A parent is dropped when its granted-child count reaches its total, e.g.
				// AllChildCount 3 and HavedPermitChildCount 3, and a leaf is dropped when
				// SelfIsPermit is positive. The subtree under a dropped node is never queried.
				continue;
			}

			DefaultTreeNode node = new DefaultTreeNode();

			node.setLabel(name);
			// The tag packs ID, SuperID and Path into a single-quoted object literal, so whatever
			// reads a node's tag gets these values without another query.
			node.setTag("{'ID':'" + id + "','SuperID':'" + sid + "','Path':'"
					+ path + "'}");

			superNode.addNode(node);
			// Recursion here is unconditional, so each shown node costs one more
			// getUnPermitSubRights query, even for a leaf.
			addUnPermitRightToTreeNode(node, id, roleId, st);
		}
	}

	/**
	 * Adds each right already granted to the role under superId and recurses only when ChildCount
	 * is positive, so leaves trigger no further query.
	 */
	private void addPermitRightToTreeNode(TreeNode superNode, int superId,
			int roleId, DBStatement st) throws Exception {
		List rights = new RoleService()
				.getPermitSubRights(superId, roleId, st);

		Iterator iter = rights.iterator();
		while (iter.hasNext()) {
			VariantSet vs = (VariantSet) iter.next();
			String name = vs.getString("Name");
			String path = vs.getString("Path");
			int id = vs.getInt("ID");
			int sid = vs.getInt("SuperID");
			int ChildCount = vs.getInt("ChildCount");

			DefaultTreeNode node = new DefaultTreeNode();

			node.setLabel(name);
			node.setTag("{'ID':'" + id + "','SuperID':'" + sid + "','Path':'"
					+ path + "'}");

			superNode.addNode(node);

			if (ChildCount > 0) {
				addPermitRightToTreeNode(node, id, roleId, st);
			}
		}
	}

	public void doPermitRightToRole(ParameterSet inParams,
			ParameterSet outParams) throws Exception {
		int roleId = inParams.getInt("RoleID");
		int rightId = inParams.getInt("RightID");
		int permitType = inParams.getInt("PermitType");// 1 grant 2 revoke

		try {
			if (permitType == 1) {
				new RoleService().grantRightToRole(rightId, roleId);
			}

			if (permitType == 2) {
				new RoleService().revokeRightFromRole(rightId, roleId);
			}
			// A PermitType other than 1 or 2 also reaches this line, so result is true even when
			// nothing changed.
			outParams.setBoolean("result", true);
		} catch (Exception e) {
			// A failing service call becomes result false plus the exception's message, so the
			// caller never receives the exception itself.
			outParams.setBoolean("result", false);
			outParams.setString("msg", e.getMessage());
		}
	}
}
