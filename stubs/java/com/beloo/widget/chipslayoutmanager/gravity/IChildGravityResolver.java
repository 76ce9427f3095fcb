// Stand-in for ChipsLayoutManager (IChildGravityResolver), written for this project.
package com.beloo.widget.chipslayoutmanager.gravity;

/** Gives the vertical gravity (android.view.Gravity) of the item at a position within its row. */
public interface IChildGravityResolver {
    int getItemGravity(int position);
}
