// Stand-in for the expandable-list library's ParentItem (com.expandable.recyclerview.model),
// which no registry serves: a parent row of a two-level list, with its children and whether it
// starts expanded. It is the served expandablerecyclerview's Parent under the name the app uses.
package com.expandable.recyclerview.model;

import com.bignerdranch.expandablerecyclerview.model.Parent;

public interface ParentItem<C> extends Parent<C> {
}
