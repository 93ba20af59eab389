/*
 * Flow of nullable uid strings over an Account flow, passing every upstream value, including
 * nulls, through WorkshopViewModelMap3Collector.
 */
package app.velrobex.mobile.ui.workshop

import app.velrobex.mobile.data.Account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WorkshopViewModelMap3Flow(
	private val flow: Flow<Account?>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>): Unit {
      flow.collect(WorkshopViewModelMap3Collector<Any?>(collector))
    }
  }
