/*
 * Parses the customPrefs string of each Settings value into CustomPrefs and forwards it to the
 * wrapped downstream collector.
 */
package app.velrobex.mobile.ui.workshop

import app.velrobex.mobile.data.CustomPrefs
import app.velrobex.mobile.data.Settings
import app.velrobex.mobile.data.parseCustomPrefs

import kotlinx.coroutines.flow.FlowCollector

class WorkshopViewModelMap1Collector<T>(
	private val unsafeFlow: FlowCollector<CustomPrefs>
) : FlowCollector<Settings> {
    override suspend fun emit(value: Settings): Unit {
      // Parsing runs once for every upstream emission, before anything goes downstream.
      val JSON = parseCustomPrefs(value.customPrefs)
      unsafeFlow.emit(JSON)
    }
  }
