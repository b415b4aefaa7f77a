/*
 * Shows groups of children as one flat list: items holds every child in childrenByGroup's key
 * order, while groups keeps the order that getGroup and getGroupCount report and that
 * GroupItemDecoration uses to place headers, so both orders need to match. Removing a child
 * shrinks items and the group's list together and drops a group that empties.
 */
package com.quavatra.diary.view.group;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class GroupRecyclerAdapter<Parent, Child> extends BaseRecyclerAdapter<Child> {
    public LinkedHashMap<Parent, List<Child>> childrenByGroup = new LinkedHashMap<>();
    public List<Parent> groups = new ArrayList<>();

    public GroupRecyclerAdapter(Context context) {
        super(context);
    }

    public void setData(LinkedHashMap<Parent, List<Child>> data, List<Parent> index) {
        // Either argument null leaves the current data untouched; a null child list inside data
        // makes addAll throw.
        if (data == null || index == null) {
            return;
        }
        childrenByGroup.clear();
        groups.clear();
        childrenByGroup.putAll(data);
        groups.addAll(index);//这里先取出来半永久变量
        items.clear();
        for (Parent group : childrenByGroup.keySet()) {
            items.addAll(childrenByGroup.get(group));//初始需要一遍遍历 构建个半永久变量
        }
        notifyDataSetChanged();
    }

    public Parent getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getChildCount(int i) {
        if (groups == null || childrenByGroup.size() == 0) {
            return 0;
        }
        // A group missing from the map, or mapped to null, counts as zero children.
        if (childrenByGroup.get(groups.get(i)) == null) {
            return 0;
        }
        return childrenByGroup.get(groups.get(i)).size();
    }

    public boolean removeChildAt(int position) {
        // The group's list loses its last element while items loses the element at position; both
        // shrink by one, so getChildCount drops with the flat list.
        int index = findGroupIndex(position); //先找到group
        removeLastChild(index);
        int childCount = getChildCount(index);
        //删除一个child
        this.removeItemAt(position);
        // Returns true only when the group became empty and was removed from both groups and
        // childrenByGroup.
        if (childCount > 0) {
            return false;
        } else {
            // the emptied group leaves the map too, so later positions find their groups
            this.childrenByGroup.remove(this.groups.remove(index));
            return true;
        }
    }

    private void removeLastChild(int position) {
        if (position >= groups.size()) {
            return;
        }
        List<Child> list = childrenByGroup.get(groups.get(position));
        if (list == null || list.size() == 0) {
            return;
        }
        list.remove(list.size() - 1);
    }

    public final void clearAll() {
        groups.clear();
        childrenByGroup.clear();
        clear();
    }

    private int findGroupIndex(int position) {//定位一下group
        if (position <= 0) {
            return 0;
        }
        int right = 0;
        int index = 0;
        for (Parent group : childrenByGroup.keySet()) {
            // Walks groups in map order keeping the running start: with sizes 3 and 2, position 4
            // fails 4 < 3, right becomes 3, then 4 < 5 gives index 1. Positions past the end fall
            // back to 0.
            if (position < right + childrenByGroup.get(group).size()) {
                return index;
            }
            right += childrenByGroup.get(group).size();
            index++;
        }
        return 0;
    }
}
