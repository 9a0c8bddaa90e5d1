/*
 * Lists the roles a user lacks and the roles the user has as two flat trees, and grants or revokes
 * one role on request. initControl first settles a corp ID: the CorpID property if it is
 * non-empty, else the session's corp ID. It then passes that corp ID and the UserID property to
 * the builder for the tree being set up. Both builders add every role directly under the root,
 * using one DBStatement that is closed in finally. doPermitRoleToUser turns exceptions into a
 * false result with a message.
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.DBStatement;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.tree.DefaultTreeNode;
import com.dornelia.quickclick.view.control.tree.Tree;
import com.dornelia.quickclick.view.control.tree.TreeNode;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.biz.UserService;

import java.util.Iterator;
import java.util.List;

import org.hibernate.annotations.common.util.StringHelper;
import org.evnoto.framework.quickclick.OceanViewModel;

public class RoleToUserViewModel extends OceanViewModel {
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		// A CorpID set on the view model's properties takes priority, and the session value is
		// used only when it is empty.
		String corpId = this.properties().getString("CorpID");
		if (StringHelper.isEmpty(corpId)) {
			corpId = new SessionHelper().getCorpID();
		}
		int intCorpId = VariantHelper.parseInt(corpId);
		// UserID is taken from the view model's properties here, not from the request context.
		int userId = this.properties().getInt("UserID");
		if ("treeUnPermitRole".equals(control.getId())) {
			Tree tree = (Tree) control;
			DBStatement st = new DBStatement();
			try {
				// A corp ID, not a parent ID, goes to the query, because roles form a single level
				// with no recursion.
				addUnPermitRoleToTreeNode(tree.getRoot(), intCorpId, userId, st);
			} finally {
				st.close();
			}
			tree.getRoot().setExpanded(true);
		}

		if ("treePermitRole".equals(control.getId())) {
			Tree tree = (Tree) control;
			DBStatement st = new DBStatement();
			try {
				addPermitRoleToTreeNode(tree.getRoot(), intCorpId, userId, st);
			} finally {
				st.close();
			}
			tree.getRoot().setExpanded(true);
		}
	}

	/**
	 * 未经过授权的角色页面数据
	 * 
	 * @param superNode
	 * @param corpId
	 * @param userId
	 * @param st
	 * @throws Exception
	 */
	private void addUnPermitRoleToTreeNode(TreeNode superNode, int corpId,
			int userId, DBStatement st) throws Exception {
		List rights = new UserService().getUnPermitRoles(corpId, userId, st);

		Iterator iter = rights.iterator();
		while (iter.hasNext()) {
			VariantSet vs = (VariantSet) iter.next();
			String name = vs.getString("Name");
			int id = vs.getInt("ID");

			DefaultTreeNode node = new DefaultTreeNode();

			node.setLabel(name);
			// SuperID is always '0' because every role is attached straight to superNode.
			node.setTag("{'ID':'" + id + "','SuperID':'0'}");

			superNode.addNode(node);
			
			// 展开第一层节点
			if(node.getLevel()==1) {
				// The level is read after addNode, so the node is already attached under superNode
				// when it is checked.
				node.setExpanded(true);
			}
		}
	}

	/**
	 * 用户具备的权限的角色页面数据
	 * 
	 * @param superNode
	 * @param corpId
	 * @param userId
	 * @param st
	 * @throws Exception
	 */
	private void addPermitRoleToTreeNode(TreeNode superNode, int corpId,int userId,
			DBStatement st) throws Exception {
		// Rows come back for the given corp and user, and each becomes one leaf under superNode.
		List rights = new UserService().getPermitRoles(corpId, userId, st);

		Iterator iter = rights.iterator();
		while (iter.hasNext()) {
			VariantSet vs = (VariantSet) iter.next();
			String name = vs.getString("Name");
			int id = vs.getInt("ID");

			DefaultTreeNode node = new DefaultTreeNode();

			node.setLabel(name);
			node.setTag("{'ID':'" + id + "','SuperID':'0'}");

			superNode.addNode(node);
		}
	}

	public void doPermitRoleToUser(ParameterSet inParams,
			ParameterSet outParams) throws Exception {
		int userId = inParams.getInt("UserID");
		int roleId = inParams.getInt("RoleID");
		int permitType = inParams.getInt("PermitType");// 1 grant 2 revoke
		try {
			if (permitType == 1) {
				new UserService().grantRoleToUser(roleId, userId);
			}

			if (permitType == 2) {
				new UserService().revokeRoleFromUser(roleId, userId);
			}
			// Any PermitType other than 1 or 2 changes nothing but still reports result true.
			outParams.setBoolean("result", true);
		} catch (Exception e) {
			outParams.setBoolean("result", false);
			outParams.setString("msg", e.getMessage());
		}
	}
}
