/*
 * Forwards only the text of Message events to the toast callback; every other event kind is
 * ignored.
 */
package app.velrobex.mobile.ui.account

import kotlinx.coroutines.flow.FlowCollector

private class ProfileEventCollector(private val onToast: (String) -> Unit) : FlowCollector<ProfileEvent> {
    override suspend fun emit(value: ProfileEvent) {
        if (value is ProfileEvent.Message) {
            onToast(value.text)
        }
    }
}
