/*
 * Flow of backgroundUrl strings: nothing runs until collect subscribes to the Settings flow and
 * routes values through WorkshopViewModelMap2Collector.
 */
package app.velrobex.mobile.ui.workshop

import app.velrobex.mobile.data.Settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WorkshopViewModelMap2Flow(
	private val flow: Flow<Settings>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>): Unit {
      flow.collect(WorkshopViewModelMap2Collector<Any?>(collector))
    }
  }
