/*
 * Keeps key/value pairs in insertion order by pairing an ArrayList of keys, which gives order and
 * positions, with a HashMap from key to value, which gives lookup by key. Every method that
 * changes the list updates both containers, so each key in the list has exactly one map entry, and
 * keys are never null and never repeated.
 */
package com.dornelia.quickclick.utils.collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*-----------------------------------------------------------------------
ObjectCollection 的实现: 按添加顺序保存, 既可按 key 也可按下标访问
-----------------------------------------------------------------------*/

public class ObjectList implements ObjectCollection
{
	/**
	 * Sets the order and the positions of the keys, and its size is the size of the list; indexOf
	 * on it is a linear scan.
	 */
	private ArrayList keys = new ArrayList();
	private HashMap values = new HashMap();

	public ObjectList()
	{
	}

	private static void checkKey(Object key)
	{
		if (key == null)
			throw new IllegalArgumentException("The key of an ObjectList can not be null!");
	}

	private void checkIndex(int index)
	{
		if (index < 0 || index >= keys.size())
			throw new ArrayIndexOutOfBoundsException(index);
	}

	public void add(Object key, Object value)
	{
		// Appending is an insert at position size(), so it goes through the same null and
		// duplicate-key checks.
		add(keys.size(), key, value);
	}

	public void forceAdd(Object key, Object value)
	{
		checkKey(key);
		// A replaced key loses its old position because it is removed and then appended: forcing
		// "b" into [a, b, c] gives [a, c, b].
		if (values.containsKey(key))
			remove(key);
		add(key, value);
	}

	public void add(int index, Object key, Object value)
	{
		checkKey(key);
		if (values.containsKey(key))
			throw new DuplicateKeyException(key);
		// index may equal size(), which appends; a duplicate key is reported before a bad index.
		if (index < 0 || index > keys.size())
			throw new ArrayIndexOutOfBoundsException(index);
		keys.add(index, key);
		values.put(key, value);
	}

	public int indexOf(Object key)
	{
		int index = keys.indexOf(key);
		// Unlike get(Object), a missing key throws here instead of giving null.
		if (index < 0)
			throw new KeyNotExistException(key);
		return index;
	}

	public Object get(Object key)
	{
		// Gives null both for a missing key and for a key stored with a null value.
		return values.get(key);
	}

	public Object get(int index)
	{
		checkIndex(index);
		return values.get(keys.get(index));
	}

	public void set(int index, Object value)
	{
		checkIndex(index);
		values.put(keys.get(index), value);
	}

	public Object getKey(int index)
	{
		checkIndex(index);
		return keys.get(index);
	}

	public Object remove(Object key)
	{
		// Checking the map first lets a missing key return null without scanning the key list.
		if (!values.containsKey(key))
			return null;
		keys.remove(key);
		return values.remove(key);
	}

	public Object remove(int index)
	{
		checkIndex(index);
		// keys.remove(int) returns the removed key, which then drops its map entry.
		return values.remove(keys.remove(index));
	}

	public void removeAll()
	{
		keys.clear();
		values.clear();
	}

	public int size()
	{
		return keys.size();
	}

	public List keyList()
	{
		return new ArrayList(keys);
	}

	/*
	按顺序复制出的 Map, 修改它不影响本列表
	*/
	public Map map()
	{
		Map map = new LinkedHashMap();
		for (int i = 0; i < keys.size(); i++)
			map.put(keys.get(i), values.get(keys.get(i)));
		return map;
	}

	public Iterator iterator()
	{
		// The values are copied in key order into a snapshot, so later changes to the list do not
		// show in the iteration, and the iterator's remove does not touch the list.
		List list = new ArrayList(keys.size());
		for (int i = 0; i < keys.size(); i++)
			list.add(values.get(keys.get(i)));
		return list.iterator();
	}

	/*
	浅复制: 复制 key 和值的引用
	*/
	public Object clone() throws CloneNotSupportedException
	{
		ObjectList list = (ObjectList) super.clone();
		// Both containers are cloned so that adding or removing in the copy leaves this list
		// unchanged.
		list.keys = (ArrayList) keys.clone();
		list.values = (HashMap) values.clone();
		return list;
	}
}
