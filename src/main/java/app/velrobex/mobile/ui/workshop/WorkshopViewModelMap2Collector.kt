/*
 * Maps each Settings value to its backgroundUrl and emits it, with no filtering or deduplication
 * of repeated URLs.
 */
package app.velrobex.mobile.ui.workshop

import app.velrobex.mobile.data.Settings

import kotlinx.coroutines.flow.FlowCollector

class WorkshopViewModelMap2Collector<T>(
	private val unsafeFlow: FlowCollector<String>
) : FlowCollector<Settings> {
    override suspend fun emit(value: Settings): Unit {
      val JSON = value.backgroundUrl
      unsafeFlow.emit(JSON)
    }
  }
