/*
 * Plain holder for the settings ConfigLoader reads from the JSON configuration: server host,
 * application and build keys, display name, device id, header style, module map, ad fields, login
 * fields, SSL flag and splash URL. The setters are protected and the class is final, so only code
 * in this package can fill it; everything else reads through the public getters.
 */
package com.cyvotia.app370717.config;

import java.util.Map;

public final class AppData
{

    private HeaderStyle headerStyle;
    /**
     * Keyed by module URL, with ModuleConfig values in the order the modules appear in the
     * configuration; null until setModules is called.
     */
    private Map modules;
    private String host;
    private String displayName;
    private String buildPk;
    private String deviceId;
    private int appPk;
    /**
     * The first value of the module map, left null when the map is empty.
     */
    private ModuleConfig firstModule;
    private String adType;
    private String adTag;
    private boolean loginEnabled;
    private String loginUrl;
    private boolean allowUntrustedSsl;
    private String splashUrl;

    public AppData()
    {
        // buildPk starts as an empty string, while the other String fields stay null until their
        // setter runs.
        buildPk = "";
    }

    public final HeaderStyle getHeaderStyle()
    {
        return headerStyle;
    }

    protected final void setHeaderStyle(HeaderStyle headerStyle)
    {
        this.headerStyle = headerStyle;
    }

    public final ModuleConfig getFirstModule()
    {
        return firstModule;
    }

    protected final void setFirstModule(ModuleConfig firstModule)
    {
        this.firstModule = firstModule;
    }

    public final String getDisplayName()
    {
        return displayName;
    }

    protected final void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public final int getAppPk()
    {
        return appPk;
    }

    protected final void setAppPk(int appPk)
    {
        this.appPk = appPk;
    }

    public final String getBuildPk()
    {
        return buildPk;
    }

    protected final void setBuildPk(String buildPk)
    {
        this.buildPk = buildPk;
    }

    public final String getDeviceId()
    {
        return deviceId;
    }

    protected final void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public final String getHost()
    {
        return host;
    }

    protected final void setHost(String host)
    {
        this.host = host;
    }

    public final String getAdType()
    {
        return adType;
    }

    protected final void setAdType(String adType)
    {
        this.adType = adType;
    }

    public final String getAdTag()
    {
        return adTag;
    }

    protected final void setAdTag(String adTag)
    {
        this.adTag = adTag;
    }

    /**
     * Boxes the primitive field, so the result is never null and is false when no login value was
     * set; getAllowUntrustedSsl works the same way.
     */
    public final Boolean getLoginEnabled()
    {
        return Boolean.valueOf(loginEnabled);
    }

    protected final void setLoginEnabled(boolean loginEnabled)
    {
        this.loginEnabled = loginEnabled;
    }

    public final String getLoginUrl()
    {
        return loginUrl;
    }

    protected final void setLoginUrl(String loginUrl)
    {
        this.loginUrl = loginUrl;
    }

    public final Boolean getAllowUntrustedSsl()
    {
        return Boolean.valueOf(allowUntrustedSsl);
    }

    protected final void setAllowUntrustedSsl(boolean allowUntrustedSsl)
    {
        this.allowUntrustedSsl = allowUntrustedSsl;
    }

    public final Map getModules()
    {
        return modules;
    }

    protected final void setModules(Map modules)
    {
        this.modules = modules;
    }

    public final String getSplashUrl()
    {
        return splashUrl;
    }

    protected final void setSplashUrl(String splashUrl)
    {
        this.splashUrl = splashUrl;
    }
}
