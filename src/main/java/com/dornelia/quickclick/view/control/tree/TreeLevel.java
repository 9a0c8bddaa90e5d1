/*
 * Named tree level whose child levels sit in a collection keyed by each child's own name;
 * getTreeLevel finds a child by that name.
 */
package com.dornelia.quickclick.view.control.tree;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;

import org.apache.commons.lang.math.RandomUtils;

public abstract class TreeLevel  {
	private String name;
	private ObjectCollection treeLevels;

	public TreeLevel(String name) {
		// An empty name is replaced by a random integer turned into text.
		if (StringHelper.isEmpty(name))
			this.name = String.valueOf(RandomUtils.nextInt());
		else
			this.name = name;
		this.treeLevels = new ObjectList();
	}

	public String getName() {
		return name;
	}

	public void addTreeLevel(TreeLevel level) {
		String levelName = level.getName();
		treeLevels.add(levelName, level);
	}

	public TreeLevel getTreeLevel(String levelName) {
		return (TreeLevel)treeLevels.get(levelName);
	}

	public ObjectCollection getTreeLevels() {
		return treeLevels;
	}
}
