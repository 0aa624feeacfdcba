/*
 * Holds one page's title and content as read by Item.getPage. save updates these fields and passes
 * the new values to its Item, which writes them to the database and renames the tree entry.
 */
package sk.melmerix.viliam.notilo.model;

import sk.melmerix.viliam.notilo.database.DatabaseException;

public class Page
{
    private Item _item;
    private String _title;
    private String _content;

    Page(Item item, String title, String content) 
    { 
        _item=item; 
        _title=title; 
        _content=content; 
    }
    
    public Item getItem()
    {
        return _item;
    }
    
    public String getTitle() 
    { 
        return _title; 
    }

    public String getContent() 
    { 
        return _content; 
    }
    
    public void save(String title, String content) throws DatabaseException
    {
        _title=title;
        _content=content;
        _item.save(title, content);
    }
}
