/*
 * Maps each Account to its uid and emits it downstream.
 */
package app.velrobex.mobile.ui.workshop

import app.velrobex.mobile.data.Account

import kotlinx.coroutines.flow.FlowCollector

class WorkshopViewModelMap3Collector<T>(
	private val unsafeFlow: FlowCollector<String?>
) : FlowCollector<Account?> {
    override suspend fun emit(value: Account?): Unit {
      // A null Account is forwarded as a null uid rather than skipped.
      val JSON = value?.uid
      unsafeFlow.emit(JSON)
    }
  }
