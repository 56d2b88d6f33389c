/*
 * Plain holder grouping a string key and value with an int count.
 */
package app.cache;

/**
 * Data model.
 */
@SuppressWarnings("unused")
public class CacheEntryData
{
    public String key;
    public String value;
    public int count;
}
