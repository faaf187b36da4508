/*
 * A ModelListAdapter that also carries a caller-set string tag, which this class stores and
 * returns but never reads itself.
 */
package app.note.adapter;

import com.elrebex.m_model.model.IModel;

import java.util.List;

public class TaggedListAdapter extends ModelListAdapter
{
    public String tag;

    public TaggedListAdapter(List<IModel> items)
    {
        super(items);
    }

    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }
}
