/*
 * Runs startMainActivity under Robolectric and prints what the main screen shows. It prints the
 * title, then the visible text of each list row, but only when the list is visible, then the empty
 * view's text when that is visible. It ends with the options menu items that remain visible.
 */
package com.bravaria.auth

import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start runner (README: Start), not a test: starts BravariaApplication and MainActivity in
 * Robolectric and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val activity = startMainActivity()
        println("Title: ${activity.title}")
        val list = activity.findViewById<RecyclerView>(R.id.account_list)
        if (list.visibility == View.VISIBLE) {
            for (i in 0 until list.childCount) println("Row ${i + 1}: " + visibleTexts(list.getChildAt(i)!!).joinToString(" | "))
        }
        val empty = activity.findViewById<View>(R.id.empty_view)
        if (empty.visibility == View.VISIBLE) println("List: " + visibleTexts(empty).joinToString(" "))
        // A standalone MenuBuilder is filled by onCreateOptionsMenu and then adjusted by
        // onPrepareOptionsMenu, as the toolbar would be, so only the items that preparation leaves
        // visible are printed.
        val menu = MenuBuilder(activity)
        activity.onCreateOptionsMenu(menu)
        activity.onPrepareOptionsMenu(menu)
        for (i in 0 until menu.size()) {
            if (menu.getItem(i).isVisible) println("Menu: ${menu.getItem(i).title}")
        }
    }
}
