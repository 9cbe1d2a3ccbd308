/*
 * Keeps the home page's working patrol path across activity recreation. saveAppContext writes the
 * page state name and patrolPathId into the Bundle. restoreAppContext reads the id back once the
 * activity is resumed and loads that path from the database. It then restarts work on the path and
 * replaces mapViewModel.patrolPaths with the path list stored in the row.
 */
package com.renritia.ic.gxnrmonitorappTzx.modules.main.ui

import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renritia.ic.gxnrmonitorappTzx.data.db.DB
import com.renritia.ic.gxnrmonitorappTzx.modules.map.data.PatrolPathDetailInfo

/**
 * 保存状态
 */
fun MainActivity.saveAppContext(outState: Bundle) {
    outState.putString(
        "homePageState",
        viewModel.homeViewModel.homePageState().value.name
    )
    outState.putString("patrolPathId", viewModel.homeViewModel.patrolPathId)

    viewModel.homeViewModel.checkPatrolPath(this)
}

/**
 * 恢复状态
 */
fun MainActivity.restoreAppContext(savedInstanceState: Bundle?): Bundle? {
    // launchWhenResumed delays the block until the lifecycle reaches RESUMED, so the restore runs
    // after setup rather than during onCreate.
    savedInstanceState?.let { bundle ->
        lifecycleScope.launchWhenResumed {
            val pageState = bundle.getString("homePageState")

            // Restoration stops silently when no id was saved, the database is null, or no row
            // matches the id.
            val id = bundle.getString("patrolPathId") ?: return@launchWhenResumed
            val path = DB?.patrolPathDao()?.findById(id) ?: return@launchWhenResumed

            viewModel.homeViewModel.stateWorking(this@restoreAppContext, id)
            // The TypeToken supplies the full List<PatrolPathDetailInfo> type, so Gson parses the
            // stored JSON as a list of paths.
            viewModel.mapViewModel.patrolPaths.value = Gson().fromJson(
                path.patrolPathJson,
                object : TypeToken<List<PatrolPathDetailInfo>>() {}.type
            )
        }
    }

    // Returns the given bundle unchanged; the actual restore runs later in the launched coroutine.
    return savedInstanceState
}
