package com.bravaria.auth

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewUtils
import com.bravaria.auth.application.BravariaApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app as the launcher does, then reads the main screen. Used by the other tests too. */
fun startMainActivity(): MainActivity {
    val application = RuntimeEnvironment.getApplication() as BravariaApplication
    // BravariaApplication.onCreate does its start-up work on the app-lock thread: let it finish
    runBlocking(application.lockDispatcher) {}
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // the accounts are read on a background thread, then the list is set up on the main thread
    val list = activity.findViewById<RecyclerView>(R.id.account_list)
    TestSupport.waitUntil("the account list") { list.adapter != null }
    return activity
}

/** The texts of the visible TextViews under a view, in layout order. */
fun visibleTexts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)!!) }
    else -> emptyList()
}

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsAndInvitesToAddTheFirstAccount() {
        TestSupport.startApplication()
        val application = RuntimeEnvironment.getApplication() as BravariaApplication
        val activity = startMainActivity()

        assertNotNull("BravariaApplication.onCreate sets the preferences", ViewUtils.appPreferences)
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        // the lifecycle callbacks that onCreate registers saw MainActivity start and resume
        assertEquals(1, application.startCount.get())
        assertEquals(1, application.resumedCount.get())

        val list = activity.findViewById<RecyclerView>(R.id.account_list)
        assertNotNull("the account list is set up", list.adapter)
        assertEquals(View.GONE, list.visibility)
        val empty = activity.findViewById<View>(R.id.empty_view)
        assertEquals(View.VISIBLE, empty.visibility)
        assertTrue(visibleTexts(empty).contains(activity.getString(R.string.empty_list_hint)))
    }
}
