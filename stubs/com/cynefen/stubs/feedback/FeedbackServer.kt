// Replacement for the feedback service the share-feedback screen posts to (an outside service):
// keeps each note it receives in memory on loopback and answers with the note's id and link.
package com.cynefen.stubs.feedback

import com.cynefen.stubs.http.Call
import com.cynefen.stubs.http.LoopbackServer
import com.cynefen.stubs.http.Reply
import com.google.gson.JsonObject
import java.util.Collections
import java.util.UUID

class FeedbackServer : LoopbackServer() {
    /** The notes received, as sent. */
    val notes: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())

    override fun route(call: Call): Reply {
        if (call.method != "POST") return error(405, mapOf("error" to "method not allowed"))
        val note = call.json()
        if (!note.has("title") || !note.has("content")) return error(422, mapOf("error" to "title and content are required"))
        notes.add(note)
        val id = UUID.randomUUID().toString()
        return Reply(201, gson.toJson(mapOf("links" to mapOf("html" to url("notes/$id")), "data" to mapOf("id" to id))))
    }
}
