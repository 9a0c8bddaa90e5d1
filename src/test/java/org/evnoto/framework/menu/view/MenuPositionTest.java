/*
 * Runs MenuMaintainBackBean.changeItemPosition against an in-memory MenuManager. The map items is
 * the only store, and the manager hands out and stores copies, so a change reaches the store only
 * through saveItem or updateItem. order() reads parent "p"'s children by sort order as one string
 * of ids. Three moves are checked in sequence on four items.
 */
package org.evnoto.framework.menu.view;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evnoto.framework.menu.domain.MenuItem;
import org.evnoto.framework.menu.manager.MenuManager;
import org.evnoto.view.impl.DataSetImpl;
import org.junit.Test;

/** MenuMaintainBackBean.changeItemPosition: an item moved before a sibling, or to the end. */
public class MenuPositionTest {
	private final Map<String, MenuItem> items = new HashMap<String, MenuItem>();

	private final MenuManager manager = new MenuManager() {
		public List getItems(String parentItemId) {
			List<MenuItem> list = new ArrayList<MenuItem>();
			for (MenuItem i : items.values()) {
				// Copies keep the bean's edits to returned items out of the map until they are
				// saved.
				if (parentItemId.equals(i.getParentItemId())) list.add(copy(i));
			}
			Collections.sort(list, new Comparator<MenuItem>() {
				public int compare(MenuItem a, MenuItem b) { return a.getSortOrder() - b.getSortOrder(); }
			});
			return list;
		}
		public MenuItem getItem(String itemId) { return copy(items.get(itemId)); }
		public void saveItem(MenuItem item) { items.put(item.getId(), copy(item)); }
		public void updateItem(MenuItem item) { items.put(item.getId(), copy(item)); }
		public void deleteItem(MenuItem item) { items.remove(item.getId()); }
	};

	/**
	 * Only id, parent and sort order are copied, the fields the ordering depends on.
	 */
	private static MenuItem copy(MenuItem i) {
		MenuItem c = new MenuItem();
		c.setId(i.getId()); c.setParentItemId(i.getParentItemId()); c.setSortOrder(i.getSortOrder());
		return c;
	}

	private String order() throws Exception {
		StringBuffer s = new StringBuffer();
		// For example, sort orders 1 to 4 on a, b, c, d give "abcd".
		for (Object o : manager.getItems("p")) s.append(((MenuItem) o).getId());
		return s.toString();
	}

	/**
	 * An empty nextItemId is the case where the test expects the item to go to the end.
	 */
	private void move(String id, String nextItemId) throws Exception {
		MenuMaintainBackBean bean = new MenuMaintainBackBean();
		bean.setMenuManager(manager);
		DataSetImpl ds = new DataSetImpl();
		ds.addRecord(manager.getItem(id));
		Map<String, Object> sets = new HashMap<String, Object>();
		sets.put("datasetMenuItemDetail", ds);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nextItemId", nextItemId);
		bean.changeItemPosition(sets, params);
	}

	@Test
	public void anItemMovesBeforeItsNextSiblingOrToTheEnd() throws Exception {
		String[] ids = { "a", "b", "c", "d" };
		for (int i = 0; i < ids.length; i++) {
			MenuItem m = new MenuItem();
			m.setId(ids[i]); m.setParentItemId("p"); m.setSortOrder(i + 1);
			items.put(ids[i], m);
		}
		// d goes before b: from abcd to adbc.
		move("d", "b");
		assertEquals("adbc", order());
		// a goes to the end: from adbc to dbca.
		move("a", "");
		assertEquals("dbca", order());
		// c goes before d, which is now first: from dbca to cdba.
		move("c", "d");
		assertEquals("cdba", order());
	}
}
