package com.raltaza.ikolcore.data.model;

import java.util.Date;
import java.util.List;

/**
 * Holds one request's parsed results with their raw JSON and update time. Every field stays null,
 * 0 or false until it is set.
 */
public class IKOLDataRequestResult<T>
{

    private String languageIdentifier;

    private List<T> results;

    /**
     * Raw response text that the results were parsed from.
     */
    private String json;

    private Date dateUpdated;

    /**
     * An entry count kept apart from the results list, so it may differ from results.size().
     */
    private int actualEntryCount;

    private boolean preload;

    /**
     * Language identifies is used for determining which
     * cached data belongs to which language
     */
    public String getLanguageIdentifier()
    {
        return languageIdentifier;
    }

    /**
     * Language identifies is used for determining which
     * cached data belongs to which language
     */
    public void setLanguageIdentifier(String languageIdentifier)
    {
        this.languageIdentifier = languageIdentifier;
    }

    /**
     * Actual entry count
     */
    public int getActualEntryCount()
    {
        return actualEntryCount;
    }

    /**
     * Actual entry count
     */
    public void setActualEntryCount(int actualEntryCount)
    {
        this.actualEntryCount = actualEntryCount;
    }


    public List<T> getResults()
    {
        return results;
    }

    public void setResults(List<T> results)
    {
        this.results = results;
    }

    public String getJson()
    {
        return json;
    }

    public void setJson(String json)
    {
        this.json = json;
    }

    public Date getDateUpdated()
    {
        return dateUpdated;
    }

    public void setDateUpdated(Date dateUpdated)
    {
        this.dateUpdated = dateUpdated;
    }

    public boolean isPreload()
    {
        return preload;
    }

    public void setPreload(boolean preload)
    {
        this.preload = preload;
    }
}
