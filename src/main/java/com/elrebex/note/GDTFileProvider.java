/*
 * A FileProvider subclass that adds nothing, so it can be registered as its own provider class.
 */
package com.elrebex.note;

import androidx.core.content.FileProvider;

public class GDTFileProvider extends FileProvider
{
}
