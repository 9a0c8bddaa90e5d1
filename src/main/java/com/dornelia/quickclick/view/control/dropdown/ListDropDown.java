/*
 * Drop-down with a fixed list of items kept in an ArrayList in insertion order. addItem creates a
 * DropDownItem, appends it and sets its value, and the two-argument form also sets the label. init
 * calls super.init first and then appends one item for each DropDownItem node in the config. The
 * index-based methods pass straight to the List, so an index out of range throws
 * IndexOutOfBoundsException, and items() returns the live list, not a copy.
 */
package com.dornelia.quickclick.view.control.dropdown;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表框下拉框控件
 * 
 */
public class ListDropDown extends AbstractDatasetDropDown {
    /**
     * Raw list that keeps insertion order and allows duplicate values. Every element is a
     * DropDownItem.
     */
    private List items = new ArrayList();

    public ListDropDown(ViewModel viewModel, String viewNode) {
        super(viewModel, viewNode);
    }

    /**
     * 获得指定位置处的下拉框项目
     * 
     * @param index
     *            项目所在的位置序号，位置序号从0开始
     * @return 下拉框项目，该对象可以用于设置该项目的label或checked值
     * @see DropDownItem
     */
    public DropDownItem getItem(int index) {
        // Positions start at 0. A cast is needed because the list is untyped.
        return (DropDownItem) items.get(index);
    }

    /**
     * 在下拉框控件中加入项目
     * 
     * @param value
     *            项目的值
     * @return 加入的下拉框项目，该对象可以用于设置该项目的label或checked值
     * @see DropDownItem
     */
    public DropDownItem addItem(String value) {
        DropDownItem ddi = new DropDownItem();
        // The item is appended before its value is set. Both steps act on the same object, so the
        // stored item ends up with the value.
        items.add(ddi);

        ddi.setValue(value);

        return ddi;
    }

    /**
     * 在下拉框控件中加入项目
     * 
     * @param value
     *            项目的值
     * @param label
     *            项目显示的文字
     * @return 加入的下拉框项目，该对象可以用于设置该项目的label或checked值
     * @see DropDownItem
     */
    public DropDownItem addItem(String value, String label) {
        DropDownItem ddi = addItem(value);
        ddi.setLabel(label);

        return ddi;
    }

    /**
     * 删除下拉框控件中的某个项目
     * 
     * @param index
     *            项目所在的位置序号，位置序号从0开始
     */
    public void removeItem(int index) {
        // Removing an item shifts every later item down by one position.
        items.remove(index);
    }

    /**
     * 删除下拉框控件中的所有项目
     */
    public void removeAll() {
        items.clear();
    }

    /**
     * 获得下拉框中的项目列表
     * 
     * @return 下拉框项目列表，列表中每项的类型均为{@link DropDownItem}
     */
    public List items() {
        return items;
    }

    public void init(QuickClickContext context, XmlNode config)
            throws Exception {
        // If config is null, only the base setup is done and no items are added.
        super.init(context, config);
        if (config == null) {
            return;
        }

        XmlNode ddiNode;
        XmlNode[] ddiNodes = config.getNodesByXPath("DropDownItem");
        // Items from the config are appended after any that were added earlier, not put in their
        // place.
        for (int index = 0; index < ddiNodes.length; index++) {
            ddiNode = ddiNodes[index];

            // value and label are read from each node and passed on even when an attribute is
            // absent.
            addItem(XmlConfigUtils.getNodeAttribute(ddiNode, "value",
                    context), XmlConfigUtils.getNodeAttribute(ddiNode, "label",
                    context));
        }
    }
}
