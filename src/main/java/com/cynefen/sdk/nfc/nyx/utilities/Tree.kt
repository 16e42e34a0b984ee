/*
 * Stores the owner's fully qualified runtime class name as a tag at construction.
 */
package com.cynefen.sdk.nfc.nyx.utilities

class Tree(parent: Any) {

    private var tag: String = ""

    init {
        this.tag = parent.javaClass.name
    }

    fun e(message: String) {
    }

    fun i(message: String) {
    }
}
