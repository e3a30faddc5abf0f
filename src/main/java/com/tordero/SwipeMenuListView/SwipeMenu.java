package com.tordero.SwipeMenuListView;

/**
 * The menu that a SwipeMenuCreator fills for one list row.
 */
public class SwipeMenu {
}
