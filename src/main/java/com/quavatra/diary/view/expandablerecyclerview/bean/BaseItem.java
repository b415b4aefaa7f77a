package com.quavatra.diary.view.expandablerecyclerview.bean;

/**
 * Base type for list entries; subclasses report whether their row can expand.
 */
public abstract class BaseItem {


    /**
     * @return True if this view type is expandable, otherwise False
     */
    public abstract boolean isExpandable();

}
