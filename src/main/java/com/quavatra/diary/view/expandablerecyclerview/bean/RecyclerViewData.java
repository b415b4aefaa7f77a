/*
 * Wraps a GroupItem built from a group's data and children, giving typed access to that data and
 * to single children and letting one child be removed by index; the two-argument constructor
 * starts the group collapsed.
 */
package com.quavatra.diary.view.expandablerecyclerview.bean;

import java.util.List;

public class RecyclerViewData<T, S> {
    public GroupItem groupItem;

    public RecyclerViewData(T data, List<S> children, boolean expanded) {
        this.groupItem = new GroupItem<T, S>(data, children, expanded);
    }

    public void setGroupItem(GroupItem groupItem) {
        this.groupItem = groupItem;
    }

    public GroupItem getGroupItem() {
        return groupItem;
    }

    public T getData() {
        return (T) groupItem.getData();
    }

    public S getChild(int position) {
        return (S) groupItem.getChildren().get(position);
    }

    /**
     * Does nothing when there is no group or no children; an index outside a non-empty list still
     * throws IndexOutOfBoundsException.
     */
    public void removeChild(int position) {
        if (groupItem == null) {
            return;
        }
        if (groupItem.hasChildren()) {
            groupItem.getChildren().remove(position);
        }
    }

    public RecyclerViewData(T data, List<S> children) {
        this.groupItem = new GroupItem<T, S>(data, children, false);
    }
}
