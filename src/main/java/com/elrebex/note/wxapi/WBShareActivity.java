/*
 * Empty activity with no behavior beyond Activity's defaults.
 */
package com.elrebex.note.wxapi;

import android.app.Activity;

public class WBShareActivity extends Activity
{
}
