/*
 * A shared Runnable whose run does nothing, usable wherever a no-op is needed.
 */
package com.elrebex.note.activity

object NoopRunnable : Runnable {
    override fun run() {
    }
}
