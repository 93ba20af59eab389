/*
 * Converts each Settings value into a WorkshopThemeSpec and hands it to the downstream collector.
 */
package app.velrobex.mobile.ui.workshop

import app.velrobex.mobile.data.Settings
import app.velrobex.mobile.ui.theme.WorkshopThemeSpec
import app.velrobex.mobile.ui.theme.parseWorkshopSpec

import kotlinx.coroutines.flow.FlowCollector

class WorkshopViewModelMap4Collector<T>(
	private val unsafeFlow: FlowCollector<WorkshopThemeSpec>
) : FlowCollector<Settings> {
    override suspend fun emit(value: Settings): Unit {
      // A blank or whitespace-only customTheme is not parsed, and the default WorkshopThemeSpec()
      // is emitted in its place.
      val JSON = if(value.customTheme.isNotBlank()) parseWorkshopSpec(value.customTheme)
          else WorkshopThemeSpec()
      unsafeFlow.emit(JSON)
    }
  }
