/*
 * Typeface page shown in a four-column grid, constructed with ignoreFirst set and given its own
 * page type.
 */
package app.ui.material.typeface;

import android.content.Context;

public class TypefaceRecentPage extends TypefaceBasePage
{
    public TypefaceRecentPage(Context context)
    {
        super(context, true);
    }

    @Override
    public int getPageType()
    {
        return 58;
    }

    @Override
    public int getSpanCount2()
    {
        return 4;
    }
}
