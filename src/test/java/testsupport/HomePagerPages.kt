package testsupport

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.fragments.HomeFragment

/**
 * Until Home's recents pager gets its own pages (RecentsPagerAdapter, which waits on the site's
 * doors sheet: issue 16), Home's tab labels (HomeEventFlowsCollector) could not attach to it; the
 * runs give the pager two empty pages instead. Once the app gives the pager its adapter this does
 * nothing, and it goes.
 */
object HomePagerPages {
    fun install(app: Application) = app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                    if (f is HomeFragment && f.viewPager.adapter == null) f.viewPager.adapter = object : FragmentStateAdapter(f) {
                        override fun getItemCount() = 2
                        override fun createFragment(position: Int) = Fragment()
                    }
                }
            }, false)
        }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })
}
