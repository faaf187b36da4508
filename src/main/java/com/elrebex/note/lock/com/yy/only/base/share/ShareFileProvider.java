/*
 * Adds nothing; it serves content URIs exactly as FileProvider does.
 */
package com.elrebex.note.lock.com.yy.only.base.share;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
