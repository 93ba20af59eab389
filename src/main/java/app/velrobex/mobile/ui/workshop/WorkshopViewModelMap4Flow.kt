/*
 * Flow of WorkshopThemeSpec values derived from a Settings flow, mapped through
 * WorkshopViewModelMap4Collector once collection begins.
 */
package app.velrobex.mobile.ui.workshop

import app.velrobex.mobile.data.Settings
import app.velrobex.mobile.ui.theme.WorkshopThemeSpec

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WorkshopViewModelMap4Flow(
	private val flow: Flow<Settings>
) : Flow<WorkshopThemeSpec> {
    override suspend fun collect(collector: FlowCollector<WorkshopThemeSpec>): Unit {
      // Each Settings value yields exactly one spec, in upstream order.
      flow.collect(WorkshopViewModelMap4Collector<Any?>(collector))
    }
  }
