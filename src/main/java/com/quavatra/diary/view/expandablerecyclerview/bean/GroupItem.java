/*
 * Holds one expandable group for a list: its data object, its list of children and a mutable
 * expanded flag that toggleExpanded flips; isExpandable always reports true.
 */
package com.quavatra.diary.view.expandablerecyclerview.bean;

import java.util.List;

public class GroupItem<T, S> extends BaseItem {
    public T data;
    public List<S> children;
    public boolean expanded = false;

    public GroupItem(T data, List<S> children, boolean expanded) {
        this.data = data;
        this.children = children;
        this.expanded = expanded;
    }

    public void setChildren(List<S> children) {
        this.children = children;
    }

    public List<S> getChildren() {
        return children;
    }

    public T getData() {
        return data;
    }

    /**
     * False both when the children list is null and when it is empty, so callers can skip a null
     * check before iterating.
     */
    public boolean hasChildren() {
        return getChildren() != null && !getChildren().isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggleExpanded() {
        expanded = !expanded;
    }

    public void setDepth(int depth) {
        // no-op
    }

    @Override
    public boolean isExpandable() {
        return true;
    }
}
