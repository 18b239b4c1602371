/*
 * Describes one module entry from the configuration: its display name, URL, type, icon file name
 * and optional CSS and JS snippets. ConfigLoader fills it through the setters, and any field is
 * null when the source JSON lacked it.
 */
package com.cyvotia.app370717.config;

public final class ModuleConfig
{

    private String name;
    /**
     * Only the last path segment of the configured icon value, for example "home.png" for
     * "images/icons/home.png".
     */
    private String iconName;
    private String cssSnippet;
    private String jsSnippet;
    private String url;
    private String type;

    public ModuleConfig()
    {
    }

    public final String getName()
    {
        return name;
    }

    public final String getIconName()
    {
        return iconName;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final void setIconName(String name)
    {
        iconName = name;
    }

    public final String getUrl()
    {
        return url;
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }

    public final String getType()
    {
        return type;
    }

    public final void setType(String type)
    {
        this.type = type;
    }

    public final String getCssSnippet()
    {
        return cssSnippet;
    }

    public final void setCssSnippet(String cssSnippet)
    {
        this.cssSnippet = cssSnippet;
    }

    public final String getJsSnippet()
    {
        return jsSnippet;
    }

    public final void setJsSnippet(String jsSnippet)
    {
        this.jsSnippet = jsSnippet;
    }
}
