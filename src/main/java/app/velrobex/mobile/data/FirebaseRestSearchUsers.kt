package app.velrobex.mobile.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonObject

suspend fun FirebaseRest.searchUsers(query: String, idToken: String, excludeUid: String): List<ProfileInfo> =
    withContext(Dispatchers.IO) {
        // Normalised once so "@Alice " becomes "alice", matching the lowercased haystacks and the
        // usernames doc id.
        val q = query.trim().lowercase().removePrefix("@")
        if (q.isBlank()) return@withContext emptyList()
        // Insertion order ranks profiles matches, then users, then the exact handle; keying by uid
        // drops duplicates.
        val out = linkedMapOf<String, ProfileInfo>()
        // Search the public `profiles` docs first: fetch a capped sample and filter client-side.
        for ((uid, data) in listDocs(idToken, "profiles", 40)) {
            val haystack = (fStr(data, "displayName") + " " + fStr(data, "handle")).lowercase()
            if (haystack.contains(q)) out[uid] = profileFromFields(uid, data)
        }
        // Then the `users` collection for any not already matched, also matching the email.
        for ((uid, data) in listDocs(idToken, "users", 40)) {
            if (uid in out) continue
            val haystack = (fStr(data, "displayName") + " " + fStr(data, "handle") + " " + fStr(data, "email")).lowercase()
            if (haystack.contains(q)) out[uid] = profileFromFields(uid, data)
        }
        // Exact handle lookup.
        val uname = httpGetJsonOrNull(docUrl("usernames/$q"), idToken)?.jsonObject?.get("fields")?.jsonObject
        val uid = fStr(uname, "uid")
        if (uid.isNotBlank() && uid !in out) {
            // A failed profile fetch is dropped so the search still returns other matches.
            runCatching { getProfile(idToken, uid) }.getOrNull()?.let { out[uid] = it }
        }
        out.values.filter { it.uid != excludeUid }.toList()
    }
