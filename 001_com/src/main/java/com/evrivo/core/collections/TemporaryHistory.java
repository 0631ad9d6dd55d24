package com.evrivo.core.collections;

import java.util.ArrayList;
import java.util.List;

/**
 * Back and forward navigation list, like a browser's history; position is 0 when empty.
 */
public class TemporaryHistory
{
    /**
     * Stores history data.
     */
    private List<Object> items = new ArrayList<Object>();

    /**
     * Points to the last active position in list
     */
    private int position = 0;

    /**
     * Adds object to history
     *
     * @param object object to add
     */
    public final void add(Object object)
    {
        // Adding after moving back drops the forward entries; for example, items A,B,C at position
        // 0 plus D gives A,D.
        if (items.size() > position + 1)
        {
            items.subList(position + 1, items.size()).clear();
        }

        items.add(object);
        position = items.size() - 1;
    }

    /**
     * @return true, if it is possible to move forward in history
     */
    public final boolean hasForward()
    {
        return position < items.size() - 1;
    }

    /**
     * @return next object, or null, if it is not possible to move forward
     */
    public final Object forward()
    {
        Object object = null;
        if (hasForward())
        {
            object = items.get(++position);
        }
        return object;
    }

    /**
     * @return true, if it is possible to move back in history
     */
    public final boolean hasBack()
    {
        return position > 0;
    }

    /**
     * @return previous object, or null, if it is not possible to move back
     */
    public final Object back()
    {
        Object object = null;
        if (hasBack())
        {
            object = items.get(--position);
        }
        return object;
    }

    /**
     * @return current item, or null, if history is empty
     */
    public final Object current()
    {
        // The empty check is needed because position stays 0 even when the list is empty.
        return items.isEmpty() ? null : items.get(position);
    }

    /**
     * @return size of items
     */
    public final int size()
    {
        return items.size();
    }

    public final void clear()
    {
        items.clear();
        position = 0;
    }
}
