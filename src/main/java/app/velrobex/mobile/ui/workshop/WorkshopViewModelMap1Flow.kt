/*
 * Exposes a Flow of CustomPrefs over a Settings flow, routing every upstream value through
 * WorkshopViewModelMap1Collector.
 */
package app.velrobex.mobile.ui.workshop

import app.velrobex.mobile.data.CustomPrefs
import app.velrobex.mobile.data.Settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WorkshopViewModelMap1Flow(
	private val flow: Flow<Settings>
) : Flow<CustomPrefs> {
    override suspend fun collect(collector: FlowCollector<CustomPrefs>): Unit {
      // Each call to collect starts a fresh collection of the upstream flow.
      flow.collect(WorkshopViewModelMap1Collector<Any?>(collector))
    }
  }
