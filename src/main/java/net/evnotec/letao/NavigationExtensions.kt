package net.evnotec.letao

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Gives every bottom tab its own NavHostFragment in [containerId], one per graph of [navGraphIds].
 * Each graph's root id equals its menu item id; the first graph is the home tab. Returns the
 * NavController of the selected tab.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>, fragmentManager: FragmentManager, containerId: Int, intent: Intent
): LiveData<NavController> {
    val selectedNavController = MutableLiveData<NavController>()
    val graphIdToTag = SparseArray<String>()
    val firstTag = "bottomNavigation#0"
    var firstGraphId = 0
    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = "bottomNavigation#$index"
        // On restore the fragment manager already holds the host; otherwise it is added now.
        val host = fragmentManager.findFragmentByTag(tag) as NavHostFragment?
            ?: NavHostFragment.create(navGraphId).also {
                fragmentManager.beginTransaction().add(containerId, it, tag).commitNow()
            }
        val graphId = host.navController.graph.id
        if (index == 0) firstGraphId = graphId
        graphIdToTag.put(graphId, tag)
        val transaction = fragmentManager.beginTransaction()
        if (selectedItemId == graphId) {
            selectedNavController.value = host.navController
            transaction.attach(host).setPrimaryNavigationFragment(host)
        } else {
            transaction.detach(host)
        }
        transaction.commitNow()
    }
    var selectedTag = graphIdToTag[selectedItemId]
    setOnNavigationItemSelectedListener { item ->
        val newTag = graphIdToTag[item.itemId] ?: return@setOnNavigationItemSelectedListener false
        if (newTag != selectedTag) {
            if (newTag == firstTag) fragmentManager.popBackStack(firstTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            val host = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
            val transaction = fragmentManager.beginTransaction().attach(host).setPrimaryNavigationFragment(host)
            for (i in 0 until graphIdToTag.size()) {
                val tag = graphIdToTag.valueAt(i)
                if (tag != newTag) transaction.detach(fragmentManager.findFragmentByTag(tag)!!)
            }
            // Leaving home puts it on the back stack, so back on another tab's root returns home.
            if (selectedTag == firstTag) transaction.addToBackStack(firstTag)
            transaction.commit()
            selectedTag = newTag
            selectedNavController.value = host.navController
        }
        true
    }
    // Selecting the shown tab again pops its stack back to the start destination.
    setOnNavigationItemReselectedListener { item ->
        val navController = (fragmentManager.findFragmentByTag(graphIdToTag[item.itemId]) as NavHostFragment).navController
        navController.popBackStack(navController.graph.startDestination, false)
    }
    fragmentManager.addOnBackStackChangedListener {
        if (selectedTag != firstTag && fragmentManager.backStackEntryCount == 0) selectedItemId = firstGraphId
    }
    // A deep link opens the tab whose graph handles it.
    for (i in 0 until graphIdToTag.size()) {
        val host = fragmentManager.findFragmentByTag(graphIdToTag.valueAt(i)) as NavHostFragment
        if (host.navController.handleDeepLink(intent) && selectedItemId != graphIdToTag.keyAt(i)) {
            selectedItemId = graphIdToTag.keyAt(i)
        }
    }
    return selectedNavController
}
